package dev.bratavel.spelp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's legacy update API for the newest version of a resource. The system property
 * "spelp.updateApi" replaces the API's address, so that a run or a test can point it elsewhere.
 */
public class Updater {

	private JavaPlugin plugin;
	private int resourceId;
	private String latestVersion;

	public Updater(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * Reads the newest version and answers whether it differs from the running one; any failure is
	 * thrown to the caller.
	 */
	public boolean checkForUpdates() throws Exception {
		URL url = new URL(System.getProperty("spelp.updateApi", "https://api.spigotmc.org/legacy/update.php") + "?resource=" + resourceId);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			// An empty response makes readLine return null, so trim throws and the exception
			// reaches the caller like any network failure.
			latestVersion = reader.readLine().trim();
		}
		// This is an exact text comparison, not version order, so "1.2" against "1.2.0" counts as
		// an update.
		return !latestVersion.equals(plugin.getDescription().getVersion());
	}

	/**
	 * Null until checkForUpdates has read a line.
	 */
	public String getLatestVersion() {
		return latestVersion;
	}

	public String getResourceURL() {
		return "https://www.spigotmc.org/resources/" + resourceId;
	}

}
