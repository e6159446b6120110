package protocol;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * Eight ints read in order, 32 bytes. A shorter array makes the constructor fail partway through.
 */
public class Settings2 {
	public int magic = 0;
	public int majorVersion = 0;
	public int minorVersion = 0;
	public int buildNumber = 0;
	public int flags = 0;
	public int timeout = 0;
	public int maxSize = 0;
	public int crc;

	public Settings2(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		this.magic = BufferIo.readInt(buffer);
		this.majorVersion = BufferIo.readInt(buffer);
		this.minorVersion = BufferIo.readInt(buffer);
		this.buildNumber = BufferIo.readInt(buffer);
		this.flags = BufferIo.readInt(buffer);
		this.timeout = BufferIo.readInt(buffer);
		this.maxSize = BufferIo.readInt(buffer);
		this.crc = BufferIo.readInt(buffer);
	}
}
