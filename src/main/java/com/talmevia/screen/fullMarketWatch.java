/*
 * Shows a paged, periodically refreshed table of quote rows for a list of symbols. onResume reads
 * the display and login preferences and gets the symbol list, either from a saved preference or
 * from the server. It then builds the page spinner and binds two adapters to the shared
 * listOfPhonebookfull. The runner calls methodthread every reftime milliseconds on the static
 * handfull thread; methodthread requests the current page's symbols, parses the reply into rows
 * and swaps them into the shared list on the main thread. The prev and next buttons and the
 * spinner only change pagenumber, which the next refresh reads, while onPause and the back key
 * remove the pending runner.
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

/**
 * Most state is static, so it is shared by every instance and outlives the activity; onResume
 * rebuilds the symbol list, the paging and both adapters each time the screen comes back.
 */
public class fullMarketWatch extends Activity {

	private String TAG="R:DoNjfdhotDimScreen";
	/**
	 * Partial wake lock made in onCreate, acquired in onResume and released in onPause, so it is
	 * held only while the screen is in the foreground.
	 */
	private PowerManager.WakeLock wl;
	/**
	 * Rows shown by both adapters; onResume replaces the list object, and otherwise it is changed
	 * only inside the main-thread Runnable at the end of methodthread.
	 */
	static List<Phonebookfull> listOfPhonebookfull =  new ArrayList<Phonebookfull>();
	// the refresh asks the server on a thread of its own; the rows it makes are shown on the main thread
	private static HandlerThread refresher = new HandlerThread("fullMarketWatch");
	static {
		// Started in the static initializer so that its looper exists before handfull is built on
		// it; the thread is never quit, so later instances reuse it.
		refresher.start();
	}
	/**
	 * Every refresh is posted here, so fetches run one at a time on the refresher thread rather
	 * than overlapping.
	 */
	public static Handler handfull = new Handler(refresher.getLooper());
	private static ListView list;
	private static ListView list2;
	/**
	 * Data server URL plus the URI-encoded login query, set in onResume; methodthread appends the
	 * &symbol= list to it.
	 */
	private static String datalink;
	/**
	 * Number of symbols in marketwatchlist, used to clip a page's end index.
	 */
	private static int rowlength;
	static fullPhonebookAdapter adapter=null;
	static fullPhonebookAdapter2 adapter2=null;
	/**
	 * Last created instance, which the static methodthread uses to post its result to the main
	 * thread.
	 */
	private static Context context;
	/**
	 * Saved orderarray preference; when it is non-empty it supplies the symbol list instead of the
	 * server.
	 */
	private static String strdisporder;
	/**
	 * Symbols in display order, filled in onResume; methodthread reads one page of it by index.
	 */
	public static ArrayList<String> marketwatchlist = new ArrayList<String>();
	/**
	 * Zero-based page index; the spinner shows it as pagenumber+1.
	 */
	private static int pagenumber=0;
	/**
	 * Index of the last page, so there are pagelength+1 pages.
	 */
	private static int pagelength=0;
	/**
	 * Spinner items 1 to pagelength+1.
	 */
	public static ArrayList<Integer> pagelist = new ArrayList<Integer>();
	/**
	 * Symbols per page, from the Itemperpage2 preference with a default of 13.
	 */
	private static int itemperlist;
	private Spinner spinnerpage;
	private  TextView coltitle0;
	private String prefitem;
	int fontsize;
	private String dataTo;
	/**
	 * Refresh delay in milliseconds, from the prefseconds preference.
	 */
	private static long reftime;
	private TextView txtmktpageshow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullmarketwatch);
		// A permit-all thread policy lets network calls run on the main thread, which happens when
		// onResume runs the runner there directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    }
		 context=this;
		 System.out.println("on create----------------");
		list = (ListView)findViewById(R.id.listview);   
		list.setClickable(true);
		list2 = (ListView)findViewById(R.id.listview2);   
		list2.setClickable(true);
		 try{
			 final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			 wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		    } catch (Exception e) {
				e.printStackTrace();
		   }
		
		Button prev=(Button)findViewById(R.id.btnmktprevpage);
		Button next=(Button)findViewById(R.id.btnmktnextpage);
		txtmktpageshow=(TextView)findViewById(R.id.txtmktpageshow);
		spinnerpage=(Spinner)findViewById(R.id.spinnerpage);
		coltitle0=(TextView)findViewById(R.id.coltitle0);
		// Fires for user picks and for each setSelection call from the buttons and onResume; the
		// position is taken directly as the zero-based page, and the label shows the page total,
		// e.g. pagelength 2 shows "/ 3".
		spinnerpage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 pagenumber = position;	 
				 String temp = String.valueOf(pagelength+1);
				 txtmktpageshow.setText("/ "+temp);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		prev.setOnClickListener(new View.OnClickListener() {			
			 @Override
	           public void onClick(View v) {
				 // At page 0 the index stays put and a toast explains why; setSelection below
				 // still runs with the unchanged index.
				 if(pagenumber == 0){
					 // This is the First Page
					 Toast.makeText(context, "You are on First Page.\nThere is no Previous Page available.",
							 Toast.LENGTH_SHORT).show();
				 }else{
					 pagenumber = pagenumber - 1;
				 }
				 String temp = String.valueOf(pagelength+1);
				 txtmktpageshow.setText("/ "+temp);	
				 spinnerpage.setSelection(pagenumber);				 
			 }
		 });
		
		next.setOnClickListener(new View.OnClickListener() {			
			 @Override
	           public void onClick(View v) {
				 // pagelength is the last valid index, so next stops there; with three pages, next
				 // from index 2 only shows the toast.
				 if(pagenumber == pagelength){
					 // This is Last Page
					 Toast.makeText(context, "You are on Last Page.\nThere is no Next Page available.",
							 Toast.LENGTH_SHORT).show();
				 }else{
					 pagenumber = pagenumber + 1;
				 }
				 String temp = String.valueOf(pagelength+1);
				 txtmktpageshow.setText("/ "+temp);
				 spinnerpage.setSelection(pagenumber);
			 }
		 });

	}
	
	/**
	 * Runs one refresh and keeps the cycle going; it runs on handfull's thread whenever it is
	 * posted there.
	 */
	Runnable runner = new Runnable() {
		
		@Override
		public void run() {
			
			try{
			    // scheduled first, so that a pause meanwhile removes it
			    handfull.postDelayed(runner, reftime);
			    // methodthread blocks on the network call, and handfull has one thread, so the
			    // next run starts reftime after this one was scheduled or when this fetch ends,
			    // whichever is later.
			    fullMarketWatch.methodthread();
			   } catch (Exception e) {
					e.printStackTrace();
			   }
		}
	};
	
	/**
	 * Fetches one page of quotes and publishes it. The page covers marketwatchlist indexes from
	 * pagenumber*itemperlist up to, not including, that plus itemperlist, clipped to rowlength;
	 * e.g. 30 symbols at 13 per page on page 2 give indexes 26 to 29. Any exception is printed and
	 * the rows collected so far are still published, so a failed fetch shows an empty or partial
	 * page.
	 */
	public static void methodthread(){
		// Built off the main thread and swapped into the shared list only on the main thread, so
		// the adapters never see a half-filled list.
		final List<Phonebookfull> rows = new ArrayList<Phonebookfull>();
		try{				
			int startpage, endpage;
			String datalinkfinal;
			startpage = (pagenumber*itemperlist);
			endpage = startpage + itemperlist;
			if (endpage > rowlength){
				endpage = rowlength;
			} 
			
			datalinkfinal = "&symbol=";
				for (int mk = startpage; mk < endpage; mk ++) {
					String strsym=marketwatchlist.get(mk)+",";
						datalinkfinal = datalinkfinal +strsym;
						
				}
             // Drops the trailing comma; "&symbol=" alone is 8 characters, so this needs at least
             // one symbol, e.g. "&symbol=A,B," becomes "&symbol=A,B".
             if (datalinkfinal.length()>8 && datalinkfinal.contains(",")){
					datalinkfinal = datalinkfinal.substring(0,datalinkfinal.lastIndexOf(","));
				}
			System.out.println("fullmkt="+datalinkfinal);
			// Blocking request; the full address is the base URL and login query followed by the
			// symbol list.
			String returnval=Utillity.getdata(datalink+datalinkfinal);
			System.out.println("fullmktresp="+returnval);
			// A reply of three characters or fewer counts as no data and leaves rows empty.
			if(returnval.length()>3){
			// Each dataArr[i] is one entry and each dataArr[i][k] one column, with its text at [0]
			// and its status code at [1], which fullPhonebookAdapter maps to a background color.
			String[][][] dataArr = Utillity.parseFullData(returnval);
			if(dataArr.length>1){
			// Runs exactly once: the entry at index 1 is added first, ahead of the symbol rows,
			// without being matched to any symbol.
			for(int j=1;j<2;j++){
			    Phonebookfull phoneList = new Phonebookfull();
			    // Columns 0 to 6 are read without a length check, so an entry with fewer than 7
			    // columns throws and ends the parse; columns 7 to 16 are read only when the entry
			    // has them.
			    phoneList.setCol0(dataArr[j][0][0]);
			    phoneList.setCol1(dataArr[j][1][0]);
				phoneList.setCol1st(dataArr[j][1][1]);
				phoneList.setCol2(dataArr[j][2][0]);
				phoneList.setCol2st(dataArr[j][2][1]);
				phoneList.setCol3(dataArr[j][3][0]);
				phoneList.setCol3st(dataArr[j][3][1]);
				phoneList.setCol4(dataArr[j][4][0]);
				phoneList.setCol4st(dataArr[j][4][1]);
				phoneList.setCol5(dataArr[j][5][0]);
				phoneList.setCol5st(dataArr[j][5][1]);
				phoneList.setCol6(dataArr[j][6][0]);
				phoneList.setCol6st(dataArr[j][6][1]);
				if (dataArr[j].length>=8){
					phoneList.setCol7(dataArr[j][7][0]);
					phoneList.setCol7st(dataArr[j][7][1]);
				}
				if (dataArr[j].length>=9){
					phoneList.setCol8(dataArr[j][8][0]);
					phoneList.setCol8st(dataArr[j][8][1]);
				}
				if (dataArr[j].length>=10){
					phoneList.setCol9(dataArr[j][9][0]);
					phoneList.setCol9st(dataArr[j][9][1]);
				}
				if (dataArr[j].length>=11){
					phoneList.setCol10(dataArr[j][10][0]);
					phoneList.setCol10st(dataArr[j][10][1]);
				}
				if (dataArr[j].length>=12){
					phoneList.setCol11(dataArr[j][11][0]);
					phoneList.setCol11st(dataArr[j][11][1]);
				}
				if (dataArr[j].length>=13){
					phoneList.setCol12(dataArr[j][12][0]);
					phoneList.setCol12st(dataArr[j][12][1]);
				}
				if (dataArr[j].length>=14){
					phoneList.setCol13(dataArr[j][13][0]);
					phoneList.setCol13st(dataArr[j][13][1]);
				}
				if (dataArr[j].length>=15){
					phoneList.setCol14(dataArr[j][14][0]);
					phoneList.setCol14st(dataArr[j][14][1]);
				}
				if (dataArr[j].length>=16){
					phoneList.setCol15(dataArr[j][15][0]);
					phoneList.setCol15st(dataArr[j][15][1]);
				}
				if (dataArr[j].length>=17){
					phoneList.setCol16(dataArr[j][16][0]);
					phoneList.setCol16st(dataArr[j][16][1]);
				}
				rows.add(phoneList);					
			}
			
			// Rows come out in watchlist order, not reply order. For each page symbol, entries
			// from index 2 to the one before last are scanned and every case-insensitive match on
			// column 0 is added, so a symbol missing from the reply gets no row and a repeated
			// entry gets several.
			for (int mk = startpage; mk < endpage; mk ++) {
				for(int i=2;i<(dataArr.length-1);i++){
				System.out.println("mk="+marketwatchlist.get(mk)+"=="+dataArr[i][0][0]);
					if(marketwatchlist.get(mk).equalsIgnoreCase(dataArr[i][0][0])){
					Phonebookfull phoneList = new Phonebookfull();
					phoneList.setCol0(dataArr[i][0][0]);
					phoneList.setCol1(dataArr[i][1][0]);
					phoneList.setCol1st(dataArr[i][1][1]);
					phoneList.setCol2(dataArr[i][2][0]);
					phoneList.setCol2st(dataArr[i][2][1]);
					phoneList.setCol3(dataArr[i][3][0]);
					phoneList.setCol3st(dataArr[i][3][1]);
					phoneList.setCol4(dataArr[i][4][0]);
					phoneList.setCol4st(dataArr[i][4][1]);
					phoneList.setCol5(dataArr[i][5][0]);
					phoneList.setCol5st(dataArr[i][5][1]);
					phoneList.setCol6(dataArr[i][6][0]);
					phoneList.setCol6st(dataArr[i][6][1]);
					// Same optional-column rule as for the first entry: each check adds one column
					// only when the entry reaches that index.
					if (dataArr[i].length>=8){
						phoneList.setCol7(dataArr[i][7][0]);
						phoneList.setCol7st(dataArr[i][7][1]);
					}
					if (dataArr[i].length>=9){
						phoneList.setCol8(dataArr[i][8][0]);
						phoneList.setCol8st(dataArr[i][8][1]);
					}
					if (dataArr[i].length>=10){
						phoneList.setCol9(dataArr[i][9][0]);
						phoneList.setCol9st(dataArr[i][9][1]);
					}
					if (dataArr[i].length>=11){
						phoneList.setCol10(dataArr[i][10][0]);
						phoneList.setCol10st(dataArr[i][10][1]);
					}
					if (dataArr[i].length>=12){
						phoneList.setCol11(dataArr[i][11][0]);
						phoneList.setCol11st(dataArr[i][11][1]);
					}
					if (dataArr[i].length>=13){
						phoneList.setCol12(dataArr[i][12][0]);
						phoneList.setCol12st(dataArr[i][12][1]);
					}
					if (dataArr[i].length>=14){
						phoneList.setCol13(dataArr[i][13][0]);
						phoneList.setCol13st(dataArr[i][13][1]);
					}
					if (dataArr[i].length>=15){
						phoneList.setCol14(dataArr[i][14][0]);
						phoneList.setCol14st(dataArr[i][14][1]);
					}
					if (dataArr[i].length>=16){
						phoneList.setCol15(dataArr[i][15][0]);
						phoneList.setCol15st(dataArr[i][15][1]);
					}
					if (dataArr[i].length>=17){
						phoneList.setCol16(dataArr[i][16][0]);
						phoneList.setCol16st(dataArr[i][16][1]);
					}
					rows.add(phoneList);
					}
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
				listOfPhonebookfull.clear();
				listOfPhonebookfull.addAll(rows);
				adapter.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
			}
		});
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back stops the refresh cycle before finishing and opens MainMenu instead of the default
		 // back behavior.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			    handfull.removeCallbacks(runner);
				finish();
				startActivity(new Intent(fullMarketWatch.this, MainMenu.class));
				return true;
		    }
		    else if (keyCode == KeyEvent.KEYCODE_HOME) {
			  	finish(); // finishes the current activity
			    moveTaskToBack(true);
			    return true;
		   }
		    
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Paired with the release in onPause, so each resume and pause take and drop the lock
		 // once.
		 wl.acquire();
		 // Clears any refresh left from an earlier resume before the settings are read again.
		 handfull.removeCallbacks(runner);
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

			// The dialog can only be closed through OK, which finishes the activity; the rest of
			// onResume still runs after it is shown.
			if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
				// notify user you are not online
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Error!");
				alertDialog.setIcon(R.drawable.alert);
				alertDialog.setCancelable(false);
				alertDialog.setMessage("Intenet connection is not available.");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						fullMarketWatch.this.finish();
					}
				});
				alertDialog.show();	
			}
			// Each resume starts again on the first page.
			pagenumber=0;
			String strorder;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SystemParameters.selectedChkBox = prefs.getInt("prefChkSelected", 2);
			// Settings 1, 2 and 3 give 16, 20 and 24 dip, with 2 as the default; any other value
			// leaves fontsize unchanged, 0 on a new instance.
			switch (SystemParameters.selectedChkBox){
			case 1:
				fontsize=16;
				break;
			case 2:
				fontsize=20;
				break;
			case 3:
				fontsize=24;
				break;
			}
			coltitle0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			prefitem = prefs.getString("Itemperpage2", "13").trim();
			// Must parse as a positive integer: it divides the page count below and sets each
			// page's size.
			itemperlist=Integer.parseInt(prefitem);
			
