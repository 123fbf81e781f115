package com.brabelix.death.SignPortals;

import io.MadIO;

import java.io.File;
import java.io.IOException;

public class Messages
{
	static String SaveFolder = Main.SaveFolder;
	static File Portals = Main.Portals;
	static File Config = Main.Config;
	static File Homes = Main.Homes;
	
	/**
	 * @param type Is taken to isolate the required Message from the Config
	 * @return Returns the loaded Message as String
	 */
	public static String getMessage(MsgType type)
	{
		try
		{
			MadIO IO = new MadIO(Config);
			// Rereads Config on every call. Returns null if reading fails, and a key missing from
			// Config makes toString throw NullPointerException.
			IO.reload();
			return IO.getObject(type.name()).toString();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
