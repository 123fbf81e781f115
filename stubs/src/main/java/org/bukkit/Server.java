// Stand-in for the Bukkit API: a server with one world, named "world".
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public World getWorld(String name)
	{
		return world.getName().equals(name) ? world : null;
	}
}
