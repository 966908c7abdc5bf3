/*
 * Shared static state: the vanished and AFK player lists, per-name AFK counters, and the rank and
 * blocked-command lists taken from the plugin config.
 */
package dev.bratavel.spelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class Lists {
	
	
	public static ArrayList<Player> vanishlist = new ArrayList<Player>();
	public static HashMap<String, Integer> afkTime = new HashMap<String, Integer>();
	public static ArrayList<Player> afk = new ArrayList<Player>();
	/**
	 * These two lists are read once when the class loads, so Main's instance must already be set
	 * by then.
	 */
	public static List<String> ranks = Main.getInstance().getConfig().getStringList("Ranks");
	public static List<String> commands = Main.getInstance().getConfig().getStringList("BlockedCommands");

}
