package sk.minotra.util;

public class Rectangle
{
	public int x;
	public int y;
	public int width;
	public int height;
	
	public Rectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public int getCenterX()
	{
		// The shift halves, rounding down: x 10 and width 5 give 12.
		return x + (width >> 1);
	}
	
	public int getCenterY()
	{
		return y + (height >> 1);
	}
	
	public int getBottom()
	{
		// The first row below, outside the rectangle by contains.
		return y + height;
	}
	
	/**
	 * The left and top edges are inside, the right and bottom edges are not.
	 */
	public boolean contains(int px, int py)
	{
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
