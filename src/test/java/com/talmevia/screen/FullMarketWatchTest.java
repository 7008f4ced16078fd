/*
 * Checks the full market watch in portrait and landscape against the test quote server, logged in
 * as the shared user with five rows per page. Each screen shows two parallel lists: listview2
 * holds the symbol column and listview holds the values. Row 0 of each list is a header, so a page
 * of five gives six adapter items. Refreshes run on the looper of fullMarketWatch.handfull, apart
 * from the main thread.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.sun.net.httpserver.HttpServer;
import com.talmevia.screen.util.SystemParameters;

import quoteserver.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class FullMarketWatchTest {

	@Before
	public void setUp() throws Exception {
		Screens.useQuoteServer();
		Screens.loggedIn(Screens.USER, Screens.PASSWORD);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Itemperpage2", "5").commit();
	}

	/**
	 * Returns null for a cell that is not visible, so a test can tell a hidden column from an
	 * empty one.
	 */
	private static String cell(Activity screen, int list, int row, int column) {
		ListView view = screen.findViewById(list);
		View item = view.getAdapter().getView(row, null, view);
		TextView text = item.findViewById(column);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	@Test
	public void portraitShowsHeaderAndAPageOfRowsThatPageAndRefresh() {
		// This prefspin value selects the portrait column set that reaches col16.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("prefspin", "Custom Two").commit();
		fullMarketWatch screen = Robolectric.buildActivity(fullMarketWatch.class).setup().get();
		ListView names = screen.findViewById(R.id.listview2);
		assertEquals(6, names.getAdapter().getCount());
		assertEquals("Symbol", cell(screen, R.id.listview2, 0, R.id.col0));
		assertEquals("LTP", cell(screen, R.id.listview, 0, R.id.col1));
		assertEquals("Turnover", cell(screen, R.id.listview, 0, R.id.col16));
		assertEquals("INFY", cell(screen, R.id.listview2, 1, R.id.col0));
		Looper refresher = fullMarketWatch.handfull.getLooper();
		Screens.settle();
		String price = cell(screen, R.id.listview, 1, R.id.col1);

		// Pausing only the refresher looper while a second of main-thread time passes shows the
		// screen does not wait on the fetch; the price changes only once the refresher runs again.
		shadowOf(refresher).pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("the main thread waits for the server", price, cell(screen, R.id.listview, 1, R.id.col1));
		shadowOf(refresher).unPause();
		Screens.settle();
		assertNotEquals(price, cell(screen, R.id.listview, 1, R.id.col1));

		// Next page moves the first data row from INFY to SBIN, and the third spinner entry moves
		// it to MARUTI with a full page still shown.
		screen.findViewById(R.id.btnmktnextpage).performClick();
		Screens.refresh();
		assertEquals("SBIN", cell(screen, R.id.listview2, 1, R.id.col0));

		((Spinner) screen.findViewById(R.id.spinnerpage)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		Screens.refresh();
		assertEquals("MARUTI", cell(screen, R.id.listview2, 1, R.id.col0));
		assertEquals(6, names.getAdapter().getCount());
	}

	@Test
	public void landscapeShowsTheStandardColumnsAndPagesBack() {
		fullMarketWatchLand screen = Robolectric.buildActivity(fullMarketWatchLand.class).setup().get();
		assertEquals("Low", cell(screen, R.id.listview, 0, R.id.col6));
		// Landscape hides col7, so cell gives null for it.
		assertEquals(null, cell(screen, R.id.listview, 0, R.id.col7));
		assertEquals("INFY", cell(screen, R.id.listview2, 1, R.id.col0));

		screen.findViewById(R.id.btnmktnextpage).performClick();
		Screens.refresh();
		assertEquals("SBIN", cell(screen, R.id.listview2, 1, R.id.col0));
		screen.findViewById(R.id.btnmktprevpage).performClick();
		Screens.refresh();
		assertEquals("INFY", cell(screen, R.id.listview2, 1, R.id.col0));
	}

	@Test
	public void landscapeEmptiesItsRowsWhenTheServerStopsAnswering() throws Exception {
		// Thirteen rows per page give 14 items with the header. A private server on port 0, any
		// free port, replaces the static dataReceiverURL here. The finally block restores it so
		// that other tests keep the shared server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Itemperpage2", "13").commit();
		HttpServer quotes = QuoteServer.start(0, "stubs/quotes.txt");
		String shared = SystemParameters.dataReceiverURL;
		SystemParameters.dataReceiverURL = "http://127.0.0.1:" + quotes.getAddress().getPort() + "/smsgw/M/MviewInfofull.aspx?";
		try {
			fullMarketWatchLand screen = Robolectric.buildActivity(fullMarketWatchLand.class).setup().get();
			ListView rows = screen.findViewById(R.id.listview);
			assertEquals(14, rows.getAdapter().getCount());
			// Stopping the server makes the next refresh fail, and the list must then have no rows
			// left to show.
			quotes.stop(0);
			Screens.refresh();
			rows.scrollListBy(rows.getHeight());
			assertEquals(0, rows.getChildCount());
		} finally {
			SystemParameters.dataReceiverURL = shared;
		}
	}
}
