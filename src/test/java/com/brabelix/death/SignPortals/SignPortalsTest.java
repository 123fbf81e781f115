/*
 * Drives the plug-in's Main through StandInServer. Before each test the portal, config and home
 * files and the save folder are deleted and a fresh Main is enabled. Each test then sends sign,
 * click, break and block commands through play. It checks what the players were told, where they
 * were teleported, what stayed on the signs and what the portal file holds.
 */
package com.brabelix.death.SignPortals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import io.MadIO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * Each test starts the plug-in in the stand-in server on no files, and plays signs through it
 */
public class SignPortalsTest
{
	/**
	 * Everything the server and the players print lands here, and play clears it before it sends
	 * its commands.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	StandInServer server;

	@Before
	public void start()
	{
		// File.delete returns false instead of throwing when nothing is there, and it removes a
		// directory only when that directory is empty.
		for(File file : new File[] {Main.Portals, Main.Config, Main.Homes, new File(Main.SaveFolder)})
		{
			file.delete();
		}
		// The StandInServer constructor points Bukkit's static server at the new instance, so
		// Bukkit.getWorld in lineOfSign reads this server's world.
		server = new StandInServer(new PrintStream(out, true));
		server.enable(new Main());
	}

	/**
	 * @return What the players were told, and where they were teleported
	 */
	String play(String... commands)
	{
		// Without the reset, messages from enabling or from earlier calls would also match the
		// checks.
		out.reset();
		for(String command : commands)
		{
			server.command(command);
		}
		return out.toString();
	}

	String lineOfSign(int x, int y, int z, int line)
	{
		// Casts to Sign, so the block must still be a sign post or wall sign; index 1 is the
		// second sign line, where the commands put the portal name.
		return ((Sign) Bukkit.getWorld("world").getBlockAt(x, y, z).getState()).getLine(line);
	}

	MadIO portals()
	{
		// Reads the portal file afresh from disk on each call, so each check sees what has been
		// stored by then.
		MadIO io = new MadIO(Main.Portals);
		io.load();
		return io;
	}

	@Test
	public void startWritesDefaultsAndKeepsEditedMessages() throws Exception
	{
		assertTrue(Main.Portals.exists() && Main.Homes.exists());
		String config = new String(Files.readAllBytes(Main.Config.toPath()));
		for(MsgType type : MsgType.values())
		{
			assertTrue(type.name(), config.contains(type.name() + ": " + type.getMsg() + "\n"));
		}
		// Edits one message by hand and starts a second server and Main on the same files; the
		// edit must survive the start and be used instead of the default.
		Files.write(Main.Config.toPath(), config.replace(MsgType.PORTAL_NAME_EXCEPTION.getMsg(), "Name it, please!").getBytes());
		server = new StandInServer(new PrintStream(out, true));
		server.enable(new Main());

		assertTrue(new String(Files.readAllBytes(Main.Config.toPath())).contains("PORTAL_NAME_EXCEPTION: Name it, please!\n"));
		// Sign command: player, x y z, facing, then the four sign lines split on '|' with empty
		// ones kept, here "", "[portal]", "" and "from", so the name line is empty.
		assertTrue(play("sign alice 0 64 0 NORTH |[portal]||from").contains("[alice] \u00a7a[PortalSigns] \u00a7fName it, please!"));
	}

	@Test
	public void fromSignTeleportsToItsToSign()
	{
		// The modes are written in lower and upper case, and both must be accepted.
		String told = play("sign alice 10 64 10 SOUTH |[portal]|Gate|to", "sign alice 0 64 0 NORTH |[portal]|Gate|FROM");
		assertTrue(told.contains("This is where you get to, if you click it's partner!"));
		assertTrue(told.contains("You have succesful created the TO-Portal Gate!"));
		assertTrue(told.contains("No connected TO-Portal found!"));
		assertTrue(told.contains("When you click it, you will be ported!"));
		assertTrue(told.contains("You have succesful created the FROM-Portal Gate!"));
		assertTrue(told.contains("Connected Portal found for Gate"));

		told = play("click alice 0 64 0");
		// The TO sign at 10 64 10 facing SOUTH must give 10.5 64.0 10.5, the block's centre in x
		// and z, with yaw 180.
		assertTrue(told.contains("alice teleported to world 10.5 64.0 10.5 yaw 180.0"));
		assertTrue(told.contains("Woosh!"));

		assertTrue(play("sign bob 20 64 20 NORTH |[portal]|Gate|to").contains("This Endpoint already exists!"));
		// The refused sign stays blank because StandInServer writes the lines only for an event
		// left uncancelled.
		assertEquals("", lineOfSign(20, 64, 20, 1));

		assertTrue(play("sign bob 1 64 0 NORTH |[portal]|Nowhere|from", "click bob 1 64 0").contains("No connected portal found."));
	}

