/*
 * Stand-in for the maker's MIDP-on-Android wrapper (not served by any registry): the MIDP Image,
 * an Android Bitmap decoded from a PNG on the classpath.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image
{
    final Bitmap bitmap;

    private Image(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    /** Loads a PNG by its classpath name, e.g. "/480x800/rot.png". */
    public static Image createImage(String name) throws IOException
    {
        InputStream in = Image.class.getResourceAsStream(name);
        if (in == null)
            throw new IOException("no image " + name);
        try
        {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null)
                throw new IOException("not an image: " + name);
            return new Image(bitmap);
        }
        finally
        {
            in.close();
        }
    }

    public int getWidth()
    {
        return bitmap.getWidth();
    }

    public int getHeight()
    {
        return bitmap.getHeight();
    }
}
