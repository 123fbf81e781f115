// Stand-in for the Bukkit API: what a plug-in's main class extends.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class JavaPlugin
{
	public Logger getLogger()
	{
		return Logger.getLogger(getClass().getSimpleName());
	}

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}
}
