/*
 * Parses an ini file once, in the constructor, into a map from section name to a key/value map,
 * which getValue looks up. Each line is trimmed. "[name]" opens a section, "key=value" lines fill
 * the current one, and anything else is ignored.
 */
package oms.mmc.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取皮肤的ini文件: [节] 下的 键=值
 */
public class IniReader {
	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	public IniReader(String filename) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(filename), "UTF-8"));
		try {
			Map<String, String> current = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// A repeated section name replaces the earlier map, so only the last block with
				// that name survives.
				if (line.startsWith("[") && line.endsWith("]")) {
					current = new HashMap<String, String>();
					sections.put(line.substring(1, line.length() - 1).trim(), current);
				} else if (current != null && line.indexOf('=') > 0) {
					// Reached only inside a section and when "=" is past position 0. Lines before
					// the first section and lines with an empty key are dropped. The split is at
					// the first "=", so "a=b=c" stores a → "b=c"; for a repeated key the last
					// value wins.
					int i = line.indexOf('=');
					current.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * 没有该节或该键时返回null
	 */
	public String getValue(String section, String name) {
		Map<String, String> values = sections.get(section);
		return values == null ? null : values.get(name);
	}
}
