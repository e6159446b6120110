package app.codec;

import java.io.IOException;
import java.util.Base64;

public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public static byte[] decode(byte[] data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getLocalizedMessage());
        }
    }

    /**
     * '-' stands for the '=' padding.
     */
    public static byte[] unbase64(String data) {
        return decode(data.replace('-', '='));
    }
}
