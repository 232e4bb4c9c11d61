// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPluginLoader: starts a plug-in from the plugin.yml that a class loader finds.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
	private JavaPluginLoader() {
	}

	/** Creates the main class named in plugin.yml, with the data folder plugins/NAME/ under the server's folder, and enables it. */
	public static JavaPlugin load(Server server, ClassLoader loader) throws IOException, ReflectiveOperationException {
		Map<String, Object> yml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IOException("no plugin.yml");
			}
			yml = new Yaml().load(in);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(yml.get("name")),
				String.valueOf(yml.get("main")), String.valueOf(yml.get("version")));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.description = description;
		plugin.dataFolder = new File(server.getFolder(), "plugins" + File.separator + description.getName());
		plugin.onEnable();
		return plugin;
	}
}
