/* Stand-in for the Bukkit API's Sound: the 1.12 sound the plugin plays. */
package org.bukkit;

public enum Sound {
	ENTITY_ENDERMEN_TELEPORT
}
