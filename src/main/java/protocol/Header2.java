package protocol;

import app.codec.Checksum;

import java.nio.ByteBuffer;

/**
 * 16-byte header with a checksum over its first 12 bytes. Ints are written little-endian.
 */
public class Header2 {

	public int sessionId = 0;
	public int sequence = 0;
	public byte type = 0;
	public byte version = 0;
	public byte reserved = 0;
	public byte padding = 0;
	public int checksum = 0;

	// Writes the value in little-endian byte order.
	private void writeInt(ByteBuffer buffer, int value) {
		ByteBuffer temp = ByteBuffer.allocate(4);
		temp.putInt(value);
		byte[] bytes = temp.array();
		buffer.put((byte) bytes[3]);
		buffer.put((byte) bytes[2]);
		buffer.put((byte) bytes[1]);
		buffer.put((byte) bytes[0]);
	}

	/**
	 * Serializes the same fields in the same order as toBytes, but stops before the checksum, so
	 * the checksum never covers itself.
	 */
	public void updateChecksum() {
		byte[] data = new byte[12];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		this.writeInt(buffer, this.sessionId);
		this.writeInt(buffer, this.sequence);
		buffer.put((byte) this.type);
		buffer.put((byte) this.version);
		buffer.put((byte) this.reserved);
		buffer.put((byte) this.padding);
		this.checksum = 0;
		this.checksum = (new Checksum()).compute(data);
	}

	public byte[] toBytes() {
		// 4 (sessionId) + 4 (sequence) + 4 single bytes + 4 (checksum) = 16.
		byte[] data = new byte[16];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		this.writeInt(buffer, this.sessionId);
		this.writeInt(buffer, this.sequence);
		buffer.put((byte) this.type);
		buffer.put((byte) this.version);
		buffer.put((byte) this.reserved);
		buffer.put((byte) this.padding);
		this.writeInt(buffer, this.checksum);
		return data;
	}
}
