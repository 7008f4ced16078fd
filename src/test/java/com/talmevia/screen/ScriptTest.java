/*
 * Drives the script-selection screens through Robolectric against the local quote server that
 * Screens starts, with the credentials Screens saves before each test. Most tests build
 * SelectScript, wait for its symbol list to get an adapter, then click through saving, ordering,
 * MainMenu and MarketWatch, checking list rows and the saved "orderarray" preference. Two statics
 * outlive a test, SelectScript.prefsavedlistarray and SystemParameters.symbolReceiverURL, so tests
 * that depend on them set or restore them themselves.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevia.screen.util.SystemParameters;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScriptTest {

	@Before
	public void setUp() throws Exception {
		// Only the first test of the run finds DOMAIN_IP unset and starts the server; later calls
		// reuse it.
		Screens.useQuoteServer();
		// The server splits the raw query on '&' before decoding, so this password, which holds
		// '&' and a space, only matches if the screens encode it.
		Screens.loggedIn(Screens.USER, Screens.PASSWORD);
	}

	/**
	 * Returns only once the background fetch has posted the symbol list back; waitFor gives it 200
	 * rounds of 50 ms, about ten seconds, then fails with "timed out".
	 */
	private static SelectScript select() throws Exception {
		SelectScript select = Robolectric.buildActivity(SelectScript.class).setup().get();
		final ListView list = select.findViewById(R.id.listviewscript);
		Screens.waitFor(() -> list.getAdapter() != null);
		return select;
	}

	@Test
	public void selectScriptListsAllCheckedAndSavingOpensOrderScript() throws Exception {
		// a reset choice read back from disk is another empty string
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("chkedarray", new String("")).putString("chkedarraybool", new String("")).commit();
		// With both stored choices empty, the screen is expected to list every symbol and check
		// every row.
		SelectScript select = select();
		ListView list = select.findViewById(R.id.listviewscript);
		assertEquals(15, list.getCount());
		assertEquals("INFY", list.getAdapter().getItem(0));
		assertEquals(15, list.getCheckedItemCount());
		// Saving with rows checked must start OrderScript; next fails if another screen or none
		// was started.
		select.findViewById(R.id.saveall).performClick();
		Screens.next(select, OrderScript.class);
	}

	@Test
	public void symbolsThatCannotBeHadLeaveAnEmptyChoiceAndNothingToOrder() throws Exception {
		// a server that takes a second, then hangs up without an answer
		final ServerSocket slow = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// Holds each connection for one second, then closes it unanswered; the loop ends when
		// slow.close() in the finally block makes accept throw.
		new Thread(() -> {
			try {
				while (true) {
					Socket call = slow.accept();
					Thread.sleep(1000);
					call.close();
				}
			} catch (Exception e) {
				// closed at the end of the test
			}
		}).start();
		// The URL is static, so it is restored in finally; otherwise later tests in the same run
		// would call a closed socket.
		String symbols = SystemParameters.symbolReceiverURL;
		SystemParameters.symbolReceiverURL = "http://127.0.0.1:" + slow.getLocalPort() + "/smsgw/M/GetSymbols.aspx?";
		try {
			SelectScript select = Robolectric.buildActivity(SelectScript.class).setup().get();
			final ListView list = select.findViewById(R.id.listviewscript);
			// Right after setup there is no adapter yet, which shows the symbol fetch runs off the
			// main thread.
			assertNull("the screen waits for the server", list.getAdapter());
			Screens.waitFor(() -> list.getAdapter() != null);
			// The failed fetch still sets an adapter, with no rows.
			assertEquals(0, list.getCount());
			// With nothing chosen, OrderScript finishes at once and sends the user back to
			// SelectScript.
			OrderScript order = Robolectric.buildActivity(OrderScript.class).setup().get();
			assertTrue(order.isFinishing());
			Screens.next(order, SelectScript.class);
		} finally {
			SystemParameters.symbolReceiverURL = symbols;
			slow.close();
		}
	}

	@Test
	public void orderScriptWithNothingChosenYetSavesEverySymbolInTheOrderShown() {
		// The list is static and may hold choices from an earlier test, so it is emptied here to
		// stand for nothing chosen.
		SelectScript.prefsavedlistarray.clear();
		OrderScript order = Robolectric.buildActivity(OrderScript.class).setup().get();
		ListView list = order.findViewById(R.id.listviewscriptmove);
		assertEquals(15, list.getCount());
		// The rows start INFY, TCS, RELIANCE; selecting row 1 and moving it up gives TCS, INFY,
		// RELIANCE, the prefix checked below.
		list.performItemClick(null, 1, 1);
		order.findViewById(R.id.btnup).performClick();
		order.findViewById(R.id.saveallmove).performClick();
		String saved = PreferenceManager.getDefaultSharedPreferences(order).getString("orderarray", "");
		assertTrue(saved, saved.startsWith("[TCS, INFY, RELIANCE,"));
	}

	@Test
	public void savingWithNoScriptCheckedIsRefused() throws Exception {
		SelectScript select = select();
		select.findViewById(R.id.checkboxall).performClick();
		select.findViewById(R.id.saveall).performClick();
		assertEquals("Please select any script to display.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shadowOf(select).peekNextStartedActivity() == null);
	}

	@Test
	public void orderScriptMovesTheSelectedRowAndMarketWatchFollowsTheOrder() throws Exception {
		SelectScript select = select();
		ListView choices = select.findViewById(R.id.listviewscript);
		// Unchecking INFY leaves 14 rows, starting TCS, RELIANCE, HDFCBANK.
		choices.setItemChecked(0, false);
		select.findViewById(R.id.saveall).performClick();
		OrderScript order = Screens.next(select, OrderScript.class);
		ListView list = order.findViewById(R.id.listviewscriptmove);
		assertEquals(14, list.getCount());
		// HDFCBANK at row 2 goes up to 1, up to 0, then down to 1: TCS, HDFCBANK, RELIANCE.
		list.performItemClick(null, 2, 2);
		order.findViewById(R.id.btnup).performClick();
		order.findViewById(R.id.btnup).performClick();
		order.findViewById(R.id.btndown).performClick();
		assertEquals("HDFCBANK", list.getAdapter().getItem(1));
		order.findViewById(R.id.saveallmove).performClick();
		String saved = PreferenceManager.getDefaultSharedPreferences(order).getString("orderarray", "");
		assertTrue(saved, saved.startsWith("[TCS, HDFCBANK, RELIANCE,"));

		MainMenu menu = Screens.next(order, MainMenu.class);
		menu.findViewById(R.id.linlaycol01).performClick();
		MarketWatch watch = Screens.next(menu, MarketWatch.class);
		// Runs what MarketWatch posted while starting, so its adapter is in place before the row
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = watch.findViewById(R.id.listview);
		TextView name = rows.getAdapter().getView(1, null, rows).findViewById(R.id.mw_scrip_row_name);
		assertEquals("HDFCBANK", name.getText().toString());
	}
}
