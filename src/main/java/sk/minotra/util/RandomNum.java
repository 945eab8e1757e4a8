package sk.minotra.util;

import java.util.Random;

public class RandomNum
{
	private static Random random = new Random();
	
	/**
	 * A random int from 0 to n-1.
	 */
	public static int getRandomUInt(int n)
	{
		// n must be positive; nextInt throws IllegalArgumentException otherwise.
		return random.nextInt(n);
	}
}
