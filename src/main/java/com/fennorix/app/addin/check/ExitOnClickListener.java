package com.fennorix.app.addin.check;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Dismisses the dialog, finishes the owner's entry, then kills the current process, so the app
 * ends however the activity would react.
 */
final class ExitOnClickListener implements DialogInterface.OnClickListener {

	final AntiCheatAddIn owner;

	ExitOnClickListener(AntiCheatAddIn owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.entry.finish();

		Process.killProcess(Process.myPid());
	}
}
