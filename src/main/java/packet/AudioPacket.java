/*
 * Converts an audio packet to and from bytes: an 18-byte header of one version byte, little-endian
 * sample rate and bitrate ints, one channel byte, and little-endian frame size and payload length
 * ints, followed by the payload. parse and toBytes use the same offsets through readInt and
 * writeInt.
 */
package packet;

import java.nio.ByteBuffer;

/**
 * Packet with an 18-byte little-endian header followed by the payload.
 */
public class AudioPacket {
	public final int version;
	public final int sampleRate;
	public final int bitrate;
	public final int channels;
	public final int frameSize;
	public final int payloadLength;
	public final byte[] payload;

	public AudioPacket( int version, int sampleRate, int bitrate, int channels, int frameSize, int payloadLength, byte[] payload ) {
		super();
		this.version       = version;
		this.sampleRate    = sampleRate;
		this.bitrate       = bitrate;
		this.channels      = channels;
		this.frameSize     = frameSize;
		this.payloadLength = payloadLength;
		this.payload       = payload;
	}

	public static AudioPacket parse( byte[] bytes ) {
		AudioPacket packet = null;
		// Needs at least one payload byte and a payloadLength that exactly matches the bytes after
		// the header; otherwise null is returned.
		if( bytes.length > 18 ) {
			// Single-byte fields are sign-extended, so 0xFF reads as -1.
			int version       = bytes[0];
			int sampleRate    = readInt( bytes, 1 );
			int bitrate       = readInt( bytes, 5 );
			int channels      = bytes[9];
			int frameSize     = readInt( bytes, 10 );
			int payloadLength = readInt( bytes, 14 );
			if( ( payloadLength + 18 ) == bytes.length ) {
				byte[] payload = new byte[payloadLength];
				System.arraycopy( bytes, 18, payload, 0, payloadLength );
				packet = new AudioPacket( version, sampleRate, bitrate, channels, frameSize, payloadLength, payload );
			}
		}
		return packet;
	}

	public byte[] toBytes() {
		ByteBuffer buffer = ByteBuffer.allocate( 18 + payloadLength );
		buffer.put( (byte)version );
		writeInt( buffer, sampleRate );
		writeInt( buffer, bitrate );
		buffer.put( (byte)channels );
		writeInt( buffer, frameSize );
		writeInt( buffer, payloadLength );
		buffer.put( payload );
		return buffer.array();
	}

	public static int readInt( byte[] bytes, int start ) {
		// Example: bytes 44 AC 00 00 give 0xAC44, which is 44100.
		int b0 = ( bytes[start++] & 0xFF );
		int b1 = ( bytes[start++] & 0xFF );
		int b2 = ( bytes[start++] & 0xFF );
		int b3 = ( bytes[start++] & 0xFF );
		return b0 + ( b1 << 8 ) + ( b2 << 16 ) + ( b3 << 24 );
	}

	public static void writeInt( ByteBuffer buffer, int value ) {
		// Casting to byte keeps the low eight bits; the unsigned shifts bring each higher byte
		// down in turn.
		buffer.put( (byte)value );
		buffer.put( (byte)( value >>> 8 ) );
		buffer.put( (byte)( value >>> 16 ) );
		buffer.put( (byte)( value >>> 24 ) );
	}
}
