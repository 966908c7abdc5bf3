/*
 * Checks the guards the commands and listeners apply before doing their work: flags switched off,
 * missing permission nodes, the console as sender, a failed update check, no AFK area or spawn
 * set, and bypass nodes. Config lines passed to StandIn become the whole config.yml before the
 * plugin starts, so only the keys given are in the file.
 */
package dev.bratavel.spelp;

import static dev.bratavel.spelp.StandIn.has;
import static dev.bratavel.spelp.StandIn.hasNot;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the jobs rest on: flags, permissions, senders, outcomes and bypasses. */
class RulesTest {
	@TempDir
	Path dir;

	@Test
	void featuresSwitchedOffAnswerDisabled() throws Exception {
		StandIn server = new StandIn(dir, "enableWebsite: false", "enableDiscord: false", "enableStore: false", "enableForums: false",
				"enableRanks: false", "enableRequestHelp: false", "enableSetspawn: false", "enableVanish: false", "enableHelpMsg: false",
				"enableAFKSystem: false", "enableAntiHopper: false", "enableJoinMsg: false", "enableQuitMessage: false", "enableBlockCommands: false")
				.join("Steve", "spelp.website", "spelp.discord", "spelp.ranks", "spelp.requesthelp", "spelp.setspawn", "spelp.vanish",
						"spelp.admincmd", "spelp.help", "spelp.afk", "spelp.afklist");
		// Steve lacks spelp.store and spelp.forums yet gets the disabled reply for them, so the
		// flag is checked before the permission.
		for (String command : new String[] { "website", "discord", "store", "forums", "ranks", "halp", "setspawn", "vanish", "spelp help" }) {
			has(server.run("say Steve /" + command), "[Steve] [Spelp] This feature is disabled!");
		}
		// Steve has spelp.admincmd but not spelp.setafk, so here too the AFK flag is checked
		// before the permission.
		for (String command : new String[] { "afklist", "spelp setafk" }) {
			has(server.run("say Steve /" + command), "[Steve] [Spelp] The AFK system is disabled!");
		}
		has(server.run("place Steve HOPPER", "say Steve /op"), "Steve placed HOPPER", "[Steve] Unknown command. Type \"/help\" for help.");
		// With join and quit messages off, the plugin prints neither announcement.
		hasNot(server.run("quit Steve", "join Steve"), "[console] [Spelp] Steve left the server.", "[console] [Spelp] Steve joined the server.");
	}

	@Test
	void missingPermissionsAnswerNoPermission() throws Exception {
		// spelp.admincmd alone is not enough: each /spelp subcommand also needs its own node.
		StandIn server = new StandIn(dir).join("Steve", "spelp.admincmd");
		for (String command : new String[] { "website", "discord", "store", "forums", "ranks", "halp", "setspawn", "vanish", "afk", "afklist",
				"spelp reload", "spelp help" }) {
			has(server.run("say Steve /" + command), "[Steve] [Spelp] You do not have permission to do that!");
		}
		// Only the setafk refusal is asserted here; the version output is not checked.
		hasNot(server.run("say Steve /spelp version", "say Steve /spelp setafk"), "[Steve] [Spelp] The AFK area has been set!");
		// A second server is built in the same folder; without spelp.admincmd, Bob is refused
		// /spelp help as well.
		has(new StandIn(dir).join("Bob").run("say Bob /spelp help"), "[Bob] [Spelp] You do not have permission to do that!");
	}

