/*
 * Stand-in for the Bukkit API's plugin class loader: loads a plugin's own classes from its jar, so
 * each server start gets them fresh, and holds what its JavaPlugin is handed while it is built.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {
	final Server server;
	final PluginDescriptionFile description;
	final File dataFolder;
	final JavaPlugin plugin;

	public PluginClassLoader(Server server, File jar) throws Exception {
		super(new URL[] { jar.toURI().toURL() }, PluginClassLoader.class.getClassLoader());
		this.server = server;
		try (InputStream stream = findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(stream);
		}
		dataFolder = new File(server.getFolder(), "plugins/" + description.getName());
		plugin = (JavaPlugin) loadClass(description.getMain()).getDeclaredConstructor().newInstance();
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
				loaded = findClass(name);
			}
			return loaded != null ? loaded : super.loadClass(name, resolve);
		}
	}
}
