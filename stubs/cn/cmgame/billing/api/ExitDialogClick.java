/*
 * Stand-in for the China Mobile billing SDK's exit dialog buttons (part of the GameInterface stand-in):
 * OK confirms the exit, Cancel returns to the game.
 */
package cn.cmgame.billing.api;

import android.content.DialogInterface;

final class ExitDialogClick implements DialogInterface.OnClickListener {
	final GameInterface.GameExitCallback callback;

	ExitDialogClick(GameInterface.GameExitCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.callback.onConfirmExit();
		} else {
			this.callback.onCancelExit();
		}
	}
}
