/* Stand-in for the Bukkit API, not the real one: the top-level keys of a YAML file, read with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values;

	/**
	 * Reads the file now. A missing or empty file gives a configuration without keys.
	 */
	public FileConfiguration(File file) {
		Map<String, Object> read = null;
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				read = new Yaml().load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		values = read == null ? Map.of() : read;
	}

	/**
	 * The value's text, so a YAML boolean true gives "true", or null for a missing key.
	 */
	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
}
