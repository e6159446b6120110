/*
 * Converts between Java values and raw bytes: hex text, big-endian unsigned ints, UTF-16LE text,
 * zlib-inflated data, and little-endian ints and longs written to or read from a caller's
 * ByteBuffer. The put and get methods advance the buffer's position, so reads must follow the same
 * order and widths as the writes. getBoolean and getShort2 each consume four bytes, whatever they
 * return.
 */
package app.io;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import logging.AppLogger;

public class BufferTools {
    static Random random=new Random();

    public static String toHex(byte[] bytes) {
        String s="";
        // %02X gives two hex digits for the byte's unsigned value, so -1 becomes FF, then ff after
        // lowercasing.
        for(int i=0;i<bytes.length;i++) s+=String.format("%02X",bytes[i]);
        return s.toLowerCase();
    }

    private final Charset utf16Charset=Charset.forName("UTF-16LE");
    private final Charset cp1252Charset=Charset.forName("windows-1252");

    public int unsignedBytesToInt(byte[] buffer) {
        int retval=0;
        // Big-endian accumulation: {0x01, 0x02} gives 0x0102 = 258; with more than four bytes the
        // earliest ones shift out.
        for(int i=0;i<buffer.length;i++)
            retval=(retval<<8)+(((int)buffer[i])&0xFF);
        return retval;
    }


    public byte[] stringToUtf16Bytes(String text) {
        // The array has two more bytes than the text needs, left zero, so the text ends in a
        // two-byte zero terminator.
        byte[] bufText=new byte[2+2*text.length()];
        // UTF-16LE writes no byte-order mark, so the encoding is exactly two bytes per char.
        System.arraycopy(text.getBytes(utf16Charset),0,bufText,0,2*text.length());
        return bufText;
    }

    public byte[] inflate(byte[] input,int length) {
        Inflater inflater=new Inflater();
        inflater.setInput(input,0,input.length);
        // length caps the output: a single inflate call fills at most this many bytes, and the
        // result is trimmed to what was produced.
        byte[] outArray=new byte[length];
        byte[] retval=null;
        try {
            int retlength=inflater.inflate(outArray);
            retval=new byte[retlength];
            System.arraycopy(outArray,0,retval,0,retlength);
        }
        catch(DataFormatException e) {
            // On corrupt input the error is logged and null is returned.
            AppLogger.writeLog("[BufferTools] Error in decompress: "+e.getLocalizedMessage());
        }
        // Frees the inflater's native memory on both the success and the error path.
        inflater.end();
        return retval;
    }

    public String timestamp() {
        Date dateObj=new Date();
        // A single S prints milliseconds unpadded, so 5 ms ends in 5 and 250 ms in 250, and the
        // string length varies.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMddHHmmssS");
        return formatter.format(dateObj);
    }

    public void putBoolean(ByteBuffer buffer,Boolean obj) {
        if(obj)
            buffer.put((byte)0x01);
        else
            buffer.put((byte)0x00);
    }

    public void putByteArray(ByteBuffer buffer,byte[] ba) {
        // A null buffer or array writes nothing, and a put failure such as overflow is logged and
        // swallowed.
        if(buffer!=null && ba!=null) {
            try {
                buffer.put(ba);
            }
            catch(Exception e) {
                Log.i("BufferTools","BufferTools::putByteArray"+" - Error: ");
            }
        }
    }

    public void putInt2(ByteBuffer buffer,int obj) {
        // Serializes big-endian and then writes the bytes in reverse, giving little-endian:
        // 0x01020304 becomes 04 03 02 01.
        byte[] barray=ByteBuffer.allocate(4).putInt(obj).array();
        buffer.put(barray[3]);
        buffer.put(barray[2]);
        buffer.put(barray[1]);
        buffer.put(barray[0]);
    }

    public void putLong2(ByteBuffer buffer,long obj) {
        byte[] barray=ByteBuffer.allocate(8).putLong(obj).array();
        buffer.put(barray[7]);
        buffer.put(barray[6]);
        buffer.put(barray[5]);
        buffer.put(barray[4]);
        buffer.put(barray[3]);
        buffer.put(barray[2]);
        buffer.put(barray[1]);
        buffer.put(barray[0]);
    }

    public Boolean getBoolean(ByteBuffer buffer) {
        byte[] temp=new byte[4];
        temp[0]=buffer.get();
        temp[1]=buffer.get();
        temp[2]=buffer.get();
        temp[3]=buffer.get();
        // Only the first of the four bytes read decides the result.
        return (ByteBuffer.wrap(new byte[] {temp[0]}).get() != 0x00);
    }

    public byte[] getByteArray(ByteBuffer buffer,int size) {
        // A buffer with fewer than size bytes remaining, or a negative size, yields null instead
        // of an exception.
        try {
            byte[] bytes=new byte[size];
            buffer.get(bytes);
            return bytes;
        }
        catch(Exception e) {
            Log.i("BufferTools","BufferTools::readByteArray - Error: "+e.getLocalizedMessage());
            return null;
        }
    }

    public int getInt2(ByteBuffer buffer) {
        byte[] temp=new byte[4];
        temp[0]=buffer.get();
        temp[1]=buffer.get();
        temp[2]=buffer.get();
        temp[3]=buffer.get();
        // Reversing the bytes read undoes putInt2's little-endian order.
        return ByteBuffer.wrap(new byte[] {temp[3],temp[2],temp[1],temp[0]}).getInt();
    }

    public long getLong2(ByteBuffer buffer) {
        byte[] temp=new byte[8];
        temp[0]=buffer.get();
        temp[1]=buffer.get();
        temp[2]=buffer.get();
        temp[3]=buffer.get();
        temp[4]=buffer.get();
        temp[5]=buffer.get();
        temp[6]=buffer.get();
        temp[7]=buffer.get();
        return ByteBuffer.wrap(new byte[] {temp[7],temp[6],temp[5],temp[4],temp[3],temp[2],temp[1],temp[0]}).getLong();
    }

    public int getIntFromBuffer(ByteBuffer buffer) {
        // Reads the backing array from index 0, ignoring the buffer's position, and decodes
        // big-endian, unlike getInt2.
        return getIntFromBytes(buffer.array());
    }

    public int getIntFromBytes(byte[] data) {
        return ByteBuffer.wrap(new byte[] {data[0],data[1],data[2],data[3]}).getInt();
    }

    public short getShort2(ByteBuffer buffer) {
        byte[] temp=new byte[4];
        temp[0]=buffer.get();
        temp[1]=buffer.get();
        temp[2]=buffer.get();
        temp[3]=buffer.get();
        // The first two bytes are decoded little-endian, so 0x34 0x12 gives 0x1234; the last two
        // are discarded.
        return ByteBuffer.wrap(new byte[] {temp[1],temp[0]}).getShort();
    }

    public String stripXmlHeader(String xml) {
        String retval=xml;
        // When a declaration exists, everything up to and including the first ?> is dropped,
        // including any text before <?xml.
        int start=retval.indexOf("<?xml");
        if(start>=0) {
            int end=retval.indexOf("?>");
            if(end>start)
                retval=retval.substring(end+2);
        }
        return retval;
    }


}
