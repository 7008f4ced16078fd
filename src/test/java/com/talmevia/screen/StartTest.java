/*
 * Covers startup: the splash screen opens the login screen after a delay unless it is left early,
 * the login screen checks its fields before anything is sent, and its runtime permission request
 * is asked again or reported depending on what the user answers. Only the quote server is started;
 * no credentials are saved.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Screens.useQuoteServer();
	}

	@Test
	public void splashOpensLoginScreen() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash starts the login screen only after some time, so the main looper is polled
		// until a start is recorded.
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(splash.isFinishing());
		MarketviewMain login = Screens.next(splash, MarketviewMain.class);
		assertTrue(login.findViewById(R.id.btnlogin).isShown());
	}

	@Test
	public void splashLeftBeforeItsTimeOpensNothing() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Back and a touch both come before the delay ends; after half a second and a drained
		// looper, nothing may have been started.
		splash.onBackPressed();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void emptyUserNameThenEmptyPasswordAreRefused() {
		MarketviewMain login = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		EditText user = login.findViewById(R.id.txtUserId);
		EditText password = login.findViewById(R.id.txtPassword);
		// With both fields blank only the user name gets an error; the password is checked only
		// once a user name is given.
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals("Invalid User Name.", user.getError().toString());
		assertNull(password.getError());
		user.setText("demo");
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals("Invalid Password.", password.getError().toString());
		// No dialog at all means no login request was shown as in progress.
		assertNull("no login sent", ShadowDialog.getLatestDialog());
	}

	@Test
	public void deniedPermissionIsAskedAgainThenReported() {
		MarketviewMain login = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		ShadowActivity shadow = shadowOf(login);
		String[] both = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
		// Setup alone requests both permissions under KEY_PERMISSION.
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(PermissionConstant.KEY_PERMISSION, request.requestCode);
		assertEquals(2, request.requestedPermissions.length);

		// Flagging a rationale for phone state only makes its denial ask again, while storage is
		// granted first so only phone state is requested the second time.
		shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(both[1], true);
		int[] answer = { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED };
		shadowOf(login.getApplication()).grantPermissions(both[0]);
		login.onRequestPermissionsResult(request.requestCode, both, answer);
		AlertDialog askAgain = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(askAgain).getMessage().toString().startsWith("Application really needs"));
		askAgain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(both[1], shadow.getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(1, shadow.getLastRequestedPermission().requestedPermissions.length);

		// A second denial followed by the negative button leads to the dialog reporting that not
		// every permission was allowed.
		login.onRequestPermissionsResult(request.requestCode, new String[] { both[1] }, new int[] { PackageManager.PERMISSION_DENIED });
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You haven't allowed all permission requested by " + login.getString(R.string.app_name),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void permissionDeniedForeverIsNeitherAskedAgainNorReported() {
		MarketviewMain login = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		String[] both = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
		int[] denied = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED };
		// With no rationale flagged, both denials count as final, so no dialog of either kind
		// appears.
		login.onRequestPermissionsResult(PermissionConstant.KEY_PERMISSION, both, denied);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
