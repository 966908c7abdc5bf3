/*
 * Shows a player the single storeMsg text from the plugin config, after checking the enableStore
 * flag and then the spelp.store permission. A failed check sends disabledMsg or noPermMsg instead
 * and stops. On every message, {prefix} and {player} are substituted and & color codes translated.
 * Non-player senders trigger a fixed red notice on the server console.
 */
package dev.bratavel.spelp.commands;

import dev.bratavel.spelp.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Store implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// The notice in the else branch goes to the server console, not to the sender, so a
		// command block or similar sender gets no reply itself.
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			// Enable/Disable Check
			
			if(!Main.getInstance().getConfig().getBoolean("enableStore")) {
				String disabled = Main.getInstance().getConfig().getString("disabledMsg");
				disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				disabled = disabled.replace("{player}", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
				return true;
			}
			
			// Permission Check
			
			if(!p.hasPermission("spelp.store")) {
				String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
				noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				noPerm = noPerm.replace("{player}", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
				return true;
			}
			
			String store = Main.getInstance().getConfig().getString("storeMsg");
			store = store.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			store = store.replace("{player}", p.getName());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', store));
		} else {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Only a Player mayb run this command!");
		}
	return true;
	}

}
