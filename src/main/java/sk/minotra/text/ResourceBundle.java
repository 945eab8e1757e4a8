package sk.minotra.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of one language file: one "index=TEXT" line each, UTF-8, read from the MIDlet's
 * resources.
 */
public class ResourceBundle
{
	private Hashtable texts = new Hashtable();
	
	public ResourceBundle(MIDlet midlet, String path)
	{
		try
		{
			InputStream in = midlet.getClass().getResourceAsStream(path);
			// The charset is named, so the file is read as UTF-8 whatever the platform default.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try
			{
				String line;
				while((line = reader.readLine()) != null)
				{
					int separator = line.indexOf('=');
					// Lines without '=', or starting with it, are skipped; the text is everything
					// after the first '='.
					if(separator > 0)
					{
						// A repeated index keeps the later line's text.
						texts.put(Integer.valueOf(line.substring(0, separator).trim()), line.substring(separator + 1));
					}
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The text with that index, or null if the file has none.
	 */
	public String getHashedString(int index)
	{
		return (String) texts.get(Integer.valueOf(index));
	}
}
