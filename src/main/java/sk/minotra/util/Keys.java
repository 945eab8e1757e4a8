package sk.minotra.util;

import java.util.Vector;

import sk.minotra.MainCanvas;

/**
 * The keys held down now. MainCanvas clears a key only after the top screen has seen its release,
 * so a screen's keyReleased still finds the key pressed.
 */
public class Keys
{
	public static MainCanvas canvas;
	
	private static Vector pressedKeys = new Vector();
	
	public static void keyPressed(int key)
	{
		// One entry per key, so a single release clears it even after repeated presses.
		if(!isKeyPressed(key))
		{
			pressedKeys.addElement(Integer.valueOf(key));
		}
	}
	
	public static void keyReleased(int key)
	{
		// A key not held is ignored.
		pressedKeys.removeElement(Integer.valueOf(key));
	}
	
	public static boolean isKeyPressed(int key)
	{
		return pressedKeys.contains(Integer.valueOf(key));
	}
	
	public static void resetAllPressedKeysAndActions()
	{
		pressedKeys.removeAllElements();
	}
}
