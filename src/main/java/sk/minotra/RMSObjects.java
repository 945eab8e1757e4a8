/*
 * Holds one lazily created record-store connection per id, indexed by the RMS_ constants;
 * createRMSConnect reuses an existing connection, and freeRMSConnect drops it.
 */
package sk.minotra;

import sk.minotra.rms.RMSConnect;

public class RMSObjects
{
    public static final int RMS_PROFILE = 0;
    public static final int TOTAL_RMSS = 1;
    
    /**
     * Sized by TOTAL_RMSS; an id outside 0 to TOTAL_RMSS-1 throws ArrayIndexOutOfBoundsException.
     */
    public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];
    
    public static Profile profile = new Profile();
    
    public static void createRMSConnect(int rmsId)
    {
        if(rmsConnects[rmsId] == null)
        {
            switch (rmsId)
            {
                case RMS_PROFILE:
                    rmsConnects[rmsId] = new RMSConnect("profile.conf", profile);
                break;
            }
        }
    }
    
    public static void freeRMSConnect(int rmsId)
    {
        rmsConnects[rmsId] = null;
        System.gc();
    }
}
