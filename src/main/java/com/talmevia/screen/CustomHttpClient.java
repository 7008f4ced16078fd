package com.talmevia.screen;

import android.os.Build;
import android.text.Html;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class CustomHttpClient {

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


}
