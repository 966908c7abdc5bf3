/* Stand-in for the Bukkit API's Action: the clicks the console's click line offers. */
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, RIGHT_CLICK_AIR
}
