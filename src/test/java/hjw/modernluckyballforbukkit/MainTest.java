/*
 * Runs the plugin end to end. Before each test it is loaded from the compiled classes into a fresh
 * temporary plugins folder, a log handler is attached, and it is enabled. Tests then call
 * onCommand through a sender that records messages and holds only the permissions chosen for that
 * call. Replies are checked against the translated prefix and the plugin's response arrays. Tests
 * that depend on the config rewrite keys in the written config.yml, so enabling must happen before
 * any edit.
 */
package hjw.modernluckyballforbukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin from target/classes the way the stand-in server does, enables it in a temporary
 * plugins folder and hands it commands.
 */
class MainTest {

	/**
	 * The prefix after colour translation. Every answer is this, a space, the white code, and then
	 * the line.
	 */
	static final String PREFIX = "§8[§6Lucky Ball§8]";
	/**
	 * Every permission the tested subcommands check. The run overload without a set passes all of
	 * them.
	 */
	static final Set<String> ALL = Set.of("hjw.modernluckyballforbukkit.use",
			"hjw.modernluckyballforbukkit.viewtopic", "hjw.modernluckyballforbukkit.reload");

	/**
	 * JUnit gives each test an empty folder, so every first enable finds no config.yml.
	 */
	@TempDir
	File plugins;
	JavaPlugin plugin;
	Main main;
	File config;
	/**
	 * Log messages in the order they were published. Only the text is kept, not the level.
	 */
	final List<String> logged = new ArrayList<>();
	final Handler handler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			logged.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	@BeforeEach
	void enable() throws Exception {
		// Reads plugin.yml and classes from target/classes, so the build must have produced them
		// first.
		plugin = new StandInServer().load(new File("target/classes"), plugins);
		main = (Main) plugin;
		// Added before onEnable so the enable messages are captured.
		plugin.getLogger().addHandler(handler);
		plugin.onEnable();
		// The data folder is the plugin's declared name under the temporary folder, and config.yml
		// inside it is what set edits.
		config = new File(plugins, "ModernLuckyBall/config.yml");
	}

	@AfterEach
	void removeHandler() {
		// Logger.getLogger returns one logger per name, so a handler left here would keep
		// recording into an earlier test's list.
		plugin.getLogger().removeHandler(handler);
	}

	/** Records what it is sent and holds only the given permissions. */
	static class Sender implements CommandSender {
		final List<String> messages = new ArrayList<>();
		final Set<String> permissions;

		Sender(Set<String> permissions) {
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message) {
			messages.add(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return permissions.contains(name);
		}
	}

	/**
	 * Every handled luckyball call must return true, including those refused for lack of
	 * permission.
	 */
	List<String> run(Set<String> permissions, String... args) {
		Sender sender = new Sender(permissions);
		assertTrue(plugin.onCommand(sender, new Command("luckyball"), "luckyball", args));
		return sender.messages;
	}

	List<String> run(String... args) {
		return run(ALL, args);
	}

	/** Edits a key in config.yml; with reload, the plugin reads the file again. */
	void set(String key, String value, boolean reload) throws Exception {
		String text = Files.readString(config.toPath());
		// A multiline regex replaces the whole line that starts with the key, for example "Topic:
		// Modern" becomes "Topic: Rude". A key not at a line start leaves the file unchanged.
		Files.writeString(config.toPath(), text.replaceAll("(?m)^" + key + ":.*$", key + ": " + value));
		if (reload) {
			plugin.reloadConfig();
		}
	}

	/** Asks several times, since two lists share a line, and checks each answer is from the list. */
	void assertAnswersFrom(String[] list, String... question) {
		// Each of ten calls must give exactly one message matching a line of the list, so an
		// occasional answer from the wrong list is likely to show.
		for (int i = 0; i < 10; i++) {
			List<String> messages = run(question);
			assertEquals(1, messages.size());
			assertTrue(Arrays.stream(list).anyMatch(line -> messages.get(0).equals(PREFIX + " §f" + line)),
					messages.get(0));
		}
	}

	@Test
	void enableWritesTheBundledConfigAndKeepsAnExistingOne() throws Exception {
		// The first enable finds no file, so it copies the bundled one, byte for byte as checked
		// next.
		assertEquals(List.of("Modern Lucky Ball is enabled.", "Config file not found! Creating one!"), logged);
		try (InputStream bundled = Main.class.getClassLoader().getResourceAsStream("config.yml")) {
			assertEquals(new String(bundled.readAllBytes()), Files.readString(config.toPath()));
		}
		// A one-key file written by hand must survive the second enable.
		Files.writeString(config.toPath(), "Topic: Rude\n");
		logged.clear();
		// The handler is removed before enabling again, because enable adds it to the same named
		// logger and each message would otherwise be logged twice.
		removeHandler();
		enable();
		assertEquals(List.of("Modern Lucky Ball is enabled.", "Config file found! Loaded!"), logged);
		assertEquals("Topic: Rude\n", Files.readString(config.toPath()));
	}

