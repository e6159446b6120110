/*
 * Two more int identifier constants, inlined at compile time by any class that uses them.
 */
package app.resources2;

public final class ResourceIdsSecondary {

    public static final int thirdId = 2130837504;

    public static final int fourthId = 2130837505;
}
