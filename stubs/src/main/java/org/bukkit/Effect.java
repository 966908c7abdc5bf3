/* Stand-in for the Bukkit API's Effect: the effect the plugin plays. */
package org.bukkit;

public enum Effect {
	POTION_BREAK
}
