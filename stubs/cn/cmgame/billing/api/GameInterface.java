/*
 * Stand-in for the China Mobile game-base billing SDK (cn.cmgame.billing.api.GameInterface, shipped as a jar
 * with libmegjb.so). Only the members the billing add-in calls. A payment fails (result 2) unless a test has
 * called setPaid(true); exit asks with a dialog, as the SDK does.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	public interface IPayCallback {
		public void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		public void onConfirmExit();

		public void onCancelExit();
	}

	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		GameInterface.paid = paid;
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Context context, boolean isUseSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		int result = paid ? 1 : 2;
		Log.i("GameInterface", "doBilling " + billingIndex + " -> " + result);
		callback.onResult(result, billingIndex, null);
	}

	public static void exit(Context context, GameExitCallback callback) {
		ExitDialogClick click = new ExitDialogClick(callback);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Exit the game?");
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, click);
		builder.setNegativeButton(android.R.string.cancel, click);
		builder.show();
	}

	public static void viewMoreGames(Context context) {
		Log.i("GameInterface", "viewMoreGames");
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
