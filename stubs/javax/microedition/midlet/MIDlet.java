/*
 * Stand-in for the maker's MIDP-on-Android wrapper (not served by any registry): the MIDP MIDlet,
 * driven by the wrapper Activity that creates it. App properties come from the Android manifest.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet
{
    /** The running MIDlet. */
    public static MIDlet DEFAULT_MIDLET = null;

    private final Activity activity;

    protected MIDlet()
    {
        activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
        DEFAULT_MIDLET = this;
    }

    public Activity getActivity()
    {
        return activity;
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    /** Lets the wrapper Activity, in another package, drive the lifecycle. */
    public final void start() throws MIDletStateChangeException
    {
        startApp();
    }

    public final void pause()
    {
        pauseApp();
    }

    /**
     * "MIDlet-Name" is the application label, "MIDlet-Version" the manifest's versionName and
     * "locale" the configuration's locale (e.g. de_DE); any other key has no value.
     */
    public final String getAppProperty(String key)
    {
        try
        {
            if ("MIDlet-Name".equals(key))
                return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            if ("MIDlet-Version".equals(key))
                return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            if ("locale".equals(key))
                return activity.getResources().getConfiguration().getLocales().get(0).toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /** Opens the link with the platform's viewer for it. */
    public final void platformRequest(String url)
    {
        // Returns nothing and declares no ConnectionNotFoundException, unlike MIDP's, which
        // returns whether the MIDlet must exit first.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The MIDlet is done: the wrapper Activity finishes. */
    public final void notifyDestroyed()
    {
        activity.finish();
    }
}
