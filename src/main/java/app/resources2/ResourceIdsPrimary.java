/*
 * Two int identifiers, compile-time constants that Java inlines into every class using them.
 */
package app.resources2;

public final class ResourceIdsPrimary {

    public static final int firstId = 2130771997;

    public static final int secondId = 2130772001;
}
