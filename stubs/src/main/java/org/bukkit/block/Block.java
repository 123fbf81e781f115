// Stand-in for the Bukkit API: one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public class Block
{
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private MaterialData data = new MaterialData();
	private Sign sign;

	public Block(World world, int x, int y, int z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType()
	{
		return type;
	}

	public int getTypeId()
	{
		return type.getId();
	}

	/**
	 * Sets the kind of block and its data; a sign set this way stands with empty lines.
	 */
	public void setType(Material type, MaterialData data)
	{
		this.type = type;
		this.data = data;
		sign = new Sign(this);
	}

	MaterialData getData()
	{
		return data;
	}

	public BlockState getState()
	{
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? sign : new BlockState(this);
	}

	public Block getRelative(BlockFace face)
	{
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	public Location getLocation()
	{
		return new Location(world, x, y, z);
	}

	public boolean breakNaturally()
	{
		boolean broken = type != Material.AIR;
		setType(Material.AIR, new MaterialData());
		return broken;
	}
}
