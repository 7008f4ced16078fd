/*
 * Tests the login screen against the test quote server. submit types a user and a password, clicks
 * login and waits for the outcome. A right password is saved under userName and passWord and opens
 * fullMarketWatch. A wrong one keeps the screen open, shows the server's message and saves
 * nothing. With saved credentials and rotation off, the screen logs in by itself and opens
 * fullMarketWatchLand exactly once.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Screens.useQuoteServer();
	}

	private MarketviewMain submit(String user, String password) throws Exception {
		final MarketviewMain login = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		((EditText) login.findViewById(R.id.txtUserId)).setText(user);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		// A finishing screen means success; a dialog that is no longer the progress dialog means
		// the answer arrived as an alert.
		Screens.waitFor(() -> login.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return login;
	}

	@Test
	public void rightPasswordIsSavedAndOpensFullMarketWatch() throws Exception {
		MarketviewMain login = submit("demo", "demo123");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
		assertEquals("demo", prefs.getString("userName", ""));
		assertEquals("demo123", prefs.getString("passWord", ""));
		Screens.next(login, fullMarketWatch.class);
	}

	@Test
	public void wrongPasswordShowsTheServersAnswer() throws Exception {
		MarketviewMain login = submit("demo", "wrong");
		assertFalse(login.isFinishing());
		assertEquals("Invalid User Name or Password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(login).getString("userName", ""));
	}

	@Test
	public void savedCredentialsLogInOnStartToLandscapeWhenRotationIsOff() throws Exception {
		Screens.loggedIn("demo", "demo123");
		// Rotation off (0) is what sends the automatic login to the landscape screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("prefonoffrotate", 0).commit();
		final MarketviewMain login = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		// Waits until the dialog shown during the automatic login is dismissed.
		Screens.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(login.isFinishing());
		Screens.next(login, fullMarketWatchLand.class);
		// Drains the remaining started intents; any with a component would be a second market
		// watch opened by the same login.
		for (Intent other; (other = shadowOf(login).getNextStartedActivity()) != null;) {
			assertNull("a second market watch", other.getComponent());
		}
	}
}
