package app.codec;

/**
 * RC4 over the whole key. The key stream goes on from one call to the next, so each direction of
 * a connection keeps its own instance.
 */
public class Rc4Cipher {
    private final int[] state = new int[256];
    private int x = 0;
    private int y = 0;

    public Rc4Cipher(byte[] key) {
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + state[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
    }

    public byte[] transform(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            x = (x + 1) & 0xFF;
            y = (y + state[x]) & 0xFF;
            int t = state[x];
            state[x] = state[y];
            state[y] = t;
            result[i] = (byte) (data[i] ^ state[(state[x] + state[y]) & 0xFF]);
        }
        return result;
    }
}
