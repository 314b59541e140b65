// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

// The fixed billing results, by response code.
public class t {
	public static final g b = r(-2), c = r(3), d = r(5), f = r(5), g = r(-2), h = r(-2), i = r(5), j = r(6),
			k = r(0), l = r(-1), m = r(-3), n = r(-2), o = r(-2), p = r(-2);

	public static g r(int code) {
		g result = new g();
		result.a = code;
		return result;
	}
}
