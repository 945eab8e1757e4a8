/*
 * Draws bitmap text from a single font image in which glyphs sit side by side in rows separated by
 * '\n' in the character list. The constructor works out each glyph's x and y offset in the image.
 * Drawing sets a clip the size of one glyph and draws the whole image shifted so that only that
 * glyph shows. Characters not in the set are treated as spaces of spaceWidth when drawing and when
 * measuring. drawString saves the caller's clip, clips each glyph to it, and restores it at the
 * end.
 */
package sk.minotra.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.util.Rectangle;

public class GFont 
{
    //obrazok fontu, vsetko sa kresli cez clip a posunutie obrazka
    private Image font = null;
    //pre kazdy charakter je sirka v pixeloch
    private short[] charWidth = null;  
    //x suradnica pre kazdy pismeno
    private short[] charXPos = null;  
    //y posunutie pre kazdy charakter
    private short[] charYPos = null;  
    //subor charov
    private char[] chrs = null;  
    //vyska fontu v pixeloch
    private int height = 0;  
    //vyska baseline
    private int baseLineHeight = 0;
    /**
     * Advance used for any character whose lookup fails, space included.
     */
    private int spaceWidth = 0;
    /**
     * Extra gap added after every glyph that is found.
     */
    private int charSpaceWidth = 0;

    /**
     * charsWidth holds widths for the characters without the newlines, indexed in the same
     * order as the stored characters.
     */
    public GFont( Image imgFont, char[] charsList, short[] charsWidth, int charSpaceWidth, int spaceWidth )
    {
        font = imgFont;
        charWidth = charsWidth;
        this.spaceWidth = spaceWidth;
        this.charSpaceWidth = charSpaceWidth;

        // 1. Zisti, kolko je riadkov
        int rows = 1;
        // Each '\n' starts a new row of glyphs. For example, "AB\nC" gives 2 rows.
        for( int i = 0; i < charsList.length; i++ )
        {
            if( charsList[i] == '\n' )
                rows++;
        }

        // 2. Vypocitaj vysku riadku a nastav ju
        height = imgFont.getHeight() / rows;
        // The baseline defaults to the full row height until it is set explicitly.
        setBaseLineHeight( height );

        // 3. Vyhod riadkove oddelovace
        chrs = new char[ charsList.length - (rows-1) ];
        // Parallel to chrs, whose length is the list length minus the rows-1 separators.
        charXPos = new short[ chrs.length ];
        charYPos = new short[ chrs.length ];

        int i_char = 0;
        int ixChar = 0;
        int iyChar = 0;
        // For "AB\nC" on a 60-pixel-high image, the row height is 30. A gets (0,0), B gets (width
        // of A, 0), and C gets (0,30).
        for( int i = 0; i < charsList.length; i++ )
        {
            if( charsList[i] != '\n' )
            {
                chrs[ i_char ] = charsList[i];
                charXPos[ i_char ] = (short) ixChar;
                charYPos[ i_char ] = (short) iyChar;

                //zmen charX to be useable pre d'alsi char
                ixChar += charsWidth[i_char];

                // posun cislo charu
                i_char++;
            }

            // enter / posun ocka na y, x na 0
            else
            {
                // A separator moves to the start of the next row, one row height down.
                ixChar = 0;
                iyChar += height;
            }
        }
    }
	
	public int getSpaceWidth()
	{
		return spaceWidth;
	}

    public void drawChar( Graphics g, int x, int y, char c )
    {
    	// c must be in the character set, because the index is used directly and -1 is not
    	// checked. This overload also replaces the caller's clip without restoring it.
    	int iChr = getIndex(c);
        g.setClip( x, y, charWidth[iChr], height );
        g.drawImage( font, x - charXPos[iChr], y - charYPos[iChr], Graphics.LEFT | Graphics.TOP );
    }

