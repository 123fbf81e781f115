// Stand-in for the Bukkit API: the data of a sign block, the way it faces.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Sign extends MaterialData
{
	private final BlockFace facing;

	public Sign(BlockFace facing)
	{
		this.facing = facing;
	}

	public BlockFace getFacing()
	{
		return facing;
	}
}
