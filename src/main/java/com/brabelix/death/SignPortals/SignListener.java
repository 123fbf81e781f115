/*
 * Manages sign-based portals and homes by reacting to sign creation, right-clicks on signs and
 * block breaks, keeping all state in two key/value stores opened by load(): IO for portals and
 * IO_HOMES for homes. Each handler reloads both stores first, reads or changes keys and calls
 * store() after every write. Portal keys are the name on the sign's third line plus a suffix:
 * "_FROM" holds a count of entry signs as a decimal string, "_TO" one serialized location and
 * "_TW" a list of up to two serialized locations. Homes are keyed by player name.
 */
package com.brabelix.death.SignPortals;

import io.MadIO;
import io.StringContainsWrongCharset;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignListener implements Listener {

	/**
	 * These are copied from Main when this class is initialized, so later reassignment of Main's
	 * fields is not seen here.
	 */
	static String SaveFolder = Main.SaveFolder;
	static File Portals = Main.Portals;
	static File Config = Main.Config;
	static File Homes = Main.Homes;
	String lbl = ChatColor.GREEN + "[PortalSigns] " + ChatColor.WHITE;
	/**
	 * Null until load() runs; every handler dereferences both stores at entry, so load() must be
	 * called before any event arrives.
	 */
	static MadIO IO;
	static MadIO IO_HOMES;

	public static void load() throws IOException {
		IO = new MadIO(Portals);
		IO_HOMES = new MadIO(Homes);
	}

	@EventHandler
	public boolean onSignChange(SignChangeEvent event) throws IOException, StringContainsWrongCharset {
		IO.reload();
		IO_HOMES.reload();
		Player p = event.getPlayer();

		// Index 1 is the sign's second line, lowercased so "[Portal]" and "[PORTAL]" both match;
		// any other tag leaves the sign untouched.
		switch (event.getLine(1).toLowerCase()) {
		case "[portal]":
			String PortalName = event.getLine(2);

			if (PortalName.equalsIgnoreCase("")) {
				p.sendMessage(lbl + Messages.getMessage(MsgType.PORTAL_NAME_EXCEPTION).replaceAll("PortalName", PortalName));
				event.setCancelled(true);
				return false;
			}
			PortalArt PArt = PortalArt.NOTHING;
			IO.reload();
			// The fourth line picks the portal type; an unknown type cancels the sign at the
			// default branch.
			switch (event.getLine(3).toLowerCase()) {
			case "from":
				p.sendMessage(lbl + Messages.getMessage(MsgType.PORTAL_FROM_CREATION_MESSAGE));
				Integer fromCount = 0;
				// Each FROM sign raises the counter, so the first "gate" FROM sign writes "1" and
				// a second writes "2"; signs that break decrement it again.
				if (IO.getObject(PortalName + "_FROM") == null) {
					fromCount = 0;
				} else {
					fromCount = Integer.valueOf(IO.getString(PortalName + "_FROM"));
				}
				IO.set(PortalName + "_FROM", String.valueOf(fromCount + 1));
				IO.store();
				PArt = PortalArt.FROM;

				break;
			case "to":
				// Only one TO per name is allowed; a second one is refused and the sign is
				// cancelled.
				if (IO.getObject(PortalName + "_TO") == null) {
					p.sendMessage(lbl + Messages.getMessage(MsgType.PORTAL_TO_CREATION_MESSAGE));
					IO.set(PortalName + "_TO", new SerializableLocation(event.getBlock().getLocation()).toString());
					IO.store();
					PArt = PortalArt.TO;

				} else {
					p.sendMessage(lbl + ChatColor.RED + Messages.getMessage(MsgType.PORTAL_TO_CREATION_EXCEPTION));
					event.setCancelled(true);
					return false;
				}
				break;
			case "home":
				// For HOME the third line is looked up as a key in the homes store; nothing is
				// written, the sign is only checked against an existing home.
				if (event.getLine(2).equalsIgnoreCase("")) {
					event.getPlayer().sendMessage(
							lbl + ChatColor.RED + Messages.getMessage(MsgType.PORTAL_HOME_NAME_EXCEPTION));
					event.setCancelled(true);
					return false;
				}

				String homeLoc = (String) IO_HOMES.getObject(event.getLine(2));
				if (homeLoc == null || homeLoc.isEmpty()) {
					event.getPlayer().sendMessage(
							lbl + ChatColor.RED + Messages.getMessage(MsgType.PORTAL_HOME_NO_HOME_EXCEPTION));
					event.setCancelled(true);
					return false;
				}
				PArt = PortalArt.HOME;
				break;

			case "two-way":
				if (event.getLine(2).equalsIgnoreCase("")) {
					event.getPlayer().sendMessage(
							lbl + ChatColor.RED + Messages.getMessage(MsgType.PORTAL_NAME_EXCEPTION));
					event.setCancelled(true);
					return false;
				}
				// The first two-way sign creates a one-entry list and the second appends to it; a
				// third finds two entries and is refused at the size check.
				List<String> portalLocs = (List<String>) IO.getObject(PortalName + "_TW");
				if (IO.getObject(PortalName + "_TW") == null) {
					portalLocs = new ArrayList<String>(2);
					portalLocs.add(new SerializableLocation(event.getBlock().getLocation()).toString());
					if (portalLocs.get(0) != null) {
						IO.set(PortalName + "_TW", portalLocs);
						IO.store();
						PArt = PortalArt.TW;
					} else {
						IO.remove(PortalName + "_TW");
						IO.store();
					}
					break;
				} else if (portalLocs.size() != 1) {
					event.getPlayer().sendMessage(lbl + ChatColor.RED + Messages.getMessage(MsgType.TWO_WAY_TOO_MANY_PORTALS));
					event.setCancelled(true);
					return false;
				}
				portalLocs.add(new SerializableLocation(event.getBlock().getLocation()).toString());
				IO.set(PortalName + "_TW", portalLocs);
				IO.store();
				PArt = PortalArt.TW;
				break;
			default:
				p.sendMessage(lbl + ChatColor.RED + Messages.getMessage(MsgType.PORTAL_TYPE_EXCEPTION));
				event.setCancelled(true);
				return false;
			}

			if (PArt != null) {
				p.sendMessage(lbl + Messages.getMessage(MsgType.PORTAL_CREATION_MESSAGE)
						.replace("PortalType", PArt.name()).replace("PortalName", PortalName));
			}
			// After a FROM sign, the player is told whether a TO with the same name already
			// exists.
			if (PArt == PortalArt.FROM) {
				String connectedTo = (String) IO.getObject(PortalName + "_TO");
				if (connectedTo != null) {
					p.sendMessage(
							lbl + Messages.getMessage(MsgType.CONNECTED_TO_PORTAL_FOUND).replaceAll("PortalName", PortalName));
				} else {
					p.sendMessage(lbl
							+ Messages.getMessage(MsgType.NO_CONNECTED_TO_PORTAL_FOUND).replaceAll("PortalName", PortalName));
				}
			}
			if (PArt == PortalArt.TO) {
				Integer connectedFrom = (Integer) IO.getObject(PortalName + "_FROM");
				if (connectedFrom != null && connectedFrom != 0) {
					p.sendMessage(lbl + Messages.getMessage(MsgType.CONNECTED_FROM_PORTAL_FOUND)
							.replaceAll("PortalName", PortalName));
				} else {
					p.sendMessage(lbl + Messages.getMessage(MsgType.NO_CONNECTED_FROM_PORTAL_FOUND)
							.replaceAll("PortalName", PortalName));
				}
			}

			break;

		// A "[home]" sign overwrites the player's home with the sign block offset by half a block
		// on x and z, so a block at (10, 64, -3) is stored as (10.5, 64, -2.5); the sign is then
		// broken and the change cancelled, so no sign stays behind.
		case "[home]":
			Location pLoc = event.getBlock().getLocation();
			pLoc = pLoc.add(0.5, 0, 0.5);
			IO_HOMES.set(p.getName(), new SerializableLocation(pLoc).toString());
			IO_HOMES.store();
			p.sendMessage(lbl + "Your home has been created at " + ChatColor.GREEN + "x: " + pLoc.getBlockX() + " y: "
					+ pLoc.getBlockY() + " z: " + pLoc.getBlockZ() + " in " + pLoc.getWorld().getName());
			event.getBlock().breakNaturally();
			event.setCancelled(true);

			break;
		}
		return true;
	}

	@EventHandler
	public boolean onSignHit(PlayerInteractEvent event) throws IOException {
		IO.reload();
		IO_HOMES.reload();
		// Only right-clicks on blocks with type id 68 or 63 are handled, and only when the second
		// line reads "[Portal]".
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if ((event.getClickedBlock().getTypeId() == 68) || (event.getClickedBlock().getTypeId() == 63)) {

				Sign sign = (Sign) event.getClickedBlock().getState();
				// The sign's facing decides the yaw given to the player after teleporting.
				org.bukkit.material.Sign signData = (org.bukkit.material.Sign) sign.getBlock().getState().getData();

				if (sign.getLine(1).equalsIgnoreCase("[Portal]")) {
					if (sign.getLine(3).equalsIgnoreCase("FROM")) {
						IO.reload();
						String strloc = (String) IO.getObject(sign.getLine(2) + "_TO");
						if (strloc == null) {
							event.getPlayer().sendMessage(lbl + ChatColor.RED
									+ Messages.getMessage(MsgType.EVENT_NO_PORTAL_FOUND_EXCEPTION));
							event.setCancelled(true);
							return false;
						}

						Location TPLoc = SerializableLocation.fromString(strloc).toLocationShort();
						// getYaw returns quarter turns, so a sign facing EAST gives 3 * 90 = 270
						// degrees.
						TPLoc.setYaw(getYaw(signData.getFacing()) * 90);
						TPLoc = TPLoc.add(0.5, 0, 0.5);
						// The target is the TO sign's own block centered by half a block; if the
						// block above it is air the player is placed there, else if the block
						// below is air one block lower, otherwise the teleport is refused.
						if (TPLoc.getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR)) {
							event.getPlayer().teleport(TPLoc);
							event.getPlayer().sendMessage(lbl + Messages.getMessage(MsgType.EVENT_EXECUTED_MESSAGE));
							event.setCancelled(true);
							return true;
						} else if (TPLoc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR)) {
							event.getPlayer().teleport(TPLoc.subtract(0, 1, 0));
							event.getPlayer().sendMessage(lbl + Messages.getMessage(MsgType.EVENT_EXECUTED_MESSAGE));
							event.setCancelled(true);
							return true;
						} else {
							event.getPlayer().sendMessage(lbl + ChatColor.RED
									+ Messages.getMessage(MsgType.NOT_ENOUGH_SPACE_EXCEPTION));
							event.setCancelled(true);
							return false;
						}


					} else if (sign.getLine(3).equalsIgnoreCase("HOME")) {

						IO_HOMES.reload();
						String strloc = (String) IO_HOMES.getObject(sign.getLine(2));
						if (strloc == null) {
							event.getPlayer().sendMessage(lbl + ChatColor.RED
									+ Messages.getMessage(MsgType.EVENT_NO_PORTAL_FOUND_EXCEPTION));
							event.setCancelled(true);
							return false;
						}
						// No half-block offset is added here because stored homes already carry
						// it; the home block and the one above are broken to clear room.
						Location TPLoc = SerializableLocation.fromString(strloc).toLocation();
						TPLoc.setYaw(getYaw(signData.getFacing()) * 90);

						TPLoc.getBlock().breakNaturally();
						// Location.add changes TPLoc itself, so the subtract below returns it to
						// the home block before teleporting.
						TPLoc.add(0, 1, 0).getBlock().breakNaturally();

						event.getPlayer().teleport(TPLoc.subtract(0, 1, 0));

					}
					// This is a separate if rather than else-if; the FROM branch has already
					// returned, and a HOME sign fails this test.
					if (sign.getLine(3).equalsIgnoreCase("TWO-WAY")) {
						IO.reload();

						List<String> portalLocs = (List<String>) IO.getObject(sign.getLine(2) + "_TW");
						// A two-way sign only works once both ends are stored.
						if (portalLocs.size() != 2) {
							event.getPlayer().sendMessage(
									lbl + ChatColor.RED + Messages.getMessage(MsgType.TWO_WAY_MISSING_PARTNER));
							event.setCancelled(true);
							return false;
						}

						String strloc;
						String sloc = new SerializableLocation(event.getClickedBlock().getLocation()).toString();
						// The clicked sign's serialized location is compared with the first entry:
						// if it matches, the player goes to the second end, otherwise to the
						// first.
						if (portalLocs.get(0).equalsIgnoreCase(sloc)) {
							strloc = portalLocs.get(1);
						} else {
							strloc = portalLocs.get(0);
						}
						Location TPLoc = SerializableLocation.fromString(strloc).toLocation();
						// Two-way targets are centered like FROM targets but keep the yaw stored
						// with the location.
						TPLoc = TPLoc.add(0.5, 0, 0.5);

						if (TPLoc.getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR)) {
							event.getPlayer().teleport(TPLoc);
							event.getPlayer().sendMessage(lbl + Messages.getMessage(MsgType.EVENT_EXECUTED_MESSAGE));
							event.setCancelled(true);
							return true;
						} else if (TPLoc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR)) {
							event.getPlayer().teleport(TPLoc.subtract(0, 1, 0));
							event.getPlayer().sendMessage(lbl + Messages.getMessage(MsgType.EVENT_EXECUTED_MESSAGE));
							event.setCancelled(true);
							return true;
						} else {
							event.getPlayer().sendMessage(lbl + ChatColor.RED
									+ Messages.getMessage(MsgType.NOT_ENOUGH_SPACE_EXCEPTION));
							event.setCancelled(true);
							return false;
						}
					}

				}
			}
		}
		return true;
	}

	@EventHandler
	public boolean onSignBreak(BlockBreakEvent event) throws IOException, StringContainsWrongCharset {
		IO.reload();
		IO_HOMES.reload();
		if ((event.getBlock().getTypeId() == 68) || (event.getBlock().getTypeId() == 63)) {
			Sign sign = (Sign) event.getBlock().getState();
			if (sign.getLine(1).equalsIgnoreCase("[Portal]")) {
				if (sign.getLine(3).equalsIgnoreCase("TWO-WAY")) {

					IO.reload();
					// When the list does not hold exactly two entries the whole key is dropped;
					// otherwise only the broken sign's entry is removed, leaving one entry so a
					// new sign can pair again.
					List<String> portalLocs = (List<String>) IO.getObject(sign.getLine(2) + "_TW");
					if (portalLocs.size() != 2) {
						IO.remove(sign.getLine(2) + "_TW");
						IO.store();
						return true;
					} else {
						if (portalLocs.get(0).equalsIgnoreCase(
								new SerializableLocation(event.getBlock().getLocation()).toString())) {
							portalLocs.remove(0);
							IO.set(sign.getLine(2) + "_TW", portalLocs);
							IO.store();
						} else if (portalLocs.get(1).equalsIgnoreCase(
								new SerializableLocation(event.getBlock().getLocation()).toString())) {
							portalLocs.remove(1);
							IO.set(sign.getLine(2) + "_TW", portalLocs);
							IO.store();
						} else {
							// A broken sign matching neither stored end leaves the store
							// unchanged.
							return true;
						}
					}
				}
				// HOME signs own no portal key, so breaking one changes nothing.
				if (sign.getLine(3).equalsIgnoreCase("HOME")) {
					return true;
				}
				String PortalName = sign.getLine(2);
				// The type line becomes the key suffix, so "from" yields "_FROM" and "to" yields
				// "_TO".
				String PortalSuffix = "_" + sign.getLine(3).toUpperCase();
				IO.reload();
				if (PortalSuffix.equalsIgnoreCase("_FROM")) {
					Integer count = (Integer) IO.getObject(PortalName + PortalSuffix);
					// The last FROM sign removes the counter key; otherwise it is decremented, for
					// example from 3 to "2".
					if (count < 2) {
						IO.remove(PortalName + PortalSuffix);
						IO.store();
						event.getPlayer().sendMessage(lbl + Messages
								.getMessage(MsgType.DESTROYED_FROM_PORTAL_MESSAGE).replaceAll("PortalName", PortalName));
						return true;
					} else {
						IO.set(PortalName + PortalSuffix, String.valueOf(count - 1));
						IO.store();
					}
					event.getPlayer().sendMessage(
							lbl + Messages.getMessage(MsgType.DESTROYED_FROM_PORTAL_MESSAGE).replaceAll("PortalName", PortalName));
					return true;
				}

				// Any other type, such as the single TO, has its key removed outright.
				IO.remove(PortalName + PortalSuffix);
				IO.store();
				event.getPlayer().sendMessage(lbl + Messages
						.getMessage(MsgType.DESTROYED_TO_PORTAL_MESSAGE).replaceAll("PortalName", PortalName));
				return true;
			}
		}
		return true;
	}

	// Quarter turns for the given facing; multiply by 90 for degrees.
	public Integer getYaw(BlockFace face) {
		// Any facing other than these four returns 0, the same as SOUTH.
		switch (face.name()) {
		case "EAST":
			return 3;
		case "WEST":
			return 1;
		case "SOUTH":
			return 0;
		case "NORTH":
			return 2;
		}
		return 0;
	}

}
