/*
 * Stand-in for the maker's MIDP-on-Android wrapper (not served by any registry): the MIDP Graphics,
 * drawing on an Android Canvas. Anchors are read as the game's own code reads them: bit 64 centres
 * horizontally, else RIGHT right-aligns, else left; bit 32 centres vertically, else bit 2
 * bottom-aligns, else top.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics
{
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private final Canvas canvas;
    private final Paint paint = new Paint();
    private int clipX, clipY, clipWidth, clipHeight;

    /** Draws on the canvas, with the whole canvas as the clip. */
    public Graphics(Canvas canvas)
    {
        this.canvas = canvas;
        canvas.save();
        setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    public void setColor(int rgb)
    {
        paint.setColor(0xFF000000 | rgb);
    }

    public void fillRect(int x, int y, int width, int height)
    {
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /** Replaces the clip, as in MIDP. */
    public void setClip(int x, int y, int width, int height)
    {
        canvas.restore();
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public int getClipX()
    {
        return clipX;
    }

    public int getClipY()
    {
        return clipY;
    }

    public int getClipWidth()
    {
        return clipWidth;
    }

    public int getClipHeight()
    {
        return clipHeight;
    }

    public void drawImage(Image img, int x, int y, int anchor)
    {
        drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
    }

    /**
     * Draws a part of the image, flipped left to right (MIDP's TRANS_MIRROR, 2) or turned half
     * round (TRANS_ROT180, 3) in place; any other transform draws it as it is.
     */
    public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor)
    {
        // Nothing is checked here. MIDP throws IllegalArgumentException for an invalid anchor or
        // transform, or for a region outside the image.
        if ((anchor & 64) != 0)
            x -= width / 2;
        else if ((anchor & RIGHT) != 0)
            x -= width;
        if ((anchor & 32) != 0)
            y -= height / 2;
        else if ((anchor & 2) != 0)
            y -= height;

        canvas.save();
        if (transform == 2)
            canvas.scale(-1, 1, x + width / 2f, y + height / 2f);
        else if (transform == 3)
            canvas.rotate(180, x + width / 2f, y + height / 2f);
        canvas.drawBitmap(img.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
                new Rect(x, y, x + width, y + height), null);
        canvas.restore();
    }
}
