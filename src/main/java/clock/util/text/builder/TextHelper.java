/*
 * A thin factory over StringBuilder; a null text makes the constructor throw.
 */
package clock.util.text.builder;

public class TextHelper {
	/** A string builder that starts with text. */
	public static StringBuilder newBuilder(String text) {
		return new StringBuilder(text);
	}
}
