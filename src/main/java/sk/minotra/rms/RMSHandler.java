package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes the one record of a store; the string is the store's name.
 */
public interface RMSHandler
{
	/**
	 * load must read the fields in the order that save and setDefault write them.
	 */
	public void load(DataInputStream in, String startString) throws IOException;
	
	public void save(DataOutputStream out, String startString) throws IOException;
	
	public void setDefault(DataOutputStream out, String startString) throws IOException;
}
