/*
 * Lets a driver pick one language from a list supplied by the server, then saves that choice.
 * onCreate builds two endpoint URLs from the "purl" preference, checks connectivity and posts
 * driver_id to the active-languages endpoint. A background AsyncTask parses the reply into
 * mDriverLanguageBean. Its onPostExecute then adds one RadioButton per language, pre-checks the
 * entry whose code matches the intent extra, and enables Save. Save posts the checked button's id
 * as language_id; on code 10001 the button's label is stored under "lngname" and returned as the
 * activity result.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.DriverLanguageBean;
import com.SelreTro.Model.LanguageDatum;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mDriverId, mProgress, cd, isInternetPresent, alertInternet, checkParams and the toast helpers
 * are not declared here; they are inherited from MethodUtility.
 */
public class DriverLanguage extends MethodUtility {

    /**
     * Activity to show all active languages and let the driver choose one
     **/

    private String UrlGetMyActiveLanguage;
    /**
     * Both URLs are read from the same "purl" preference prefix. If that read throws, they stay
     * null and no request can be built from them.
     */
    private String UrlSetMyLanguage;

    /**
     * Written on a background thread in doInBackground and read on the UI thread in onPostExecute.
     * It stays null when parsing fails.
     */
    private DriverLanguageBean mDriverLanguageBean;
    private Button Save_btn;
    private RadioGroup Language_list;
    /**
     * Reused for two things. While the list is built it points at the button just added. On Save
     * it is reassigned to the checked button, and SetMyLanguage and redirectToBack read that
     * button's label.
     */
    private RadioButton radioButton;
    private RequestQueue mQueue;

    /**
     * Scratch values for the list entry currently being turned into a button; they are overwritten
     * on each loop pass.
     */
    private String mLanguage_id;
    private String mLanguage_Name;
    private String mLanguage_Code;
    /**
     * Filled from the "lng_name" and "lng_code" intent extras. Only checked_lng_code decides which
     * button starts checked.
     */
    private String checked_lng_name;
    private String checked_lng_code;
    /**
     * The checked RadioButton's view id. onPostExecute sets each button's id to its parsed
     * language id, so this value is the server's language id sent as language_id.
     */
    private int mSlectedLngID;


    @Override
    protected void onResume() {
        super.onResume();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_language);

        intilizeIds();

        //Creating a Volley Request queue
        try {
            // A failure here is swallowed and leaves mQueue null.
            mQueue = Volley.newRequestQueue(this);
        } catch (Exception e) {

        } catch (Error e) {

        }



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        // getSupportActionBar only returns the toolbar after setSupportActionBar has run, so these
        // two calls must stay in this order.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Language");


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle b = getIntent().getExtras();

        if (b != null) {
            checked_lng_name = b.getString("lng_name");
            checked_lng_code = b.getString("lng_code");
        }


        try {
            UrlGetMyActiveLanguage = RAPreferenceManager.getString("purl", this) + "/partner/getactivelanguages";
            UrlSetMyLanguage = RAPreferenceManager.getString("purl", this) + "/partner/setdriverlanguage";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // checking internet connection
            cd = new ConnectionDetector(
                    DriverLanguage.this);
            // When offline, no list request is made. Save then stays disabled from intilizeIds,
            // because only onPostExecute enables it.
            isInternetPresent = cd.isConnectingToInternet();
            // check for Internet status

            if (!isInternetPresent) {
                //					Internet connection is not present
                //					 Ask user to connect to Internet

                alertInternet();
            } else {

                try {
                    getMyActiveLanguage(UrlGetMyActiveLanguage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on every click, not just once at startup.
                cd = new ConnectionDetector(
                        DriverLanguage.this);
                isInternetPresent = cd.isConnectingToInternet();
                // check for Internet status

                if (!isInternetPresent) {
                    //					Internet connection is not present
                    //					 Ask user to connect to Internet

                    alertInternet();
                } else {

                    // RadioGroup reports -1 when no button is checked.
                    if (Language_list.getCheckedRadioButtonId() == -1) {
                        showToastErrorMessage("Please select atlest one language", 0);
                    } else {
                        try {
                            mProgress.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }

                        int selectedId = Language_list.getCheckedRadioButtonId();
                        // Stored in a field because Volley calls getParams later, when it builds
                        // the request body.
                        mSlectedLngID = selectedId;
                        // remember the checked button so its name is stored after saving
                        radioButton = (RadioButton) Language_list.findViewById(selectedId);
                        SetMyLanguage(UrlSetMyLanguage);
                    }

                }
            }
        });

    }


