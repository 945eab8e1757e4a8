/*
 * Stand-in for the maker's MIDP-on-Android wrapper (not served by any registry): the MIDP Display,
 * which shows a canvas as the content of the MIDlet's Activity.
 */
package javax.microedition.lcdui;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class Display
{
    private final MIDlet midlet;

    private Display(MIDlet midlet)
    {
        this.midlet = midlet;
    }

    public static Display getDisplay(MIDlet midlet)
    {
        // Each call gives a new Display, unlike MIDP, whose Display is unique to the MIDlet.
        return new Display(midlet);
    }

    public void setCurrent(GameCanvas canvas)
    {
        midlet.getActivity().setContentView(canvas);
    }
}
