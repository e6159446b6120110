package protocol;

import java.nio.ByteBuffer;

import logging.BufferIo;

/**
 * The cursor header: eight ints read in order, 32 bytes. A shorter array makes the constructor fail partway through.
 */
public class Settings2 {
	public int x = 0;
	public int y = 0;
	public int cursorType = 0;
	public int bitmapLength = 0;
	public int hotspotX = 0;
	public int hotspotY = 0;
	public int keyColor = 0;
	public int crc;

	public Settings2(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		this.x = BufferIo.readInt(buffer);
		this.y = BufferIo.readInt(buffer);
		this.cursorType = BufferIo.readInt(buffer);
		this.bitmapLength = BufferIo.readInt(buffer);
		this.hotspotX = BufferIo.readInt(buffer);
		this.hotspotY = BufferIo.readInt(buffer);
		this.keyColor = BufferIo.readInt(buffer);
		this.crc = BufferIo.readInt(buffer);
	}
}
