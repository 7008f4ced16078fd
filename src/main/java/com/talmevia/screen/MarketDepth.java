/*
 * Shows the order-book depth for one symbol and keeps it current on a timer. onResume reads the
 * refresh interval and saved credentials from default preferences, builds the request URL and
 * starts mktdepthrunner. onPause and the back key remove it. Each reply is parsed twice: once into
 * symbol, price and status lists for the grid, and once into the fifteen depth cells. Each cell is
 * coloured by comparing it with the value kept in stack. All state is static and shared with the
 * refresher thread, so onCreate must run before the first refresh to set context and the cell
 * views.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talmevia.screen.util.SystemParameters;
import com.talmevia.screen.util.Utillity;

import java.util.ArrayList;

public class MarketDepth extends Activity {

	/**
	 * Read by every fetch, so assigning it switches the depth shown from the next refresh on.
	 */
	public static String symbolName;
	// the depth cells: five price levels, each buy quantity, price, sell quantity
	public static TextView[] text = new TextView[15];
	// the cells' values at the last refresh
	public static ArrayList<String> stack = new ArrayList<String>();
	// the refresh asks the server on a thread of its own and shows the reply on the main thread
	private static HandlerThread refresher = new HandlerThread("MarketDepth");
	static {
		refresher.start();
	}
	/**
	 * Posts to the refresher thread, which runs every fetch in turn, one at a time.
	 */
	public static Handler mktdepthhandler = new Handler(refresher.getLooper());
	private static Context context;
	private static GridView gridview;
	private static TextView txtdepthsymbol;
	private static String datalink;
	private static long reftime;

	public static Runnable mktdepthrunner = new Runnable() {
		@Override
		public void run() {
			// scheduled first, so that a pause meanwhile removes it
			mktdepthhandler.postDelayed(mktdepthrunner, reftime);
			methodthread();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketdepth);
		context = this;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		symbolName = getIntent().getStringExtra("sentsymbol");
		gridview = (GridView) findViewById(R.id.gridview);
		txtdepthsymbol = (TextView) findViewById(R.id.txtdepthsymbol);
		TableLayout tabledepth = (TableLayout) findViewById(R.id.tabledepth);
		for (int i = 0; i < 15; i++) {
			// Row 0 of the table is skipped, and cell i sits in row i/3+1, column i%3; so text[7]
			// is the middle cell of row 3.
			text[i] = (TextView) ((TableRow) tabledepth.getChildAt(i / 3 + 1)).getChildAt(i % 3);
		}
		// With no history, the first reply after the screen opens sets no colours.
		stack.clear();
	}

	public static void methodthread() {
		final String reply = CustomHttpClient.executeHttpGetLines(datalink + symbolName);
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(reply);
			}
		});
	}

	private static void show(String reply) {
		try {
			ArrayList<String> symbols = new ArrayList<String>();
			ArrayList<String> ltps = new ArrayList<String>();
			ArrayList<String> statuses = new ArrayList<String>();
			String[] quotes = Utillity.splitquote(reply);
			// the last entry is the text after the last quote
			for (int i = 0; i < quotes.length - 1; i++) {
				String[] quote = Utillity.split(quotes[i], ",");
				symbols.add(quote[0]);
				ltps.add(quote[1]);
				statuses.add(quote[2]);
			}
			gridview.setAdapter(new ImageAdapter(context, symbols, ltps, statuses));
			txtdepthsymbol.setText(symbolName);

			String[] cols = Utillity.splitcol(reply);
			// A reply with fewer than 15 columns leaves the remaining cells with their old text.
			for (int i = 0; i < 15 && i < cols.length; i++) {
				text[i].setText(cols[i]);
				if (stack.size() > i) {
					float change = Float.parseFloat(cols[i]) - Float.parseFloat(stack.get(i));
					// For example, 101.50 before and 102.00 now gives 0.5, so the cell turns blue;
					// an unchanged value clears the colour.
					text[i].setBackgroundColor(change > 0 ? Color.BLUE : change < 0 ? Color.RED : Color.TRANSPARENT);
				}
			}
			stack.clear();
			for (int i = 0; i < 15 && i < cols.length; i++) {
				stack.add(cols[i]);
			}
		} catch (Exception e) {
			// Any parse failure ends this refresh where it stood, leaving stack as it was before
			// this reply.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The interval is stored as seconds in text, default "1": "0.5" gives 500 ms, and a value
		// that does not parse as a number throws here.
		reftime = (long) (Float.valueOf(sp.getString("prefseconds", "1")) * 1000);
		datalink = SystemParameters.singleSymbolDataReceiverURL + "username=" + Uri.encode(sp.getString("userName", "")) + "&password="
				+ Uri.encode(sp.getString("passWord", "")) + "&imei=" + Uri.encode(sp.getString("imEi", "12345678901234")) + "&symbol=";
		// Removing first leaves a single self-reposting chain even when onResume runs again.
		mktdepthhandler.removeCallbacks(mktdepthrunner);
		mktdepthhandler.post(mktdepthrunner);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mktdepthhandler.removeCallbacks(mktdepthrunner);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mktdepthhandler.removeCallbacks(mktdepthrunner);
			finish();
			// Back opens MarketWatch anew instead of returning to whatever screen started this
			// one.
			startActivity(new Intent(this, MarketWatch.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
