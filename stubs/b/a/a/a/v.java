// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

// An item to ask the store about.
public class v {
	public final String a;

	public v(String sku) {
		a = sku;
	}
}
