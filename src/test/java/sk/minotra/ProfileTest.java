/*
 * Buffers a record in memory and feeds it to Profile.load, in three rounds: first a record written
 * by save from non-default fields, then one written by setDefault, then a hand-built record.
 * Profile's fields are static, so each load overwrites the state that the next assertions read.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/** Profile's record: version 1 holds the fields, any other version loads the defaults. */
public class ProfileTest
{
	private interface Writer
	{
		void write(DataOutputStream out) throws IOException;
	}

	/**
	 * The writer fills a byte buffer, and load then reads that buffer under the same file name
	 * that save was given.
	 */
	private static void load(Writer record) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		record.write(new DataOutputStream(bytes));
		new Profile().load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "profile.conf");
	}

	private static void setFields()
	{
		Profile.bMusic = false;
		Profile.bFirstTime = false;
		Profile.iBestScore = 77;
		Profile.iUnlockedHero = 2;
	}

	@Test
	public void aSavedRecordLoadsBackAndAnyOtherVersionGivesTheDefaults() throws IOException
	{
		setFields();
		load(out -> new Profile().save(out, "profile.conf"));
		assertFalse(Profile.bMusic);
		assertFalse(Profile.bFirstTime);
		assertEquals(77, Profile.iBestScore);
		assertEquals(2, Profile.iUnlockedHero);

		load(out -> new Profile().setDefault(out, "profile.conf"));
		assertTrue(Profile.bMusic);
		assertTrue(Profile.bFirstTime);
		assertEquals(0, Profile.iBestScore);
		assertEquals(0, Profile.iUnlockedHero);

		// The fields are set away from their defaults again, so the version-2 record, which
		// carries only one boolean, is seen to reset them.
		setFields();
		load(out -> {
			out.writeInt(2);
			out.writeBoolean(false);
		});
		assertTrue(Profile.bFirstTime);
		assertEquals(0, Profile.iBestScore);
	}
}
