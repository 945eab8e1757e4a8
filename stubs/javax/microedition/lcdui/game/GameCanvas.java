/*
 * Stand-in for the maker's MIDP-on-Android wrapper (not served by any registry): the MIDP
 * GameCanvas as an Android View over a Bitmap of the wrapper's screen size. repaint() posts one
 * pending paint to the main thread, which paints the canvas into the Bitmap; the View draws that
 * Bitmap scaled to its own size. Touches are scaled back to screen pixels, and Android's Back key
 * is MIDP's right soft key, -7.
 */
package javax.microedition.lcdui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends View
{
    private static final int KEY_BACK = -7;

    private final Bitmap screen;
    private final Graphics graphics;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final AtomicBoolean paintPending = new AtomicBoolean();
    private final Runnable paintTask = new Runnable()
    {
        public void run()
        {
            paintPending.set(false);
            graphics.setClip(0, 0, screen.getWidth(), screen.getHeight());
            paint(graphics);
            invalidate();
        }
    };

    /**
     * suppressKeyEvents is ignored. In MIDP, true keeps game-action keys from reaching keyPressed
     * and keyReleased.
     */
    protected GameCanvas(boolean suppressKeyEvents)
    {
        super(InlogicMidletActivity.DEFAULT_ACTIVITY);
        screen = Bitmap.createBitmap(InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth(),
                InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight(), Bitmap.Config.ARGB_8888);
        graphics = new Graphics(new Canvas(screen));
    }

    /** The View always fills the Activity, whose theme has no title or status bar. */
    public void setFullScreenMode(boolean mode)
    {
    }

    /** Callable from any thread; the paint runs on the main thread, as input does. */
    public void repaint()
    {
        if (paintPending.compareAndSet(false, true))
            mainThread.post(paintTask);
    }

    public abstract void paint(Graphics g);

    public void keyPressed(int keyCode) {}

    public void keyReleased(int keyCode) {}

    public void pointerPressed(int x, int y) {}

    public void pointerDragged(int x, int y) {}

    public void pointerReleased(int x, int y) {}

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(screen, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int x = getWidth() == 0 ? (int) event.getX() : (int) (event.getX() * screen.getWidth() / getWidth());
        int y = getHeight() == 0 ? (int) event.getY() : (int) (event.getY() * screen.getHeight() / getHeight());
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                pointerPressed(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                pointerDragged(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                pointerReleased(x, y);
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        keyPressed(KEY_BACK);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyUp(keyCode, event);
        keyReleased(KEY_BACK);
        return true;
    }
}
