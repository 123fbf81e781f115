// Stand-in for the Bukkit API: chat colours, written as Minecraft's colour codes.
package org.bukkit;

public enum ChatColor
{
	GREEN('a'), WHITE('f'), RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
