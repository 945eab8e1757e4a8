/*
 * Keeps the player's settings and best score in static fields and moves them to and from the
 * profile record store. The static load() and save() first open the profile connection and create
 * the store if it is missing. They then call load() or save() on that connection, which reads or
 * writes through the stream methods here, and finally free the connection.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Profile implements RMSHandler
{
    
    public static boolean bFirstTime = true;
    public static boolean bMusic = true;
    public static int iBestScore = 0;
    public static int iUnlockedHero = 0;
    
    static Profile pInstance = new Profile();
    
    public Profile() {}
    
    
    public void load(DataInputStream in, String startString) throws IOException
    {
        // Version 1 reads the fields in the same order save() writes them; any other version,
        // including the 0 written by setDefault(), resets all four fields to their defaults.
        int version = in.readInt();
        switch (version)
        {
            case 1:
                bMusic = in.readBoolean();
                bFirstTime = in.readBoolean();
                iBestScore = in.readInt();
                iUnlockedHero = in.readInt();
                break;
            default:
                bMusic = true;
                bFirstTime = true;
                iBestScore = 0;
                iUnlockedHero = 0;
        }
    }

    public void save(DataOutputStream out, String startString) throws IOException
    {
        out.writeInt(1); // version
        out.writeBoolean(bMusic);
        out.writeBoolean(bFirstTime);
        out.writeInt(iBestScore);
        out.writeInt(iUnlockedHero);
    }

    public void setDefault(DataOutputStream out, String startString) throws IOException
    {
        // Only a version number is written, so the next load() takes the default branch.
        out.writeInt(0); // version
    }
    
    public static void load()
    {
        RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
        if(!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist())
            RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
            // Runs whether or not the store had to be created.
            RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].load();
        RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
    }
    
    public static void save()
    {
        RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
        if(!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist())
            RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
            RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].save();
        RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
    }
}
