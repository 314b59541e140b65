/*
 * Builds the numbered preference keys by plain concatenation, with no separator.
 */
package strings;

public class KeyUtil {
	/** The indexed preference key: key("on", 2) is "on2". */
	public static String key(String prefix, int index) {
		return prefix + index;
	}
}
