// Stand-in for the Bukkit API: the data of a block beside its kind.
package org.bukkit.material;

public class MaterialData
{
}
