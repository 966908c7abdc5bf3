package dev.bratavel.spelp;

import static dev.bratavel.spelp.StandIn.has;
import static dev.bratavel.spelp.StandIn.hasNot;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each of the plugin's jobs through the stand-in server. */
class JobsTest {
	/**
	 * JUnit gives each test method a new empty directory, so no test sees files another one wrote.
	 */
	@TempDir
	Path dir;

	@Test
	void enableWritesTheFilesAndChecksForUpdatesThenDisableLogs() throws Exception {
		StandIn server = new StandIn(dir);
		// A run with no lines still returns what the server printed while it started: the enable
		// log and the update check, which finds 1.0, the same as the running version.
		has(server.run(), "[INFO] [Spelp] Spelp 1.0 Enabled", "[console] [Spelp] You are running the latest version: 1.0!");
		for (String file : new String[] { "config.yml", "spawn.yml", "afk.yml" }) {
			assertTrue(Files.exists(dir.resolve("plugins/Spelp/" + file)), file);
		}
		// The websiteMsg key shows that the default config was copied out, not just an empty file
		// created.
		assertTrue(server.read("config.yml").contains("websiteMsg:"));
		has(server.run("stop"), "[INFO] [Spelp] Spelp 1.0 Disabled");
	}

	@Test
	void website() throws Exception {
		has(new StandIn(dir).join("Steve", "spelp.website").run("say Steve /website"), "[Steve] [Spelp] Website: https://example.com");
	}

	@Test
	void discord() throws Exception {
		has(new StandIn(dir).join("Steve", "spelp.discord").run("say Steve /discord"), "[Steve] [Spelp] Discord: https://discord.gg/example");
	}

	@Test
	void store() throws Exception {
		// Alex holds spelp.website but not spelp.store, so each command checks its own permission
		// node.
		List<String> printed = new StandIn(dir).join("Steve", "spelp.store").join("Alex", "spelp.website").run("say Steve /store", "say Alex /store");
		has(printed, "[Steve] [Spelp] Store: https://store.example.com", "[Alex] [Spelp] You do not have permission to do that!");
	}

	@Test
	void forums() throws Exception {
		has(new StandIn(dir).join("Steve", "spelp.forums").run("say Steve /forums"), "[Steve] [Spelp] Forums: https://forums.example.com");
	}

	@Test
	void ranks() throws Exception {
		has(new StandIn(dir).join("Steve", "spelp.ranks").run("say Steve /ranks"),
				"[Steve] Member: the first rank", "[Steve] VIP: bought in the store", "[Steve] Admin: runs the server");
	}

	@Test
	void helpRequestReachesStaffOnly() throws Exception {
		// Bob joins with no permissions and serves as the control: only holders of
		// spelp.receivehelpmsg should get the alert.
		StandIn server = new StandIn(dir).join("Alex", "spelp.receivehelpmsg").join("Bob").join("Steve", "spelp.requesthelp");
		List<String> printed = server.run("say Steve /helpme");
		has(printed, "[Alex] [Spelp] Steve is asking for help!", "[Steve] [Spelp] Your request for help has been sent to the staff.");
		hasNot(printed, "[Bob] [Spelp] Steve is asking for help!");
	}

