// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

public class PluginDescriptionFile {
	private final String name;
	private final String main;
	private final String version;

	/**
	 * Takes main before version; Bukkit's constructor takes version first.
	 */
	public PluginDescriptionFile(String name, String main, String version) {
		this.name = name;
		this.main = main;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getMain() {
		return main;
	}

	public String getVersion() {
		return version;
	}
}
