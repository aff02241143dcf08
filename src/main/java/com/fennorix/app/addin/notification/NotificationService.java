/*
 * Posts at most one notification per local calendar day and keeps the last such day as a long in a
 * file under the app's files directory. Each start command loads that day, or seeds it with today
 * when the file is missing, and then starts a thread that compares it with today's midnight. On a
 * new day the thread saves the day first, then posts a notification that opens a game activity,
 * with its icon, texts and sound looked up by resource name.
 */
package com.fennorix.app.addin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class NotificationService extends Service implements Runnable
{
	/// <summary>
	/// 通知接口启用参数
	/// </summary>
	public static boolean enabled = true;

	/// <summary>
	/// 上次通知的时间（不包括时分秒，只到日）
	/// </summary>
	private long lastNotifyDay;
	
	/// <summary>
	/// 通知管理器
	/// </summary>
	private NotificationManager notificationManager = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		// No binding is offered, so the service runs only through start commands.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		this.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (enabled)
		{
			try
			{
				// 取上次的通知时间
				String path = getFilesDir().getPath() + "/record/";
				File file = new File(path + "/notification");
				if (file.exists())
				{
					FileInputStream fin = new FileInputStream(file);
					DataInputStream din = new DataInputStream(fin);
					lastNotifyDay = din.readLong();
					din.close();
					fin.close();
				}
				else
				{
					// A missing file is seeded with today, so the very first start posts nothing
					// until the next day.
					lastNotifyDay = startOfDay();
					saveLastNotifyTime();
				}
			}
			catch (Exception ex)
			{
				// A failed read, such as a file shorter than eight bytes, leaves lastNotifyDay
				// unchanged, which is 0 in a fresh instance, so the thread then posts.
				ex.printStackTrace();
			}
			new Thread(this).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void run()
	{
		long today = startOfDay();
		if (today > lastNotifyDay)
		{
			// The day is saved before the notification is built, so a failure below still counts
			// today as done.
			this.lastNotifyDay = today;
			saveLastNotifyTime();
			try
			{
				Notification notification = new Notification();

				Intent notifyIntent = new Intent();
				Bundle bundle = new Bundle();
				notifyIntent.setClass(this, Class.forName("com.game.GameActivity"));
				notifyIntent.putExtras(bundle); 
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Resources resources = this.getBaseContext().getResources();
				String packageName = this.getBaseContext().getPackageName();
				// getIdentifier returns 0 for a missing name, getString(0) then throws, and the
				// catch below drops this notification.
				notification.icon = resources.getIdentifier("ic_launcher", "drawable", packageName);
				String title = resources.getString(resources.getIdentifier("notify_title", "string", packageName));
				notification.tickerText = resources.getString(resources.getIdentifier("notify_content", "string", packageName));
				notification.sound = Uri.parse("android.resource://" + packageName + "/" + resources.getIdentifier("alert", "raw", packageName));
				notification.setLatestEventInfo(this, title, notification.tickerText, pendingIntent);
				// The fixed id makes each post replace the previous one instead of adding another.
				notificationManager.notify(77, notification);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/// <summary>
	/// 获取当天零点时间
	/// </summary>
	private static long startOfDay()
	{
		// Truncates the current time to local midnight, e.g. 15:42:10.500 becomes 00:00:00.000 of
		// the same date.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/// <summary>
	/// 将上次通知时间写回到文件中
	/// </summary>
	private void saveLastNotifyTime()
	{
		try
		{
			String path = this.getFilesDir().getPath() + "/record/";
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdir();
			File file = new File(path + "notification");
			if (!file.exists())
				file.createNewFile();
			// Overwrites the file with one eight-byte big-endian long, which onStartCommand reads
			// back with readLong.
			FileOutputStream fs = new FileOutputStream(file);
			DataOutputStream ds = new DataOutputStream(fs);
			ds.writeLong(lastNotifyDay);
			ds.close();
			fs.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
