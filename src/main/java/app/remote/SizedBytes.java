/*
 * Pairs a byte array with an integer type. The array is stored, not copied.
 */
package app.remote;

public class SizedBytes {
	
	public byte[] data;
	public int type;
	
	public SizedBytes(byte[] data, int type) {		
		this.data = data;
		this.type = type;
	}
}
