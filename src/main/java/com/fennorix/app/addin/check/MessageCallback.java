package com.fennorix.app.addin.check;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fennorix.app.entry.StringIds;

/**
 * Turns message 0 from AntiCheatAddIn's polling thread into an alert dialog on the handler's
 * thread. Other message codes are ignored.
 */
final class MessageCallback implements Handler.Callback {

	final AntiCheatAddIn owner;

	MessageCallback(AntiCheatAddIn owner) {
		this.owner = owner;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.entry);
			builder.setTitle(owner.entry
					.getString(StringIds.prompt));
			builder.setMessage(StringIds.detectCheatingApp);
			builder.setPositiveButton(StringIds.ok,
					new ExitOnClickListener(owner));
			AlertDialog dialog = builder.create();
			// The dialog can be closed neither by back nor by an outside touch, so its button,
			// which exits, is the only way out.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
