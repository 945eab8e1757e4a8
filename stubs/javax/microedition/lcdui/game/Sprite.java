/*
 * Stand-in for the maker's MIDP-on-Android wrapper (not served by any registry): the MIDP Sprite,
 * an image cut into equal frames, numbered row by row, drawn at its position.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_MIRROR = 2;

    private final Image image;
    private final int frameWidth;
    private final int frameHeight;
    private final int columns;
    private int frame;
    private int transform = TRANS_NONE;
    private int x;
    private int y;

    public Sprite(Image image, int frameWidth, int frameHeight)
    {
        if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0)
            throw new IllegalArgumentException("the image does not divide into " + frameWidth + "x" + frameHeight + " frames");
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        columns = image.getWidth() / frameWidth;
    }

    public void setFrame(int frame)
    {
        if (frame < 0 || frame >= columns * (image.getHeight() / frameHeight))
            throw new IndexOutOfBoundsException("no frame " + frame);
        this.frame = frame;
    }

    public void setTransform(int transform)
    {
        // Transforms 2 and 3 draw the frame flipped or turned about its own centre, with x and y
        // unchanged; the MIDP Sprite instead keeps its reference pixel in place, which can move
        // the frame's corner.
        this.transform = transform;
    }

    /** The top-left corner of the drawn frame. */
    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void move(int dx, int dy)
    {
        x += dx;
        y += dy;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return frameWidth;
    }

    public int getHeight()
    {
        return frameHeight;
    }

    public void paint(Graphics g)
    {
        g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight, frameWidth, frameHeight,
                transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
