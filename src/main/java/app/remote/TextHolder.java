/*
 * Mutable holder for one string that a callee can fill in.
 */
package app.remote;

public class TextHolder {
	public String text;
}
