/*
 * Receives broadcasts and ignores them, since onReceive has an empty body.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
