/*
 * Shows a paged, self-refreshing table of market quotes for a list of symbols. onResume reads
 * preferences and builds the symbol list, either from a saved order string or from the server. It
 * then sets up the page spinner and list adapter and starts the runner. The runner reposts itself
 * every reftime milliseconds on the refresher thread and calls methodthread, which requests quotes
 * for the current page's symbols, matches them back to those symbols and swaps the resulting rows
 * into the shared list on the main thread. The page buttons and spinner only change pagenumber,
 * and the next refresh shows that page; onPause stops the runner and releases the wake lock that
 * onResume acquired.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevia.screen.util.SystemParameters;
import com.talmevia.screen.util.Utillity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class MarketWatch extends Activity {

	/**
	 * Partial wake lock, acquired in onResume and released in onPause, so each acquire is paired
	 * with one release.
	 */
	private PowerManager.WakeLock wl;
	private String prefitem;
	private int pagelength;
	/**
	 * Quote request URL up to the credentials query; methodthread appends the symbol list to it.
	 */
	private static String datalink;
	private Spinner spinnerpage;
	private TextView txtmktpageshow;

	private String TAG = "R:DoNjfdhotDimScreen";

	/**
	 * Refresh period in milliseconds, taken from the prefseconds preference times 1000, so "1.5"
	 * gives 1500.
	 */
	private static long reftime;
	// the refresh asks the server on a thread of its own; the rows it makes are shown on the main thread
	private static HandlerThread refresher = new HandlerThread("MarketWatch");
	static {
		refresher.start();
	}
	/**
	 * Bound to the refresher looper, so anything posted here, runner included, runs off the main
	 * thread; as a static field it is shared by every instance of this activity.
	 */
	public static Handler hand = new Handler(refresher.getLooper());
	static PhonebookAdapter adapter = null;
	private static int itemperlist;
	private ListView list;
	int fontsize;
	/**
	 * Most recently created instance, used by the static runner to reach the main thread and by
	 * the page toasts.
	 */
	private static Context context;
	private String dataTo;
	/**
	 * All symbols in display order; page p covers indexes p*itemperlist up to but not including
	 * (p+1)*itemperlist, capped at rowlength.
	 */
	public static ArrayList<String> marketwatchlist = new ArrayList<String>();
	/**
	 * Zero-based current page, kept between 0 and pagelength by the buttons.
	 */
	private static int pagenumber;
	private static int rowlength;
	/**
	 * Rows the adapter shows; it is changed only on the main thread, in onResume and in the
	 * runOnUiThread block of methodthread.
	 */
	static List<Phonebook> listOfPhonebook;
	/**
	 * Saved symbol order string; when non-empty it is used instead of asking the server for
	 * symbols.
	 */
	private static String strdisporder;
	public static ArrayList<Integer> pagelist = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketwatch);
		context = this;
		// Lets the network calls made on the main thread, such as the symbol fetch and the first
		// runner pass in onResume, go through without StrictMode stopping them.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		list = (ListView) findViewById(R.id.listview);
		list.setClickable(true);
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Button btnprev = (Button) findViewById(R.id.btnmktprevpage);
		Button btnnext = (Button) findViewById(R.id.btnmktnextpage);
		txtmktpageshow = (TextView) findViewById(R.id.txtmktpageshow);
		spinnerpage = (Spinner) findViewById(R.id.spinnerpage);
		spinnerpage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
				// Only the page index changes here; the rows change on the next runner refresh.
				pagenumber = position;
				txtmktpageshow.setText("/ " + String.valueOf(pagelength + 1));
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		btnprev.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Page 0 is the lower bound, so a toast is shown instead of stepping below it.
				if (pagenumber == 0) {
					Toast toast = Toast.makeText(context, "You are on First Page.\nThere is no Previous Page available.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					--pagenumber;
				}
				txtmktpageshow.setText("/ " + String.valueOf(pagelength + 1));
				// Moving the spinner also fires onItemSelected, which writes the same pagenumber
				// back.
				spinnerpage.setSelection(pagenumber);
			}
		});
		btnnext.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pagelength is the last zero-based page, so with 3 pages the button stops at
				// index 2.
				if (pagenumber == pagelength) {
					Toast toast = Toast.makeText(context, "You are on Last Page.\nThere is no Next Page available.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					++pagenumber;
				}
				txtmktpageshow.setText("/ " + String.valueOf(pagelength + 1));
				spinnerpage.setSelection(pagenumber);
			}
		});
	}

	static Runnable runner = new Runnable() {
		@Override
		public void run() {
			try {
				// scheduled first, so that a pause meanwhile removes it
				hand.postDelayed(runner, reftime);
				methodthread();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Empties the shared row list and returns it, so the adapter built in onResume starts with no
	 * rows until the first refresh fills them.
	 */
	public List<Phonebook> getphlistmethodthread() {
		try{
		listOfPhonebook.clear();
		int start = pagenumber * itemperlist;
		if (strdisporder == "") {
			start = start + 2;
		}
		int end = start + itemperlist;
		if (end > rowlength) {
			end = rowlength;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return listOfPhonebook;

	}

	public static void methodthread() {
		// Rows are built in a local list and copied into the shared list only on the main thread,
		// so the adapter never sees a half-built list.
		final List<Phonebook> rows = new ArrayList<Phonebook>();
		try {
			String url = "&symbol=";
			// Uses the same page bounds as the buttons; with 25 symbols and 10 per page, page 2
			// covers indexes 20 to 24.
			int start = pagenumber * itemperlist;
			int end = start + itemperlist;
			if (end > rowlength) {
				end = rowlength;
			}
			for (int i = start; i < end; i++) {
				url += marketwatchlist.get(i) + ",";
			}

			// The prefix "&symbol=" is 8 characters, so a longer string holds at least one symbol;
			// its trailing comma is cut, e.g. "&symbol=AAA,BBB," becomes "&symbol=AAA,BBB".
			if (url.length() > 8 && url.contains(",")) {
				url = url.substring(0, url.lastIndexOf(","));
			}
			System.out.println("url==" + url);
			String marketData = Utillity.getdata(datalink + url);
			// Replies of 3 characters or fewer are not parsed and give an empty page.
			if (marketData.length() > 3) {
				String parsedData[][][] = Utillity.parseData(marketData);
				// Walks the page's symbols in list order and, for each one, scans parsed rows 2
				// through length-2 for a row whose first cell matches case-insensitively; the
				// break keeps one row per symbol, and symbols missing from the reply get no row.
				for (int i = start; i < end; i++) {
					for (int j = 2; j < ((parsedData.length)) - 1; j++) {
						if (marketwatchlist.get(i).equalsIgnoreCase(parsedData[j][0][0])) {
							rows.add(new Phonebook(parsedData[j][0][0], parsedData[j][1][0], parsedData[j][1][1],
									parsedData[j][2][0], parsedData[j][2][1], parsedData[j][3][0], parsedData[j][3][1],
									parsedData[j][4][0], parsedData[j][4][1], parsedData[j][5][0], parsedData[j][5][1],parsedData[j][6][0], parsedData[j][6][1]));
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs even after a failed request, so a failed refresh shows an empty page.
				listOfPhonebook.clear();
				listOfPhonebook.addAll(rows);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Back stops the refresh loop and returns to MainMenu; Home finishes and sends the task to the
	 * background; other keys are left unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hand.removeCallbacks(runner);
			finish();
			startActivity(new Intent(this, MainMenu.class));
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			moveTaskToBack(true);
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
		// Clears any refresh still queued from an earlier pass before the settings below change
		// the page and the period.
		hand.removeCallbacks(runner);
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// The dialog does not stop the rest of onResume; the activity finishes only when OK is
		// pressed.
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Error!");
			alertDialog.setIcon(R.drawable.alert);
			alertDialog.setCancelable(false);
			alertDialog.setMessage("Intenet connection is not available.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.show();
		}
		pagenumber = 0;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SystemParameters.selectedChkBox = sp.getInt("prefChkSelected", 2);
		// Preference values 1, 2 and 3 map to text sizes 16, 20 and 24; any other value leaves
		// fontsize as it was.
		switch (SystemParameters.selectedChkBox) {
			case (1):
				fontsize = 16;
				break;
			case (2):
				fontsize = 20;
				break;
			case (3):
				fontsize = 24;
				break;
		}

		prefitem = sp.getString("Itemperpage1", "10").trim();
		itemperlist = Integer.parseInt(prefitem);
		String get_seconds = sp.getString("prefseconds", "1");
		reftime = (long) (Float.valueOf(get_seconds) * 1000);
		String get_orientation = sp.getString("prefspin", "Standard");
		strdisporder = sp.getString("orderarray", "");
		String username = sp.getString("userName", "");
		String password = sp.getString("passWord", "");
		String imei = sp.getString("imEi", "12345678901234");

		// Values are URI-encoded, so characters such as & or = in them cannot split the query.
		dataTo = "username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&imei=" + Uri.encode(imei) + "&orientation=" + Uri.encode(get_orientation);
		datalink = SystemParameters.dataReceiverURL + dataTo;
		if (strdisporder != null && !strdisporder.equals("")) {

			marketwatchlist.clear();
			// Expects a bracketed, comma-separated list, so "[AAA, BBB]" gives AAA and BBB;
			// StringTokenizer skips empty pieces between commas.
			String orderlist = strdisporder.replace("[", "").replace("]", "").trim();

			StringTokenizer st = new StringTokenizer(orderlist, ",");
			while (st.hasMoreTokens()) {
				String temp = st.nextToken().trim();
				marketwatchlist.add(temp);
			}
			rowlength = marketwatchlist.size();
			// Integer division happens before ceil, giving the last zero-based page: 25 symbols at
			// 10 per page give 24/10 = 2, so 3 pages, and 20 symbols give 19/10 = 1, so 2 pages.
			pagelength = (int) Math.ceil((rowlength - 1) / itemperlist);
			int pagelen = pagelength + 1;
			pagelist.clear();
			for (int i = 1; i <= pagelen; i++) {
				pagelist.add(i);
			}
			ArrayAdapter<Integer> adaptersp = new ArrayAdapter<Integer>(this, R.layout.custom_spinner_list, pagelist);
			adaptersp.setDropDownViewResource(R.layout.customer_spinner);
			spinnerpage.setAdapter(adaptersp);
			adaptersp.notifyDataSetChanged();
			spinnerpage.setSelection(pagenumber);
			txtmktpageshow.setText("/ " + String.valueOf(pagelen));
			listOfPhonebook = new ArrayList<Phonebook>();
			adapter = new PhonebookAdapter(this, getphlistmethodthread(), fontsize);
			adapter.setPhoneList(listOfPhonebook);
			list.setAdapter(adapter);
			// Called from the main thread, this runs runner at once: it queues a delayed repeat
			// and fetches the first page here. That repeat is then removed and replaced by an
			// immediate post, so later refreshes run on the refresher thread.
			runOnUiThread(runner);
			hand.removeCallbacks(runner);
			hand.post(runner);

		} else {
			try {
				String parameter = "username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&imei="+Uri.encode(imei);
				// Without a saved order the symbols come from the server, and any failure here
				// lands in the catch below.
				String[] symbolArray = Utillity.getSymbols(SystemParameters.symbolReceiverURL + parameter);
				ArrayList<String> srlist1 = new ArrayList<String>(Arrays.asList(symbolArray));
				marketwatchlist.clear();
				marketwatchlist = srlist1;
				rowlength = marketwatchlist.size();
				pagelength = (int) Math.ceil((rowlength - 1) / itemperlist);
				int pagelen = pagelength + 1;
				pagelist.clear();
				for (int i = 1; i <= pagelen; i++) {
					pagelist.add(i);
				}
				ArrayAdapter<Integer> adaptersp = new ArrayAdapter<Integer>(this, R.layout.custom_spinner_list, pagelist);
				adaptersp.setDropDownViewResource(R.layout.customer_spinner);
				spinnerpage.setAdapter(adaptersp);
				adaptersp.notifyDataSetChanged();
				spinnerpage.setSelection(pagenumber);
				txtmktpageshow.setText("/ " + String.valueOf(pagelen));
				listOfPhonebook = new ArrayList<Phonebook>();
				adapter = new PhonebookAdapter(this, getphlistmethodthread(), fontsize);
				adapter.setPhoneList(listOfPhonebook);
				list.setAdapter(adapter);
				runOnUiThread(runner);
				hand.removeCallbacks(runner);
				hand.post(runner);
			}catch(Exception e){
				e.printStackTrace();
				// Stops the refresh and offers only a way back to MainMenu.
				hand.removeCallbacks(runner);
				AlertDialog alertMsg =new AlertDialog.Builder(context)
				.setTitle("Sorry!!!")
				.setMessage("You haven't select any Symbol to display in MarketWatch.")
				.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						hand.removeCallbacks(runner);
						finish();
						Intent i = new Intent(MarketWatch.this,MainMenu.class);
						startActivity(i);
					}
				}) .show();
			}
		}
	}

	protected void onPause() {
		super.onPause();
		System.out.println("on pause");
		wl.release();
		// Removes the pending repeat; a pass already running on the refresher thread still
		// finishes and posts its rows.
		hand.removeCallbacks(runner);
	}
}
