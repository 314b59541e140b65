// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

// An item that the store sells, as the store describes it in JSON.
public class j {
	public final String a;
	public final JSONObject b;

	public j(String json) throws JSONException {
		a = json;
		b = new JSONObject(json);
	}

	public String a() {
		return b.optString("productId");
	}

	public String b() {
		return b.optString("type");
	}

	public String c() {
		return b.optString("packageName");
	}
}
