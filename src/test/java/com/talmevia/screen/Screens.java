package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import quoteserver.QuoteServer;

/** Joins the screens as the app does, against the stand-in quote server. */
class Screens {

	/** Starts the stand-in once for the whole run and points the app's URLs at it. */
	static void useQuoteServer() throws Exception {
		if (System.getProperty("DOMAIN_IP") == null) {
			int port = QuoteServer.start(0, "stubs/quotes.txt").getAddress().getPort();
			System.setProperty("DOMAIN_IP", "127.0.0.1:" + port + "/smsgw/M/");
		}
	}

	/** A user of the stand-in whose password holds characters that a URL reserves. */
	static final String USER = "ravi", PASSWORD = "s&p 500";

	/** Saves the credentials a login stores. */
	static void loggedIn(String user, String password) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userName", user).putString("passWord", password).commit();
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Lets one refresh interval (1 second by default) pass. */
	static void refresh() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}

	/** Lets the refreshes' own threads finish what is due, then shows on the main thread what they made. */
	static void settle() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