	@Test
	void consoleCannotRunPlayerCommands() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.setspawn");
		server.run("say Steve /setspawn");
		for (String command : new String[] { "website", "discord", "store", "forums", "ranks" }) {
			// These five commands reply without the [Spelp] prefix, and the expected text must
			// match what the plugin prints character for character.
			has(server.run(command), "[console] Only a Player mayb run this command!");
		}
		for (String command : new String[] { "halp", "setspawn", "vanish", "afk", "spelp setafk", "spawn" }) {
			// /spawn with no target name counts as a player command, so the console is refused.
			has(server.run(command), "[console] [Spelp] Only a Player may run this command!");
		}
	}

	@Test
	void versionSaysLatestOrCouldNotCheck() throws Exception {
		StandIn server = new StandIn(dir);
		has(server.run("spelp version"), "[console] [Spelp] You are running the latest version: 1.0!");
		int closed;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so the update request fails to connect and the plugin prints the failure.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// The property stays pointed at the closed port until the next StandIn constructor sets it
		// again.
		System.setProperty("spelp.updateApi", "http://localhost:" + closed + "/legacy/update.php");
		has(server.run("spelp version"), "[console] [Spelp] Could not check for updates! Error (stacktrace):");
	}

	@Test
	void afkWithNoAfkAreaOnlyFlagsAndAnnounces() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.afk").join("Alex");
		// With no AFK area set, /afk only marks and announces the player; Steve stays at the join
		// point 0.5 64 0.5.
		has(server.run("say Steve /afk", "where Steve"), "[Alex] [Spelp] Steve is now AFK.", "Steve is at world 0.5 64.0 0.5 0.0 0.0");
		has(server.run("move Steve 3 64 3", "where Steve"), "[Alex] [Spelp] Steve is no longer AFK.", "Steve is at world 3.0 64.0 3.0 0.0 0.0");
		server.run("move Alex 1 64 1");
		// Alex, idle for 300 units, is marked AFK and announced but stays where he stood because
		// there is no area to send him to.
		has(server.run("wait 300", "where Alex", "afklist"), "[Steve] [Spelp] Alex is now AFK.", "Alex is at world 1.0 64.0 1.0 0.0 0.0",
				"[console] - Alex");
	}

	@Test
	void spawnNotSet() throws Exception {
		List<String> printed = new StandIn(dir).join("Steve", "spelp.spawn").run("say Steve /spawn", "where Steve");
		// An unset spawn gives a reply and leaves Steve at the join point.
		has(printed, "[Steve] [Spelp] The spawn is not set!", "Steve is at world 0.5 64.0 0.5 0.0 0.0");
	}

	@Test
	void bypassPermissions() throws Exception {
		StandIn server = new StandIn(dir).join("Admin", "spelp.admincmd", "spelp.setafk", "spelp.bypassafk", "spelp.bypassblockedcmds",
				"spelp.bypassantihopper");
		server.run("move Admin 100 64 100", "say Admin /spelp setafk");
		// Steve and Alex join after the AFK area is set; only Alex holds spelp.bypassafk.
		server.join("Steve").join("Alex", "spelp.bypassafk");
		// The unknown-command reply shows that /plugins went through to dispatch instead of being
		// blocked.
		has(server.run("say Admin /plugins", "place Admin HOPPER"), "[Admin] Unknown command. Type \"/help\" for help.", "Admin placed HOPPER");
		List<String> printed = server.run("wait 300", "where Steve", "where Alex");
		// After the idle wait Steve is sent to the AFK area, while Alex and Admin, holding
		// spelp.bypassafk, are neither moved nor announced.
		has(printed, "Steve is at world 100.0 64.0 100.0 0.0 0.0", "Alex is at world 0.5 64.0 0.5 0.0 0.0");
		hasNot(printed, "[console] [Spelp] Alex is now AFK.", "[console] [Spelp] Admin is now AFK.");
	}

	@Test
	void antiHopperFollowsTheFlagAfterReload() throws Exception {
		StandIn server = new StandIn(dir).join("Steve");
		// The replacement relies on the default config holding the exact text "enableAntiHopper:
		// true".
		server.write("config.yml", server.read("config.yml").replace("enableAntiHopper: true", "enableAntiHopper: false"));
		has(server.run("spelp reload", "place Steve HOPPER"), "Steve placed HOPPER");
	}

	@Test
	void comingBackFromAfkByChatCommandAndClick() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.admincmd", "spelp.setafk", "spelp.afk", "spelp.ranks");
		server.run("move Steve 100 64 100", "say Steve /spelp setafk", "move Steve 5 64 5");
		// Chat, a command and a left click each end AFK and send Steve back to 5 64 5.
		for (String activity : new String[] { "say Steve hello", "say Steve /ranks", "click Steve LEFT_CLICK_AIR" }) {
			has(server.run("say Steve /afk", "where Steve"), "Steve is at world 100.0 64.0 100.0 0.0 0.0");
			has(server.run(activity, "where Steve"), "[console] [Spelp] Steve is no longer AFK.", "Steve is at world 5.0 64.0 5.0 0.0 0.0");
		}
		server.run("say Steve /afk");
		List<String> printed = server.run("click Steve RIGHT_CLICK_AIR", "where Steve", "afklist");
		// A right click must leave Steve at 5 64 5 and off the AFK list without the "no longer
		// AFK" announcement.
		has(printed, "Steve is at world 5.0 64.0 5.0 0.0 0.0", "[console] [Spelp] No player is AFK.");
		hasNot(printed, "[console] [Spelp] Steve is no longer AFK.");
	}
}
