package com.talmevia.screen;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient2 {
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

        location= response.getFirstHeader(keylocation)==null ? "" : response.getFirstHeader(keylocation).getValue();

        return location;
    }
}
