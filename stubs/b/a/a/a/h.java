// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// A purchase, as the store describes it in JSON.
public class h {
	public final JSONObject c;

	public h(String json) throws JSONException {
		c = new JSONObject(json);
	}

	// The purchases that a query found.
	public static class a_2 {
		public final g b;
		public final List<h> a;

		public a_2(g billingResult, List<h> purchases) {
			b = billingResult;
			a = purchases;
		}
	}
}
