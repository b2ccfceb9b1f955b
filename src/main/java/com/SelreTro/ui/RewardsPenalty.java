/*
 * Loads the rewards page into a WebView. It posts page_key "partner-rewards" to the static-pages
 * URL with Volley. A thread-pool AsyncTask turns the reply into GuidelinesBeans with Jackson, and
 * the HTML content of the first data entry is loaded into the WebView. The progress bar shows
 * while the request runs and again while parsing. When offline, an alert is shown and no request
 * is made. The queue is cancelled and stopped in onDestroyView.
 */
package com.SelreTro.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.GuidelinesBeans;
import com.SelreTro.Model.GuidelinesData;
import com.SelreTro.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class RewardsPenalty extends Fragment{
    View rootView;
    private RequestQueue mQueue;
    /**
     * Written by doInBackground and read again in onPostExecute; if parsing fails it keeps its
     * earlier value, which is null on the first load.
     */
    private GuidelinesBeans guidelinesbeans;
    private ProgressBar progressDialog;

    private int mMobStatus;
    public String SStaticPageURL = CHTTPAddress.SURL_STATICPAGES;
    private String guide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_rewards, container, false);
        mQueue = Volley.newRequestQueue(getActivity());

        progressDialog = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // Without a connection only the alert is shown, and the progress bar never appears.
        boolean isInternetPresent = new ConnectionDetector(getActivity()).isConnectingToInternet();
        if (!isInternetPresent) {
            Utils.alertInternet(getContext());
        } else {
            guidelinesResponse(SStaticPageURL);
        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroyView();
    }

    public void guidelinesResponse(String StaticPageURL) {
        progressDialog.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST,
                StaticPageURL,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }

                        // The raw reply is parsed off the main thread. The thread-pool executor
                        // keeps it from queuing behind serial AsyncTasks.
                        new getGuidelines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);

                    }
                },

                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                        try {
                            if (error.getMessage() != null)
                                Log.d("Error: ", error.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("page_key", "partner-rewards");
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/x-www-form-urlencoded");
                return headers;
            }

        };
        // A negative retry count means Volley does not retry after the first failure.
        sr.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        sr.setTag(this);
        // Adding request to request queue
        mQueue.add(sr);

    }

    /**
     * Turns the response string into GuidelinesBeans in the background and renders the first
     * entry's content on the UI thread.
     */
    private class getGuidelines extends AsyncTask<String,String,GuidelinesBeans>{
        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
            super.onPreExecute();
        }

        @Override
        protected GuidelinesBeans doInBackground(String... upComing) {

            String bookingDetails = upComing[0];
            ObjectMapper map = new ObjectMapper();
            JsonFactory jsonfactory = new JsonFactory();
            JsonParser parser ;

            try {
                // Untyped JSON arrays become Java arrays, and unknown properties are ignored so
                // extra fields in the reply do not fail the whole read.
                map.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY,
                        true);
                parser = jsonfactory.createJsonParser(bookingDetails);
                map.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);
                guidelinesbeans = map.readValue(parser,GuidelinesBeans.class);


            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Returns the field rather than a local, so a failed parse returns whatever value the
            // field already held.
            return guidelinesbeans;
        }
        @Override
        protected void onPostExecute(GuidelinesBeans upComingBeans) {

            if(upComingBeans != null && upComingBeans.getData() != null && !upComingBeans.getData().isEmpty()){
                WebView webview = (WebView) rootView.findViewById(R.id.webView);
                // Only the first data entry's content is rendered, as UTF-8 HTML with no base URL.
                webview.loadDataWithBaseURL(null, ((GuidelinesData) guidelinesbeans.getData().get(0)).getContent(), "text/html", "utf-8", null);

            }

            try { progressDialog.setVisibility(View.GONE); } catch (Exception ignored) {}
        }
    }

    /**
     * Replaces null values with empty strings in place. Overwriting an existing key does not
     * change the map's structure, so the iteration stays valid.
     */
    private Map<String, String> checkParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> pairs = map.entrySet().iterator();
        while (pairs.hasNext()) {
            Map.Entry<String, String> pair = pairs.next();
            if (pair.getValue() == null) {
                map.put(pair.getKey(), "");
            }
        }
        return map;
    }


}
