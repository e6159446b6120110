package app.remote;

public class SizedBytes {
	
	public byte[] data;
	public int length;
	
	public SizedBytes(byte[] data, int length) {		
		this.data = data;
		this.length = length;
	}
}
