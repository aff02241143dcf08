/*
 * Starts NotificationService by explicit class on every broadcast it receives; a failure to start
 * is only printed, so onReceive never throws.
 */
package com.fennorix.app.addin.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{		
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context, NotificationService.class);
			context.startService(serviceIntent);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
