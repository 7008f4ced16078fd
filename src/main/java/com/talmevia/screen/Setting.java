/*
 * Edits the app's display and connection settings, which live in the default SharedPreferences.
 * onCreate loads the stored interval, two item counts, orientation position and server choice into
 * the views, then wires three listeners. Save validates the interval, writes every field and goes
 * to MainMenu. Reset clears the saved script ordering and selection, both in preferences and in
 * SelectScript's static fields. The spinner swaps the preview image.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.talmevia.screen.util.SystemParameters;

public class Setting extends Activity{

	private EditText edtsec,edtitem1,edtitem2;
	private Button btnsave,btnresetsetting;
	private ImageView ori;
	private Spinner spinorientation;
	private RadioButton radioButtonServer1,radioButtonServer2;
	
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		// Above Gingerbread, drops every StrictMode thread check, so blocking work such as network
		// I/O on the main thread is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	
	    edtsec =(EditText)findViewById(R.id.edittextsec);
	    edtitem1 =(EditText)findViewById(R.id.edittextitem1); 
	    edtitem2 =(EditText)findViewById(R.id.edittextitem2);
	    btnsave  =(Button)findViewById(R.id.savesetting);
	    btnresetsetting =(Button)findViewById(R.id.resetsetting);
	    ori=(ImageView)findViewById(R.id.imageorientation);
	    spinorientation=(Spinner) findViewById(R.id.spinnerorientation);
	    radioButtonServer1=(RadioButton) findViewById(R.id.radioButtonServer1);
	    radioButtonServer2=(RadioButton) findViewById(R.id.radioButtonServer2);
	   
	    
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Values are stored as strings and shown verbatim; the defaults 10, 13 and 1 apply only
		// when a key is absent.
		String s1=sharedPreferences.getString(SystemParameters.PREFS_ITEM1, "10");
		edtitem1.setText(s1);
	    String s2=sharedPreferences.getString(SystemParameters.PREFS_ITEM2, "13");
		edtitem2.setText(s2);	
		String ss =sharedPreferences.getString(SystemParameters.PREFS_SECONDS, "1");
		edtsec.setText(ss);    	
		// Read now but applied only at the end, after the adapter is attached, so the position has
		// items to select.
		int spinnerpos=sharedPreferences.getInt(SystemParameters.PREFS_SPINNER_POSITION, 0);
		
		
		// 1 selects the second server, anything else the first
		int serverRadio =sharedPreferences.getInt(SystemParameters.SERVER_PREFERENCE, 1);
		if(serverRadio==1){
			radioButtonServer1.setChecked(false);
	    	radioButtonServer2.setChecked(true);
			
		}else{
	    	radioButtonServer1.setChecked(true);
	    	radioButtonServer2.setChecked(false);
		}
	    
		  
	    

	    // Clears the saved order and checked lists and also empties SelectScript's in-memory list
	    // and flag string, so the statics agree with the cleared preferences. It sets the
	    // check-box flag to true and the server preference to 1, the value that checks the second
	    // server. Interval, item counts and orientation are left unchanged.
	    btnresetsetting.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(Setting.this);
		        SharedPreferences.Editor prfedtr = sharedPref2.edit();
		        prfedtr.putString(SystemParameters.PREFS_ORDERARRAY, "");
		        prfedtr.putString(SystemParameters.PREFS_CHKARRAY, "");
		        SelectScript.prefsavedlistarray.clear();
		        SelectScript.chkedarraybool="";
		        prfedtr.putString(SystemParameters.PREFS_CHKARRAYBOOL, SelectScript.chkedarraybool);
				   prfedtr.putBoolean(SystemParameters.PREFS_BOOLCHKBOX, true);
				   prfedtr.putInt(SystemParameters.SERVER_PREFERENCE, 1);
				   prfedtr.commit();
				   
				 
				Toast.makeText(Setting.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
			}
        	
        });    
	    btnsave.setOnClickListener(new View.OnClickListener()
	    {

			@Override
			public void onClick(View v) {

				// Only the interval is validated; item counts are stored unchecked. Examples: ""
				// gives the blank message; "0" or "-2" give the 0-second message because both fail
				// the > 0 test; "abc" makes parseFloat throw and gives the check message; "0.5"
				// passes.
				String refreshInterval=edtsec.getText().toString().trim();
				if(refreshInterval.length()<=0){
					Toast.makeText(Setting.this, "Refresh Interval should not be blank.", Toast.LENGTH_SHORT).show();
					return;
				}else{
					try {
						Float f1=Float.parseFloat(refreshInterval);
						if(f1<=0){
							Toast.makeText(Setting.this, "Refresh Interval should not be 0 Second.", Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						Toast.makeText(Setting.this, "Please check Refresh Interval.", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return;
					}
				}
				int serverRadioSelected;
				// The inverse of the load logic above: server 1 checked stores 0, otherwise 1, so
				// a saved choice reopens with the same radio checked.
				if (!radioButtonServer1.isChecked()) {
					        serverRadioSelected=1;
					    } else {
					    	serverRadioSelected=0;
					    }
				
				SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(Setting.this);
				SharedPreferences.Editor prfedtr= sharedPref2.edit();
			    prfedtr.putString(SystemParameters.PREFS_SPINNER, spinorientation.getSelectedItem().toString());
			    // The saved position is what restores the spinner on the next open.
			    prfedtr.putInt(SystemParameters.PREFS_SPINNER_POSITION, spinorientation.getSelectedItemPosition());			    
		        // Stores the untrimmed text, so spaces around a value that passed the trimmed
		        // check are kept.
		        prfedtr.putString(SystemParameters.PREFS_SECONDS, edtsec.getText().toString());				
				prfedtr.putString(SystemParameters.PREFS_ITEM1, edtitem1.getText().toString());			
				prfedtr.putString(SystemParameters.PREFS_ITEM2, edtitem2.getText().toString());
				prfedtr.putInt(SystemParameters.SERVER_PREFERENCE, serverRadioSelected);
				prfedtr.commit();
				Toast.makeText(Setting.this, "Save Successfully", Toast.LENGTH_SHORT).show();
				finish();
				Intent iii=new Intent(Setting.this,MainMenu.class);
				startActivity(iii);
			}
       });
		// Choices come from the orient array; positions 0 to 2 match the three preview images
		// below.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.orient, android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinorientation.setAdapter(adapter);
		spinorientation.setSelection(spinnerpos);
		 spinorientation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View v,
						int pos, long id) {
					// Any position above 2 leaves the previous image in place.
					switch (pos) {
					case 0:
						ori.setBackgroundResource(R.drawable.radhikalivestandard);
					
						break;
	                case 1:
	                	ori.setBackgroundResource(R.drawable.radhikalivecustone);
	              
	                	
						break;
	                case 2:
	                	ori.setBackgroundResource(R.drawable.radhikalivecusttwo);
	                	
						break; 
						
	                
					}
					 
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			
			});



	}
	@Override
    protected void onResume() {
    	
        super.onResume();
      }
    /**
     * Back and Home both finish this screen. Back then starts MainMenu; Home sends the whole task
     * to the background. Both return true to consume the key; any other key returns false and is
     * reported as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
   	 {
        if(keyCode == KeyEvent.KEYCODE_BACK)
   	    {
   	    	 finish();
   	    	 Intent in=new Intent(Setting.this,MainMenu.class);
   	    	 startActivity(in); 
   	         return true;
   	         
   		    }
   		    if(keyCode == KeyEvent.KEYCODE_HOME){
   		    	finish();  
			    	moveTaskToBack(true);
			    return true;
   		    }
   		 return false;
   	}

}
