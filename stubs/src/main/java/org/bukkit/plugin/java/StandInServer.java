/*
 * Stand-in for a Bukkit server, not a real Minecraft server: it loads plugins/*.jar, enables them, and
 * reads standard input as the server console so that their commands can be typed.
 */
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

	final List<JavaPlugin> plugins = new ArrayList<>();
	/** Each declared command, in lower case, and the plugin that declared it. */
	final Map<String, JavaPlugin> commands = new HashMap<>();
	/** The permissions that a player who is not an operator holds: those given "default: true". */
	final Set<String> playerPermissions = new HashSet<>();

	/**
	 * Reads plugin.yml from the jar (or classes folder), creates its main class in a class loader over
	 * it and gives it the data folder pluginsFolder/name. The plugin is not enabled yet.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File jar, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(name, new File(pluginsFolder, name));
		Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
		for (String command : declared.keySet()) {
			commands.put(command.toLowerCase(), plugin);
		}
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description
				.getOrDefault("permissions", Map.of());
		permissions.forEach((permission, settings) -> {
			if (Boolean.TRUE.equals(settings.get("default"))) {
				playerPermissions.add(permission);
			}
		});
		plugins.add(plugin);
		return plugin;
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		StandInServer server = new StandInServer();
		File pluginsFolder = new File("plugins");
		File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				server.load(jar, pluginsFolder).onEnable();
			}
		}
		CommandSender console = new Sender(null);
		CommandSender player = new Sender(server.playerPermissions);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			// A line that starts with "/" comes from a player.
			CommandSender sender = line.startsWith("/") ? player : console;
			String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
			String label = words[0].toLowerCase();
			JavaPlugin plugin = server.commands.get(label);
			if (plugin == null) {
				System.out.println("Unknown command");
			} else {
				plugin.onCommand(sender, new Command(label), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}

	/** Prints what it is sent; holds every permission when permissions is null. */
	static class Sender implements CommandSender {

		private final Set<String> permissions;

		Sender(Set<String> permissions) {
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return permissions == null || permissions.contains(name);
		}
	}
}
