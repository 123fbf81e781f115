// Stand-in for the Bukkit API: a player has written a sign; cancelled, its lines stay empty.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SignChangeEvent
{
	private final Block block;
	private final Player player;
	private final String[] lines;
	private boolean cancelled;

	public SignChangeEvent(Block block, Player player, String[] lines)
	{
		this.block = block;
		this.player = player;
		this.lines = lines;
	}

	public Block getBlock()
	{
		return block;
	}

	public Player getPlayer()
	{
		return player;
	}

	public String getLine(int index)
	{
		return lines[index];
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
