/*
 * Fetches a URL over HTTP and returns either cleaned-up body text or the value of one response
 * header. The two text methods use OkHttp, catch every exception and return an empty string on
 * failure. executeHttpGet uses the Apache client with 30-second timeouts and passes its exceptions
 * to the caller. No state is kept between calls; each call builds its own client.
 */
package com.talmevia.screen;

import android.os.Build;
import android.text.Html;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {

    /**
     * Runs the request synchronously on the calling thread. The body is rendered from HTML to
     * plain text, using the legacy mode flag on API 24 and up, and the phrase "Untitled Page" is
     * then removed.
     */
    public static String executeHttpGetText(String url){
        String res1="",res2="",res3="";


        try {
            OkHttpClient client = new OkHttpClient();
            com.squareup.okhttp.Request request = new Request.Builder()
                    .url(url)
                    .build();

            com.squareup.okhttp.Response response = client.newCall(request).execute();

            res1=response.body().string();
            res3="";

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                res2=Html.fromHtml(res1, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            else{
                res2=Html.fromHtml(res1).toString();
            }

            res3=res2.replace("Untitled Page","");

            System.out.println("res3="+res3);
        }
        catch (Exception e){
            res3="";
            e.printStackTrace();

        }


        return res3;
    }


    public static String executeHttpGetLines(String url){
        String res1="",res2="",res3="";


        try {
            OkHttpClient client = new OkHttpClient();
            com.squareup.okhttp.Request request = new Request.Builder()
                    .url(url)
                    .build();

            com.squareup.okhttp.Response response = client.newCall(request).execute();

            res1=response.body().string();
            // Each asterisk becomes a line break and each <br /> tag a dashed separator line, so
            // "A*B<br />C" becomes A, B, a dashed line and C on separate lines.
            res2 = res1.replace("*", "\n").replace("<br />","\n-----------------------\n");
            // drop any trailing HTML page after the plain text part
            res3 = res2.contains("<!DOCTYPE") ? res2.substring(0,res2.indexOf("<!DOCTYPE")).trim() : res2;
            res3 = res3.replace("Untitled Page", "");
            System.out.println("res3="+res3);
        }
        catch (Exception e){
            res3="";
            e.printStackTrace();

        }


        return res3;
    }

    /**
     * Milliseconds, applied to connecting, to socket reads and to waiting for a pooled connection.
     */
    public static final int HTTP_TIMEOUT = 30000;

    private static HttpClient getHttpClient() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
        ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
        return httpClient;
    }

    public static String executeHttpGet(String url,String keylocation) throws Exception {

        String location="";

        HttpClient client = getHttpClient();
        HttpResponse response;
        String result = "";

        HttpGet request = new HttpGet();
        request.setURI(new URI(url));
        response = client.execute(request);
        result = EntityUtils.toString(response.getEntity());

        // Only the first header named keylocation is returned, or an empty string when the
        // response has none.
        location= response.getFirstHeader(keylocation)==null ? "" : response.getFirstHeader(keylocation).getValue();

        return location;
    }
}
