// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import java.util.ArrayList;

// The parameters of a purchase flow.
public class f {
	public boolean a, h;
	public String b, c, d, e;
	public int f;
	public ArrayList<j> g;
}
