// Stand-in for the Bukkit API: what a block holds beside its kind.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState
{
	private final Block block;

	public BlockState(Block block)
	{
		this.block = block;
	}

	public Block getBlock()
	{
		return block;
	}

	public MaterialData getData()
	{
		return block.getData();
	}
}