    public void drawString( Graphics g, char[] s, int x, int y, int anchor )
    {
        int sLenght = s.length;
        {
        	// Saved so every glyph can be clipped against the caller's area and the clip restored
        	// at the end.
        	Rectangle old = new Rectangle( g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() );
        
	        // vertikalne zarovnanie
	        if( ( anchor & 2 ) == 2 )
	        {
	            // Anchor bit 2 moves the text up by a full row height, and bit 0x20 moves it up by
	            // half a row height.
	            y -= height;
	        }
	        else if( ( anchor & 0x20 ) == 0x20 )
	        {
	            y -= height / 2;
	        }
	
	        // Zarovnanie vlavo/vpravo/stred
	        if( ( anchor & Graphics.LEFT ) == Graphics.LEFT || ( anchor & 0x40 ) == 0x40 )
	        {
	            // vycentruj
	            if( ( anchor & 0x40 ) == 0x40 )
	            {
	                // For centring, x starts half the measured width to the left and the loop then
	                // draws left to right.
	                x -= stringWidth( s ) / 2;
	            }
	            for( int i = 0; i < sLenght; i++ )
	            {
	                // Ak je charakter medzera, inkrementuj x o sirku medzery
	                int iChr = getIndex(s[i]);
	                if( iChr == -1 )
	                {
	                    x += spaceWidth;
	                    continue;
	                }
	                // Uses the private overload, which skips glyphs lying fully outside the saved
	                // clip.
	                drawChar( g, old, x, y, iChr );
	                x += charWidth[iChr] + charSpaceWidth;
	            }
	        }
	        else if( ( anchor & Graphics.RIGHT ) == Graphics.RIGHT )
	        {
	            // With right alignment, x is the right edge, so glyphs are placed from the last
	            // one backwards. Each step subtracts the glyph width before drawing and the gap
	            // after it. An anchor with none of these horizontal bits draws nothing.
	            for( int i = sLenght - 1; i >= 0; i-- )
	            {
	                int iChr = getIndex(s[i]);
	                if( iChr == -1 )
	                {
	                    x -= spaceWidth;
	                    continue;
	                }
	                x -= charWidth[iChr];
	                drawChar( g, old, x, y, iChr );
	                x -= charSpaceWidth;
	            }
	        }
	        // Restores the clip that drawChar changed for each glyph.
	        g.setClip( old.x, old.y, old.width, old.height );
        }
    }

    private void drawChar( Graphics g, Rectangle old, int x, int y, int iChr )
    {
        //kresli len ak je znak aspon ciastocne v povodnom clipe
        if( charWidth[iChr] + x > old.x && x < old.x + old.width && height + y > old.y && y < old.y + old.height )
        {
        	Rectangle pClip = new Rectangle( x, y, charWidth[iChr], height );
        	
        	//clip at top left corner
        	if( x < old.x )
        	{
        		pClip.x = old.x;
        		// Trimming the left edge also shortens the width. For example, a glyph 10 wide at
        		// x=2 with the clip starting at 5 becomes 7 wide from x=5.
        		pClip.width = charWidth[iChr] - (old.x - x );
        	}	
        	if( y < old.y )
        	{
        		pClip.y = old.y;
        		pClip.height = height - (old.y - y );
        	}	
        	
        	//clip at bottom right corner
        	if( pClip.x + pClip.width > old.x + old.width )
        			pClip.width -= (pClip.x + pClip.width) - (old.x + old.width );
        	
        	// Trims whatever extends past the clip's bottom edge; the check above does the same
        	// for the right edge.
        	if( pClip.y + pClip.height > old.y + old.height )
        		pClip.height -= (pClip.y + pClip.height) - (old.y + old.height );
        	
        	
            g.setClip( pClip.x, pClip.y, pClip.width, pClip.height );
            // The image is offset by the glyph's own x, not the clipped x, so a trimmed glyph
            // still lines up.
            g.drawImage( font, x - charXPos[iChr], y - charYPos[iChr], Graphics.LEFT | Graphics.TOP );
        }
	}

	private int getIndex( char chr )
    {
        // Linear search that returns the first match, or -1 when the character is not in the set.
        for( int i = 0; i < chrs.length; i++ )
        {
            if( chrs[i] == chr )
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Measures len characters starting at offset, adding spaceWidth for unknown ones. Every found
     * glyph includes the trailing gap, so widths 5 and 6 with a gap of 1 give 13.
     */
    public int charsWidth( char[] s, int offset, int len )
    {
        int output = 0;
        for( int i = offset + len - 1; i >= offset; i-- )
        {
            int iChr = getIndex(s[i]);
            if( iChr == -1 )
            {
                output += spaceWidth;
            }
            else
            {
                output += charWidth[iChr] + charSpaceWidth;
            }
        }
        return output;
    }

    /**
     * Same sum as charsWidth over the whole array; drawString uses it for centring.
     */
    public int stringWidth(char[] s)
    {
        int output = 0;
        for( int i = s.length - 1; i >= 0; i-- )
        {
            int iChr = getIndex(s[i]);
            if( iChr == -1 )
            {
                output += spaceWidth;
            }
            else
            {
                output += charWidth[iChr] + charSpaceWidth;
            }
        }
        return output;
    }

    public int getHeight()
    {
        return height;
    }

    public int getBaseLineHeight()
    {
        return baseLineHeight;
    }

    public void setBaseLineHeight( int newHeight )
    {
        baseLineHeight = newHeight;
    }
}
