/*
 * Declares two public integer constants; Java inlines them wherever they are referenced.
 */
package app.res;

public final class ResourceIds {
    public static final int firstId = 0x7f0901d9;
    public static final int secondId = 0x7f090262;
}
