/*
 * Stand-in for the kxml2 library (not served): kdom Node, here only the child types that
 * Element.addChild takes.
 */
package org.kxml2.kdom;

public class Node {
    /** A child element. */
    public static final int ELEMENT = 2;
    /** A text child. */
    public static final int TEXT = 4;
}
