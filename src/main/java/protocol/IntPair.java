package protocol;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * Two consecutive ints read through BufferIo, eight bytes in all, so the caller's buffer must hold
 * at least that many bytes from its current position.
 */
public class IntPair {

	public int first = 0;
	public int second = 0;

	public void readFrom(ByteBuffer buffer) {
		this.first = BufferIo.readInt(buffer);
		this.second = BufferIo.readInt(buffer);
	}

}
