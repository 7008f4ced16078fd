/*
 * Tests the market-watch list, the font size screen and market depth against the test quote server
 * as the shared user. openFromMenu builds the main menu, taps its first tile and returns the
 * MarketWatch it started. The list test checks the first page of ten rows, the colour of the price
 * cell, a changing price, paging and opening depth by click. The depth test opens TCS directly and
 * checks that the fifteen cells fill. It then checks that a refresh colours each cell by its
 * direction of change and that a grid touch switches the symbol. Finally it checks that back
 * returns to MarketWatch.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketWatchTest {

	@Before
	public void setUp() throws Exception {
		Screens.useQuoteServer();
		Screens.loggedIn(Screens.USER, Screens.PASSWORD);
	}

	private static MarketWatch openFromMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.linlaycol01).performClick();
		return Screens.next(menu, MarketWatch.class);
	}

	private static View row(MarketWatch screen, int position) {
		ListView list = screen.findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touch(View view) {
		// Sends only ACTION_DOWN at (0, 0), with no ACTION_UP, so this is a press and never a
		// click.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void menuTileShowsColouredRowsThatPageAndOpenMarketDepth() {
		// an empty order read back from disk is another empty string
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("orderarray", new String("")).commit();
		MarketWatch screen = openFromMenu();
		ListView list = screen.findViewById(R.id.listview);
		assertEquals(10, list.getAdapter().getCount());
		View first = row(screen, 0);
		Phonebook entry = (Phonebook) list.getAdapter().getItem(0);
		assertEquals("INFY", text(first, R.id.mw_scrip_row_name));
		assertEquals(entry.getcol6(), text(first, R.id.mw_scrip_row2_textright));
		int[] backgrounds = { R.drawable.gradient_blue, R.drawable.gradient_red, R.drawable.gradient_transparent };
		int ltpBackground = shadowOf(first.findViewById(R.id.mw_scrip_row1_textleft).getBackground()).getCreatedFromResId();
		// col1st picks the LTP background: "0" gives gradient_blue, "1" gives gradient_red and "2"
		// gives gradient_transparent.
		assertEquals(backgrounds[Integer.parseInt(entry.getcol1st())], ltpBackground);

		// Lets the first refresh land before the price is read, so the next refresh is compared
		// with a server quote.
		Screens.settle();
		String price = text(row(screen, 0), R.id.mw_scrip_row1_textleft);
		Screens.refresh();
		assertNotEquals(price, text(row(screen, 0), R.id.mw_scrip_row1_textleft));

		screen.findViewById(R.id.btnmktnextpage).performClick();
		Screens.refresh();
		// The second page holds five rows, starting with MARUTI.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("MARUTI", text(row(screen, 0), R.id.mw_scrip_row_name));

		touch(row(screen, 0));
		// A touch alone must not open depth, as it may begin a scroll; a click opens MarketDepth
		// with the row's symbol as sentsymbol.
		assertNull("a touch may start a scroll", shadowOf(screen).getNextStartedActivity());
		row(screen, 0).performClick();
		Intent depth = shadowOf(screen).getNextStartedActivity();
		assertEquals(MarketDepth.class.getName(), depth.getComponent().getClassName());
		assertEquals("MARUTI", depth.getStringExtra("sentsymbol"));
	}

	@Test
	public void fontSizeChosenIsSavedAndUsedByMarketWatchRows() {
		FontSize fontSize = Robolectric.buildActivity(FontSize.class).setup().get();
		fontSize.findViewById(R.id.checkBoxLarge).performClick();
		fontSize.findViewById(R.id.btnSaveFontSize).performClick();
		// Large is saved as 3 under prefChkSelected, replacing the default of 2.
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(fontSize).getInt("prefChkSelected", 2));
		Screens.next(fontSize, MainMenu.class);
		MarketWatch screen = openFromMenu();
		TextView name = row(screen, 0).findViewById(R.id.mw_scrip_row_name);
		// Expects 24 scaled by display density, for example 48 px at density 2.
		assertEquals(24 * screen.getResources().getDisplayMetrics().density, name.getTextSize(), 0.01);
	}

	@Test
	public void marketDepthFillsSwitchesSymbolFromTheGridAndGoesBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketDepth.class).putExtra("sentsymbol", "TCS");
		MarketDepth depth = Robolectric.buildActivity(MarketDepth.class, intent).setup().get();
		Screens.settle();
		GridView grid = depth.findViewById(R.id.gridview);
		assertEquals(15, grid.getAdapter().getCount());
		// text[7] is the middle cell of the third table row, and its value must lie within 100 of
		// 3890.
		float tcs = Float.parseFloat(MarketDepth.text[7].getText().toString());
		assertTrue(Math.abs(tcs - 3890) < 100);

		String[] before = new String[15];
		for (int i = 0; i < 15; i++) {
			before[i] = MarketDepth.text[i].getText().toString();
		}
		Screens.refresh();
		for (int i = 0; i < 15; i++) {
			float change = Float.parseFloat(MarketDepth.text[i].getText().toString()) - Float.parseFloat(before[i]);
			int colour = ((ColorDrawable) MarketDepth.text[i].getBackground()).getColor();
			// Reproduces the depth screen's rule: blue when a cell rose, red when it fell,
			// transparent when unchanged.
			assertEquals(change > 0 ? Color.BLUE : change < 0 ? Color.RED : Color.TRANSPARENT, colour);
		}

		View cell = grid.getAdapter().getView(1, null, grid);
		// Passes the view built for position 1 back in for position 0, so the adapter must rebind
		// a recycled cell to INFY.
		assertEquals("INFY", ((TextView) grid.getAdapter().getView(0, cell, grid).findViewById(R.id.grid_item_image)).getText().toString());
		// Touching the INFY cell switches MarketDepth.symbolName, and the next refresh fills
		// INFY's depth, with the middle cell within 100 of 1502.
		touch(grid.getAdapter().getView(0, null, grid));
		Screens.settle();
		assertEquals("INFY", MarketDepth.symbolName);
		float infy = Float.parseFloat(MarketDepth.text[7].getText().toString());
		assertTrue(Math.abs(infy - 1502) < 100);

		depth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.next(depth, MarketWatch.class);
	}
}
