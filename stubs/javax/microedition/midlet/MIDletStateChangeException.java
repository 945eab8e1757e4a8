/*
 * Stand-in for the maker's MIDP-on-Android wrapper (not served by any registry): the MIDP exception
 * that startApp may throw.
 */
package javax.microedition.midlet;

/**
 * This stub has no message constructor, unlike MIDP, which takes a String.
 */
public class MIDletStateChangeException extends Exception
{
    public MIDletStateChangeException() {}
}
