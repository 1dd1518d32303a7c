/*
 * Sends form-encoded POST requests and returns the response body as a string. postForm runs the
 * request on a new thread but waits for it with FutureTask.get, so the caller blocks until it
 * ends. Each step is bounded by the 8 second connect and read timeouts. postJson flattens a
 * JSONObject into a map through ObjectUtil and posts it as a form.
 */
package com.velritec.fgsdk.http;

import com.velritec.fgsdk.util.ObjectUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class HttpClient {
    public static HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public String postForm(final String url, final Map<String, String> params) {
        final StringBuilder result = new StringBuilder();
        FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws IOException {

                HttpURLConnection conn = null;
                BufferedReader br = null;
                try {
                    URL httpUrl = new URL(url);
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());

                    StringBuilder sb = new StringBuilder();
                    // Each pair is written as key=value& with only the value URL-encoded, so {q:
                    // "a b"} becomes q=a+b& with a trailing ampersand. A null value makes
                    // URLEncoder.encode throw, and the catch below turns that into an empty
                    // result.
                    for (String key : params.keySet()) {
                        sb.append(key + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&");
                    }
                    // writeBytes keeps only the low byte of each char, which is exact for the
                    // URL-encoded values since they are ASCII.
                    out.writeBytes(sb.toString());
                    out.flush();
                    out.close();

                    // Any status other than 200 skips the body, so the caller gets an empty
                    // string, as it does after an exception.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        // The server answers in UTF-8.
                        br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        String line = null;
                        // readLine strips line breaks, so a multi-line body comes back joined
                        // without them.
                        while ((line = br.readLine()) != null) {
                            result.append(line);
                        }
                        System.out.println(result);
                    }

                } catch (Exception e) {
                    // A body read only in part is dropped, so the caller receives an empty string.
                    result.setLength(0);
                    e.printStackTrace();
                } finally {
                    // If closing the reader throws, the IOException leaves call, and postForm then
                    // returns null instead of a string.
                    if (br != null) {
                        br.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }

                }
                return result.toString();
            }
        });
        new Thread(futureTask).start();
        String res = null;
        try {
            // Waits for the worker thread. If call threw, get raises ExecutionException, which is
            // printed, and null is returned.
            res = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public String postJson(final String url, JSONObject json) {
        return postForm(url, ObjectUtil.toMap(json));
    }
}
