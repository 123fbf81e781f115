// Stand-in for the Bukkit API: the server the plug-in runs in.
package org.bukkit;

public final class Bukkit
{
	private static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static void setServer(Server server)
	{
		Bukkit.server = server;
	}

	public static World getWorld(String name)
	{
		return server.getWorld(name);
	}
}
