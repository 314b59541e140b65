// Stand-in for the billing library's logging helper (see stubs/b/a/a/a).
package b.b.b.a.f.e;

import android.os.Bundle;
import android.util.Log;

public class a_2 {
	public static void a(String tag, String message) {
		Log.v(tag, message);
	}

	public static void b(String tag, String message) {
		Log.w(tag, message);
	}

	// The response code of a store answer; none is an error (6).
	public static int a(Bundle bundle, String tag) {
		return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 0);
	}

	public static String b(Bundle bundle, String tag) {
		return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
	}
}