	@Test
	void reloadReadsTheConfigAndSpawnAgain() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.website", "spelp.spawn");
		// Both files are edited on disk while the plugin runs, so the later reply proves that
		// reload reads config.yml and spawn.yml again rather than keeping the values it loaded at
		// start.
		server.write("config.yml", server.read("config.yml").replace("https://example.com", "https://new.example.com"));
		server.write("spawn.yml", "spawn:\n  world: world_nether\n  x: 7.0\n  y: 80.0\n  z: 7.0\n  yaw: 0.0\n  pitch: 0.0\n");
		has(server.run("spelp reload"), "[console] [Spelp] The config has been reloaded!");
		has(server.run("say Steve /website", "say Steve /spawn", "where Steve"),
				"[Steve] [Spelp] Website: https://new.example.com", "Steve is at world_nether 7.0 80.0 7.0 0.0 0.0");
	}

	@Test
	void versionFindsAnUpdate() throws Exception {
		StandIn server = new StandIn(dir);
		// This must come after the constructor, which puts 1.0 back for resource 51382; with 9.9
		// the versions differ and the check reports an update.
		StandIn.VERSIONS.put("51382", "9.9");
		// The download link is the SpigotMC resource address built from the same resource id.
		has(server.run("spelp version"), "[console] [Spelp] An update was found! New version: 9.9! Download Update: https://www.spigotmc.org/resources/51382");
	}

	@Test
	void setAfkStoresTheAfkArea() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.admincmd", "spelp.setafk");
		// A fourth word on the move line changes the world, here to world_nether.
		has(server.run("move Steve 100 70 -20 world_nether", "say Steve /spelp setafk"), "[Steve] [Spelp] The AFK area has been set!");
		String afk = server.read("afk.yml");
		// The exact YAML layout is asserted, with the coordinates stored as doubles under an Afk
		// section.
		assertTrue(afk.contains("Afk:\n  x: 100.0\n  y: 70.0\n  z: -20.0"), afk);
		assertTrue(afk.contains("world: world_nether"), afk);
	}

	@Test
	void helpPages() throws Exception {
		StandIn server = new StandIn(dir);
		has(server.run("spelp help"), "[console] /halp: Call online staff members for help", "[console] /spelp setafk: Sets the AFK Section");
		List<String> second = server.run("spelp help 2");
		has(second, "[console] /setspawn: Sets the spawn location", "[console] /afklist: List all afk players");
		hasNot(second, "[console] /website: Displays website URL");
	}

	@Test
	void setSpawnStoresTheBlockPosition() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.setspawn");
		has(server.run("move Steve 10.7 65 -3.2", "say Steve /setspawn"), "[Steve] [Spelp] The spawn has been set!");
		String spawn = server.read("spawn.yml");
		// Setspawn stores block coordinates: 10.7 floors to 10 and -3.2 floors to -4, not -3, so a
		// plain cast toward zero would fail this check.
		assertTrue(spawn.contains("world: world") && spawn.contains("x: 10.0") && spawn.contains("y: 65.0") && spawn.contains("z: -4.0"), spawn);
	}

	@Test
	void spawnTeleportsSelfAndOthers() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.setspawn", "spelp.spawn").join("Alex");
		server.run("move Steve 10 65 10", "say Steve /setspawn", "move Steve 50 64 50");
		has(server.run("say Steve /spawn", "where Steve"), "[Steve] [Spelp] You have been teleported to spawn!",
				"[Steve] hears ENTITY_ENDERMEN_TELEPORT", "Steve is at world 10.0 65.0 10.0 0.0 0.0");
		has(server.run("spawn Alex", "where Alex"), "[Alex] [Spelp] CONSOLE teleported you to spawn!",
				"[console] [Spelp] You teleported Alex to spawn!", "[Alex] hears ENTITY_ENDERMEN_TELEPORT", "Alex is at world 10.0 65.0 10.0 0.0 0.0");
		// A name that is not online gets a reply and nobody is moved.
		has(server.run("spawn Nobody"), "[console] [Spelp] Nobody is not online!");
		// With 1.13.2 the version string becomes "git-StandIn (MC: 1.13.2)" and the plugin uses
		// the ENDERMAN sound name; the finally block clears the property so later tests see the
		// default.
		System.setProperty("standin.minecraft", "1.13.2");
		try {
			has(server.run("say Steve /spawn", "spawn Alex"), "[Steve] hears ENTITY_ENDERMAN_TELEPORT", "[Alex] hears ENTITY_ENDERMAN_TELEPORT");
		} finally {
			System.clearProperty("standin.minecraft");
		}
	}

	@Test
	void vanishHidesAndShows() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.vanish").join("Alex");
		// "who Alex" lists the players Alex can see, so Steve disappears from it while vanished
		// and comes back after the second /vanish.
		has(server.run("say Steve /vanish", "who Alex"), "[Steve] [Spelp] You are now vanished!", "[world] effect POTION_BREAK 20", "Alex sees [Alex]");
		has(server.run("say Steve /vanish", "who Alex"), "[Steve] [Spelp] You are no longer vanished!", "[world] effect POTION_BREAK 9", "Alex sees [Steve, Alex]");
	}

	@Test
	void vanishList() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.vanish");
		has(server.run("say Steve /vanish", "vanishlist"), "[console] [Spelp] Vanished players:", "[console] - Steve");
	}

	@Test
	void afkGoesToTheAfkAreaAndEndsOnTheNextCommand() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.admincmd", "spelp.setafk", "spelp.afk");
		server.run("move Steve 100 64 100", "say Steve /spelp setafk", "move Steve 5 64 5");
		// With an AFK area set, /afk teleports the player there and saves where they stood under
		// their name in afk.yml; the second /afk sends them back to that saved place.
		has(server.run("say Steve /afk", "where Steve"), "[console] [Spelp] Steve is now AFK.", "Steve is at world 100.0 64.0 100.0 0.0 0.0");
		assertTrue(server.read("afk.yml").contains("Steve:\n  x: 5.0"));
		has(server.run("say Steve /afk", "where Steve"), "[console] [Spelp] Steve is no longer AFK.", "Steve is at world 5.0 64.0 5.0 0.0 0.0");
	}

	@Test
	void afkList() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.afk");
		has(server.run("say Steve /afk", "afklist"), "[console] [Spelp] AFK players:", "[console] - Steve");
	}

	@Test
	void joinMessagesAndNewPlayersToSpawnWithNoAfkArea() throws Exception {
		StandIn server = new StandIn(dir).join("Admin", "spelp.staffjoin", "spelp.setspawn");
		server.run("move Admin 20 70 20", "say Admin /setspawn");
		has(server.run("join Newbie", "where Newbie"), "[console] [Spelp] Newbie joined for the first time!", "Newbie is at world 20.0 70.0 20.0 0.0 0.0");
		// After a quit the player data file exists, so the rejoins are ordinary; Admin's
		// spelp.staffjoin selects the staff variant.
		has(server.run("quit Admin", "join Admin", "quit Newbie", "join Newbie"),
				"[console] [Spelp] Staff Admin joined the server.", "[console] [Spelp] Newbie joined the server.");
		// The server's default join line never appears, even for a first join, because the plugin
		// replaces it.
		hasNot(server.run("join Other"), "Other joined the game");
	}

	@Test
	void quitMessagesAndLeavingTheLists() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.vanish", "spelp.afk").join("Alex", "spelp.staffquit");
		server.run("say Steve /vanish", "say Steve /afk");
		has(server.run("quit Steve", "quit Alex"), "[console] [Spelp] Steve left the server.", "[console] [Spelp] Staff Alex left the server.");
		has(server.run("vanishlist", "afklist"), "[console] [Spelp] No player is vanished.", "[console] [Spelp] No player is AFK.");
	}

	@Test
	void blockedCommandIsCancelled() throws Exception {
		List<String> printed = new StandIn(dir).join("Steve").run("say Steve /PL");
		has(printed, "[Steve] [Spelp] That command is blocked!");
		hasNot(printed, "[Steve] Unknown command. Type \"/help\" for help.");
	}

	@Test
	void idlePlayerGoesToTheAfkAreaAndComesBackOnMoving() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.admincmd", "spelp.setafk");
		server.run("move Steve 100 64 100", "say Steve /spelp setafk", "move Steve 5 64 5");
		// 299 wait units are not enough; the single extra unit in the next run reaches 300 and
		// triggers the move to the AFK area.
		hasNot(server.run("wait 299"), "[console] [Spelp] Steve is now AFK.");
		has(server.run("wait 1", "where Steve"), "[console] [Spelp] Steve is now AFK.",
				"[Steve] [Spelp] You have been sent to the AFK area.", "Steve is at world 100.0 64.0 100.0 0.0 0.0");
		// Moving while AFK ends it and returns Steve to where he was sent from, 5 64 5, not to 90
		// 64 90.
		has(server.run("move Steve 90 64 90", "where Steve"), "[console] [Spelp] Steve is no longer AFK.", "Steve is at world 5.0 64.0 5.0 0.0 0.0");
		for (String activity : new String[] { "say Steve hello", "say Steve /ranks" }) {
			has(server.run(activity, "wait 300", "move Steve 6 64 6"), "[console] [Spelp] Steve is now AFK.", "[console] [Spelp] Steve is no longer AFK.");
		}
	}

	@Test
	void antiHopperRefusesHoppers() throws Exception {
		StandIn server = new StandIn(dir).join("Steve");
		has(server.run("place Steve HOPPER", "place Steve STONE"),
				"[Steve] [Spelp] Hoppers are not allowed!", "Steve could not place HOPPER", "Steve placed STONE");
	}

	@Test
	void respawnAtSpawn() throws Exception {
		StandIn server = new StandIn(dir).join("Steve", "spelp.setspawn");
		server.run("move Steve 30 70 30 world_nether", "say Steve /setspawn", "move Steve 0 64 0 world");
		// Respawning uses the stored spawn, including its world, even though Steve died in the
		// overworld.
		has(server.run("respawn Steve", "where Steve"), "Steve is at world_nether 30.0 70.0 30.0 0.0 0.0");
	}
}
