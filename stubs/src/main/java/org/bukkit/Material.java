/* Stand-in for the Bukkit API's Material: the hopper the plugin checks for, and stone to place beside it. */
package org.bukkit;

public enum Material {
	HOPPER, STONE
}
