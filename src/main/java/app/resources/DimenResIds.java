/*
 * Holds one dimension resource id as a compile-time constant.
 */
package app.resources;

public final class DimenResIds {
	public static final int DIMEN_ID = 2131165278;
}
