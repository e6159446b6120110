package protocol;

import app.codec.Checksum;

import java.nio.ByteBuffer;

/**
 * 16-byte image request (width, height, colour space) with a checksum over its first 12 bytes.
 * Ints are written little-endian.
 */
public class Header2 {

	public int width = 0;
	public int height = 0;
	public byte colorSpace = 0;
	public byte version = 0;
	public byte reserved = 0;
	public byte padding = 0;
	public int checksum = 0;

	// Writes the value in little-endian byte order.
	private void writeInt(ByteBuffer buffer, int value) {
		ByteBuffer temp = ByteBuffer.allocate(4);
		temp.putInt(value);
		byte[] bytes = temp.array();
		buffer.put(bytes[3]);
		buffer.put(bytes[2]);
		buffer.put(bytes[1]);
		buffer.put(bytes[0]);
	}

	/**
	 * Serializes the same fields in the same order as toBytes, but stops before the checksum, so
	 * the checksum never covers itself.
	 */
	public void updateChecksum() {
		byte[] data = new byte[12];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		this.writeInt(buffer, this.width);
		this.writeInt(buffer, this.height);
		buffer.put(this.colorSpace);
		buffer.put(this.version);
		buffer.put(this.reserved);
		buffer.put(this.padding);
		this.checksum = 0;
		this.checksum = (new Checksum()).compute(data);
	}

	public byte[] toBytes() {
		// 4 (width) + 4 (height) + 4 single bytes + 4 (checksum) = 16.
		byte[] data = new byte[16];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		this.writeInt(buffer, this.width);
		this.writeInt(buffer, this.height);
		buffer.put(this.colorSpace);
		buffer.put(this.version);
		buffer.put(this.reserved);
		buffer.put(this.padding);
		this.writeInt(buffer, this.checksum);
		return data;
	}
}