    /**
     * Must run before any code touches Save_btn, Language_list or mProgress. It disables Save so
     * the driver cannot submit before the list has loaded.
     */
    private void intilizeIds() {
        mDriverId = RAPreferenceManager.getString("partner_id", getApplicationContext());
        Save_btn = (Button) findViewById(R.id.save);
        Save_btn.setClickable(false);
        Save_btn.setEnabled(false);
        Language_list = (RadioGroup) findViewById(R.id.lang_list);
        mProgress = (ProgressBar) findViewById(R.id.progress);

    }


    /**
     * Method to request the active languages for the driver
     *
     * @param url
     */

    private void getMyActiveLanguage(String url) {

        // POSTs a form containing driver_id. The raw reply string goes to getActiveLanguage for
        // parsing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("Getting language data", response);

                        // Parsing runs off the main thread. THREAD_POOL_EXECUTOR lets this task
                        // run in parallel instead of queuing behind other AsyncTasks on the
                        // default serial executor.
                        new getActiveLanguage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(response));

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            // A VolleyError such as a timeout can carry no message, so a generic
                            // toast is shown instead.
                            if (error.getMessage() != null) {
                                Log.d("Error: ", error.getMessage());
                                Toast.makeText(DriverLanguage.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(DriverLanguage.this, "something went wrong", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {

            /**
             * Passing the request parameters
             */

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("driver_id", mDriverId);
                return checkParams(params);
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };


        // Volley retries once. With a backoff multiplier of 1.0, the retry's timeout is the first
        // timeout plus itself, so it doubles.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, 1, 1.0f));

        // Tags the request with this activity, so RequestQueue.cancelAll(this) can cancel it.
        stringRequest.setTag(this);

        // Adding the string request to the queue
        mQueue.add(stringRequest);

    }


    /**
     * Turns the JSON reply into mDriverLanguageBean in the background, then builds the radio
     * buttons on the UI thread.
     */
    private class getActiveLanguage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the spinner shows for
            // the whole time the reply is being parsed.
            mProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            String string = f_url[0];

            JsonFactory jsonfactory = new JsonFactory();
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Untyped JSON arrays become Java arrays rather than Lists, and unknown JSON
                // fields are ignored. Any parse exception is dropped, so the bean keeps its
                // earlier value, which is null on the first load.
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                JsonParser jp = jsonfactory.createJsonParser(string);
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                mDriverLanguageBean = (DriverLanguageBean) mapper.readValue(jp, DriverLanguageBean.class);
            } catch (Exception ex) {

            }


            // Returns the input unchanged. onPostExecute ignores it and reads the bean field
            // instead.
            return string;
        }


