// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

// Told of purchases made in the billing flow.
public interface i {
	default void a(g billingResult, java.util.List<h> purchases) {
	}
}
