// Stand-in for the Bukkit API: block kinds, with Minecraft's ids.
package org.bukkit;

public enum Material
{
	AIR(0), STONE(1), SIGN_POST(63), WALL_SIGN(68);

	private final int id;

	Material(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
