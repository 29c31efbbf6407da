/*
 * Runs one HTTP GET or POST per instance on the shared AsyncTask thread pool and passes the
 * response body to a listener. The constructor starts the request at once when AppConstant reports
 * a network, taking the target from the "url" entry of the parameter map. The background step
 * removes that entry and joins the remaining entries into a name=value string. It appends that
 * string to the URL for GET, or writes it as the body for POST. A 200 body goes to onTaskCompleted
 * together with the serviceCode; no network, any other status or an exception leads to onError.
 */
package com.mirotia.WWELatestTopVideos.API;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.mirotia.WWELatestTopVideos.L;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Handles HTTP requests.
 */
public class HttpRequester {
    private static final char PARAMETER_DELIMITER = '&';
    private static final char PARAMETER_EQUALS_CHAR = '=';
    private Map<String, String> map;
    private int serviceCode;
    private boolean isPost;
    private AsyncTaskCompleteListener asyncTaskCompleteListener;
    /**
     * Written by the background thread and disconnected in its finally block. It is kept as a
     * field, so one instance serves one request.
     */
    private HttpURLConnection conn;
    DataOutputStream dataOutputStream = null;
    Context context;
    HttpUrlConnectionAsyncTask httpUrlConnectionAsyncTask;

    /**
     * The context is cast to AsyncTaskCompleteListener, so it must implement that interface or
     * this constructor throws ClassCastException.
     */
    public HttpRequester(Context context, Map<String, String> map, int serviceCode, boolean isPost) {
        this(context, map, serviceCode, isPost, (AsyncTaskCompleteListener) context);
    }

    public HttpRequester(Context context, Map<String, String> map, int serviceCode,
                         boolean isPost, AsyncTaskCompleteListener asyncTaskCompleteListener) {
        this.context = context;
        this.map = map;
        this.serviceCode = serviceCode;
        this.isPost = isPost;
        this.asyncTaskCompleteListener = asyncTaskCompleteListener;
        // The map must contain a "url" entry; its value is passed to the task as params[0].
        if (AppConstant.isNetworkAvailable(context)) {
            httpUrlConnectionAsyncTask = (HttpUrlConnectionAsyncTask) new HttpUrlConnectionAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.get("url"));
        } else {
            // Without a network, onError is called synchronously, before the constructor returns.
            if (asyncTaskCompleteListener != null) {
                asyncTaskCompleteListener.onError();
            }
        }
    }

    /**
     * Joins entries as name=value separated by '&', in the map's iteration order, with no
     * encoding. For example, {a=1, b=2} gives "a=1&b=2", and a null map gives "".
     */
    public String createQueryStringForParameters(Map<String, String> parameters) {
        StringBuilder parametersAsQueryString = new StringBuilder();
        if (parameters != null) {
            boolean firstParameter = true;

            for (String parameterName : parameters.keySet()) {
                if (!firstParameter) {
                    parametersAsQueryString.append(PARAMETER_DELIMITER);
                }

                try {
                    // A null value is appended by StringBuilder as the text "null".
                    parametersAsQueryString.append(parameterName)
                            .append(PARAMETER_EQUALS_CHAR)
                            .append(parameters.get(parameterName));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                firstParameter = false;
            }
        }
        return parametersAsQueryString.toString();
    }

    private class HttpUrlConnectionAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Do HTTP
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // Removes "url" from the caller's own map so that it is not sent as a parameter.
                map.remove("url");
                if (isPost) {
                    URL url = new URL(params[0]);
                    String postParameters = createQueryStringForParameters(map);
                    L.e("Requested url ----->" + url + postParameters);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // The length is counted in default-charset bytes, which is the same charset
                    // PrintWriter uses to write the body, so the declared length matches what is
                    // sent.
                    conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
                    conn.setRequestProperty("Connection", "close");
                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                    out.print(postParameters);
                    out.close();
                } else {
                    String postParameters = createQueryStringForParameters(map);
                    // The query string is appended directly with no separator, so the url value
                    // must already end in "?" or "&" for the parameters to parse.
                    URL url = new URL(params[0] + postParameters);
                    L.e("Requested URL >> " + url.toString());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Connection", "close");
                    conn.connect();
                }
                int statusCode = conn.getResponseCode();
                L.e("statusCode::" + statusCode);
                // Only status 200 yields a body; any other status falls through to return null,
                // which onPostExecute reports as onError.
                if (statusCode == 200) {
                    InputStream is = conn.getInputStream();
                    return getContent(is);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Joins the lines without their line breaks, so a multi-line response arrives as one line.
         */
        private String getContent(InputStream is) throws IOException {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String data = null;
            while ((data = br.readLine()) != null) {
                sb.append(data);
            }
            data = sb.toString();
            is.close();
            br.close();
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            L.e("response ---->" + response);
            if (response != null) {
                if (asyncTaskCompleteListener != null) {
                    asyncTaskCompleteListener.onTaskCompleted(response, serviceCode, new ParseContent((Activity) context));
                }
            } else {
                if (asyncTaskCompleteListener != null) {
                    asyncTaskCompleteListener.onError();
                }
            }
        }
    }
}
