// Stand-in for the Bukkit API: a player, handed in by the server.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player
{
	String getName();

	void sendMessage(String message);

	boolean teleport(Location location);
}
