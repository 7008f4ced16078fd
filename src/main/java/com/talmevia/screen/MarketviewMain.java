/*
 * Runs the login screen. onCreate asks for storage and phone-state permissions, then reload checks
 * the network, saves a device identifier under "imEi" and, if a user name and password are already
 * stored, logs in with them at once. That path and the login button both append URL-encoded
 * username, password and imei to SystemParameters.loginUrl and call logindwnldrsp. That method
 * fetches the reply on a worker thread and passes it to a Handler on the main thread. A reply
 * containing "True" stores the credentials and opens a market watch screen; any other reply is
 * shown in a dialog. The activity also receives PermissionManager's results.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.talmevia.screen.util.SystemParameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MarketviewMain extends Activity implements FullCallback  {
	
	private EditText edtuserid,edtpassword;
	private CheckBox chkbxshowpassword;
	
	/********  On create **************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Above Gingerbread, every StrictMode thread check is lifted for the main thread, so
		// blocking work there is not flagged.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		edtuserid = (EditText)findViewById(R.id.txtUserId);
		edtpassword = (EditText)findViewById(R.id.txtPassword);
		final Button btnLogin = (Button)findViewById(R.id.btnlogin);
		chkbxshowpassword = (CheckBox)findViewById(R.id.chkbxshowpassword);
		
		// reload comes after the findViewById calls because it fills the two text fields and may
		// start a login right away.
		askRequiredPermissions();
		reload();
		
		chkbxshowpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
	        public void onCheckedChanged(CompoundButton buttonView,  
	                                     boolean isChecked) {  
	        	// Unchecked masks the password; checked switches to a transformation that shows
	        	// the characters as typed.
	        	if(!isChecked){
	        		edtpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        	} else {  
	        		edtpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        	}  
	        }  
	    }); 

		btnLogin.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) {
				// Both values are trimmed, so input of only spaces counts as empty and gets an
				// inline error instead of a request.
				String userName = edtuserid.getText().toString().trim();
				String passWord = edtpassword.getText().toString().trim();
				
				if (userName.length() <= 0) {
					edtuserid.setError("Invalid User Name.");
					return;
				}
				
				if (passWord.length() <= 0) {
					edtpassword.setError("Invalid Password.");
					return;
				}
				
				// Each value is form-encoded, e.g. "a b&c" becomes "a+b%26c", so it stays one
				// parameter; the imei is the value reload stored, with the fixed string as
				// fallback if it is missing.
				String data  = "username="+encodeParam(userName)+"&password="+encodeParam(passWord)+"&imei="+encodeParam(PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this).getString("imEi","12345678901234"));
				// The query is appended directly, so loginUrl must already end where the
				// parameters begin.
				String  loginLink = SystemParameters.loginUrl + data;
				logindwnldrsp(loginLink,userName,passWord);
			}
		});
	}

/*
 * ******** Check the connection, store the device id and log in again
 ********** with the saved credentials
 */
	private void reload() {
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = con.getActiveNetworkInfo();
		// With no active network, a non-cancelable dialog offers only OK, which closes the
		// activity; showing it does not stop reload, so the steps below still run.
		if (wifiInfo == null || !wifiInfo.isConnectedOrConnecting()) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Error!");
			alertDialog.setIcon(R.drawable.alert);
			alertDialog.setCancelable(false);
			alertDialog.setMessage("Intenet connection is not available.");
			alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					MarketviewMain.this.finish();
				}
			});
			alertDialog.show();
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String imEi = "";
		
		try {
			// Above API 28 the identifier is Settings.Secure.ANDROID_ID; on older versions, or
			// when reading it throws SecurityException, the fixed fallback string is used.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				imEi = Settings.Secure.getString(getContentResolver(),  Settings.Secure.ANDROID_ID);
			} else {
				imEi="12345678901234";
			}
		} catch (java.lang.SecurityException e) {
			e.printStackTrace();
			imEi="12345678901234";
		}
		
		// The identifier is rewritten on every reload, so the logins here and OrderScript's symbol
		// request read the current value.
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("imEi",imEi);
		editor.commit();
		String prefUser = pref.getString("userName", "");
	    String prefPass = pref.getString("passWord", "");
	    edtuserid.setText(prefUser);
	    edtpassword.setText(prefPass);
	    // Stored credentials prefill the form; a login starts without user input only when both
	    // are non-empty.
	    if (prefUser.length() > 0 && prefPass.length() > 0) {
			try {
				String data = "username="+encodeParam(prefUser)+"&password="+encodeParam(prefPass)+"&imei="+encodeParam(PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this).getString("imEi","12345678901234"));
				String  loginLink = SystemParameters.loginUrl + data;
				logindwnldrsp(loginLink,prefUser,prefPass);
			} catch (java.lang.SecurityException e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * UTF-8 form encoding turns spaces into "+" and reserved characters into percent escapes;
	 * UTF-8 is always supported, so the checked exception is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

/******************* On resume **********************/
	@Override
	protected void onResume() {
		super.onResume();
	}
/**************** log in on a background thread and save the credentials on success **************/
	protected void logindwnldrsp(final String loginLink,final String useridd,final String pwdd) {
		// The progress dialog stays up until the Handler processes the reply; the credentials are
		// final so the Handler stores exactly the values that were sent.
		final ProgressDialog dialog = ProgressDialog.show(this, "Login!!!", "Please Wait...");
		Thread thrd = new Thread() {
			private String reply;

			// The Handler is a field of the Thread object, which is built here on the main thread,
			// so it binds to the main looper and handleMessage may touch views and dialogs.
			private Handler messageHandler = new Handler() {
				public void handleMessage(Message mess) {
					super.handleMessage(mess);
					if (mess.what == 2) {
						Bundle msgData = mess.getData();
						// A missing "text" entry (failed request) becomes "", and HTML is then
						// stripped, e.g. "<b>True</b>" turns into "True".
						String replyText = msgData.getString("text", "").trim();
						replyText = Html.fromHtml(replyText).toString().trim();

						// Success is a case-sensitive substring test, so a reply with "True"
						// anywhere counts.
						if (replyText.contains("True")) {
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this);
							String prefuserf = pref.getString("userName", "");
							
							// Comparing with the stored name, ignoring case, clears saved script
							// choices only when a different user logs in.
							if(!useridd.equalsIgnoreCase(prefuserf)){
								settingreset();
							}
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("userName", useridd);
							editor.putString("passWord", pwdd);
							editor.putBoolean("rememberMe", true);
							editor.commit();
							dialog.dismiss();
							edtpassword.setText(""); 
							edtuserid.setText("");
							Toast.makeText(MarketviewMain.this, "Login Successfully", Toast.LENGTH_SHORT).show();

							// A "prefonoffrotate" of 1, the default, opens fullMarketWatch; any
							// other value opens fullMarketWatchLand.
							if (PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this).getInt("prefonoffrotate", 1) == 1) {
								MarketviewMain.this.finish();
								Intent full = new Intent(MarketviewMain.this,fullMarketWatch.class);
								startActivity(full);
							} else {
								MarketviewMain.this.finish();
								Intent full = new Intent(MarketviewMain.this,fullMarketWatchLand.class);
								startActivity(full);
							}
						} else {
							dialog.dismiss();
							AlertDialog ad = new AlertDialog.Builder(MarketviewMain.this).setMessage(replyText)
									.setPositiveButton("OK", null).show();
						}
					}
				}
			};

			public void run() {
				// The message is sent even when the request fails, so the Handler still dismisses
				// the dialog and shows the empty reply as the error text.
				Message message = Message.obtain();
				message.what = 2;
				try {

					InputStream istrm = openHttpConnection(loginLink);
					if (istrm == null) {
						throw new IOException("No response from server");
					}
					InputStreamReader strmreader = new InputStreamReader(istrm);

					reply = "";
					char inptbuff[] = new char[2000];
					int inpcharr = 0;
					// Reads blocks of up to 2000 characters in the platform default charset until
					// read returns -1.
					while ((inpcharr = strmreader.read(inptbuff)) > 0) {
						String strreadt = String.copyValueOf(inptbuff, 0,inpcharr);
						reply = reply + strreadt;
						inptbuff = new char[2000];
					}

					// drop the page title the server appends after the result
					if (reply.contains("Untitled Page")) {
						// Cuts from the first "Untitled Page" on, e.g. "OK Untitled Page" keeps
						// only "OK".
						reply = reply.substring(0,reply.indexOf("Untitled Page")).trim();
					}

					Bundle strngparam = new Bundle();
					strngparam.putString("text", reply);
					message.setData(strngparam);
					istrm.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				messageHandler.sendMessage(message);

			}

			// Returns the body only for HTTP 200; another status, a non-HTTP URL or an I/O error
			// gives null, which run turns into an IOException.
			private InputStream openHttpConnection(String urlString) {
				InputStream in = null;
				int response = -1;
				URL url;
				try {
					url = new URL(urlString);
					URLConnection conn = url.openConnection();

					if (!(conn instanceof HttpURLConnection))
						throw new IOException("URL is not an Http URL");
					HttpURLConnection httpConn = (HttpURLConnection) conn;
					httpConn.setAllowUserInteraction(false);
					// Redirects are followed, so a 3xx that ends at a 200 page still counts as a
					// response.
					httpConn.setInstanceFollowRedirects(true);
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					response = httpConn.getResponseCode();
					if (response == HttpURLConnection.HTTP_OK) {
						in = httpConn.getInputStream();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return in;
			}
		};
		thrd.start();
	}
/******************* clear setting **************************/
	private void settingreset() {
		 
		// Empties the stored order and checked lists and sets "boolchkbox" to true, so a newly
		// logged-in user starts without the previous user's script choices.
		SharedPreferences prfar=PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this);
		SharedPreferences.Editor editor=prfar.edit();
		editor.putString("orderarray","");
		editor.putString("chkedarray", "");
		// The in-memory copies are cleared too, because OrderScript reads
		// SelectScript.prefsavedlistarray directly.
		SelectScript.prefsavedlistarray.clear();
		SelectScript.chkedarraybool="";
		editor.putString("chkedarraybool", SelectScript.chkedarraybool);
		editor.putBoolean("boolchkbox", true);
		editor.commit();
		
		Toast.makeText(MarketviewMain.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
	}
	

	private void askRequiredPermissions() {
		// Asks only when either permission is missing, and only on M or later, where runtime
		// requests exist.
		if (!(PermissionUtils.isGranted(MarketviewMain.this,PermissionEnum.WRITE_EXTERNAL_STORAGE) && PermissionUtils.isGranted(this,PermissionEnum.READ_PHONE_STATE))) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				ArrayList<PermissionEnum> permissions = new ArrayList<>();
				permissions.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
				permissions.add(PermissionEnum.READ_PHONE_STATE);
				// With askagain(true), a re-request is offered through showDialog; this activity
				// is registered as the callback for the outcome.
				PermissionManager
						.with(MarketviewMain.this)
						.permissions(permissions)
						.askagain(true)
						.askagainCallback(
								new AskagainCallback() {
									@Override
									public void showRequestPermission(UserResponse response) {
										showDialog(response);
									}
								}).callback(MarketviewMain.this).ask();
			} 
		}
	}

