/* Stand-in for the Bukkit API's Player: an online player of the stand-in server. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final boolean playedBefore;
	private final Set<String> hidden = new HashSet<>();
	private Location location;

	public Player(Server server, String name, boolean playedBefore, Location location) {
		this.server = server;
		this.name = name;
		this.playedBefore = playedBefore;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String node) {
		return server.hasPermission(name, node);
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * No PlayerTeleportEvent fires here, unlike Bukkit.
	 */
	public void teleport(Location location) {
		this.location = location;
	}

	public void hidePlayer(Player player) {
		hidden.add(player.getName());
	}

	public void showPlayer(Player player) {
		hidden.remove(player.getName());
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player.getName());
	}

	/**
	 * Location, volume and pitch are ignored; only the sound's name is printed to the console.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("[" + name + "] hears " + sound);
	}
}
