/* Stand-in for the Bukkit API's ChatColor: the colour the plugin names, and code translation handed on to bungeecord-chat. */
package org.bukkit;

public enum ChatColor {
	RED;

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}

	@Override
	public String toString() {
		return net.md_5.bungee.api.ChatColor.valueOf(name()).toString();
	}
}
