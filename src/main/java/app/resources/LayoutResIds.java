/*
 * Holds one layout resource id as a compile-time constant.
 */
package app.resources;

public final class LayoutResIds {
	public static final int LAYOUT_ID = 2130968927;
}
