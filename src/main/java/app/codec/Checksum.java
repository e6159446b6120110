package app.codec;

import java.util.zip.CRC32;

/**
 * CRC-32 of the whole buffer.
 */
public class Checksum {

    public int compute(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
