package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on MainCanvas's stack: every screen is updated and painted, only the top one gets key
 * and pointer input and the interruption calls.
 */
public interface IScreen
{
	public void update(long lTick);
	
	public void paint(Graphics g);
	
	public void keyPressed(int keyCode);
	
	/**
	 * Keys still reports the key as pressed here; MainCanvas clears it only after this call.
	 */
	public void keyReleased(int keyCode);
	
	public void pointerPressed(int x, int y);
	
	public void pointerDragged(int x, int y);
	
	public void pointerReleased(int x, int y);
	
	public void beforeShow();
	
	public void afterHide();
	
	public void beforeInteruption();
	
	public void afterInteruption();
}