        @Override
        protected void onPostExecute(String station) {
            try {
                mProgress.setVisibility(View.GONE);
                // Save is enabled before the loop, so it stays enabled even if the loop below
                // throws.
                Save_btn.setClickable(true);
                Save_btn.setEnabled(true);
                // When parsing failed, the bean is null and this line throws. The catch below
                // swallows it, leaving the list empty.
                for (int i = 0; i < DriverLanguage.this.mDriverLanguageBean.getData().size(); i++) {
                    mLanguage_id = ((LanguageDatum) DriverLanguage.this.mDriverLanguageBean.getData().get(i)).getLanguageId();
                    mLanguage_Name = ((LanguageDatum) DriverLanguage.this.mDriverLanguageBean.getData().get(i)).getLanguageName();
                    mLanguage_Code = ((LanguageDatum) DriverLanguage.this.mDriverLanguageBean.getData().get(i)).getLanguageCode();

                    // Looks up the same RadioGroup again on each pass.
                    Language_list = (RadioGroup) DriverLanguage.this.findViewById(R.id.lang_list);
                    radioButton = new RadioButton(DriverLanguage.this);
                    radioButton.setText(mLanguage_Name);
                    // The language id becomes the view id, which Save later sends back. A
                    // non-numeric id throws NumberFormatException and ends the loop. For example,
                    // ids "1","2","x","4" add only the first two buttons.
                    radioButton.setId(Integer.parseInt(mLanguage_id));

                    // Pre-checks the language whose code matches the intent's lng_code, ignoring
                    // case. The second test compares the button's own label with the name it was
                    // just given.
                    if (checked_lng_code != null && checked_lng_code.equalsIgnoreCase(mLanguage_Code) && radioButton.getText().toString().trim().equalsIgnoreCase(mLanguage_Name)) {
                        radioButton.setChecked(true);
                    }

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                    Language_list.addView(radioButton, params);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Never reached, because doInBackground does not call publishProgress.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }


    }


    /**
     * Method to save the selected language for the driver
     *
     * @param url
     */

    private void SetMyLanguage(String url) {

        // POSTs driver_id and the selected language_id, then acts on the "code" field of the JSON
        // reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("set selected lng data", response);
                        // The spinner is hidden before parsing, so it also clears when the reply
                        // is not valid JSON.
                        mProgress.setVisibility(View.GONE);
                        JSONObject jsonobj;
                        String code;
                        String message;
                        try {
                            jsonobj = new JSONObject(String.valueOf(response));
                            // getString throws JSONException when "code" or "message" is missing.
                            // The catch below shows a generic failure toast in that case.
                            code = jsonobj.getString("code");
                            message = jsonobj.getString("message");

                            // Codes 10001, 10000 and 20000 each have their own branch. Any other
                            // code only hides the spinner and leaves the screen open.
                            if (code != null && code.equals("10001")) {
                                showToastMessage(message, 0);
                                // radioButton still refers to the button checked at click time, so
                                // its trimmed label is what gets saved.
                                RAPreferenceManager.putString("lngname", radioButton.getText().toString().trim(), getApplicationContext());
                                redirectToBack();
                            } else if (code != null && code.equals("10000")) {
                                showToastErrorMessage(message, 0);
                            } else if (code != null && code.equals("20000")) {
                                Utils.showLogoutDialog(DriverLanguage.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToastErrorMessage("Unable to save language, please try again", 0);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            // Hidden first, so a failed request does not leave the spinner
                            // running.
                            mProgress.setVisibility(View.GONE);
                            if (error.getMessage() != null) {
                                Log.d("Error: ", error.getMessage());
                                Toast.makeText(DriverLanguage.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(DriverLanguage.this, "Unable to save language, please try again", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }) {

            /**
             * Passing the request parameters
             */

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // driver_id is read from preferences again here rather than taken from mDriverId.
                params.put("driver_id", RAPreferenceManager.getString("partner_id", getApplicationContext()));
                // Appending "" converts the int id to the string form the parameter map needs.
                params.put("language_id", mSlectedLngID + "");

                return checkParams(params);
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, 1, 1.0f));

        stringRequest.setTag(this);

        // Adding the string request to the queue
        mQueue.add(stringRequest);

    }

    /**
     * Method to Redirect back to driver information screen
     */
    private void redirectToBack() {
        // setResult hands this intent to the activity that started this screen for a result; the
        // DriverInfoSetting component is not launched. The "lng_selected" extra carries the saved
        // language's label.
        Intent intent = new Intent(this, DriverInfoSetting.class);
        String checkedRadioButton = radioButton.getText().toString().trim();
        intent.putExtra("lng_selected", checkedRadioButton);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
