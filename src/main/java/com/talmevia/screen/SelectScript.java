/*
 * Lets the user choose which symbols to follow. On creation a worker thread reads the stored user
 * name, password and imei from default shared preferences and fetches the symbol array through
 * Utillity.getSymbols. It then posts back to the main thread to fill a multiple-choice list and
 * restore the checks from two saved comma-separated strings. Saving writes the checked positions
 * and per-row 0/1 flags back, refills the static prefsavedlistarray and, when it has entries,
 * opens OrderScript. Back and the reset button both return to MainMenu.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevia.screen.util.SystemParameters;
import com.talmevia.screen.util.Utillity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class SelectScript extends Activity {
	private String preUserSS, prePassSS, prefImeSS;
	private ArrayList<String> listscript;
	/**
	 * Checked row positions parsed from the "chkedarray" preference. Being static, it outlives
	 * this activity, and it is cleared before each refill.
	 */
	public static ArrayList<Integer> prefsavedlistarray = new ArrayList<>();
	/**
	 * One 0/1 entry per row, parsed from "chkedarraybool". Entry i decides whether row i is
	 * checked on restore.
	 */
	public static ArrayList<Integer> prefsavedlistarraybool = new ArrayList<>();
	private ListView list;
	static Context contsel;
	/**
	 * The last saved strings. For example, with three rows and the first and third checked they
	 * are "0,2" and "1,0,1".
	 */
	public static String chkedarray, chkedarraybool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.selscript);
		contsel = this;

		// Above GINGERBREAD the main thread's policy is replaced by one that permits every
		// operation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		Button resetall = (Button) findViewById(R.id.resetall);
		Button saveall = (Button) findViewById(R.id.saveall);
		list = (ListView) findViewById(R.id.listviewscript);
		final CheckBox chkall = (CheckBox) findViewById(R.id.checkboxall);
		final TextView tvchk = (TextView) findViewById(R.id.textviewchkbox);

		// the symbols are asked for away from the main thread, and listed on it
		new Thread() {
			public void run() {
				try {
					SharedPreferences loginPreferences = PreferenceManager
							.getDefaultSharedPreferences(SelectScript.this);

					preUserSS = loginPreferences.getString("userName", "");
					prePassSS = loginPreferences.getString("passWord", "");
					prefImeSS = loginPreferences.getString("imEi", "");

					// Each value is URI-encoded so that characters such as & or = cannot split the
					// query string.
					String query = "username=" + Uri.encode(preUserSS) + "&password=" + Uri.encode(prePassSS)
							+ "&imei=" + Uri.encode(prefImeSS);
					String url = SystemParameters.symbolReceiverURL + query;
					String[] array = Utillity.getSymbols(url);

					listscript = new ArrayList<>(Arrays.asList(array));
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(contsel, "" + e.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					});
					listscript = new ArrayList<>();
				}
				// This is posted after the try/catch on both paths, so listscript has been
				// assigned before the main thread reads it.
				runOnUiThread(new Runnable() {
					public void run() {
						ArrayAdapter<String> adapter = new ArrayAdapter<>(SelectScript.this,
								android.R.layout.simple_list_item_multiple_choice, listscript);
						list.setAdapter(adapter);
						list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(SelectScript.this);
						String chkarry = pref.getString("chkedarray", "");
						// A missing key defaults to true, so a first run shows the master box
						// checked with the "Remove All" label.
						boolean chkbool = pref.getBoolean("boolchkbox", true);
						if (chkbool) {
							chkall.setChecked(true);
							tvchk.setText("Remove All");
						}
						if (!chkbool) {
							chkall.setChecked(false);
							tvchk.setText("Check All");
						}

						String chkarryboolall = pref.getString("chkedarraybool", "");
						// With no stored flags every row is checked. With an empty list the loop
						// does not run, so the master box keeps the state set from "boolchkbox".
						if (chkarryboolall.equals("")) {
							for (int i = 0; i < list.getCount(); i++) {
								list.setItemChecked(i, true);
								chkall.setChecked(true);
								tvchk.setText("Remove All");
							}
						} else {
							// For example, "1,0,1" gives flags [1,0,1], which checks rows 0 and 2
							// and unchecks row 1.
							prefsavedlistarraybool.clear();
							StringTokenizer st = new StringTokenizer(chkarryboolall, ",");
							while (st.hasMoreTokens()) {
								int strch = Integer.parseInt(st.nextToken().trim());
								prefsavedlistarraybool.add(strch);
							}
							for (int i = 0; i < list.getCount(); i++) {
								// Symbols beyond the saved flags stay unchecked
								if (i < prefsavedlistarraybool.size()
										&& prefsavedlistarraybool.get(i) == 1) {
									list.setItemChecked(i, true);
								} else {
									list.setItemChecked(i, false);
								}
							}
						}

						// An empty "chkedarray" checks every row and overrides the flags just
						// applied. Otherwise the stored positions only refill prefsavedlistarray
						// and leave the checks unchanged.
						if (chkarry.equals("")) {
							for (int i = 0; i < list.getCount(); i++) {
								list.setItemChecked(i, true);

							}

						} else {
							prefsavedlistarray.clear();
							StringTokenizer st = new StringTokenizer(chkarry, ",");
							while (st.hasMoreTokens()) {
								int strch = Integer.parseInt(st.nextToken().trim());
								prefsavedlistarray.add(strch);
							}
						}
					}
				});
			}
		}.start();

		resetall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(SelectScript.this, MainMenu.class);
				startActivity(intent);

			}
		});
		saveall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(SelectScript.this, "Save Successful",
						Toast.LENGTH_SHORT).show();
				prefsavedlistarray.clear();
				prefsavedlistarraybool.clear();
				// Both strings are built in step over every row. With three rows and rows 0 and 2
				// checked, sb becomes "0,2," and sb1 becomes "1,0,1,".
				int count = list.getCount();
				StringBuilder sb = new StringBuilder();
				StringBuilder sb1 = new StringBuilder();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < count; ++i) {
					if (checked.get(i)) {
						sb1.append("1,");
						sb.append(i + ",");
					} else {
						sb1.append("0,");
					}
				}
				// Saving goes ahead only when at least one row is checked. The trailing comma is
				// then cut from both strings, giving "0,2" and "1,0,1" in the example.
				if (sb.toString().length() > 0) {
					chkedarray = sb.substring(0, sb.length() - 1).trim();
					chkedarraybool = sb1.substring(0, sb1.length() - 1).trim();
					
					SharedPreferences pref1 = PreferenceManager
							.getDefaultSharedPreferences(SelectScript.this);
					SharedPreferences.Editor editor = pref1.edit();

					// The master box state is stored, then read back to set the box and its label.
					if (chkall.isChecked()) {
						editor.putBoolean("boolchkbox", true);
					} else {
						editor.putBoolean("boolchkbox", false);
					}

					editor.putString("chkedarray", chkedarray);
					editor.commit();

					boolean chkbool = pref1.getBoolean("boolchkbox", true);
					if (chkbool) {
						chkall.setChecked(true);
						tvchk.setText("Remove All");
					}
					if (!chkbool) {
						chkall.setChecked(false);
						tvchk.setText("Check All");
					}

					SharedPreferences pref2 = PreferenceManager
							.getDefaultSharedPreferences(SelectScript.this);
					SharedPreferences.Editor editor1 = pref2.edit();

					editor1.putString("chkedarraybool", chkedarraybool);
					editor1.commit();

					// The positions just committed are read back and parsed into
					// prefsavedlistarray, and its size decides whether to move on to OrderScript.
					String chkarry = pref2.getString("chkedarray", "");

					if (chkarry.equals("")) {
						for (int i = 0; i < list.getCount(); i++) {
							list.setItemChecked(i, true);
						}
					} else {
						StringTokenizer st = new StringTokenizer(chkarry, ",");
						while (st.hasMoreTokens()) {
							int strch = Integer.parseInt(st.nextToken().trim());
							prefsavedlistarray.add(strch);
						}
					}

					if (prefsavedlistarray.size() > 0) {
						finish();
						Intent intent = new Intent(SelectScript.this,
								OrderScript.class);
						startActivity(intent);
					} else {
						new AlertDialog.Builder(SelectScript.this)
								.setTitle("Sorry!!!")
								.setIcon(R.drawable.alert)
								.setMessage(
										"Please Save All selected Script before going to Order Script.")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {

									}
								}).show();

					}
				} else {
					// With nothing checked, confirming the dialog restarts this screen, which
					// fetches the symbols again.
					new AlertDialog.Builder(SelectScript.this)
							.setTitle("Sorry!!!")
							.setIcon(R.drawable.alert)
							.setMessage(
									"Please select any script to display.")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface, int i) {
									finish();
									Intent intent = new Intent(
											SelectScript.this,
											SelectScript.class);
									startActivity(intent);
									chkall.setChecked(true);
									tvchk.setText("Remove All");
								}
							}).show();

				}
			}
		});

		// Checks or unchecks every row to match the master box and switches its label. The choice
		// is stored only when Save is pressed.
		chkall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (((CheckBox) v).isChecked()) {

					for (int i = 0; i < list.getCount(); i++) {
						list.setItemChecked(i, true);

					}
					tvchk.setText("Remove All");
				} else {
					for (int i = 0; i < list.getCount(); i++) {
						list.setItemChecked(i, false);

					}
					tvchk.setText("Check All");
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and opens MainMenu, the same as the reset button. Returning
		// true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			Intent intent = new Intent(SelectScript.this, MainMenu.class);
			startActivity(intent);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {

			finish();
			moveTaskToBack(true);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
