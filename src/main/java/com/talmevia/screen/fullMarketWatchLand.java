/*
 * Shows a paged quote table for a list of market symbols and refreshes it on a timer, using two
 * list views: one shows each row's name and the other shows up to sixteen coloured value columns.
 * onResume reads the preferences and builds the request link. It takes the symbol list from a
 * stored order or from the server, fills the page spinner, points both adapters at one shared row
 * list and starts runner. runner reposts itself every reftime milliseconds on the refresher thread
 * and calls methodthread, which fetches the current page's symbols, turns the parsed reply into
 * Phonebookfull rows and swaps them into the shared list on the main thread. The page buttons and
 * the spinner only change pagenumber, and the next refresh uses the new value. onPause and the
 * back key stop the cycle by removing runner from handfull.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

public class fullMarketWatchLand extends Activity{

	private TextView coltitle0;
	/**
	 * Saved display order as read from preferences, a bracketed comma-separated list; when it is
	 * null or empty, onResume asks the server for the symbols instead.
	 */
	private static String strdisporder;
	/**
	 * Query part with login, device id and orientation; onResume appends it to the data receiver
	 * URL to form datalink.
	 */
	private String dataTo;
	/**
	 * Partial wake lock, acquired in onResume and released in onPause, so the CPU keeps running
	 * while this screen is in front.
	 */
	private PowerManager.WakeLock wl;	
	/**
	 * Request URL without the symbol part; methodthread appends "&symbol=" and the page's symbols
	 * on each refresh.
	 */
	private static String datalink;
	/**
	 * TAG only names the wake lock; prefitem holds the raw items-per-page preference before
	 * parsing.
	 */
	private String prefitem,TAG="R:DoNjfdhotDimScreen";
	/**
	 * itemperlist is the number of symbols per page; pagenumber is the zero-based current page,
	 * written on the main thread and read by methodthread on the refresher thread.
	 */
	private static int itemperlist,pagenumber;
	/**
	 * pagelength is the zero-based index of the last page and rowlength the number of symbols in
	 * marketwatchlist; both are set in onResume.
	 */
	private static int pagelength,rowlength;
	private static ListView list;
	private static ListView list2;
	/**
	 * Refresh period in milliseconds, derived from the seconds preference.
	 */
	private static long reftime;
	/**
	 * This activity, kept in a static field so the static methodthread can reach the main thread
	 * through runOnUiThread and the listeners can show toasts.
	 */
	private static Context context;
	private Spinner spinnerpage;
	private  TextView txtmktpageshow;	
	/**
	 * Symbols in display order; each refresh requests one page-sized slice of it.
	 */
	public static ArrayList<String> marketwatchlist = new ArrayList<String>(); 
	/**
	 * One-based page numbers that fill the page spinner, one per page.
	 */
	public static ArrayList<Integer> pagelist = new ArrayList<Integer>();
	/**
	 * Rows read by both adapters; methodthread replaces its contents only on the main thread.
	 */
	static List<Phonebookfull> listOfPhonebookfull = new ArrayList<Phonebookfull>();
	// the refresh asks the server on a thread of its own; the rows it makes are shown on the main thread
	private static HandlerThread refresher = new HandlerThread("fullMarketWatchLand");
	static {
		refresher.start();
	}
	/**
	 * Runnables posted here run on the refresher thread, not the main thread, so the blocking
	 * network call in methodthread stays off the UI in normal refreshes.
	 */
	public static Handler handfull=new Handler(refresher.getLooper());
	/**
	 * Text size in dip; it keeps its previous value when the stored choice is not 1, 2 or 3.
	 */
	int fontsize;
	/**
	 * Static so the static methodthread can notify both adapters after swapping in new rows.
	 */
	static fullPhonebookAdapter adapter = null;
	static fullPhonebookAdapter2 adapter2 = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullmarketwatch);

		// permitAll lets network calls run on the main thread without a StrictMode penalty; the
		// first fetch started from onResume runs there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Must be set before any refresh, because methodthread casts it to Activity to post its
		// rows.
		context=this;
		System.out.println("on create----------------");
		list = (ListView)findViewById(R.id.listview);
		list.setClickable(true);
		list2 = (ListView)findViewById(R.id.listview2);
		list2.setClickable(true);
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The lock is only created here; the acquire and release calls are tied to onResume
			// and onPause.
			wl   = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*previous and next page buttons*/
		Button btnmktstart	=	(Button)findViewById(R.id.btnmktprevpage);
		Button btnmktend	=	(Button)findViewById(R.id.btnmktnextpage);
	
		txtmktpageshow	=	(TextView)findViewById(R.id.txtmktpageshow);
	
		/*Textview, page number drop down. Calculated page length*/
		spinnerpage	=(Spinner)findViewById(R.id.spinnerpage);

		coltitle0	= (TextView)findViewById(R.id.coltitle0);

		spinnerpage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView,
					int selected_page, long rowId) {
				// Only records the page; its rows appear on the next runner tick, up to reftime
				// later.
				pagenumber=selected_page;
				// pagelength is zero-based, so the page total is one more; for example, 2 shows "/
				// 3".
				int pagecount=pagelength+1;
				txtmktpageshow.setText("/ "+pagecount);
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {				
			
			}

		});

		btnmktstart.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {				
				// Stays on page 0 with a toast; otherwise it steps back one page. The setSelection
				// below moves the spinner, whose listener then stores the same pagenumber.
				if(pagenumber==0){
					Toast toast=Toast.makeText(context, "You are on First Page.\nThere is no Previous Page available.", Toast.LENGTH_SHORT);
					toast.show();

				}else{
					pagenumber=pagenumber-1;					
				}
				int pagecount=pagelength+1;
				txtmktpageshow.setText("/ "+pagecount);
				spinnerpage.setSelection(pagenumber);

			}
		});

		btnmktend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pagelength is the last zero-based page, so the count stops there instead of
				// moving past the final slice.
				if(pagenumber==pagelength){
					Toast toast=Toast.makeText(context, "You are on Last Page.\nThere is no Next Page available.", Toast.LENGTH_SHORT);
					toast.show();

				}else{
					pagenumber=pagenumber+1;			
				}
				int pagecount=pagelength+1;
				txtmktpageshow.setText("/ "+pagecount);
				spinnerpage.setSelection(pagenumber);

			}
		});


	}	
	/**
	 * Fetches and builds the rows for the current page, then hands them to the main thread. The
	 * page is the slice of marketwatchlist from pagenumber*itemperlist, capped at rowlength. It is
	 * called from runner, normally on the refresher thread.
	 */
	public static void methodthread() {		
		final List<Phonebookfull> rows = new ArrayList<Phonebookfull>();
		try{
			// Example: page 1, 13 per page, 20 symbols gives from 13 and to 26, which is capped to
			// 20, so symbols 13 to 19 are requested.
			int fromcount = pagenumber*itemperlist;int tocount = fromcount+itemperlist;
			if(tocount>rowlength){tocount=rowlength;}
						
			// plugin http link
			String plugnames="&symbol=";
			for(int k=fromcount;k<tocount;k++){
				plugnames += marketwatchlist.get(k)+",";
			}
			// "&symbol=" is eight characters, so a longer string means at least one symbol was
			// appended, and the trailing comma is cut: "&symbol=A,B," becomes "&symbol=A,B". With
			// no symbols, the bare prefix is sent.
			if(plugnames.length()>8){
				if(plugnames.contains(",")){plugnames=plugnames.substring(0, plugnames.lastIndexOf(","));}
			}	
			System.out.println("fullmkt="+plugnames);			
		// Blocking network call; on the refresher thread it does not hold up the UI.
		String reply=	Utillity.getdata(datalink+plugnames);
		System.out.println("fullmktresp="+reply);	
		// A reply of three characters or fewer counts as no data; rows stays empty, and the table
		// is cleared when it is posted below.
		if(reply.length()>3){		
		// Indexed as [row][column][part]: part 0 is the text shown and part 1 is a status number
		// that the adapter maps to a background colour.
		String parsedData[][][]=Utillity.parseFullData(reply);				

		if(parsedData.length>1){
			// row 1 is always shown first
			for (int i = 1; i < 2; i++) {
				// Columns 0 to 6 are read unconditionally, so a row with fewer than seven columns
				// throws, and the rows built so far are still posted.
				Phonebookfull phw = new Phonebookfull();				

				phw.setCol0(parsedData[i][0][0]);
				phw.setCol1(parsedData[i][1][0]);phw.setCol1st(parsedData[i][1][1]);
				phw.setCol2(parsedData[i][2][0]);phw.setCol2st(parsedData[i][2][1]);
				phw.setCol3(parsedData[i][3][0]);phw.setCol3st(parsedData[i][3][1]);
				phw.setCol4(parsedData[i][4][0]);phw.setCol4st(parsedData[i][4][1]);
				phw.setCol5(parsedData[i][5][0]);phw.setCol5st(parsedData[i][5][1]);
				phw.setCol6(parsedData[i][6][0]);phw.setCol6st(parsedData[i][6][1]);
				// Columns 7 to 16 are set only when the row has them; unset columns stay null,
				// which makes the adapter hide those cells.
				if (parsedData[i].length>=8){phw.setCol7(parsedData[i][7][0]);phw.setCol7st(parsedData[i][7][1]);}
				if (parsedData[i].length>=9){phw.setCol8(parsedData[i][8][0]);phw.setCol8st(parsedData[i][8][1]);}	
				if (parsedData[i].length>=10){phw.setCol9(parsedData[i][9][0]);phw.setCol9st(parsedData[i][9][1]);}
				if (parsedData[i].length>=11){phw.setCol10(parsedData[i][10][0]);phw.setCol10st(parsedData[i][10][1]);}
				if (parsedData[i].length>=12){phw.setCol11(parsedData[i][11][0]);phw.setCol11st(parsedData[i][11][1]);}	
				if (parsedData[i].length>=13){phw.setCol12(parsedData[i][12][0]);phw.setCol12st(parsedData[i][12][1]);}	
				if (parsedData[i].length>=14){phw.setCol13(parsedData[i][13][0]);phw.setCol13st(parsedData[i][13][1]);}
				if (parsedData[i].length>=15){phw.setCol14(parsedData[i][14][0]);phw.setCol14st(parsedData[i][14][1]);}
				if (parsedData[i].length>=16){phw.setCol15(parsedData[i][15][0]);phw.setCol15st(parsedData[i][15][1]);}
				if (parsedData[i].length>=17){phw.setCol16(parsedData[i][16][0]);phw.setCol16st(parsedData[i][16][1]);}				

				rows.add(phw);			
			}

			// remaining rows in the order of the market watch list
			for(int m=fromcount;m<tocount;m++){	
				// Scans reply rows from index 2 up to the second-to-last and adds each row whose
				// first cell matches the symbol case-insensitively. A symbol with no match adds
				// nothing, and duplicate matches each add a row.
				for(int k3=2;k3<parsedData.length-1;k3++){										
					System.out.println("mk="+marketwatchlist.get(m)+"=="+parsedData[k3][0][0]);
					if(marketwatchlist.get(m).equalsIgnoreCase(parsedData[k3][0][0])){
						Phonebookfull phw = new Phonebookfull();
						phw.setCol0(parsedData[k3][0][0]);

						phw.setCol1(parsedData[k3][1][0]);phw.setCol1st(parsedData[k3][1][1]);
						phw.setCol2(parsedData[k3][2][0]);phw.setCol2st(parsedData[k3][2][1]);
						phw.setCol3(parsedData[k3][3][0]);phw.setCol3st(parsedData[k3][3][1]);
						phw.setCol4(parsedData[k3][4][0]);phw.setCol4st(parsedData[k3][4][1]);
						phw.setCol5(parsedData[k3][5][0]);phw.setCol5st(parsedData[k3][5][1]);
						phw.setCol6(parsedData[k3][6][0]);phw.setCol6st(parsedData[k3][6][1]);

						if (parsedData[k3].length>=8){
							phw.setCol7(parsedData[k3][7][0]);
							phw.setCol7st(parsedData[k3][7][1]);
						}

						if (parsedData[k3].length>=9){
							phw.setCol8(parsedData[k3][8][0]);
							phw.setCol8st(parsedData[k3][8][1]);
						}	

						if (parsedData[k3].length>=10){
							phw.setCol9(parsedData[k3][9][0]);
							phw.setCol9st(parsedData[k3][9][1]);
						}

						if (parsedData[k3].length>=11){
							phw.setCol10(parsedData[k3][10][0]);
							phw.setCol10st(parsedData[k3][10][1]);
						}

						if (parsedData[k3].length>=12){
							phw.setCol11(parsedData[k3][11][0]);
							phw.setCol11st(parsedData[k3][11][1]);
						}	

						if (parsedData[k3].length>=13){
							phw.setCol12(parsedData[k3][12][0]);
							phw.setCol12st(parsedData[k3][12][1]);
						}	

						if (parsedData[k3].length>=14){
							phw.setCol13(parsedData[k3][13][0]);
							phw.setCol13st(parsedData[k3][13][1]);
						}

						if (parsedData[k3].length>=15){
							phw.setCol14(parsedData[k3][14][0]);
							phw.setCol14st(parsedData[k3][14][1]);
						}

						if (parsedData[k3].length>=16){
							phw.setCol15(parsedData[k3][15][0]);
							phw.setCol15st(parsedData[k3][15][1]);
						}

						if (parsedData[k3].length>=17){
							phw.setCol16(parsedData[k3][16][0]);
							phw.setCol16st(parsedData[k3][16][1]);
						}						

						rows.add(phw);
					}
				}
			}		

		}
		}

		}catch(Exception e){e.printStackTrace();}			
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Rows are built in a local list and swapped in here on the main thread, so the
				// adapters never see a half-filled list while they draw.
				listOfPhonebookfull.clear();
				listOfPhonebookfull.addAll(rows);
				// Both adapters hold the same list object, so each needs its own notification to
				// redraw.
				adapter.notifyDataSetChanged();	
				adapter2.notifyDataSetChanged();
			}
		});

	}

	@Override    public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
		// Removes the pending refresh before finishing so runner stops reposting, then returns to
		// MainMenu.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			handfull.removeCallbacks(runner);
			finish();
			startActivity(new Intent(this,MainMenu.class));
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_HOME ) {
			finish();
			moveTaskToBack(true);			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// Paired with the release in onPause, so each resume and pause holds the lock exactly
		// once.
		wl.acquire();
		// Drops any refresh still queued, so the cycle is restarted only from the end of this
		// method.
		handfull.removeCallbacks(runner);// to remove all callbacks
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Without a connection, the dialog's OK button finishes the activity, but the rest of
		// onResume still runs meanwhile.
		if (netInfo != null && netInfo.isConnectedOrConnecting()){}						
		else{
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("Error!");
			alert.setIcon(R.drawable.alert);
			alert.setCancelable(false);
			alert.setMessage("Intenet connection is not available.");
			alert.setButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();		
				}

			});
			alert.show();
		}
		
		// Each resume starts again at the first page.
		pagenumber=0;

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SystemParameters.selectedChkBox=sp.getInt("prefChkSelected", 2);
		// Stored choice 1, 2 or 3 maps to 16, 20 or 24 dip; the default choice is 2, so 20.
		switch (SystemParameters.selectedChkBox) {
		case 1:
			fontsize=16;
			break;
		case 2:
			fontsize=20;
			break;
		case 3:
			fontsize=24;
			break;
		default:
			break;
		}
		coltitle0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);

		prefitem	=	sp.getString("Itemperpage2", "13").trim();
		// Must be a whole number such as the default "13"; a non-number throws out of onResume,
		// and zero makes the page division below throw.
		itemperlist	=	Integer.parseInt(prefitem);
		String prefsec	=	sp.getString("prefseconds", "1");
		float inose	=	Float.parseFloat(prefsec);
		// Seconds to milliseconds: "1" gives 1000 and "0.5" gives 500.
		reftime		=	Float.valueOf(inose*1000).longValue();
		String prefOrntn= 	sp.getString("prefspin", "Standard");
		strdisporder	=	sp.getString("orderarray", "");
		String userName		=	sp.getString("userName", "");
		String passWord		=	sp.getString("passWord", "");
		String imEi			=	sp.getString("imEi", "12345678901234");
		// Each value is percent-encoded by Uri.encode, so an '&' or '=' in the password cannot
		// split the query.
		dataTo = "username="+Uri.encode(userName)+"&password="+Uri.encode(passWord)+"&imei="+Uri.encode(imEi)+"&orientation="+Uri.encode(prefOrntn);
		datalink=SystemParameters.dataReceiverURL+dataTo;

		if(strdisporder != null && !strdisporder.equals("")){ 
			marketwatchlist.clear();
			// Strips the list brackets before splitting; for example, "[A, B ,C]" becomes "A, B
			// ,C", and the trimmed tokens are A, B and C.
			String disporder=strdisporder.replace("[", "");disporder=disporder.replace("]", "");disporder=disporder.trim();
			StringTokenizer marketlist = new StringTokenizer(disporder,",");
			while(marketlist.hasMoreTokens()){					
				String symbolname=marketlist.nextToken().trim();
				marketwatchlist.add(symbolname);
			}	
			rowlength = marketwatchlist.size();
			// The integer division happens before Math.ceil, so pagelength is
			// (rowlength-1)/itemperlist rounded down. With 27 symbols at 13 per page, 26/13 = 2
			// gives three pages of 13, 13 and 1; 26 symbols give 1, two pages of 13.
			pagelength=(int)Math.ceil((rowlength-1)/itemperlist);
			int pagecount=pagelength+1;// because page starts from 1
			pagelist.clear();
			for(int j=1;j<=pagecount;j++){
				pagelist.add(j);
			}

			//set page list to drop down list
			ArrayAdapter<Integer> pagerankadapter = new ArrayAdapter<Integer>(this, R.layout.custom_spinner_list, pagelist);
			pagerankadapter.setDropDownViewResource(R.layout.customer_spinner);
			spinnerpage.setAdapter(pagerankadapter);
			pagerankadapter.notifyDataSetChanged();
			// pagenumber was reset to 0 above, so the spinner starts on page 1.
			spinnerpage.setSelection(pagenumber);
			txtmktpageshow.setText("/ "+pagecount);
			
			// Fresh list; both adapters receive this same object, so one swap in methodthread
			// updates both views.
			listOfPhonebookfull = new ArrayList<Phonebookfull>();									
			adapter = new fullPhonebookAdapter(this,getphlistmethodthread(),fontsize);
			adapter.setPhoneList(listOfPhonebookfull);				
			list.setAdapter(adapter);

			adapter2 = new fullPhonebookAdapter2(this,getphlistmethodthread(),fontsize);
			adapter2.setPhoneList(listOfPhonebookfull);			
			list2.setAdapter(adapter2);		
			// onResume runs on the main thread, so runOnUiThread runs runner at once: the first
			// fetch happens before onResume returns, and runner queues a delayed repost.
			// removeCallbacks drops that repost, and post restarts the cycle on the refresher
			// thread immediately.
			runOnUiThread(runner);
			handfull.removeCallbacks(runner);
			handfull.post(runner);

		}else{		
			try {
				String dataTo1 = "username="+Uri.encode(userName)+"&password="+Uri.encode(passWord)+"&imei="+Uri.encode(imEi);
				// With no stored order, the symbol list is fetched from the server using the login
				// query without orientation.
				String[] symbols=Utillity.getSymbols(SystemParameters.symbolReceiverURL+dataTo1);
                List<String> wordList = Arrays.asList(symbols);           
                ArrayList list = new ArrayList(wordList);
                marketwatchlist.clear();
                // Points the static field at a new list instead of filling the old one, so the
                // paging below counts the server's symbols.
                marketwatchlist=list;
				rowlength = marketwatchlist.size();
				// Same paging arithmetic as the stored-order branch: 27 symbols at 13 per page
				// gives pagelength 2 and three spinner entries.
				pagelength=(int)Math.ceil((rowlength-1)/itemperlist);
				int pagecount=pagelength+1;// because page starts from 1
				pagelist.clear();
				for(int j=1;j<=pagecount;j++){
					pagelist.add(j);
				}

				//set page list to drop down list
			ArrayAdapter<Integer> pagerankadapter = new ArrayAdapter<Integer>(this, R.layout.custom_spinner_list, pagelist);
			pagerankadapter.setDropDownViewResource(R.layout.customer_spinner);
			spinnerpage.setAdapter(pagerankadapter);
			pagerankadapter.notifyDataSetChanged();
			spinnerpage.setSelection(pagenumber);
			txtmktpageshow.setText("/ "+pagecount);


			listOfPhonebookfull = new ArrayList<Phonebookfull>();									
			adapter = new fullPhonebookAdapter(this,getphlistmethodthread(),fontsize);
			adapter.setPhoneList(listOfPhonebookfull);				
			fullMarketWatchLand.list.setAdapter(adapter);

			adapter2 = new fullPhonebookAdapter2(this,getphlistmethodthread(),fontsize);
			adapter2.setPhoneList(listOfPhonebookfull);			
			list2.setAdapter(adapter2);		
			runOnUiThread(runner);
			handfull.removeCallbacks(runner);
			handfull.post(runner);
			}catch (Exception e) {				
				// Any failure while fetching symbols or building the page stops the refresh and
				// shows a dialog whose OK button returns to MainMenu.
				e.printStackTrace();
				handfull.removeCallbacks(runner);					
				new AlertDialog.Builder(context)
				.setTitle("Sorry!!!")
				.setMessage("You haven't select any Symbol to display in MarketWatch.")				
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handfull.removeCallbacks(runner);
						finish();						
						Intent intent=new Intent(fullMarketWatchLand.this ,MainMenu.class);	
						startActivity(intent);
					}
				}).show();		
			}

		}

	}	

	/**
	 * Instance field posted to the static handfull; removeCallbacks(runner) matches only this
	 * object, so every start and stop in this activity uses it.
	 */
	Runnable runner = new Runnable() {

		@Override
		public void run() {	
			try {
				handfull.postDelayed(runner, reftime);// refresh again after reftime milliseconds; first, so that a pause meanwhile removes it
				methodthread();//update data in screen
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Clears the shared row list and returns that same object, so each adapter starts with no rows
	 * until the first refresh fills it.
	 */
	public List<Phonebookfull> getphlistmethodthread(){	       		
		try{	
			listOfPhonebookfull.clear();
			int fromcount = pagenumber*itemperlist;
			if(strdisporder == "")//this is change according to market watch
			{					
				fromcount=fromcount+2;
			}
			int tocount = fromcount+itemperlist;
			if(tocount>rowlength){tocount=rowlength;}

		}catch(Exception e){e.printStackTrace();}
		return listOfPhonebookfull;
	}	

	@Override
	protected void onPause() {				
		super.onPause();		
		// Matches the acquire in onResume.
		wl.release();     
		System.out.println("on pause----------------");
		// Stops future refreshes; a methodthread call already running on the refresher thread
		// still finishes and posts its rows.
		handfull.removeCallbacks(runner);
	}	

	/**
	 * Draws the value columns of each row: columns 1 to 6 are always shown and 7 to 16 only when
	 * they have text. Each cell's background comes from its status number.
	 */
	public class fullPhonebookAdapter extends BaseAdapter {
		private List<Phonebookfull> listPhonebook;
		private LayoutInflater inflater;
		private int fontsize;

		public fullPhonebookAdapter(Context context, List<Phonebookfull> list,int fontsize) {
			this.listPhonebook = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.fontsize=fontsize;
		}

		@Override
		public int getCount() {
			return listPhonebook.size();
		}

		@Override
		public Object getItem(int position) {
			return listPhonebook.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Keeps the given list object itself, so later changes to it show after
		 * notifyDataSetChanged.
		 */
		public void setPhoneList(List<Phonebookfull> phList) {
			this.listPhonebook = phList;
			notifyDataSetChanged();
		}

		/**
		 * Holds the sixteen looked-up cells of one inflated row so recycled rows skip
		 * findViewById.
		 */
		public class ViewHolder {
			public TextView column1;
			public TextView column2;
			public TextView column3;
			public TextView column4;
			public TextView column5;
			public TextView column6;
			public TextView column7;
			public TextView column8;
			public TextView column9;
			public TextView column10;
			public TextView column11;
			public TextView column12;
			public TextView column13;
			public TextView column14;
			public TextView column15;	
			public TextView column16;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			Phonebookfull phw = listPhonebook.get(position);
			// Inflates only when there is no recycled view; otherwise the holder stored in the
			// view's tag is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fulllistscrip, parent, false);
				holder = new ViewHolder();

				holder.column1 = (TextView) convertView.findViewById(R.id.col1);
				holder.column2 = (TextView) convertView.findViewById(R.id.col2);

				holder.column3 = (TextView) convertView.findViewById(R.id.col3);
				holder.column4 = (TextView) convertView.findViewById(R.id.col4);

				holder.column5 = (TextView) convertView.findViewById(R.id.col5);
				holder.column6 = (TextView) convertView.findViewById(R.id.col6);

				holder.column7 = (TextView) convertView.findViewById(R.id.col7);
				holder.column8 = (TextView) convertView.findViewById(R.id.col8);

				holder.column9 = (TextView) convertView.findViewById(R.id.col9);
				holder.column10 = (TextView) convertView.findViewById(R.id.col10);

				holder.column11 = (TextView) convertView.findViewById(R.id.col11);
				holder.column12 = (TextView) convertView.findViewById(R.id.col12);

				holder.column13 = (TextView) convertView.findViewById(R.id.col13);
				holder.column14 = (TextView) convertView.findViewById(R.id.col14);

				holder.column15 = (TextView) convertView.findViewById(R.id.col15);	
				holder.column16 = (TextView) convertView.findViewById(R.id.col16);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// Applied on every bind, so recycled and new rows get the same size.
			holder.column1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);holder.column16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
						
			holder.column1.setText(phw.getCol1());			

			// Status 0 gives blue, 1 red and 2 transparent; a value that is not a number,
			// including null, gives blue, and any other number leaves the recycled view's
			// background as it was.
			try {
				int ud=Integer.parseInt(phw.getCol1st());
				switch (ud) {
				case 0:
					holder.column1.setBackgroundColor(Color.BLUE);										
					break;
				case 1:
					holder.column1.setBackgroundColor(Color.RED);										
					break;
				case 2:
					holder.column1.setBackgroundColor(Color.TRANSPARENT);										
					break;		
				}
			} catch (Exception e) {
				holder.column1.setBackgroundColor(Color.BLUE);
			}

			holder.column2.setText(phw.getCol2());
			try {
				int ud=Integer.parseInt(phw.getCol2st());
				switch (ud) {
				case 0:
					holder.column2.setBackgroundColor(Color.BLUE);										
					break;
				case 1:
					holder.column2.setBackgroundColor(Color.RED);										
					break;
				case 2:
					holder.column2.setBackgroundColor(Color.TRANSPARENT);										
					break;		
				}
			} catch (Exception e) {
				holder.column2.setBackgroundColor(Color.BLUE);
			}

			holder.column3.setText(phw.getCol3());
			try {
				int ud=Integer.parseInt(phw.getCol3st());
				switch (ud) {
				case 0:
					holder.column3.setBackgroundColor(Color.BLUE);										
					break;
				case 1:
					holder.column3.setBackgroundColor(Color.RED);										
					break;
				case 2:
					holder.column3.setBackgroundColor(Color.TRANSPARENT);										
					break;		
				}
			} catch (Exception e) {
				holder.column3.setBackgroundColor(Color.BLUE);
			}

			holder.column4.setText(phw.getCol4());

			try {
				int ud=Integer.parseInt(phw.getCol4st());
				switch (ud) {
				case 0:
					holder.column4.setBackgroundColor(Color.BLUE);										
					break;
				case 1:
					holder.column4.setBackgroundColor(Color.RED);										
					break;
				case 2:
					holder.column4.setBackgroundColor(Color.TRANSPARENT);										
					break;		
				}
			} catch (Exception e) {
				holder.column4.setBackgroundColor(Color.BLUE);
			}

			holder.column5.setText(phw.getCol5());

			try {
				int ud=Integer.parseInt(phw.getCol5st());
				switch (ud) {
				case 0:
					holder.column5.setBackgroundColor(Color.BLUE);										
					break;
				case 1:
					holder.column5.setBackgroundColor(Color.RED);										
					break;
				case 2:
					holder.column5.setBackgroundColor(Color.TRANSPARENT);										
					break;		
				}
			} catch (Exception e) {
				holder.column5.setBackgroundColor(Color.BLUE);
			}

			holder.column6.setText(phw.getCol6());
			try {
				int ud=Integer.parseInt(phw.getCol6st());
				switch (ud) {
				case 0:
					holder.column6.setBackgroundColor(Color.BLUE);										
					break;
				case 1:
					holder.column6.setBackgroundColor(Color.RED);										
					break;
				case 2:
					holder.column6.setBackgroundColor(Color.TRANSPARENT);										
					break;		
				}
			} catch (Exception e) {
				holder.column6.setBackgroundColor(Color.BLUE);
			}

			// Columns 7 to 16 are shown only with non-empty text; they must be made VISIBLE again
			// because a recycled row may have hidden them.
			if(phw.getCol7() != null && !phw.getCol7().equalsIgnoreCase("")){
				holder.column7.setVisibility(View.VISIBLE);
				holder.column7.setText(phw.getCol7());
				try {
					int ud=Integer.parseInt(phw.getCol7st());
					switch (ud) {
					case 0:
						holder.column7.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column7.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column7.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column7.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column7.setVisibility(View.GONE);
			}

			// Same rule as column 7: shown and coloured only when it has text, otherwise GONE.
			if(phw.getCol8() != null && !phw.getCol8().equalsIgnoreCase("")){
				holder.column8.setVisibility(View.VISIBLE);
				holder.column8.setText(phw.getCol8());
				try {
					int ud=Integer.parseInt(phw.getCol8st());
					switch (ud) {
					case 0:
						holder.column8.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column8.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column8.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column8.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column8.setVisibility(View.GONE);
			}

			if(phw.getCol9() != null && !phw.getCol9().equalsIgnoreCase("")){
				holder.column9.setVisibility(View.VISIBLE);
				holder.column9.setText(phw.getCol9());
				try {
					int ud=Integer.parseInt(phw.getCol9st());
					switch (ud) {
					case 0:
						holder.column9.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column9.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column9.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column9.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column9.setVisibility(View.GONE);
			}

			if(phw.getCol10() != null && !phw.getCol10().equalsIgnoreCase("")){
				holder.column10.setVisibility(View.VISIBLE);
				holder.column10.setText(phw.getCol10());
				try {
					int ud=Integer.parseInt(phw.getCol10st());
					switch (ud) {
					case 0:
						holder.column10.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column10.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column10.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column10.setBackgroundColor(Color.BLUE);
				}
			}else{
				holder.column10.setVisibility(View.GONE);
			}

			if(phw.getCol11() != null && !phw.getCol11().equalsIgnoreCase("")){
				holder.column11.setVisibility(View.VISIBLE);
				holder.column11.setText(phw.getCol11());
				try {
					int ud=Integer.parseInt(phw.getCol11st());
					switch (ud) {
					case 0:
						holder.column11.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column11.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column11.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column11.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column11.setVisibility(View.GONE);
			}

			if(phw.getCol12() != null && !phw.getCol12().equalsIgnoreCase("")){
				holder.column12.setVisibility(View.VISIBLE);
				holder.column12.setText(phw.getCol12());
				try {
					int ud=Integer.parseInt(phw.getCol12st());
					switch (ud) {
					case 0:
						holder.column12.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column12.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column12.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column12.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column12.setVisibility(View.GONE);
			}

			if(phw.getCol13() != null && !phw.getCol13().equalsIgnoreCase("")){
				holder.column13.setVisibility(View.VISIBLE);
				holder.column13.setText(phw.getCol13());
				try {
					int ud=Integer.parseInt(phw.getCol13st());
					switch (ud) {
					case 0:
						holder.column13.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column13.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column13.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column13.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column13.setVisibility(View.GONE);
			}

			if(phw.getCol14() != null && !phw.getCol14().equalsIgnoreCase("")){
				holder.column14.setVisibility(View.VISIBLE);
				holder.column14.setText(phw.getCol14());
				try {
					int ud=Integer.parseInt(phw.getCol14st());
					switch (ud) {
					case 0:
						holder.column14.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column14.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column14.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column14.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column14.setVisibility(View.GONE);
			}

			if(phw.getCol15() != null && !phw.getCol15().equalsIgnoreCase("")){
				holder.column15.setVisibility(View.VISIBLE);
				holder.column15.setText(phw.getCol15());
				try {
					int ud=Integer.parseInt(phw.getCol15st());
					switch (ud) {
					case 0:
						holder.column15.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column15.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column15.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column15.setBackgroundColor(Color.BLUE);
				}

			}else{
				holder.column15.setVisibility(View.GONE);
			}

			// Last value column; it follows the same show, hide and colour rules as column 7.
			if(phw.getCol16() != null && !phw.getCol16().equalsIgnoreCase("")){
				holder.column16.setVisibility(View.VISIBLE);
				holder.column16.setText(phw.getCol16());
				try {
					int ud=Integer.parseInt(phw.getCol16st());
					switch (ud) {
					case 0:
						holder.column16.setBackgroundColor(Color.BLUE);										
						break;
					case 1:
						holder.column16.setBackgroundColor(Color.RED);										
						break;
					case 2:
						holder.column16.setBackgroundColor(Color.TRANSPARENT);										
						break;		
					}
				} catch (Exception e) {
					holder.column16.setBackgroundColor(Color.BLUE);
				}
			}else{
				holder.column16.setVisibility(View.GONE);
			}
			return convertView;

		}
	}

	/**
	 * Draws only the name cell (column 0) of each row over the same shared list, so position n
	 * here names the row at position n in the value list.
	 */
	public class fullPhonebookAdapter2 extends BaseAdapter {
		private List<Phonebookfull> listPhonebook;
		private LayoutInflater inflater = null;
		private final Context context;
		private int fontsize;
		public fullPhonebookAdapter2(Context c, List<Phonebookfull> list,int fontsize) {
			this.context = c;
			this.listPhonebook = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.fontsize=fontsize;
		}

		@Override
		public int getCount() {
			return listPhonebook.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so callers must read rows from the list itself rather than through
			// getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setPhoneList(List<Phonebookfull> phList) {
			this.listPhonebook = phList;
			notifyDataSetChanged();
		}

		protected class ViewHolder {
			protected TextView column0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reads the same position as the value adapter; both lists have the same count because
			// they share one list.
			Phonebookfull lPhwl = listPhonebook.get(position);

			if (convertView == null) {
				// Inflates only when there is no recycled view; otherwise the holder from the tag
				// is reused.
				convertView = inflater.inflate(R.layout.fulllistscripnext, parent, false);
				holder = new ViewHolder();

				holder.column0 = (TextView) convertView.findViewById(R.id.col0);//text name
				
				convertView.setTag(holder);				
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.column0.setText(lPhwl.getCol0());
			// Set on every bind so the name cell matches the value cells, which use the same
			// fontsize.
			holder.column0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		
			return convertView;

		}
	}
}
