/*
 * Stand-in for the maker's MIDlet-on-Android wrapper Activity (not served by any registry). It
 * creates the MIDlet that the manifest names in its "MIDlet" meta-data, picks the game's screen
 * size from the display and the resolutions the MIDlet registers, calls startApp on every resume
 * and pauseApp on every pause, and hands Android's Back key to the canvas.
 */
package inlogic.android.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity
{
    public static InlogicMidletActivity DEFAULT_ACTIVITY = null;

    /** {width, height} each. */
    private static final Vector<int[]> supportedResolutions = new Vector<int[]>();
    /** {width, height, toWidth, toHeight} each. */
    private static final Vector<int[]> replacementResolutions = new Vector<int[]>();

    /** False while the app is in front. */
    public boolean bScreenLocked = true;

    private MIDlet midlet;
    private int screenWidth;
    private int screenHeight;

    public static void addSupportedResolution(int width, int height)
    {
        supportedResolutions.add(new int[] { width, height });
    }

    public static void addReplacementResolution(int width, int height, int toWidth, int toHeight)
    {
        replacementResolutions.add(new int[] { width, height, toWidth, toHeight });
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DEFAULT_ACTIVITY = this;
        try
        {
            String name = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.getString("MIDlet");
            midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("cannot create the MIDlet", e);
        }
        DisplayMetrics display = getResources().getDisplayMetrics();
        int[] size = chooseScreenSize(display.widthPixels, display.heightPixels);
        screenWidth = size[0];
        screenHeight = size[1];
    }

    /**
     * A supported size is used as it is and a replacement size is mapped to its target; any other
     * display gets the largest supported size that fits it, else the smallest supported size.
     */
    private static int[] chooseScreenSize(int width, int height)
    {
        for (int[] r : supportedResolutions)
            if (r[0] == width && r[1] == height)
                return r;
        for (int[] r : replacementResolutions)
            if (r[0] == width && r[1] == height)
                return new int[] { r[2], r[3] };
        int[] largest = null;
        int[] smallest = null;
        for (int[] r : supportedResolutions)
        {
            if (r[0] <= width && r[1] <= height && (largest == null || r[0] * r[1] > largest[0] * largest[1]))
                largest = r;
            if (smallest == null || r[0] * r[1] < smallest[0] * smallest[1])
                smallest = r;
        }
        return largest != null ? largest : smallest;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        bScreenLocked = false;
        try
        {
            midlet.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        bScreenLocked = true;
        midlet.pause();
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && content.getChildCount() > 0)
            return content.getChildAt(0).dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
