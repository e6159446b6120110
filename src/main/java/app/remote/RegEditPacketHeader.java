/*
 * Fixed 12-byte header of three ints (type, length and checksum), written and read through
 * BufferTools' putInt2 and getInt2.
 */
package app.remote;

import java.nio.ByteBuffer;

import app.io.BufferTools;
import logging.AppLogger;

public class RegEditPacketHeader
{
    public int Type;
    public int Length;
    /**
     * The constructors never compute this. It stays 0 unless fromBytes reads it or a caller
     * assigns it.
     */
    public int Checksum;
	
	public RegEditPacketHeader(int type, String data) 
    {
		Type=type;
		// This counts chars, not encoded bytes, so it differs from the byte length for non-ASCII
		// text.
		Length = data.length();
	}
	
	public byte[] toBytes()//转byte字节数组
    {
        ByteBuffer headphead = ByteBuffer.allocate(12);
        try
        {
            BufferTools tool=new BufferTools();
            tool.putInt2(headphead, Type);
            tool.putInt2(headphead, Length);
            tool.putInt2(headphead, Checksum);
        }
        catch (Exception ex)
        {
            AppLogger.writeLog("[RegEditPacketHeader] - ToArray - Exception: " + ex.getLocalizedMessage());
        }

        // If an exception occurs, the partly filled 12-byte array is still returned.
        return headphead.array();
    }
	
	public void fromBytes(byte[] data)
    {
        ByteBuffer headphead = ByteBuffer.wrap(data);
        BufferTools tool = new BufferTools();
        Type = tool.getInt2(headphead);
        Length = tool.getInt2(headphead);
        Checksum = tool.getInt2(headphead);
    }
	
	public RegEditPacketHeader(byte[] bytes) 
    {
		fromBytes(bytes);
	}
}
