package io;

/**
 * Thrown by MadIO.set for a key or value that its file could not hold and read back as it was
 */
public class StringContainsWrongCharset extends Exception
{
	public StringContainsWrongCharset(String text)
	{
		super(text);
	}
}
