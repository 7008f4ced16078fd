/*
 * Shows the main menu of tiles that open other screens, show news, share the app or log out, and
 * polls alert messages from onResume until onDestroy. A shared static Handler reposts runnerlogin
 * every 60 seconds. contmenu holds this activity for code that runs outside it. News and logout
 * each run their network call on a new thread and hand the result back to the main thread, by
 * runOnUiThread and by a Handler message respectively.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevia.screen.util.AlertMessage;
import com.talmevia.screen.util.SystemParameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MainMenu extends Activity {
	/**
	 * Set in onCreate and used as the context for toasts, alerts and the logout progress dialog.
	 */
	static Context contmenu;
	public static Handler handlerlogin = new Handler();
	// checks for alert messages once a minute
	static Runnable runnerlogin= new Runnable(){
		public void run() {
			try {
				AlertMessage.methodalertmsg(contmenu);
			}
			catch(Exception e){
				Toast.makeText(contmenu,""+e.getMessage(),Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			}
			// The next run is scheduled even after an exception, so the loop stops only when its
			// callbacks are removed.
			handlerlogin.postDelayed(runnerlogin, 60000L);
		}};


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridmenu);
		contmenu=this;


		// Above Gingerbread the thread policy is relaxed to permit everything, so this thread can
		// do network and disk work without StrictMode penalties.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		LinearLayout linlaycol01=(LinearLayout)findViewById(R.id.linlaycol01);
		LinearLayout linlaycol02=(LinearLayout)findViewById(R.id.linlaycol02);
		LinearLayout linlaycol11=(LinearLayout)findViewById(R.id.linlaycol11);
		LinearLayout linlaycol13=(LinearLayout)findViewById(R.id.linlaycol13);
		LinearLayout linlaycol21=(LinearLayout)findViewById(R.id.linlaycol21);
		LinearLayout linlaycol22=(LinearLayout)findViewById(R.id.linlaycol22);
		LinearLayout linlaycol23=(LinearLayout)findViewById(R.id.linlaycol23);
		LinearLayout linlaycol32=(LinearLayout)findViewById(R.id.linlaycol32);

		linlaycol01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The menu finishes itself before opening the next screen, so those screens come
				// back by starting MainMenu again, as FontSize does.
				finish();
				Intent nextScreen = new Intent(MainMenu.this, MarketWatch.class);
				startActivity(nextScreen);
			}
		});

		linlaycol02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The stored rotation setting picks the screen: 1, also the default, opens
				// fullMarketWatch, and any other value opens fullMarketWatchLand.
				int rotation = PreferenceManager.getDefaultSharedPreferences(MainMenu.this).getInt("prefonoffrotate", 1);
				if(rotation==1) {
					finish();
					Intent nextScreen = new Intent(MainMenu.this, fullMarketWatch.class);
					startActivity(nextScreen);
				}else {
					finish();
					Intent nextScreen = new Intent(MainMenu.this, fullMarketWatchLand.class);
					startActivity(nextScreen);
				}
			}
		});
		linlaycol11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent nextScreen = new Intent(MainMenu.this, SelectScript.class);
				startActivity(nextScreen);
			}
		});
		linlaycol13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent nextScreen = new Intent(MainMenu.this, Setting.class);
				startActivity(nextScreen);
			}
		});
		linlaycol21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent nextScreen = new Intent(MainMenu.this, FontSize.class);
				startActivity(nextScreen);
			}
		});
		linlaycol22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// the news is asked for away from the main thread, and shown on it
				new Thread() {
					public void run() {
						String output1 = "";

						try {
							SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
							String username=prefs.getString("userName","");
							String password=prefs.getString("passWord","");
							String imei=prefs.getString("imEi","12345678901234");
							// Each credential is URL-encoded so that characters such as & or =
							// can't break the query string; logout builds the same query.
							String url="username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&imei="+Uri.encode(imei);
							output1 = CustomHttpClient.executeHttpGetLines(SystemParameters.getAllAlertsUrl +url);
							output1= output1.replace("*","\n-----------------------\n");
							// executeHttpGetLines returns an empty string on any failure, so a
							// network error also ends here as the no-news message rather than in
							// the catch.
							if(output1==null || output1.equals("")){
								output1="There is no News Message";
							}
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(contmenu,""+e.getMessage(),Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
						final String news = output1;
						runOnUiThread(new Runnable() {
							public void run() {
								// Any exception while building or showing the dialog is swallowed,
								// and the user then sees nothing.
								try {

									final Dialog dialog = new Dialog(MainMenu.this);


									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.customdialog);
									// Back and outside taps can't dismiss the dialog; both buttons
									// just close it.
									dialog.setCancelable(false);


									dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.MATCH_PARENT);



									TextView title=(TextView)dialog.findViewById(R.id.textViewtitle1);
									TextView btncancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
									TextView btnok=(Button)dialog.findViewById(R.id.BTN_OK1);
									TextView msgview=(TextView)dialog.findViewById(R.id.textViewmsg1);

									title.setText("News Message");
									msgview.setText(""+news);

									btncancel.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
									btnok.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});

									dialog.show();
								}
								catch(Exception e){


								}
							}
						});
					}
				}.start();
			}
		});
		linlaycol23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					// The chooser lets the user pick any app that accepts plain text.
					shareIntent.setType("text/plain");

					shareIntent.putExtra(Intent.EXTRA_TEXT, "Download MarketLive From http://downloads.example/mobileapps/Android/MarketLiveView.apk");
					startActivity(Intent.createChooser(shareIntent, "Share with..."));
				}
				catch(Exception e){
					e.printStackTrace();

				}
			}
		});
		linlaycol32.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					logout();
				}
				catch(Exception e){
					Toast.makeText(contmenu,""+e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Removing before posting keeps a single poll chain when onResume runs again; the
			// first poll runs at once, then one each minute.
			handlerlogin.removeCallbacks(runnerlogin);
			handlerlogin.post(runnerlogin);
		}catch(Exception e){
			Toast.makeText(contmenu,""+e.getMessage(),Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onDestroy() {
		handlerlogin.removeCallbacks(runnerlogin);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs out instead of closing directly; the activity finishes once the server reply
		// arrives.
		if (keyCode == event.KEYCODE_BACK) {
			logout();

			return true;
		}
		else if (keyCode == event.KEYCODE_HOME) {
			finish();
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reads the stored credentials and sends them to the logout endpoint; a failure before the
	 * request starts only shows a toast.
	 */
	private void logout(){
		try{
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
			String username=prefs.getString("userName","");
			String password=prefs.getString("passWord","");
			String imei=prefs.getString("imEi","12345678901234");
			String logoutUrl = "username=" + Uri.encode(username) +"&password=" + Uri.encode(password)+"&imei=" + Uri.encode(imei);
			logoutdwnldrsp(SystemParameters.logoutUrl+logoutUrl,"logout");
		}catch(Exception e){
			Toast.makeText(contmenu,""+e.getMessage(),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a progress dialog and downloads the reply on a new thread, then posts it as message 2.
	 * The Handler is created in a field initializer, which runs on the thread that calls this
	 * method. Its handler there closes the dialog, reports the result and moves the app to the
	 * back.
	 */
	private void logoutdwnldrsp(final String logoutLink,String tempsent) {
		final ProgressDialog progressDialog=ProgressDialog.show(contmenu, "Logout!!!", "Please Wait...");
		new Thread() {

			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Message 2 arrives whether or not the download worked; on failure the bundle
					// has no text, the trim throws, and the catch skips the report, so the app
					// still finishes and moves to the back.
					if (msg.what == 2) {
						progressDialog.dismiss();
						try {
							Bundle b = msg.getData();
							String netStatus = b.getString("text").trim();
							String show = Html.fromHtml(netStatus.trim()).toString().trim();
							// A reply containing "Successful" after HTML is stripped counts as
							// success; any other text is shown as-is in an alert.
							if(("" + show).contains("Successful")) {
								Toast.makeText(MainMenu.this, "Logout Successfully", Toast.LENGTH_SHORT).show();
							}else {
								new AlertDialog.Builder(MainMenu.this).setMessage(""+show).setPositiveButton("OK", null).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							finish();
							moveTaskToBack(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			};

			public void run() {
				Message message = Message.obtain();
				message.what = 2;
				InputStream is = null;
				InputStreamReader stream;
				int rd1=0;

				try {
					is = openHttpConnection(logoutLink);
					stream = new InputStreamReader(is);
					String reply = "";

					// Reads chunks of up to 2000 chars and appends each one until the stream ends.
					char[] buffer = new char[2000];
					while ((rd1 = stream.read(buffer)) > 0) {

						String tmp = String.copyValueOf(buffer, 0, rd1);
						reply +=  tmp;
						buffer = new char[2000];
					}
					Bundle b = new Bundle();
					b.putString("text", reply);
					message.setData(b);
					is.close();

				} catch (Exception e1) {
					e1.printStackTrace();

				}
				// Sent from the failure path too, so the main thread always gets a message and can
				// dismiss the dialog.
				messageHandler.sendMessage(message);

			}

			// Returns the body stream only for a 200 reply. Any other status, a non-HTTP URL or an
			// I/O error gives null, which makes the reader above throw and fall into its catch.
			private InputStream openHttpConnection(String urlString) {
				InputStream in = null;
				try {
					URL url = new URL(urlString);
					URLConnection conn = url.openConnection();

					if (!(conn instanceof HttpURLConnection))
						throw new IOException("URL is not an Http URL");
					HttpURLConnection httpConn = (HttpURLConnection) conn;
					httpConn.setAllowUserInteraction(false);
					httpConn.setInstanceFollowRedirects(true);
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					int responseCode = httpConn.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						in = httpConn.getInputStream();
					}
				} catch (MalformedURLException ex) {
					ex.printStackTrace();

				} catch (IOException ex) {
					ex.printStackTrace();

				}
				return in;
			}
		}.start();

	}
}
