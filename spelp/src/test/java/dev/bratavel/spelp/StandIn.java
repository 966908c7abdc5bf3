package dev.bratavel.spelp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Console;
import standin.UpdateApi;

/**
 * The built plugin in the stand-in server, in a folder of its own, with the update check pointed
 * at the update API stand-in on a free local port.
 */
class StandIn {
	static final Map<String, String> VERSIONS = new HashMap<>();
	static final String API;

	static {
		try {
			// Port 0 lets the system choose a free port, and the server starts once for the whole
			// test run.
			HttpServer api = UpdateApi.start(0, VERSIONS);
			API = "http://localhost:" + api.getAddress().getPort() + "/legacy/update.php";
		} catch (IOException e) {
			// A static initializer may not throw a checked exception, so the IOException is
			// wrapped.
			throw new UncheckedIOException(e);
		}
	}

	final Path folder;
	private final List<String> out = new ArrayList<>();
	private final Console console;

	/** Starts the server; config lines, when given, are the server's plugins/Spelp/config.yml. */
	StandIn(Path folder, String... config) throws Exception {
		this.folder = folder;
		// The property is set before the console starts, so the plugin reads this address when it
		// is enabled.
		System.setProperty("spelp.updateApi", API);
		VERSIONS.put("51382", "1.0");
		// Without config lines the plugin writes its own default config.yml.
		if (config.length > 0) {
			Files.createDirectories(folder.resolve("plugins/Spelp"));
			write("config.yml", String.join("\n", config));
		}
		console = new Console(folder.toFile(), new File("target/classes"), out::add);
	}

	/** Grants the permissions, then the player joins. */
	StandIn join(String name, String... permissions) throws IOException {
		for (String permission : permissions) {
			console.line("perm " + name + " " + permission);
		}
		console.line("join " + name);
		return this;
	}

	/** Runs the console lines and answers what was printed since the last run. */
	List<String> run(String... lines) throws IOException {
		for (String line : lines) {
			console.line(line);
		}
		// Copying and then clearing makes each run return only its own output.
		List<String> printed = new ArrayList<>(out);
		out.clear();
		return printed;
	}

	String read(String file) throws IOException {
		return new String(Files.readAllBytes(folder.resolve("plugins/Spelp/" + file)), StandardCharsets.UTF_8);
	}

	void write(String file, String text) throws IOException {
		Files.write(folder.resolve("plugins/Spelp/" + file), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Checks only that each line is present, not the order in which lines appear.
	 */
	static void has(List<String> printed, String... lines) {
		for (String line : lines) {
			assertTrue(printed.contains(line), () -> "missing \"" + line + "\" in " + printed);
		}
	}

	static void hasNot(List<String> printed, String... lines) {
		for (String line : lines) {
			assertFalse(printed.contains(line), () -> "unexpected \"" + line + "\" in " + printed);
		}
	}
}
