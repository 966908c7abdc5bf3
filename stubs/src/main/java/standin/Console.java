/*
 * Stand-in for a Minecraft server's console: starts the stand-in server in the
 * current folder with the plugin jar it is given, then runs the lines it reads until stop.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class Console {
	private final Server server;

	public Console(File folder, File pluginJar, Consumer<String> out) throws Exception {
		server = new Server(folder, out);
		server.loadPlugin(pluginJar);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), new File(args[0]), System.out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line = in.readLine();
		while (line != null && !line.trim().equals("stop")) {
			try {
				console.line(line);
			} catch (RuntimeException e) {
				System.out.println("Could not run that line: " + e);
			}
			line = in.readLine();
		}
		console.line("stop");
	}

	/** Runs one console line (the README lists them). */
	public void line(String line) throws IOException {
		String[] words = line.trim().split(" +");
		Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
		if (player == null && words[0].matches("quit|say|move|click|place|respawn|where|who")) {
			server.print("No player " + (words.length > 1 ? words[1] : "") + " is online");
			return;
		}
		switch (words[0]) {
		case "join":
			server.join(words[1]);
			break;
		case "quit":
			server.quit(player);
			break;
		case "perm":
			server.grant(words[1], words[2]);
			break;
		case "say":
			// Makes the player chat; a real server's say command instead broadcasts the text from
			// the console.
			server.chat(player, line.trim().split(" +", 3)[2]);
			break;
		case "move":
			Location at = player.getLocation();
			server.move(player, new Location(words.length > 5 ? server.getWorld(words[5]) : at.getWorld(), Double.parseDouble(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4]), at.getYaw(), at.getPitch()));
			break;
		case "click":
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2])));
			break;
		case "place":
			BlockPlaceEvent place = new BlockPlaceEvent(player, new Block(Material.valueOf(words[2])));
			server.getPluginManager().callEvent(place);
			server.print(player.getName() + (place.isCancelled() ? " could not place " : " placed ") + words[2]);
			break;
		case "respawn":
			// Always this fixed point of the world named world, where a real server uses the bed
			// or the world's spawn.
			PlayerRespawnEvent respawn = new PlayerRespawnEvent(player, new Location(server.getWorld("world"), 0.5, 64, 0.5, 0, 0));
			server.getPluginManager().callEvent(respawn);
			player.teleport(respawn.getRespawnLocation());
			break;
		case "wait":
			// Each second runs 20 ticks at once without waiting in real time, so "wait 3" runs 60
			// ticks straight away.
			server.getScheduler().runTicks(Long.parseLong(words[1]) * 20);
			break;
		case "where":
			server.print(player.getName() + " is at " + player.getLocation());
			break;
		case "who":
			List<String> seen = new ArrayList<>();
			for (Player other : server.getOnlinePlayers()) {
				if (player.canSee(other)) {
					seen.add(other.getName());
				}
			}
			server.print(player.getName() + " sees " + seen);
			break;
		case "stop":
			server.stop();
			break;
		default:
			server.dispatch(server.getConsoleSender(), line);
		}
	}
}
