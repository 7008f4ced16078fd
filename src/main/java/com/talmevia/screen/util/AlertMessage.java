/*
 * Polls the server for news alerts and shows them in dialogs. methodalertmsg compares the last
 * alert id kept in preferences, mirrored in SystemParameters.altid, with the server's latest id.
 * When the server's id is higher, it fetches and shows that one message. Its More News button
 * calls showalltips, which fetches every alert on a background thread and shows them on the UI
 * thread. readalertfrmserver and openHttpConnection form a separate HTTP reader that turns a page
 * into trimmed text; the other methods here do not call them.
 */
package com.talmevia.screen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevia.screen.CustomHttpClient;
import com.talmevia.screen.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AlertMessage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Makes two blocking GETs on the calling thread, then builds a dialog from the given context.
	 * Any failure, including a non-numeric id reply that makes parseInt throw, is printed and the
	 * method returns without a dialog.
	 */
	public static void methodalertmsg(final Context context) {
		
		String userName, passWord,alertLastIdReceived,alertMsg,lastIdUrl,purchaseAlertMsgUrl;
		int alertid;
		
		try {
		
			SharedPreferences usersprf = PreferenceManager.getDefaultSharedPreferences(context);
			userName = usersprf.getString(SystemParameters.USER_NAME_EDIT_TEXT_PREFERENCE, "");
			passWord = usersprf.getString(SystemParameters.PIN_EDIT_TEXT_PREFERENCE, "");
			String imeinumber=usersprf.getString(SystemParameters.PREFS_IMEI,"12345678901234");
		    SystemParameters.altid = usersprf.getInt(SystemParameters.PREFS_ALERTID, 0);
		
		    String params = "username=" + Uri.encode(userName) + "&password=" + Uri.encode(passWord) + "&imei=" + Uri.encode(imeinumber);
		    System.out.println("alert handler run");
		    lastIdUrl = SystemParameters.lastAlertIdUrl + params;
		    System.out.println("lastAlertId=" + SystemParameters.lastAlertIdUrl);
		
		    alertLastIdReceived = CustomHttpClient.executeHttpGetLines(lastIdUrl);
		    System.out.println("alertid=" + alertLastIdReceived);
		    if (alertLastIdReceived != null && !alertLastIdReceived.equals("")) {
		    alertid = Integer.parseInt(alertLastIdReceived);
		    System.out.println("sysid=" + SystemParameters.altid + " ,alertid=" + alertid);
		
		    // Only a strictly higher server id triggers a fetch. Example: stored 4 and server "7"
		    // fetches the message; once a message is shown the stored id becomes 7, so the next
		    // poll returning "7" does nothing.
		    if (SystemParameters.altid < alertid) {
			    // Only the user name goes into this URL, replacing the <un> marker.
			    purchaseAlertMsgUrl = SystemParameters.purchaseAlertUrl.replace("<un>", Uri.encode(userName));
			
			    System.out.println("purchaseAlert=" + SystemParameters.purchaseAlertUrl);
			
			    alertMsg = CustomHttpClient.executeHttpGetLines(purchaseAlertMsgUrl);
			
			    // The literal text "null" counts as an empty reply. The id is stored before the
			    // dialog is built, so the alert counts as seen even if building the dialog fails.
			    if (alertMsg != null && !alertMsg.equals("") && !alertMsg.equals("null")) {
			    SharedPreferences.Editor editor = usersprf.edit();
			    editor.putInt(SystemParameters.PREFS_ALERTID, alertid);
			    editor.commit();
			    SystemParameters.altid = alertid;
			    System.out.println("alert msg=" + alertMsg);
			    try {
				    final Dialog dialog = new Dialog(context);
				    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    dialog.setContentView(R.layout.customdialog);
				    dialog.setCancelable(false);
				    dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				
				    final TextView txttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
				    final TextView txtmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
				    txttitle.setText("New News");
				    txtmsg.setText("" + alertMsg);
				
				    // In customdialog, BTN_CANCEL1 just closes the dialog, while BTN_OK1 is
				    // relabelled to open the full list.
				    Button okbtn = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
				    okbtn.setOnClickListener(new View.OnClickListener() {
					 @Override
					     public void onClick(View v) {
					 dialog.dismiss();
						    }
					});
				    Button closebtn = (Button) dialog.findViewById(R.id.BTN_OK1);
				    closebtn.setText("More News");
				    closebtn.setOnClickListener(new View.OnClickListener() {
					    @Override
					     public void onClick(View v) {
					    dialog.dismiss();
					    showalltips(context);

						    }
					});
				    dialog.show();
			    
			      } catch (Exception e) {
				     e.printStackTrace();
			    }
			   }
			  }
			}
		}
			 catch (Exception e) {
				 e.printStackTrace();
		
				}

			}

	/**
	 * The context must be an Activity, because it is cast to one to post work back to the UI
	 * thread.
	 */
	private static void showalltips(final Context context){
		// the news is asked for away from the main thread, and shown on it
		new Thread() {
			public void run() {
				String allmessage="";
				String getAllAlertsUrl;
		
				try {
			
					SharedPreferences usersprf = PreferenceManager.getDefaultSharedPreferences(context);
					String userName = usersprf.getString(SystemParameters.USER_NAME_EDIT_TEXT_PREFERENCE, "");
					String passWord = usersprf.getString(SystemParameters.PIN_EDIT_TEXT_PREFERENCE, "");
					String imeinumber=usersprf.getString(SystemParameters.PREFS_IMEI,"12345678901234");
			
					String params = "username=" + Uri.encode(userName) + "&password=" + Uri.encode(passWord) + "&imei=" + Uri.encode(imeinumber);
					getAllAlertsUrl = SystemParameters.getAllAlertsUrl + params;			
			
					allmessage = CustomHttpClient.executeHttpGetLines(getAllAlertsUrl);
					// A null or empty reply becomes a placeholder. Each "*" becomes a dashed
					// separator line, so "a*b" shows as a, a dash line, then b.
					if(allmessage==null || allmessage.equals("")){
						allmessage="There is no News Message";
					}
					allmessage=allmessage.replace("*", "\n"+"-----------------------"+"\n");
				}catch(final Exception e){
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context,""+e.getMessage() , Toast.LENGTH_SHORT).show();
						}
					});
					// On error, the exception message is shown as a toast and no dialog opens.
					return;
				}
				// Held in a final local so the UI-thread Runnable can capture it.
				final String news = allmessage;
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
					      try {
							  final Dialog dialog = new Dialog(context);
							  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							  dialog.setContentView(R.layout.customdialog);
							  dialog.setCancelable(false);
							  // Unlike the single-alert dialog, this one fills the screen. Both
							  // buttons only dismiss it, and errors while building it are ignored.
							  dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							  final TextView txttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
							  final TextView txtmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
							  txttitle.setText("News Message");
							  txtmsg.setText("" + news);
							  Button closebtn = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
							  closebtn.setOnClickListener(new View.OnClickListener() {
							 @Override
							     public void onClick(View v) {
							dialog.dismiss();
									    }
								});
							  Button okbtn = (Button) dialog.findViewById(R.id.BTN_OK1);
							  okbtn.setOnClickListener(new View.OnClickListener() {
							@Override
							     public void onClick(View v) {
							dialog.dismiss();
									    }
								});
							dialog.show();

							    } catch (Exception e) {

							       }
					}
				});
			}
		}.start();
		}
	/**
	 * Returns the page as one trimmed text, or null on an I/O error. Lines are joined with no
	 * separator, so only <br /> tags survive as breaks; they become "*" before Html.fromHtml
	 * strips the other tags and decodes entities.
	 */
	public static String readalertfrmserver(String urlString) {

		String strline,threelast="Untitled Page";
		String result = null;
		InputStream is = null;
		
		try {
			is = openHttpConnection(urlString);

			// With no stream, a substitute body is read instead, and the cut below reduces it: "0
			// Untitled Page" becomes "0".
			if(is==null){
				strline="0"+" "+threelast;
				is = new ByteArrayInputStream(strline.getBytes());
				
			}
			BufferedReader rd = new BufferedReader(
					new InputStreamReader(is), 1024);
           
			String line;
			StringBuilder sb = new StringBuilder();
			
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			
			strline=sb.toString();
			System.out.println("bfr response=="+strline);				
			strline=Html.fromHtml(strline.replaceAll("<br />", "*")).toString();
			strline=strline.trim();
			
			// Everything from the first "Untitled Page" onward is dropped.
			if(strline.contains(threelast)){
				
				int index =strline.indexOf(threelast);
				strline=strline.substring(0, index).trim();
				
			}
			result=strline;
			
			System.out.println("bfr substr=="+strline);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the response stream only for HTTP 200. Any other status, a non-HTTP URL or any
	 * exception yields null. The caller must close the stream it gets.
	 */
	public static InputStream openHttpConnection(String url) {
		InputStream is = null;

		try {
			URL page = new URL(url);
			URLConnection yc = page.openConnection();

			if (!(yc instanceof HttpURLConnection)) {
				throw new IOException("URL is not an Http URL");
			}

			HttpURLConnection httpConn = (HttpURLConnection) yc;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			int responseCode = httpConn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = httpConn.getInputStream();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return is;

		}
	
		
}
