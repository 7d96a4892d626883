package es.ralranor.utils;

import java.util.ArrayList;
import java.util.List;

public class Strings {

	private Strings() {
	}

	public static boolean isEmpty(String str) {
		// Null counts as empty.
		return str == null || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * Splits a comma-separated value into its items, each trimmed: "a, b ,c" gives [a, b, c].
	 */
	public static List<String> parseListOfValues(String values) {
		List<String> list = new ArrayList<>();
		// split drops trailing empty items but keeps leading ones, so ",a" gives ["", a]. A null
		// input throws.
		for (String value : values.split(",")) {
			list.add(value.trim());
		}
		return list;
	}

}
