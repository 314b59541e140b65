// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

// Told when the connection to the store is made or lost.
public interface e {
	void a(g billingResult);

	void a();
}