	@Test
	void disableLogs() {
		plugin.onDisable();
		assertEquals("Modern Lucky Ball is disabled.", logged.get(logged.size() - 1));
	}

	@Test
	void greetingTranslatesThePrefix() {
		assertEquals(List.of(PREFIX + "§f I'm the Lucky Ball, ask me any yes or no question!"), run());
	}

	@Test
	void questionIsAnsweredFromTheModernEnglishList() {
		assertAnswersFrom(main.modernEnglishResponses, "Will", "it", "rain?");
		assertAnswersFrom(main.modernEnglishResponses, "rain?");
	}

	@Test
	void topicNamesTheCurrentTopic() {
		assertEquals(List.of(PREFIX + "§f Current Response Topic: Modern"), run("topic"));
	}

	@Test
	void shutup() {
		assertEquals(List.of(PREFIX + "§f You shutup first!"), run("shutup"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception {
		assertEquals(List.of(PREFIX + "§f Current Response Topic: Modern"), run("topic"));
		set("Topic", "Rude", false);
		assertEquals(List.of("§aModern Lucky Ball config successfully reloaded!"), run("reload"));
		assertEquals(List.of(PREFIX + "§f Current Response Topic: Rude"), run("topic"));
	}

	@Test
	void videoGamesIgnoreTheLanguage() throws Exception {
		set("Topic", "video games", true);
		set("Language", "Spanish", true);
		assertAnswersFrom(main.videoGameResponses, "rain?");
		assertEquals(List.of(PREFIX + "§f Current Response Topic: Video Games"), run("topic"));
	}

	@Test
	void eachLanguageAndTopicPicksItsOwnList() throws Exception {
		String[] topics = { "Modern", "rude", "Creative Outlets" };
		String[][][] lists = {
				{ main.modernPortugueseResponses, main.rudePortugueseResponses, main.creativePortugueseResponses },
				{ main.modernSpanishResponses, main.rudeSpanishResponses, main.creativeSpanishResponses },
				{ main.modernEnglishResponses, main.rudeEnglishResponses, main.creativeEnglishResponses } };
		// The mixed case shows that language names match regardless of case. The unknown "Klingon"
		// is expected to use the English row of lists.
		String[] languages = { "portuguese", "SPANISH", "Klingon" };
		for (int language = 0; language < languages.length; language++) {
			set("Language", languages[language], true);
			for (int topic = 0; topic < topics.length; topic++) {
				set("Topic", topics[topic], true);
				assertAnswersFrom(lists[language][topic], "rain?");
			}
		}
	}

	@Test
	void unknownTopicIsAnsweredAndReportedAsModern() throws Exception {
		set("Topic", "Weather", true);
		assertAnswersFrom(main.modernEnglishResponses, "rain?");
		assertEquals(List.of(PREFIX + "§f Current Response Topic: Modern"), run("topic"));
	}

	@Test
	void reloadIsRefusedUnlessTrue() throws Exception {
		set("Allow Plugin Reloads", "false", true);
		set("Topic", "Rude", false);
		assertEquals(List.of("§cReloading Modern Lucky Ball was disabled in the config file!"), run("reload"));
		assertEquals(List.of(PREFIX + "§f Current Response Topic: Modern"), run("topic"));
	}

	@Test
	void missingPermissionSendsNothing() {
		Set<String> noUse = Set.of("hjw.modernluckyballforbukkit.viewtopic", "hjw.modernluckyballforbukkit.reload");
		Set<String> noViewTopic = Set.of("hjw.modernluckyballforbukkit.use", "hjw.modernluckyballforbukkit.reload");
		Set<String> noReload = Set.of("hjw.modernluckyballforbukkit.use", "hjw.modernluckyballforbukkit.viewtopic");
		// Refusals send nothing but still return true, since run asserts that.
		assertEquals(List.of(), run(noUse, "rain?"));
		assertEquals(List.of(), run(noUse, "shutup"));
		assertEquals(List.of(), run(noViewTopic, "topic"));
		assertEquals(List.of(), run(noReload, "reload"));
	}

	@Test
	void severalWordsStartingWithASubcommandAreAQuestion() {
		// With more than one word, a subcommand name is taken as the start of a question.
		assertAnswersFrom(main.modernEnglishResponses, "reload", "it");
		assertAnswersFrom(main.modernEnglishResponses, "topic", "please");
	}

	@Test
	void otherCommandReturnsFalse() {
		Sender sender = new Sender(ALL);
		// A command the plugin does not handle must return false and send nothing.
		assertFalse(plugin.onCommand(sender, new Command("foo"), "foo", new String[0]));
		assertEquals(List.of(), sender.messages);
	}
}
