package clock.core;

/**
 * Plain data holder whose fields are set and read by callers.
 */
public class Reminder {
	public boolean enabled;
	public String label;
	public int slotIndex;
	public int slotValue;
}
