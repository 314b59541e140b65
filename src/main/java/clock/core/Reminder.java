/*
 * Holds one reminder's text, its on/off flag and its time of day as an hour and a minute.
 */
package clock.core;

public class Reminder {
	public boolean enabled;
	public String text;
	public int hour;
	public int minute;
}
