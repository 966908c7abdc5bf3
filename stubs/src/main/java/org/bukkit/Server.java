/*
 * Stand-in for a Minecraft server and the Bukkit API's Server: it loads a plugin from its jar,
 * keeps the online players, their permissions and two worlds, runs commands and events, and
 * prints what players and the console are told through one output.
 */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final Consumer<String> out;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Thread primaryThread = Thread.currentThread();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			print("[console] " + ChatColor.stripColor(message));
		}
	};

	/** A server in that folder, printing each line it shows to out. */
	public Server(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		worlds.put("world", new World(this, "world"));
		worlds.put("world_nether", new World(this, "world_nether"));
		new File(folder, "plugins").mkdirs();
		Bukkit.setServer(this);
	}

	public void print(String line) {
		out.accept(line);
	}

	public File getFolder() {
		return folder;
	}

	/** Loads the plugin in that jar (or classes folder), registers its commands and enables it. */
	public void loadPlugin(File jar) throws Exception {
		JavaPlugin plugin = new PluginClassLoader(this, jar).getPlugin();
		for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
			Command command = new Command();
			commands.put(entry.getKey().toLowerCase(), command);
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : new ArrayList<>()) {
				commands.put(alias.toString().toLowerCase(), command);
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Minecraft 1.12.2, or the version that the system property standin.minecraft names. */
	public String getVersion() {
		return "git-StandIn (MC: " + System.getProperty("standin.minecraft", "1.12.2") + ")";
	}

	public boolean isPrimaryThread() {
		return Thread.currentThread() == primaryThread;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Player getPlayer(String name) {
		// Only an exact name matches here, in any case; CraftBukkit also accepts the start of a
		// name.
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public void broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public void grant(String name, String node) {
		permissions.computeIfAbsent(name.toLowerCase(), key -> new HashSet<>()).add(node);
	}

	public boolean hasPermission(String name, String node) {
		return permissions.getOrDefault(name.toLowerCase(), new HashSet<>()).contains(node);
	}

	/** Runs a command line as that sender: the command that plugin.yml names, with the words after it. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		Command command = getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// A false result is ignored here; Bukkit would then send the command's usage from
			// plugin.yml.
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	/**
	 * What a player types in the chat box: a command when it starts with a slash, else chat, which
	 * a thread of its own handles, as on a real server; what it hands to the server's thread runs next.
	 */
	public void chat(Player player, String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				dispatch(player, event.getMessage());
			}
		} else {
			CompletableFuture.runAsync(() -> {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
				pluginManager.callEvent(event);
				// Broadcast even when a handler cancels the event; Bukkit sends no cancelled chat.
				broadcastMessage("<" + player.getName() + "> " + event.getMessage());
			}).join();
			scheduler.runHandedOn();
		}
	}

	/** The player walks there, unless a move handler teleported them elsewhere. */
	public void move(Player player, Location to) {
		Location from = player.getLocation();
		pluginManager.callEvent(new PlayerMoveEvent(player));
		if (player.getLocation() == from) {
			player.teleport(to);
		}
	}

	/** A name joins: a new one at world 0.5 64 0.5, one who played here before where they left. */
	public void join(String name) throws IOException {
		File data = playerData(name);
		Location location = new Location(getWorld("world"), 0.5, 64, 0.5, 0, 0);
		if (data.exists()) {
			String[] saved = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).trim().split(" ");
			location = new Location(getWorld(saved[0]), Double.parseDouble(saved[1]), Double.parseDouble(saved[2]),
					Double.parseDouble(saved[3]), Float.parseFloat(saved[4]), Float.parseFloat(saved[5]));
		}
		Player player = new Player(this, name, data.exists(), location);
		players.put(name.toLowerCase(), player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
		savePlayer(player);
	}

	public void quit(Player player) throws IOException {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		players.remove(player.getName().toLowerCase());
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
		savePlayer(player);
	}

	private File playerData(String name) {
		return new File(folder, "playerdata/" + name.toLowerCase());
	}

	private void savePlayer(Player player) throws IOException {
		File data = playerData(player.getName());
		data.getParentFile().mkdirs();
		Files.write(data.toPath(), player.getLocation().toString().getBytes(StandardCharsets.UTF_8));
	}
}
