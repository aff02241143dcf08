/*
 * Tracks screen state from system broadcasts for the GameListener that registers it. When the user
 * unlocks the device, it resumes all audio if the game is resumed and marks the screen as on.
 * GameListener.resume reads isScreenOn to decide whether to resume audio.
 */
package com.fennorix.platform.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennorix.platform.runtime.AudioClip;

/**
 * 监控系统状态接收器
 * 
 */
public class ExternalEventsReceiver extends BroadcastReceiver {

    private GameListener renderer;
    private boolean screenOn = true;

    public ExternalEventsReceiver(GameListener renderer) {
        this.renderer = renderer;
    }

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (Intent.ACTION_USER_PRESENT.equals(action)) {

			if (renderer.isResumed()) {
				AudioClip.resumeAll();
			}
			
			screenOn = true;
			
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

			screenOn = false;
			
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {

			screenOn = false;
		}

	}

	public final boolean isScreenOn() {
		return screenOn;
	}

}
