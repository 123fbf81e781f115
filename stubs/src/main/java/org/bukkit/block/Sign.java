// Stand-in for the Bukkit API: the four lines written on a sign block.
package org.bukkit.block;

public class Sign extends BlockState
{
	private final String[] lines = {"", "", "", ""};

	public Sign(Block block)
	{
		super(block);
	}

	public String getLine(int index)
	{
		return lines[index];
	}

	public void setLine(int index, String line)
	{
		lines[index] = line;
	}
}
