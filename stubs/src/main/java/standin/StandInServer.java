/*
 * Stand-in for a Minecraft server, not one: it loads the plug-ins in plugins/, and turns the
 * commands typed on standard input into what players do, firing the events a server fires.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer
{
	private final Server server = new Server();
	private final World world = server.getWorld("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PrintStream out;

	public StandInServer(PrintStream out)
	{
		this.out = out;
		Bukkit.setServer(server);
		new File("plugins").mkdir();
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer standIn = new StandInServer(System.out);
		for(File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")))
		{
			URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
			Properties yml = new Properties();
			yml.load(loader.findResource("plugin.yml").openStream());
			standIn.enable((JavaPlugin) loader.loadClass(yml.getProperty("main")).getDeclaredConstructor().newInstance());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine())
		{
			standIn.command(line);
		}
		for(JavaPlugin plugin : standIn.plugins)
		{
			plugin.onDisable();
		}
	}

	public void enable(JavaPlugin plugin)
	{
		plugins.add(plugin);
		plugin.onEnable();
	}

	/**
	 * One command of those the README lists, as a player or the world would do it.
	 */
	public void command(String line)
	{
		String[] word = line.split(" ", 7);
		try
		{
			switch(word[0])
			{
			case "sign":
				Block block = block(word, 2);
				block.setType(Material.SIGN_POST, new org.bukkit.material.Sign(BlockFace.valueOf(word[5])));
				String[] lines = word[6].split("\\|", -1);
				SignChangeEvent event = new SignChangeEvent(block, player(word[1]), lines);
				server.getPluginManager().callEvent(event);
				// Copies the typed lines unless the event was cancelled or the block is no longer
				// a sign; a real server writes the lines the event holds after its handlers, which
				// may set them.
				for(int i = 0; i < 4 && !event.isCancelled() && block.getState() instanceof Sign; i++)
				{
					((Sign) block.getState()).setLine(i, lines[i]);
				}
				break;
			case "click":
				server.getPluginManager().callEvent(new PlayerInteractEvent(player(word[1]), Action.RIGHT_CLICK_BLOCK, block(word, 2)));
				break;
			case "break":
				server.getPluginManager().callEvent(new BlockBreakEvent(block(word, 2), player(word[1])));
				// Breaks the block whatever the handlers did; a real server keeps the block when
				// the break event is cancelled.
				block(word, 2).breakNaturally();
				break;
			case "block":
				block(word, 1).setType(Material.valueOf(word[4]), new MaterialData());
				break;
			default:
				out.println("Unknown command: " + line);
			}
		} catch (RuntimeException e)
		{
			out.println("Bad command: " + line + " (" + e + ")");
		}
	}

	private Block block(String[] word, int at)
	{
		return world.getBlockAt(Integer.parseInt(word[at]), Integer.parseInt(word[at + 1]), Integer.parseInt(word[at + 2]));
	}

	private Player player(String name)
	{
		return players.computeIfAbsent(name, n -> new Player()
		{
			public String getName()
			{
				return n;
			}

			public void sendMessage(String message)
			{
				out.println("[" + n + "] " + message);
			}

			public boolean teleport(Location to)
			{
				out.println(n + " teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ() + " yaw " + to.getYaw());
				// Only prints and reports success; a real teleport moves the player and can return
				// false.
				return true;
			}
		});
	}
}
