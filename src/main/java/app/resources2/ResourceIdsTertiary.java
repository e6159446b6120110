/*
 * A single int identifier constant, inlined at compile time wherever it is used.
 */
package app.resources2;

public final class ResourceIdsTertiary {
    public static final int fifthId = 2130903041;
}