/*
 * ******* Method which process your request when grant or deny permission
 **********/
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		PermissionManager.handleResult(requestCode, permissions, grantResults);
		if (PermissionUtils.isGranted(MarketviewMain.this,PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
			if (PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE)) {
			}
		}
	}

/*
 * ******* Ask the user whether a denied permission should be requested again
 * *******
 */
	private void showDialog(final AskagainCallback.UserResponse response) {
		// ALLOW and CANCEL both dismiss the dialog and report true or false to the manager's
		// UserResponse.
		new AlertDialog.Builder(MarketviewMain.this)
				.setTitle("Permission Request")
				.setMessage("Application really needs this permission to run all function properly, Allow this permission?")
				.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								response.result(true);
							}
						}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								response.result(false);
							}
						}).show();
	}
/******************* dialog permission result ********************/
	@Override
	public void result(ArrayList<PermissionEnum> permissionGranted,
			ArrayList<PermissionEnum> permissionDenied,
			ArrayList<PermissionEnum> permissionDeniedForever,
			ArrayList<PermissionEnum> permissionAskAgain) {
		// Prompts only when some permission was denied and some may still be asked again; ALLOW
		// re-runs askRequiredPermissions, which re-checks grants before asking.
		if (!permissionAskAgain.isEmpty() && !permissionDenied.isEmpty()) {
			String message = "You haven't allowed all permission requested by "
					+ getString(R.string.app_name);

			new AlertDialog.Builder(MarketviewMain.this)
					.setTitle("Permission Request")
					.setMessage(message)
					.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									askRequiredPermissions();
								}
							}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
		}

	}
/******************** On key down *****************************/
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and Home both finish the screen and send the task to the background, returning true
		// so the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			moveTaskToBack(true);
			return true;
		}

		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
