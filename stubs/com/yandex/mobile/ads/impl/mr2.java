// Stand-in for a helper of the ad library that the widget of AppWidgetProviderMy uses on Android 12
// and later: it sizes the widget's clock to the square that its bitmaps are drawn for.
package com.yandex.mobile.ads.impl;

import android.util.TypedValue;
import android.widget.RemoteViews;

import com.velnelin.analogclockwithvoicereminder_7.R;

public class mr2 {
	public static void m(RemoteViews views, int px) {
		views.setViewLayoutWidth(R.id.container, px, TypedValue.COMPLEX_UNIT_PX);
	}

	public static void q(RemoteViews views, int px) {
		views.setViewLayoutHeight(R.id.container, px, TypedValue.COMPLEX_UNIT_PX);
	}
}
