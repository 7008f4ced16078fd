/*
 * Tests the main menu's news pop-up and its news, share and logout tiles against the test quote
 * server as the shared user. menu() stores the id of the last news item seen under preflastid
 * before building the screen. It then runs the main looper until idle so that any pop-up is shown.
 * With id 1 the server has newer news, a New News dialog shows the newest item and preflastid
 * advances to 3. With 3 nothing pops up, and the news tile lists every message. News fetches run
 * off the main thread, so each tap is followed by a wait.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * The three messages newest first, each pair separated by a dashed line.
	 */
	private static final String ALL_NEWS = "Closing bell: the index ends the day higher.\n-----------------------\n"
			+ "Banking shares lead the early gains.\n-----------------------\nMarkets open flat ahead of the policy meeting.";

	@Before
	public void setUp() throws Exception {
		Screens.useQuoteServer();
		Screens.loggedIn(Screens.USER, Screens.PASSWORD);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static MainMenu menu(int lastNewsId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("preflastid", lastNewsId).commit();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	@Test
	public void newerNewsShowsNewNewsWhoseMoreNewsShowsThemAll() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Output is captured while the menu loads to check the URL-encoded password is never
		// printed, and restored in finally so a failure cannot leave it redirected.
		System.setOut(new PrintStream(log, true));
		try {
			menu(1);
		} finally {
			System.setOut(out);
		}
		assertFalse("the password is logged", log.toString().contains(Uri.encode(Screens.PASSWORD)));
		final Dialog news = ShadowDialog.getLatestDialog();
		assertEquals("New News", text(news, R.id.textViewtitle1));
		assertEquals("Closing bell: the index ends the day higher.", text(news, R.id.textViewmsg1));
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("preflastid", 0));
		news.findViewById(R.id.BTN_OK1).performClick();
		// Right after the tap the first dialog is still the latest, showing the fetch does not run
		// on the main thread.
		assertSame("the tap waits for the server", news, ShadowDialog.getLatestDialog());
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != news);
		// startsWith allows the dialog to hold more than these three messages.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.textViewmsg1).startsWith(ALL_NEWS));
	}

	@Test
	public void newsTileShowsEveryMessageAndNoNewNewsWhenSeen() throws Exception {
		MainMenu menu = menu(3);
		assertNull(ShadowDialog.getLatestDialog());
		// This tile opens every news message; nothing shows until the server answers.
		menu.findViewById(R.id.linlaycol22).performClick();
		assertNull("the tap waits for the server", ShadowDialog.getLatestDialog());
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog news = ShadowDialog.getLatestDialog();
		assertEquals("News Message", text(news, R.id.textViewtitle1));
		assertTrue(text(news, R.id.textViewmsg1).startsWith(ALL_NEWS));
	}

	@Test
	public void shareTileOffersTheDownloadText() {
		MainMenu menu = menu(3);
		// This tile sends a chooser wrapping a share intent whose text starts with "Download ".
		menu.findViewById(R.id.linlaycol23).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download "));
	}

	@Test
	public void logoutTileAndBackLogOut() throws Exception {
		final MainMenu menu = menu(3);
		menu.findViewById(R.id.linlaycol32).performClick();
		Screens.waitFor(() -> menu.isFinishing());
		assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());

		// Clearing toasts keeps the back-key check from passing on the first logout's toast.
		ShadowToast.reset();
		final MainMenu back = menu(3);
		// The back key logs out just as the logout tile does.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.waitFor(() -> back.isFinishing());
		assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
	}
}
