/*
 * Robolectric tests for the in-app browser that SystemFacade.show opens. They cover the navigation
 * buttons, the fallback page on load errors, the system-browser prefix, the JavaScript bridge's
 * dependence on API level, and the picture cache. Each test builds GameActivity with setup and
 * then idles the main looper, because dialogs and page work are posted rather than done inline.
 * tap sends a real down/up pair through the dialog, so the buttons' own touch handling runs. Each
 * loaded url is pushed into the shadow's history, so going back and forward has entries to move
 * between.
 */
package com.fennorix.app.addin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fennorix.app.entry.ViewIds;
import com.fennorix.engine.core.SystemFacade;
import com.game.GameActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The in-app browser as the engine's show(url) opens it, the bridge its pages get and its picture cache. */
@RunWith(RobolectricTestRunner.class)
public class BrowserAddinTest {
	private static void idle() {
		// Runs the main-looper tasks that fall due within the next 100 ms of fake time.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A tap at the middle of the button, as the dialog's window hands it on. */
	private static void tap(BrowserDialog dialog, int id) {
		View button = dialog.findViewById(id);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		float x = at[0] + button.getWidth() / 2f;
		// Centre of the button in window coordinates, e.g. a 40×20 button at (100, 300) is hit at
		// (120, 310).
		float y = at[1] + button.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and a meta state of 0; together they make up a click.
		dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	@Test
	public void opensThePageAndItsButtonsNavigate() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle();
		SystemFacade.getInstance().show("http://127.0.0.1/first.html");
		idle();
		// The cast fails if the latest dialog is not the browser, which also checks that show
		// opened the right kind.
		BrowserDialog dialog = (BrowserDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The WebView is expected to be the container's first child.
		WebView page = (WebView) ((LinearLayout) dialog.findViewById(ViewIds.webViewContainer)).getChildAt(0);
		ShadowWebView shadow = Shadows.shadowOf(page);
		assertEquals("http://127.0.0.1/first.html", page.getUrl());
		shadow.pushEntryToHistory(page.getUrl());

		// a link on the page; the host keeps each page loaded in the view's history
		shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/second.html");
		assertEquals("http://127.0.0.1/second.html", page.getUrl());
		shadow.pushEntryToHistory(page.getUrl());
		tap(dialog, ViewIds.webViewGoBack);
		// Back and then forward move between the two entries pushed above.
		assertEquals("http://127.0.0.1/first.html", page.getOriginalUrl());
		tap(dialog, ViewIds.webViewGoForward);
		assertEquals("http://127.0.0.1/second.html", page.getOriginalUrl());
		tap(dialog, ViewIds.webViewRefresh);
		// A refresh calls reload exactly once and shows the progress bar.
		assertEquals(1, shadow.getReloadInvocations());
		assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.webViewProgressBar).getVisibility());

		// a page that fails to load gives way to the network warning page, which the assets hold
		shadow.getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", page.getUrl());
		String warning = "file:///android_asset/doc/default/network_warning.htm";
		assertEquals(warning, page.getUrl());
		game.getAssets().open(warning.substring("file:///android_asset/".length())).close();

		tap(dialog, ViewIds.webViewClose);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void systemBrowserPagesLeaveTheGame() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle();
		// Reset after setup so the assertNull below only sees dialogs opened by this show call.
		ShadowDialog.reset();
		// The [systemBrowser] prefix sends the remaining url to an external ACTION_VIEW intent
		// instead of the dialog.
		SystemFacade.getInstance().show("[systemBrowser]http://127.0.0.1/news.html");
		idle();
		Intent view = Shadows.shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/news.html", view.getDataString());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pagesGetNoBridgeWhereItsEveryMethodIsOpen() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		int sdk = Build.VERSION.SDK_INT;
		// Pretends the device runs API 16. Below 17, a JavaScript interface exposes every public
		// method, not only the annotated ones, and there the bridge must be absent. The finally
		// block restores the real level for later code.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
		try {
			assertNull(Shadows.shadowOf(new JsWebView(game)).getJavascriptInterface("local_obj"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// At the real level, the bridge is registered under the name local_obj as a
		// MediaController.
		assertTrue(Shadows.shadowOf(new JsWebView(game)).getJavascriptInterface("local_obj") instanceof MediaController);
	}

	@Test
	public void aPictureThatFailsToDownloadIsNotCached() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Both null arguments are enough for cacheBitmap.
		CachedImageMenu menu = new CachedImageMenu(game, null, null);
		// nothing listens there
		String url = "http://127.0.0.1:1/picture.png";
		// A failed download yields null, and the check below confirms no cache file named by
		// cacheFileName(url) was left behind.
		assertNull(menu.cacheBitmap(url));
		assertFalse(new File(game.getCacheDir(), CachedImageMenu.cacheFileName(url)).exists());
	}
}
