/*
 * Enables the plugin by creating the save folder and its three data files if they are absent. It
 * then writes a default text into the config file for each message type that has none, loads saved
 * sign data and registers the sign listener. The static file handles and logger are shared with
 * other classes in the package. The logger stays null until onEnable runs, so infoLog works only
 * after enabling.
 */
package com.brabelix.death.SignPortals;

import io.MadIO;
import io.StringContainsWrongCharset;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	/**
	 * Relative path, so it resolves against the server's working directory; the three file handles
	 * below are built from it when the class loads.
	 */
	static String SaveFolder = "plugins/SignPortals/";
	static File Portals = new File(SaveFolder+"Portals.PS");
	static File Config = new File(SaveFolder+"Config.PS");
	static File Homes = new File(SaveFolder+"Homes.PS");
	public static Logger log = null;
	public static long updValue = 200;

	@Override
	public void onEnable()
	{
		log = getLogger();
		log.info("SignPortals - No need for running around so much!");
		new File(SaveFolder).mkdir();
		if(!Homes.exists())
		{
			try
			{
				Homes.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if(!Portals.exists())
		{
			try
			{
				Portals.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if(!Config.exists())
		{
			try
			{
				Config.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		MadIO IOConfig = new MadIO(Config);
		IOConfig.load();
		for(MsgType msgType:MsgType.values())
		{
			// Only absent keys are filled, so message texts already edited in the config survive a
			// restart; store then writes the merged set back.
			if(IOConfig.getObject(msgType.name()) == null)
			{
				try
				{
					IOConfig.set(msgType.name(), msgType.getMsg());
				} catch (StringContainsWrongCharset e)
				{
					e.printStackTrace();
				}
			}
		}
		IOConfig.store();
		try
		{
			SignListener.load();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		getServer().getPluginManager().registerEvents(new SignListener(), this);
	}
	
	
	/**
	 * Use this method to log
	 * @param message The String which has to be logged
	 */
	public static void infoLog(String message)
	{
		log.info(message);
	}
	@Override
	public void onDisable()
	{
		getLogger().info("SignPortals is disabled - You have to run again ;)");
	}
}
