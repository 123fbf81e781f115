/*
 * Turns a Location into one text of six ';'-separated fields and back, so a place can be saved as
 * a string and rebuilt after a load.
 */
package com.brabelix.death.SignPortals;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A Location as the text saved in Portals and Homes: "x;y;z;yaw;pitch;world"
 */
public class SerializableLocation
{
	String text;

	public SerializableLocation(Location loc)
	{
		this(loc.getX() + ";" + loc.getY() + ";" + loc.getZ() + ";" + loc.getYaw() + ";" + loc.getPitch() + ";"
				+ loc.getWorld().getName());
	}

	SerializableLocation(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}

	public static SerializableLocation fromString(String text)
	{
		return new SerializableLocation(text);
	}

	public Location toLocation()
	{
		// The limit of six keeps any ';' inside the world name in the last part, so
		// "10.5;64.0;10.5;180.0;0.0;world" gives part[5] "world".
		String[] part = text.split(";", 6);
		// Bukkit.getWorld gives null for a name no loaded world has, and the Location then holds a
		// null world.
		return new Location(Bukkit.getWorld(part[5]), Double.parseDouble(part[0]), Double.parseDouble(part[1]),
				Double.parseDouble(part[2]), Float.parseFloat(part[3]), Float.parseFloat(part[4]));
	}

	/**
	 * @return The saved place without yaw and pitch
	 */
	public Location toLocationShort()
	{
		Location loc = toLocation();
		// The four-argument constructor sets yaw and pitch to 0, so a saved yaw of 180.0 comes
		// back as 0.
		return new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ());
	}
}