	@Test
	public void fromSignNeedsRoomAtTheToSign()
	{
		// Stone one block above the TO sign means the expected landing drops to y 63.0.
		play("sign alice 10 64 10 SOUTH |[portal]|Gate|to", "sign alice 0 64 0 EAST |[portal]|Gate|from", "block 10 65 10 STONE");
		assertTrue(play("click alice 0 64 0").contains("alice teleported to world 10.5 63.0 10.5 yaw 270.0"));

		// With stone below the sign as well, no teleport may happen at all.
		play("block 10 63 10 STONE");
		String told = play("click alice 0 64 0");
		assertTrue(told.contains("Sorry, there is not enough space at the target location!"));
		assertFalse(told.contains("teleported"));
	}

	@Test
	public void portalSignWithoutNameOrKnownKindIsCancelled()
	{
		assertTrue(play("sign alice 0 64 0 NORTH |[portal]||to").contains("Your portal needs a name!"));
		assertEquals("", lineOfSign(0, 64, 0, 1));
		assertTrue(play("sign alice 0 64 0 NORTH |[portal]|Gate|sideways").contains("Please choose a modus"));
		assertEquals("", lineOfSign(0, 64, 0, 1));
	}

	@Test
	public void homeSignSavesAHomeThatPortalsLeadTo()
	{
		assertTrue(play("sign bob 5 64 5 NORTH |[home]||").contains("Your home has been created at \u00a7ax: 5 y: 64 z: 5 in world"));
		// A home sign must not stay standing, so the block is expected to be back to AIR.
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(5, 64, 5).getType());

		assertTrue(play("sign alice 0 64 0 NORTH |[portal]|bob|home").contains("You have succesful created the HOME-Portal bob!"));
		assertTrue(play("click alice 0 64 0").contains("alice teleported to world 5.5 64.0 5.5 yaw 180.0"));

		assertTrue(play("sign alice 1 64 0 NORTH |[portal]|carol|home").contains("That player is homeless!"));
	}

	@Test
	public void twoWaySignsTeleportToEachOther()
	{
		play("sign alice 0 64 0 NORTH |[portal]|Link|two-way");
		assertTrue(play("click alice 0 64 0").contains("This portal is missing his partner!"));
		play("sign alice 30 64 30 NORTH |[portal]|Link|TWO-WAY");
		assertTrue(play("click alice 0 64 0").contains("alice teleported to world 30.5 64.0 30.5 yaw 0.0"));
		assertTrue(play("click alice 30 64 30").contains("alice teleported to world 0.5 64.0 0.5 yaw 0.0"));
		assertTrue(play("sign alice 60 64 60 NORTH |[portal]|Link|two-way").contains("There are already two portals with this name!"));
	}

	@Test
	public void breakingSignsUpdatesThePortals()
	{
		play("sign alice 0 64 0 NORTH |[portal]|Gate|from", "sign alice 1 64 0 NORTH |[portal]|Gate|from", "sign alice 9 64 9 NORTH |[portal]|Gate|to");
		assertTrue(play("break alice 0 64 0").contains("You have destroyed a FROM-Portal!"));
		// MadIO reads a whole number back as Integer, so two FROM signs less one broken must store
		// 1; the last break removes the key.
		assertEquals(1, portals().getObject("Gate_FROM"));
		play("break alice 1 64 0");
		assertNull(portals().getObject("Gate_FROM"));
		assertTrue(play("break alice 9 64 9").contains("You have destroyed the  Gate-Portal!"));
		assertNull(portals().getObject("Gate_TO"));
		// Breaking the TO sign frees the name for a new one.
		assertTrue(play("sign alice 8 64 8 NORTH |[portal]|Gate|to").contains("You have succesful created the TO-Portal Gate!"));

		play("sign alice 20 64 20 NORTH |[portal]|Link|two-way", "sign alice 30 64 30 NORTH |[portal]|Link|two-way", "break alice 20 64 20");
		// Breaking one two-way sign must leave its partner without a target.
		assertTrue(play("click alice 30 64 30").contains("This portal is missing his partner!"));
	}
}
