package protocol;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * Fixed-layout record decoded field by field. The order of the reads in decode is the wire layout
 * and must not be changed.
 */
public class StatusPacket {

	public int type = 0;
	public int length = 0;
	public int sequence = 0;
	public int sessionId = 0;
	public int flags = 0;
	public int timeout = 0;
	public int retryCount = 0;
	public int maxRetries = 0;
	public int interval = 0;
	public int offset = 0;
	public int limit = 0;
	public byte priority = 0;
	public boolean enabled = false;
	public short mode = 0;
	public IntPair pair = new IntPair();
	public int crc = 0;

	/**
	 * 11 ints (44 bytes) + priority (1) + enabled (1) + mode (2) + pair (8) + crc (4) = 60 bytes.
	 * This must be kept in step with decode.
	 */
	public int getSize() {
		return 60;
	}

	public void decode(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		this.type = BufferIo.readInt(buffer);
		this.length = BufferIo.readInt(buffer);
		this.sequence = BufferIo.readInt(buffer);
		this.sessionId = BufferIo.readInt(buffer);
		this.flags = BufferIo.readInt(buffer);
		this.timeout = BufferIo.readInt(buffer);
		this.retryCount = BufferIo.readInt(buffer);
		this.maxRetries = BufferIo.readInt(buffer);
		this.interval = BufferIo.readInt(buffer);
		this.offset = BufferIo.readInt(buffer);
		this.limit = BufferIo.readInt(buffer);
		this.priority = buffer.get();
		// Any non-zero byte counts as true.
		this.enabled = buffer.get() != 0;
		this.mode = BufferIo.readShort(buffer);
		this.pair.readFrom(buffer);
		this.crc = BufferIo.readInt(buffer);
	}

}
