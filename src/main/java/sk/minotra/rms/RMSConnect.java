package sk.minotra.rms;

import inlogic.android.app.InlogicMidletActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One record store, kept as a file of the wrapper Activity's private files, so it survives a
 * restart. The handler writes and reads the record; an error is printed and the record is left as
 * it was.
 */
public class RMSConnect
{
	private String name;
	private RMSHandler handler;
	
	public RMSConnect(String name, RMSHandler handler)
	{
		this.name = name;
		this.handler = handler;
	}
	
	public boolean isExist()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getFileStreamPath(name).exists();
	}
	
	/**
	 * Writes the handler's default record.
	 */
	public void create()
	{
		// Writes the record the handler gives a store that has none yet.
		write(false);
	}
	
	public void save()
	{
		write(true);
	}
	
	public void load()
	{
		try
		{
			// A store never written makes openFileInput throw FileNotFoundException, an
			// IOException, so load prints it and reads nothing.
			DataInputStream in = new DataInputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileInput(name));
			try
			{
				handler.load(in, name);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void write(boolean record)
	{
		try
		{
			// Mode 0 is MODE_PRIVATE: the file is replaced, not appended to, on each write.
			DataOutputStream out = new DataOutputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileOutput(name, 0));
			try
			{
				if(record)
				{
					handler.save(out, name);
				}
				else
				{
					handler.setDefault(out, name);
				}
			}
			finally
			{
				// Closed in finally, so the file is released even when the handler throws.
				out.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
