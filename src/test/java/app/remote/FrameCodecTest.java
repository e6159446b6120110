package app.remote;

import android.app.Application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameCodecTest {
    private final byte[] key = new byte[256];
    private final PacketEncoder encoder = new PacketEncoder();
    private final PacketDecoder decoder = new PacketDecoder();

    {
        for (int i = 0; i < key.length; i++) key[i] = (byte) (i * 7 + 1);
    }

    private static byte[] frame(byte[] body) {
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    private void assertRoundTrip(int type, String text) {
        Packet packet = decoder.decodeResult(frame(encoder.encodeString(text, type)));
        assertEquals(type, packet.type);
        assertEquals(text, new String(packet.data));
    }

    @Test
    public void plainFramesDecodeInSequence() {
        assertRoundTrip(0x80000001, "<HELLO/>");
        assertRoundTrip(96, "second");
    }

    @Test
    public void rc4KeepsItsKeyStreamAcrossFrames() {
        encoder.setEncryptionKey(key, 4, 256, false);
        decoder.setEncryptionKey(key, 4, 256, false);
        assertRoundTrip(1, "first frame");
        assertRoundTrip(2, "second frame");
    }

    @Test
    public void aesWithHmacHeadersAndTamperedPayloadRejected() {
        SaltHolder salt = new SaltHolder();
        salt.salt = "salt".getBytes();
        encoder.setEncryptionKey(key, 3, 256, true);
        decoder.setEncryptionKey(key, 3, 256, true);
        encoder.deriveKey("secret".getBytes(), salt, 1000);
        decoder.deriveKey("secret".getBytes(), salt, 1000);
        assertRoundTrip(0x80000004, "<START/>");
        byte[] body = encoder.encodeString("<READY/>", 0x80000011);
        assertEquals(72 + 8, body.length);
        body[75] ^= 1;
        assertNull(decoder.decodeResult(frame(body)).data);
    }

    @Test
    public void badCrcAndWrongSequenceRejected() {
        byte[] first = encoder.encodeString("one", 1);
        byte[] second = encoder.encodeString("two", 1);
        assertNull(decoder.decodeResult(frame(second)).data);
        byte[] corrupt = Arrays.copyOf(first, first.length);
        corrupt[8] ^= 1;
        assertNull(decoder.decodeResult(frame(corrupt)).data);
        assertArrayEquals("one".getBytes(), decoder.decodeResult(frame(first)).data);
    }
}
