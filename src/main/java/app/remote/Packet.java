package app.remote;

/**
 * One decoded frame. payload and data are the same bytes; size is the count of bytes that followed
 * the header on the wire. A packet that failed to decode has no data.
 */
public class Packet {
    public int type;
    public byte[] payload;
    public byte[] data;
    public long size;

    public Packet() {
    }

    public Packet(int type, int headerSize, byte[] payload, long remaining) {
        this.type = type;
        this.payload = payload;
        this.data = payload;
        this.size = remaining;
    }
}
