/*
 * Lets the user set the display order of the symbols picked in SelectScript. onCreate fetches the
 * full symbol list with the stored credentials and maps SelectScript.prefsavedlistarray indexes to
 * names in listselected. When a saved order exists under "orderarray", it is reconciled into
 * listmarket. The adapter shows listselected when replaceorder is empty and listmarket otherwise,
 * and the move and Save buttons apply the same test so they act on the list on screen. Save writes
 * listmarket in ArrayList.toString form, which onCreate parses back next time.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talmevia.screen.util.SystemParameters;
import com.talmevia.screen.util.Utillity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;

public class OrderScript extends Activity {
	
	/**
	 * Both lists are static, so they outlive this activity and are cleared before each refill.
	 */
	public static ArrayList<String> listmarket = new ArrayList<String>();
	public static ArrayList<String> listselected = new ArrayList<String>();
	static Context contorder;
	private String prePassOS,preUserOS,prefImeOS,replaceorder;
	private SelectedAdapter selectedAdapter ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderscript);
		contorder=this;
		
		// Same StrictMode relaxation as the login screen; the symbol request below runs
		// synchronously on this thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(OrderScript.this);
		preUserOS = pref.getString("userName", "");
		prePassOS = pref.getString("passWord", "");
		prefImeOS=pref.getString("imEi","");
		
		try {
			String data = "username="+URLEncoder.encode(preUserOS, "UTF-8")+"&password="+URLEncoder.encode(prePassOS, "UTF-8")+"&imei="+URLEncoder.encode(prefImeOS, "UTF-8");
			// Any failure here, including encoding, falls to the catch at the end, which leaves
			// for SelectScript.
			String []ar = Utillity.getSymbols(SystemParameters.symbolReceiverURL +data);
		
			ArrayList<String>list=new ArrayList<String>(Arrays.asList(ar));
			
			if(SelectScript.prefsavedlistarray.size()<=0){
				// nothing saved yet: all symbols, in the order they came
				listselected.clear();
				listselected.addAll(list);
				replaceorder="";
				selectedAdapter =new SelectedAdapter(OrderScript.this,0,listselected);
			} else {
				listselected.clear();
				// The stored order looks like "[A, B, C]"; dropping the brackets and splitting on
				// commas with trimming gives A, B and C.
				replaceorder=pref.getString("orderarray", "");
				replaceorder=replaceorder.replace("[", "");
				replaceorder=replaceorder.replace("]", "");
				replaceorder=replaceorder.trim();
				
				StringTokenizer stok=new StringTokenizer(replaceorder,",");
				listmarket.clear();
				while (stok.hasMoreTokens()) {
					String str=stok.nextToken().trim();
					listmarket.add(str);
				}
				
				// Each saved entry is an index into the fetched list; an index past its end throws
				// and reaches the catch.
				for(int i=0;i<SelectScript.prefsavedlistarray.size();i++){
					String str=list.get(SelectScript.prefsavedlistarray.get(i).shortValue());
					listselected.add(str);
				}
				
				// With no stored order, the selection is shown in fetched order, as in the first
				// branch.
				if(replaceorder.length()==0){
					selectedAdapter =new SelectedAdapter(OrderScript.this,0,listselected);
				}else{
					
					// Reconciles the saved order with the current selection: new picks are
					// appended and dropped ones removed, e.g. order [C, A, X] with selection [A,
					// B, C] becomes [C, A, X, B], then [C, A, B].
					for (String string : listselected) {
						if(!listmarket.contains(string))
							listmarket.add(string);
					}
					
					Iterator<String> iter = listmarket.iterator();
					while (iter.hasNext()) {
						String str=iter.next();
					   if (!listselected.contains(str)) {
					      iter.remove();
					   }
					}
					selectedAdapter =new SelectedAdapter(OrderScript.this,0,listmarket);
				}
			}
	   	} catch (Exception e) {
			Toast.makeText(contorder, e.getMessage()+"",  Toast.LENGTH_SHORT).show();
			// nothing to order without the symbols: back to choosing them
			finish();
			startActivity(new Intent(OrderScript.this, SelectScript.class));
			return;
		}
		
		selectedAdapter.setNotifyOnChange(true);

		ListView listView =(ListView)findViewById(R.id.listviewscriptmove);
		listView.setAdapter(selectedAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
				selectedAdapter.setSelectedPosition(position);
			}
		});
		
		Button saveallbtn=(Button)findViewById(R.id.saveallmove);
		saveallbtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Without a stored order, listselected is on screen, so it is copied into
				// listmarket first; the saved text is then e.g. "[A, B]".
				if(replaceorder.length()==0){
					listmarket.clear();
				
					for(int i=0;i<listselected.size();i++){
						listmarket.add(listselected.get(i));
					}	
				}	
				SharedPreferences prfar=PreferenceManager.getDefaultSharedPreferences(OrderScript.this);
				SharedPreferences.Editor editor=prfar.edit();
				editor.putString("orderarray",listmarket.toString());
				editor.commit();
				
				OrderScript.this.finish();
				Intent intentt=new Intent(OrderScript.this, MainMenu.class);
				startActivity(intentt);
			}	
		});
		
		Button resetallbtn=(Button)findViewById(R.id.resetallmove);
		resetallbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Cancel is refused until an order has been stored; otherwise it leaves for
				// MainMenu without writing "orderarray".
				if(replaceorder.length()==0){
					AlertDialog alertDialog = new AlertDialog.Builder(OrderScript.this)
					.setTitle("Sorry!!!").setIcon(R.drawable.alert)
					.setMessage("Please Save once Script before going to Cancel.")
					.setPositiveButton("OK",  new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					}).show();
				} else {
					OrderScript.this.finish();
					Intent intentt=new Intent(OrderScript.this, MainMenu.class);
					startActivity(intentt);	
				}	
				
			}
		});
		
		Button btnup=(Button)findViewById(R.id.btnup);
		btnup.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				moveDown();
			}
			
			private void moveDown() {
				// Moves the selected item one place toward index 0 of whichever list backs the
				// adapter, e.g. [A, B, C] with B at 1 becomes [B, A, C] and the selection follows
				// to 0; the first item stays put.
				int currpos=selectedAdapter.getSelectedPosition();
				if(replaceorder.length()==0){
					if (currpos>0) {
						String item=listselected.remove(currpos);
						listselected.add(--currpos, item);
						selectedAdapter.setSelectedPosition(currpos);
					}
				} else {
					if (currpos>0) {
						String item=listmarket.remove(currpos);
						listmarket.add(--currpos, item);
						selectedAdapter.setSelectedPosition(currpos);
					}
				}
			}		
		});
		
		Button btndown=(Button)findViewById(R.id.btndown);
		btndown.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				moveUp();
			}
			
			private void moveUp() {
				// Moves the selected item one place toward the end, e.g. [A, B, C] with A at 0
				// becomes [B, A, C] with selection 1; the last item stays put.
				int currpos=selectedAdapter.getSelectedPosition();
				if(replaceorder.length()==0){
					if (currpos<listselected.size()-1) {
						String item=listselected.remove(currpos);
						listselected.add(++currpos, item);
						selectedAdapter.setSelectedPosition(currpos);
					}
				} else {
					if (currpos<listmarket.size()-1) {
						String item=listmarket.remove(currpos);
						listmarket.add(++currpos, item);
						selectedAdapter.setSelectedPosition(currpos);
					}
				}
			}		
		});
	}
	
	
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	     {
	      // Back returns to SelectScript without saving; Home finishes and sends the task to the
	      // background.
	      if (keyCode==KeyEvent.KEYCODE_BACK)
	       {
	    	  finish();
	    	  startActivity(new Intent(OrderScript.this, SelectScript.class));
	    	  return true;
	       }
	      else  if (keyCode==KeyEvent.KEYCODE_HOME)
           {
    	     finish();
    	     moveTaskToBack(true);
    	     return true;
            }
	      return super.onKeyDown(keyCode, event);
	     }
	  
}
