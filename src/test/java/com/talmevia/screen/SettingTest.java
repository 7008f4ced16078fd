/*
 * Tests the settings screen: saving writes each field to the default preferences, shows a toast
 * and returns to MainMenu; a bad refresh interval is refused with its own toast and nothing is
 * stored; reset empties the saved symbol choice and order. No login is saved here, only the quote
 * server is started.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() throws Exception {
		Screens.useQuoteServer();
	}

	@Test
	public void saveStoresEachChoiceAndReturnsToMenu() {
		// Every field is set before the single save click, since the save stores them together.
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		((EditText) setting.findViewById(R.id.edittextsec)).setText("2.5");
		((EditText) setting.findViewById(R.id.edittextitem1)).setText("5");
		((EditText) setting.findViewById(R.id.edittextitem2)).setText("7");
		((Spinner) setting.findViewById(R.id.spinnerorientation)).setSelection(1);
		((RadioButton) setting.findViewById(R.id.radioButtonServer1)).setChecked(true);
		setting.findViewById(R.id.savesetting).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(setting);
		assertEquals("2.5", prefs.getString("prefseconds", ""));
		assertEquals("5", prefs.getString("Itemperpage1", ""));
		assertEquals("7", prefs.getString("Itemperpage2", ""));
		// Spinner position 1 is stored by its label, "Custom One", not by its index.
		assertEquals("Custom One", prefs.getString("prefspin", ""));
		// The default of 1 means a missing key fails this check, so checking server one must store
		// 0.
		assertEquals(0, prefs.getInt("prefonoffrotate", 1));
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		Screens.next(setting, MainMenu.class);
	}

	@Test
	public void blankZeroOrNonNumberIntervalIsRefused() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		EditText seconds = setting.findViewById(R.id.edittextsec);
		// A single space counts as blank, so the interval is trimmed before it is checked; zero
		// and text each get their own message.
		String[][] cases = { { " ", "Refresh Interval should not be blank." }, { "0", "Refresh Interval should not be 0 Second." },
				{ "abc", "Please check Refresh Interval." } };
		for (String[] refused : cases) {
			seconds.setText(refused[0]);
			setting.findViewById(R.id.savesetting).performClick();
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the three clicks may store an interval, and the screen stays open after each.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(setting).contains("prefseconds"));
		assertFalse(setting.isFinishing());
	}

	@Test
	public void resetClearsSavedSelectionAndOrder() {
		// The activity is only built, not set up; it just supplies a context for the same default
		// preferences the screen uses.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Robolectric.buildActivity(Setting.class).get());
		// boolchkbox is stored false so that reading true afterwards proves reset wrote it.
		prefs.edit().putString("orderarray", "[TCS, INFY]").putString("chkedarray", "0,1").putBoolean("boolchkbox", false).commit();
		// A static entry is added so that reset emptying the list can be seen.
		SelectScript.prefsavedlistarray.add(0);
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.resetsetting).performClick();
		// A null default makes a removed key fail; reset must store empty strings.
		assertEquals("", prefs.getString("orderarray", null));
		assertEquals("", prefs.getString("chkedarray", null));
		assertEquals(true, prefs.getBoolean("boolchkbox", false));
		assertEquals(0, SelectScript.prefsavedlistarray.size());
		assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
	}
}
