// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

// Told of the items that the store sells.
public interface k {
	void a(g billingResult, java.util.List<j> skuDetails);
}
