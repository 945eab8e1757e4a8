package sk.minotra.text;

import java.util.Vector;

import sk.minotra.graphics.GFont;

/**
 * A text wrapped into lines no wider than a given width in a GFont. Lines break at spaces and at
 * each newline; an empty line counts, and a word wider than the width stands alone on its line.
 */
public class PreparedText
{
	private GFont font;
	private Vector lines = new Vector();
	
	public PreparedText(GFont font)
	{
		this.font = font;
	}
	
	public void prepareText(String text, int maxWidth)
	{
		// Each call replaces the lines of the one before.
		lines.removeAllElements();
		int start = 0;
		while(true)
		{
			int end = text.indexOf('\n', start);
			if(end < 0)
			{
				wrapParagraph(text.substring(start), maxWidth);
				break;
			}
			wrapParagraph(text.substring(start, end), maxWidth);
			start = end + 1;
		}
	}
	
	private void wrapParagraph(String paragraph, int maxWidth)
	{
		String line = "";
		int start = 0;
		// The <= takes the text after the last space; an empty paragraph gives one empty line.
		while(start <= paragraph.length())
		{
			int end = paragraph.indexOf(' ', start);
			if(end < 0)
			{
				end = paragraph.length();
			}
			String word = paragraph.substring(start, end);
			String longer = (start == 0) ? word : line + " " + word;
			// A word never breaks away from an empty line, so one that is too wide stands alone.
			if(line.length() > 0 && font.stringWidth(longer.toCharArray()) > maxWidth)
			{
				lines.addElement(line);
				line = word;
			}
			else
			{
				line = longer;
			}
			start = end + 1;
		}
		lines.addElement(line);
	}
	
	public int getTextHeight()
	{
		return lines.size() * font.getHeight();
	}
	
	public String getText(int line)
	{
		return (String) lines.elementAt(line);
	}
}
