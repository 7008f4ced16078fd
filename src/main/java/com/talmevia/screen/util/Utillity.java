/*
 * Fetches text over HTTP GET and slices it into records and fields. getdata and getSymbols read a
 * response through openHttpConnection, turn its HTML into plain text with Html.fromHtml and cut it
 * at the "Untitled Page" marker; getdata first turns each "<br />" into "*" so that lines become
 * star-separated records. parseData, parseFullData and parseData26 split such text on "*" into
 * records and each record on "," through split, filling a [row][column][2] table whose first rows
 * hold header values. splitcol and splitquote pull out the text between tag pairs.
 */
package com.talmevia.screen.util;

import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Utillity {

	/**
	 * Splits data on '*' into at most 100 records. Record 1 is the header: its first column and
	 * every column without "Status" go into row 1. Each later record fills its own row. Row 0 gets
	 * one empty slot per column, and the first two slots are then overwritten.
	 */
	public static String[][][] parseData(String data) {
		String params[] = null;
		String params1[] = null;
		String data1 = null;
		String[][][] parsedData = null;
		try {
			params = new String[100];
			int lastPos = data.lastIndexOf('*');
			int s1 = 0, i = 0;
			int s2 = 0;
			// Trace for "A*B*C*": lastPos is 5. s1=0 gives "A". s1=1 gives "B". s1=3 finds s2=5,
			// which is not below lastPos, so the else branch yields "C" and moves s1 to 6, which
			// ends the loop.
			while (s1 < data.length()) {
				s2 = data.indexOf("*", s1 + 1);
				if (s1 > lastPos)
					break;
				if ((s2 != -1) && (s2 < lastPos)) {
					if (s1 == 0)
						data1 = data.substring(s1, s2);
					else
						data1 = data.substring(s1 + 1, s2);
				} else {
					s2 = data.length();
					// The last record stops one character short of the end, which drops the
					// trailing '*' that the data is expected to end with.
					data1 = data.substring(s1+1, data.length() - 1);
				}
				// More than 100 records overflows params; the exception is caught and null is
				// returned.
				params[i++] = data1;
				s1 = s2;
			}
			// i becomes the record count plus one, so the table gets one row more than there are
			// records.
			i++;
			int k = 0, x = 0;
			for(int ij=0;ij<params.length;ij++){
				// The final params slot is never processed, so at most 99 records reach the table.
				if (ij==params.length-1) break;
				if (params[ij] == null)
					break;
				if(ij==0){
					data1=params[ij];
				}
				if (ij == 1) {
					params1 = split(params[ij], ",");
					if(k==1){
						// first column plus every present column that is not a status column
						x=0;
						int l=0;
						for(String s:params1){
							if(l==0 || (s!=null && s.indexOf("Status")==-1))
								x++;
							l++;
						}
					}
					parsedData = new String[i][x][2];

					int l = 0;
					int j1=0;
					for (String sd : params1) {
						if(j1==0){
							parsedData[0][l][0] = "";
							parsedData[k][l][0] = sd;
							l++;
						}else if(sd!=null && sd.indexOf("Status")==-1){
							parsedData[0][l][0] = "";
							parsedData[k][l][0] = sd;
							l++;
						}
						j1++;
					}
				}
				// The first value sits alone in slot 0, and later values fill [0] and [1] in
				// pairs. For example "t,a,1,b,2" gives [t], [a,1], [b,2]. An odd number of values
				// after the first runs past params1, and the catch returns the table filled so
				// far.
				if (ij > 1) {
					params1 = split(params[ij], ",");
					int l = 0;
					for (int m = 0; m < params1.length; m++) {
						if (m == 0) {
							parsedData[k][l][0] = params1[m];
						} else {
							// the remaining values are taken in pairs
							parsedData[k][l][0] = params1[m];
							m++;
							parsedData[k][l][1] = params1[m];
						}
						l++;
					}
				}

				k++;

			}
			// This needs at least two header columns; with fewer, the exception is caught and
			// parsedData is returned without these labels.
			parsedData[0][0][0] = "Time:";
			parsedData[0][1][0] = "currentTime";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parsedData;
	}

	/**
	 * Returns the pieces between occurrences of delim, empty pieces included: "a,,b" gives
	 * ["a","","b"] and text with no delim gives [text]. Skipping r + 1 assumes delim is one
	 * character long.
	 */
	public static String[] split(String text, String delim) {
		String[] spArray = new String[900];
		String[] sttr = new String[50];
		String strVal = new String("");
		int r = 0;
		int v = 0;
		try {
			while (true) {
				r = text.indexOf(delim);
				if (r < 0) {
					spArray[v] = text;
					break;
				}
				spArray[v] = text.substring(0, r);
				text = text.substring(r + 1, text.length());

				v++;
				// Stops after 900 pieces.
				if (v == 900)
					break;
			}
			sttr = new String[v + 1];
			for (int j = 0; j <= v; j++) {
				sttr[j] = spArray[j];
			}
			return sttr;
		} catch (Exception e) {
			System.out.println("ERROR::split::" + e.getMessage());
			e.printStackTrace();
		}
		return sttr;
	}

	public static String getdata(String newURL) {
		String data = null;

		try {
			InputStream in = openHttpConnection(newURL);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in), 1024);
			StringBuilder sb = new StringBuilder();
			String read = null;

			while ((read = reader.readLine()) != null) {
				sb.append(read);
			}
			String newLine = "<br />";
			// replaceAll takes a regular expression. The breaks are replaced before fromHtml runs,
			// so they survive as '*' record separators instead of becoming plain line breaks.
			String dd = sb.toString().replaceAll(newLine, "*");
			String s1 = Html.fromHtml(dd).toString();
			s1 = s1.trim();
			// Only IOException is caught, so if the marker is absent, index is -1 and the
			// substring exception reaches the caller.
			int index = s1.indexOf("Untitled Page");

			data = s1.substring(0, index).trim();
			in.close();

		} catch (IOException e) {

			e.printStackTrace();

		}
		return data;
	}

	/**
	 * Same fetch as getdata without the "<br />" replacement. The text before "Untitled Page", or
	 * all of it when the marker is absent, is returned split on commas.
	 */
	public static String[] getSymbols(String newURL) {
		String data = null;
		try {

			InputStream in = openHttpConnection(newURL);
			System.out.println("getsysmbol="+in);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in), 1024);
			StringBuilder sb = new StringBuilder();
			String read = null;

			while ((read = reader.readLine()) != null) {
				sb.append(read);
			}
			String dd = sb.toString();

			String s1 = Html.fromHtml(dd).toString();
			s1 = s1.trim();
			int index = s1.indexOf("Untitled Page");
			if (s1.contains("Untitled Page")) {
				data = s1.substring(0, index);

			} else {
				data = s1;
			}

			in.close();

		} catch (IOException e) {
			e.printStackTrace();

		}
		// On an IOException data stays null and split returns its 50-slot array of nulls.
		return split(data, ",");

	}

	/**
	 * Returns the response body only for HTTP 200. Any other status, a malformed URL, a non-HTTP
	 * URL or an I/O failure yields null.
	 */
	private static InputStream openHttpConnection(String urlString) {
		InputStream in = null;
		int response = -1;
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
			response = httpConn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return in;
	}

	/**
	 * Bubble sort in place by String.compareTo. Each pass moves the largest remaining element to
	 * the end, and a pass without swaps stops early. A null element throws.
	 */
	public static void sortStringArray(String[] stringArray) throws Exception {
		int n = stringArray.length;
		for (int pass = 1; pass < n; pass++) {
			boolean sorted = true;

			for (int i = 0; i < n - pass; i++) {
				if (stringArray[i].compareTo(stringArray[i + 1]) > 0) // compare
				{
					sorted = false; // log an interchange
					String temp = stringArray[i]; // start of a 3-way swap
					stringArray[i] = stringArray[i + 1];
					stringArray[i + 1] = temp;
				}
			}
			if (sorted)
				break; // no swaps on this pass, so quit
		}
	}

	/**
	 * Same parsing as parseData, except that the row 0 placeholders are "0" and each header column
	 * after the first gets "0" in its second slot.
	 */
	public static String[][][] parseFullData(String data) {
		String params[] = null;
		String params1[] = null;
		String data1 = null;
		String[][][] parsedData = null;
		try {
			params = new String[100];
			int lastPos = data.lastIndexOf('*');
			int s1 = 0, i = 0;
			int s2 = 0;
			while (s1 < data.length()) {
				s2 = data.indexOf("*", s1 + 1);
				if (s1 > lastPos)
					break;
				if ((s2 != -1) && (s2 < lastPos)) {
					if (s1 == 0)
						data1 = data.substring(s1, s2);
					else
						data1 = data.substring(s1 + 1, s2);
				} else {
					s2 = data.length();
					data1 = data.substring(s1+1, data.length() - 1);
				}
				params[i++] = data1;
				s1 = s2;
			}
			i++;
			int k = 0, x = 0;
			for(int ij=0;ij<params.length;ij++){
				if (ij==params.length-1) break;
				if (params[ij] == null)
					break;
				if(ij==0){
					data1=params[ij];
				}
				if (ij == 1) {
					params1 = split(params[ij], ",");
					if(k==1){
						// first column plus every present column that is not a status column
						x=0;
						int l=0;
						for(String s:params1){
							if(l==0 || (s!=null && s.indexOf("Status")==-1))
								x++;
							l++;
						}
					}
					parsedData = new String[i][x][2];

					int l = 0;
					int j1=0;
					for (String sd : params1) {
						if(j1==0){
							parsedData[0][l][0] = "0";
							parsedData[k][l][0] = sd;
							l++;
						}else if(sd!=null && sd.indexOf("Status")==-1){
							parsedData[0][l][0] = "0";
							parsedData[k][l][0] = sd;
							parsedData[k][l][1] = "0";
							l++;
						}
						j1++;
					}
				}
				if (ij > 1) {
					params1 = split(params[ij], ",");
					int l = 0;
					for (int m = 0; m < params1.length; m++) {
						if (m == 0) {
							parsedData[k][l][0] = params1[m];
						} else {
							// the remaining values are taken in pairs
							parsedData[k][l][0] = params1[m];
							m++;
							parsedData[k][l][1] = params1[m];
						}
						l++;
					}
				}

				k++;

			}
			parsedData[0][0][0] = "Time:";
			parsedData[0][1][0] = "currentTime";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parsedData;
	}

	
	/**
	 * Unlike parseData, records go into a list with no limit of 100, and record 0 is the header,
	 * kept in row 0 with every non-null column and no "Status" filtering.
	 */
	public static String[][][] parseData26(String data) {
		 List params = null;
		 String[] params1 = null;
		
		 String data1 = null;
		 String[][][] parsedData = null;
		 int i=0;
		try {
			params = new ArrayList(10000);
					
			 int lastPos = data.lastIndexOf('*');
			int s1 = 0;
			int s2 = 0;
			while (s1 < data.length() ) {
				// Trace for "A*B*C*": s1=0 gives "A" and jumps to 2. s1=2 gives "B" and jumps to
				// 4. At s1=4, s2 is 5, which equals lastPos, so "C" is taken without its trailing
				// star. That makes three records.
				s2 = data.indexOf("*", s1 + 1);
				if (s1 > lastPos)
					break;
				if ((s2 != -1) && (s2 < lastPos)) {
					if (s1 == 0)
						data1 = data.substring(s1, s2);
					else
						data1 = data.substring(s1, s2);
				} else {
					s2 = data.length();
					if(s2<lastPos){
						data1 = data.substring(s1+1, data.length() - 1);
					} else{
						data1 = data.substring(s1, data.length() - 1);
					}
				}
				
				params.add(data1);
				s1 = s2+1;
				i++;
			}
			
			i++;
		
			int k = 0, x = 0;
	        for(int ij=0;ij<params.size();ij++){
				if (params.get(ij) == null)
					break;
				if (ij == 0) {
					params1 = Utillity.split((String)params.get(ij), ",");
					if(k==0){
						// first column plus every present column
						x=0;
						for (int l = 0; l < params1.length; l++) {
							if (l == 0 || params1[l] != null)
								x++;
						}
					}
					
					// i is the record count plus one at this point, so i-1 gives exactly one row
					// per record.
					parsedData = new String[i-1][x][2];
					int l = 0;
					int j1=0;
					for (String sd : params1) {
						if(j1==0 || sd!=null){
							parsedData[0][l][0] = "";
							parsedData[k][l][0] = sd;
							l++;
						}
						j1++;
					}
				}
				// Data rows store each value in slot 0 only; slot 1 stays null.
				if (ij > 0) {
					params1 = Utillity.split((String)params.get(ij), ",");
					int l = 0;
					for (String sd : params1) {
						parsedData[k][l][0] = sd;
						l++;
					}
				}

				k++;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parsedData;
	}
	/**
	 * Returns the text inside each <Col>…<Colend> pair, followed by whatever trails the last pair.
	 * "<Col>a<Colend><Col>b<Colend>" gives ["a","b",""]. If either tag is missing, it returns an
	 * empty array.
	 */
	public static String[] splitcol(String data) {
		String paramsA[] = new String[900];
		String paramsA1[] = new String[50];
		String data1 = new String("");
		int s2 = 0;
		if(data.contains("<Col>")&& data.contains("<Colend>")){
		try {
			// Tags are rewritten as parentheses, so any '(' or ')' already in the text also counts
			// as a boundary.
			data = data.replace("<Col>", "(");
			data = data.replace("<Colend>", ")");
			data = data.replace("*", "");
			data = data.trim();
			int i1 = 0;
			while (true) {
				int s1 = data.indexOf("(");
				s2 = data.indexOf(")");
				if (s1 < 0) {
					paramsA[i1] = data;
					break;
				}
				s1++;
				paramsA[i1] = data.substring(s1, s2);
				s2++;
				data = data.substring(s2, data.length()); 
				i1++;
				if (i1 == 900)
					break;
			}
			paramsA1 = new String[i1 + 1];
			for (int j1 = 0; j1 <= i1; j1++) {
				paramsA1[j1] = paramsA[j1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramsA1;
		}else{
			paramsA1 = new String[0];
			return paramsA1;
		}
	}
	
	/**
	 * Same extraction as splitcol, using <Quote> and <Quoteend> as the pair.
	 */
	public static String[] splitquote(String data) {
		String paramsA[] = new String[900];
		String paramsA1[] = new String[50];
		
		String data1 = new String("");
		int s2 = 0;
		if(data.contains("<Quote>")&& data.contains("<Quoteend>")){
		try {
			data = data.replace("<Quote>", "(");
			data = data.replace("<Quoteend>", ")");
			data = data.replace("*", "");
			data = data.trim();
			int i1 = 0;
			while (true) {
				int s1 = data.indexOf("(");
				s2 = data.indexOf(")");
				if (s1 < 0) {
					paramsA[i1] = data;
					break;
				}
				s1++;
				paramsA[i1] = data.substring(s1, s2);
				s2++;
				data = data.substring(s2, data.length()); 
				i1++;
				if (i1 == 900)
					break;
			}
			paramsA1 = new String[i1 + 1];
			for (int j1 = 0; j1 <= i1; j1++) {
				paramsA1[j1] = paramsA[j1];
			}
		} catch (Exception e) {
			System.out.println("error in splitquote=============");
			e.printStackTrace();
		}
		return paramsA1;
		}else{
			paramsA1 = new String[0];
			return paramsA1;
		}
	}

}
