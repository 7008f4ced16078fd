/*
 * Drives the app without a device and writes each screen's visible text to standard output, so it
 * serves as a walkthrough and asserts nothing. After the splash screen has started its next
 * activity, start() builds the login screen from that intent. It types credentials and waits for
 * the login outcome only when login.user is set. The print methods walk the view tree depth first
 * and skip views that are not visible.
 */
package com.talmevia.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start here: runs its launcher, SplashScreen, in Robolectric and prints each screen it
 * opens. With -Dlogin.user and -Dlogin.password it logs in on the login screen and prints the
 * market watch that opens (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		print(splash);
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		final MarketviewMain login = Screens.next(splash, MarketviewMain.class);
		print(login);
		if (System.getProperty("login.user") == null) {
			return;
		}
		((EditText) login.findViewById(R.id.txtUserId)).setText(System.getProperty("login.user"));
		((EditText) login.findViewById(R.id.txtPassword)).setText(System.getProperty("login.password", ""));
		login.findViewById(R.id.btnlogin).performClick();
		// Login is over once the screen finishes or the latest dialog is no longer the progress
		// dialog, meaning an alert with the server's answer replaced it.
		Screens.waitFor(() -> login.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		if (!login.isFinishing()) {
			System.out.println("Login refused: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		} else {
			// The next screen's class is read from the started intent, since login can open
			// different market-watch screens.
			print(Screens.next(login, Class.forName(shadowOf(login).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class)));
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Rows come from the adapter with no recycled view, so every row is printed, not only
			// those laid out, each on one line.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				StringBuilder row = new StringBuilder(indent + "| ");
				collect(list.getAdapter().getView(i, null, list), row);
				System.out.println(row);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets, or "[null]" when it has none.
			System.out.println(indent + text.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
	}

	private static void collect(View view, StringBuilder row) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), row);
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			// Cells are joined with two spaces; nested groups are flattened into the same row.
			row.append(((TextView) view).getText()).append("  ");
		}
	}
}
