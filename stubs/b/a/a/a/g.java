// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

public class g {
	// The response code: 0 is OK.
	public int a;
}
