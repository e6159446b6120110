/*
 * Carries the salt that deriveKey reads in both PacketEncoder and PacketDecoder.
 */
package app.remote;

public class SaltHolder {
	public byte[] salt;
}