float reftimeinsec = Float.valueOf(prefs.getString("prefseconds", "1")).floatValue();
			
		// Seconds to milliseconds, e.g. "1.5" gives 1500.
		reftime = (long)(reftimeinsec*1000);
			
			String strspin=prefs.getString("prefspin", "Standard");
			strdisporder = prefs.getString("orderarray", "");
			String strcookuser = prefs.getString("userName", "");
			String strcookpass = prefs.getString("passWord", "");
			String imeino= prefs.getString("imEi", "12345678901234");
			// Login values are URI-encoded so that characters such as & or = cannot split the
			// query.
			dataTo = ("username=" + Uri.encode(strcookuser) + "&password=" + Uri.encode(strcookpass) +"&imei="+Uri.encode(imeino)+ "&orientation="+Uri.encode(strspin));
			datalink = SystemParameters.dataReceiverURL + dataTo;
			// A saved order takes precedence over asking the server for symbols.
			if (strdisporder != null && !strdisporder.isEmpty()){
			marketwatchlist.clear();
			// Brackets are stripped and the rest is split on commas and trimmed, e.g. "[A, B]"
			// gives A and B.
			String orderlist = strdisporder.replace("[", "").replace("]", "").trim();
			StringTokenizer st = new StringTokenizer(orderlist, ",");
			while (st.hasMoreTokens()){
				String symboll = st.nextToken().trim();
				marketwatchlist.add(symboll);
			}
			rowlength=marketwatchlist.size();
			// Integer division already rounds down and gives the last page index. For example, 26
			// symbols at 13 per page give 25/13 = 1, which is two pages, and 27 symbols give 2,
			// which is three pages. An empty list gives 0, which is one page.
			pagelength=(int) Math.ceil(((rowlength-1)/itemperlist));
			pagelist.clear();
			String temp;
			// Spinner labels are one-based, 1 to pagelength+1, while pagenumber is zero-based.
			for(int i=1;i<=pagelength+1;i++){
				pagelist.add(i);
			}
			ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(
					fullMarketWatch.this, R.layout.custom_spinner_list, pagelist);
			dataAdapter
					.setDropDownViewResource(R.layout.customer_spinner);
			spinnerpage.setAdapter(dataAdapter);
			dataAdapter.notifyDataSetChanged();
			spinnerpage.setSelection(pagenumber);
			temp=String.valueOf(pagelength+1);
			txtmktpageshow.setText("/ "+temp);
		    // A new list object, which getphlistmethodthread empties and returns and setPhoneList
		    // then binds to both adapters, so both lists always show the same rows.
		    listOfPhonebookfull =  new ArrayList<Phonebookfull>();
			adapter = new fullPhonebookAdapter(fullMarketWatch.this,getphlistmethodthread(),fontsize);
			adapter.setPhoneList(listOfPhonebookfull);
			list.setAdapter(adapter);
			adapter2 = new fullPhonebookAdapter2(fullMarketWatch.this,getphlistmethodthread(),fontsize);
			adapter2.setPhoneList(listOfPhonebookfull);
			list2.setAdapter(adapter2);
			// Since onResume is on the main thread, runOnUiThread runs runner at once: it
			// schedules a delayed run on handfull and does a first fetch here. The next two lines
			// cancel that delayed run and queue an immediate one on handfull instead.
			runOnUiThread(runner);
			handfull.removeCallbacks(runner);
			handfull.post(runner);
			}else{
			try{
				strorder="username="+Uri.encode(strcookuser)+"&password="+Uri.encode(strcookpass)+"&imei="+Uri.encode(imeino);
				String[] symbolArr = Utillity.getSymbols(SystemParameters.symbolReceiverURL+strorder);
				// The server's array becomes the new list; clearing the old list first also
				// empties it for anything still holding that reference.
				ArrayList<String> MA=new ArrayList<String>(Arrays.asList(symbolArr));
				marketwatchlist.clear();
				marketwatchlist=MA;
				rowlength=marketwatchlist.size();
				pagelength=(int) Math.ceil(((rowlength-1)/itemperlist));
				pagelist.clear();
				String temp;
				for(int i=1;i<=pagelength+1;i++){
					pagelist.add(i);
				}
				ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(
						fullMarketWatch.this, R.layout.custom_spinner_list, pagelist);
				dataAdapter
						.setDropDownViewResource(R.layout.customer_spinner);
				spinnerpage.setAdapter(dataAdapter);
				dataAdapter.notifyDataSetChanged();
				spinnerpage.setSelection(pagenumber);
				temp=String.valueOf(pagelength+1);
				txtmktpageshow.setText("/ "+temp);
			    listOfPhonebookfull =  new ArrayList<Phonebookfull>();
				adapter = new fullPhonebookAdapter(fullMarketWatch.this,getphlistmethodthread(),fontsize);
				adapter.setPhoneList(listOfPhonebookfull);
				list.setAdapter(adapter);
				adapter2 = new fullPhonebookAdapter2(fullMarketWatch.this,getphlistmethodthread(),fontsize);
				adapter2.setPhoneList(listOfPhonebookfull);
				list2.setAdapter(adapter2);
				runOnUiThread(runner);
				handfull.removeCallbacks(runner);
				handfull.post(runner);
			}catch (Exception e) {
				e.printStackTrace();
			handfull.removeCallbacks(runner);
			 new AlertDialog.Builder(context)
		        .setTitle("Sorry!!!").setMessage("You haven't select any Symbol to display in MarketWatch.")
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	handfull.removeCallbacks(runner);
			            fullMarketWatch.this.finish();
			            Intent myintent = new Intent(fullMarketWatch.this, MainMenu.class);
						startActivity(myintent);
		            }
		         }).show();
			}
			}
		}
	
	/**
	 * Empties the shared listOfPhonebookfull and returns that same list object, which onResume
	 * passes to each adapter's constructor before setPhoneList binds it again.
	 */
	public List<Phonebookfull>  getphlistmethodthread(){
		int startpage, endpage;
		try{	
			listOfPhonebookfull.clear();
			
			if (strdisporder == "") {
				startpage = (pagenumber*itemperlist)+2;
			} else {
				startpage = (pagenumber*itemperlist);
			}
			endpage = startpage + itemperlist;
			if (endpage > rowlength){
				endpage = rowlength;
			} 
			   } catch (Exception e) {
					 e.printStackTrace();
			   }
		return listOfPhonebookfull;
	}
	
	
	/**
	 * Draws the left list: one TextView per row showing column 0, the field methodthread matches
	 * against the symbols, at the chosen font size.
	 */
	public class fullPhonebookAdapter2 extends BaseAdapter{
     	
        private List<Phonebookfull> listPhonebook ;   
        private LayoutInflater inflater = null;   
        private final Context context;  
        private int fontsize;
    	
        public fullPhonebookAdapter2(Context context, List<Phonebookfull> listPhonebook,int fontsize) {
             this.context = context;
             this.listPhonebook = listPhonebook;
             this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             this.fontsize=fontsize;
        }

        
        @Override
        public int getCount() {
             return listPhonebook.size();
        }

        @Override
        public Object getItem(int position) {
           // Returns no item; getView reads the entry from listPhonebook directly.
           return null;
        }

        @Override
        public long getItemId(int position) {
             return position;
        }

        /**
         * Replaces the backing list and redraws; onResume passes listOfPhonebookfull here.
         */
        public void setPhoneList(List<Phonebookfull> list) {
             this.listPhonebook = list;
             notifyDataSetChanged();
          }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
           View vi = convertView;
           ViewHolder holder;
	       final Phonebookfull entry = listPhonebook.get(position);
	   	   // Only a new view is inflated and searched; a recycled one carries its holder in its
	   	   // tag.
	   	   if (convertView==null) {
	         vi = inflater.inflate(R.layout.fulllistscripnext, parent, false);
	       	 holder = new ViewHolder();
	       	
	       	 holder.column0 = (TextView)vi.findViewById(R.id.col0);
	       	 vi.setTag(holder);
	   	      } else {
	    	 holder = (ViewHolder) vi.getTag();
	  
	   	      }
	        holder.column0.setText(entry.getCol0());
	      	holder.column0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
           return vi;
	}
        
	    protected class ViewHolder
	    {
	      protected TextView column0;
	    }    
    
	}
	
	/**
	 * Draws the right list: columns 1 to 16 of each row, each tinted by its status code, with
	 * columns 7 to 16 hidden when they have no text.
	 */
	public class fullPhonebookAdapter extends BaseAdapter {

		private List<Phonebookfull> listPhonebook;
		private LayoutInflater inflater;
		private int fontsize;

		public fullPhonebookAdapter(Context context,
				List<Phonebookfull> listPhonebook,int fontsize) {
			this.listPhonebook = listPhonebook;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		public void setPhoneList(List<Phonebookfull> list) {
			this.listPhonebook = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;

			// Lookups for all sixteen columns happen once per inflated view; recycled views reuse
			// the holder from their tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.fulllistscrip, parent, false);
				holder = new ViewHolder();				
				holder.column1 = (TextView) vi.findViewById(R.id.col1);				
				holder.column2 = (TextView) vi.findViewById(R.id.col2);				
				holder.column3 = (TextView) vi.findViewById(R.id.col3);				
				holder.column4 = (TextView) vi.findViewById(R.id.col4);				
				holder.column5 = (TextView) vi.findViewById(R.id.col5);				
				holder.column6 = (TextView) vi.findViewById(R.id.col6);				
				holder.column7 = (TextView) vi.findViewById(R.id.col7);				
				holder.column8 = (TextView) vi.findViewById(R.id.col8);				
				holder.column9 = (TextView) vi.findViewById(R.id.col9);				
				holder.column10 = (TextView) vi.findViewById(R.id.col10);				
				holder.column11 = (TextView) vi.findViewById(R.id.col11);				
				holder.column12 = (TextView) vi.findViewById(R.id.col12);				
				holder.column13 = (TextView) vi.findViewById(R.id.col13);				
				holder.column14 = (TextView) vi.findViewById(R.id.col14);				
				holder.column15 = (TextView) vi.findViewById(R.id.col15);				
				holder.column16 = (TextView) vi.findViewById(R.id.col16);
				
				vi.setTag(holder);
			} else{
				holder = (ViewHolder) vi.getTag();
			}
			
			// Size is set on every bind so that a recycled view follows this adapter's fontsize.
			holder.column1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			holder.column16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
			
			
			holder.column1.setText(listPhonebook.get( position ).getCol1());
			
			// Status 0 is blue, 1 red and 2 transparent; a missing or non-numeric status throws
			// and becomes blue, and any other number leaves whatever background a recycled view
			// already had.
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol1st())){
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
			}catch (Exception e){
				holder.column1.setBackgroundColor(Color.BLUE);
			}
			
			
			
			holder.column2.setText(listPhonebook.get( position ).getCol2());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol2st())){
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
			}catch (Exception e){
				holder.column2.setBackgroundColor(Color.BLUE);
			}
			
			holder.column3.setText(listPhonebook.get( position ).getCol3());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol3st())){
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
			}catch (Exception e){
				holder.column3.setBackgroundColor(Color.BLUE);
			}
			
			holder.column4.setText(listPhonebook.get( position ).getCol4());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol4st())){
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
			}catch (Exception e){
				holder.column4.setBackgroundColor(Color.BLUE);
			}
			
			holder.column5.setText(listPhonebook.get( position ).getCol5());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol5st())){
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
			}catch (Exception e){
				holder.column5.setBackgroundColor(Color.BLUE);
			}
			
			holder.column6.setText(listPhonebook.get( position ).getCol6());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol6st())){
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
			}catch (Exception e){
				holder.column6.setBackgroundColor(Color.BLUE);
			}			
			
			// Columns 7 to 16 are optional: null or empty text hides the view with GONE, which
			// takes no space, and a later bind with text makes it visible again, which matters
			// because views are recycled.
			if (listPhonebook.get( position ).getCol7() != null && !listPhonebook.get( position ).getCol7().equalsIgnoreCase("")){
				holder.column7.setVisibility(View.VISIBLE);
				holder.column7.setText(listPhonebook.get( position ).getCol7());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol7st())){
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
			}catch (Exception e){
				holder.column7.setBackgroundColor(Color.BLUE);
			} }else{
			holder.column7.setVisibility(View.GONE);
			}		
			if (listPhonebook.get( position ).getCol8() != null && !listPhonebook.get( position ).getCol8().equalsIgnoreCase("")){
			holder.column8.setVisibility(View.VISIBLE);
			holder.column8.setText(listPhonebook.get( position ).getCol8());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol8st())){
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
			}catch (Exception e){
				holder.column8.setBackgroundColor(Color.BLUE);
			}} else {
			holder.column8.setVisibility(View.GONE);
			}		
			if (listPhonebook.get( position ).getCol9() != null && !listPhonebook.get( position ).getCol9().equalsIgnoreCase("")){
			holder.column9.setVisibility(View.VISIBLE);
			holder.column9.setText(listPhonebook.get( position ).getCol9());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol9st())){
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
			}catch (Exception e){
				holder.column9.setBackgroundColor(Color.BLUE);
			}} else {
			holder.column9.setVisibility(View.GONE);
			}

			if (listPhonebook.get( position ).getCol10() != null && !listPhonebook.get( position ).getCol10().equalsIgnoreCase("")){
			holder.column10.setVisibility(View.VISIBLE);
			holder.column10.setText(listPhonebook.get( position ).getCol10());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol10st())){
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
			}catch (Exception e){
				holder.column10.setBackgroundColor(Color.BLUE);
			}} else{
			holder.column10.setVisibility(View.GONE);
			}

			if (listPhonebook.get( position ).getCol11() != null && !listPhonebook.get( position ).getCol11().equalsIgnoreCase("")){
			holder.column11.setVisibility(View.VISIBLE);
			holder.column11.setText(listPhonebook.get( position ).getCol11());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol11st())){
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
			}catch (Exception e){
				holder.column11.setBackgroundColor(Color.BLUE);
			}} else {
			holder.column11.setVisibility(View.GONE);
			}

			if (listPhonebook.get( position ).getCol12() != null && !listPhonebook.get( position ).getCol12().equalsIgnoreCase("")){
			holder.column12.setVisibility(View.VISIBLE);
			holder.column12.setText(listPhonebook.get( position ).getCol12());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol12st())){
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
			}catch (Exception e){
				holder.column12.setBackgroundColor(Color.BLUE);
			}} else{
			holder.column12.setVisibility(View.GONE);
			}


			if (listPhonebook.get( position ).getCol13() != null && !listPhonebook.get( position ).getCol13().equalsIgnoreCase("")){
			holder.column13.setVisibility(View.VISIBLE);
			holder.column13.setText(listPhonebook.get( position ).getCol13());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol13st())){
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
			}catch (Exception e){
				holder.column13.setBackgroundColor(Color.BLUE);
			}} else {
			holder.column13.setVisibility(View.GONE);
			}


			if (listPhonebook.get( position ).getCol14() != null && !listPhonebook.get( position ).getCol14().equalsIgnoreCase("")){
			holder.column14.setVisibility(View.VISIBLE);
			holder.column14.setText(listPhonebook.get( position ).getCol14());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol14st())){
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
			}catch (Exception e){
				holder.column14.setBackgroundColor(Color.BLUE);
			}} else {
			holder.column14.setVisibility(View.GONE);
			}


			if (listPhonebook.get( position ).getCol15() != null && !listPhonebook.get( position ).getCol15().equalsIgnoreCase("")){
			holder.column15.setVisibility(View.VISIBLE);
			holder.column15.setText(listPhonebook.get( position ).getCol15());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol15st())){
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
			}catch (Exception e){
				holder.column15.setBackgroundColor(Color.BLUE);
			}}else {
			holder.column15.setVisibility(View.GONE);
			}


			if (listPhonebook.get( position ).getCol16() != null && !listPhonebook.get( position ).getCol16().equalsIgnoreCase("")){
			holder.column16.setVisibility(View.VISIBLE);
			holder.column16.setText(listPhonebook.get( position ).getCol16());
			
			try{
				switch(Integer.parseInt(listPhonebook.get( position ).getCol16st())){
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
			}catch (Exception e){
				holder.column16.setBackgroundColor(Color.BLUE);
			}}else {
			holder.column16.setVisibility(View.GONE);
			}
			
			
			
	    
			return vi;
		}
		

		/**
		 * Holds the sixteen TextViews looked up once per inflated row.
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
		
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the lock taken in onResume.
		wl.release();
		System.out.println("on pause----------------");
		// Because the runner posts its next run before fetching, this also cancels the run queued
		// by a fetch still in progress; that fetch still finishes and publishes its rows.
		handfull.removeCallbacks(runner);
	}


	
}
