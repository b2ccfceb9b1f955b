/*
 * Runs a three-tab screen where a driver enters the insurance, emission and permit details of the
 * default vehicle: a number, an expiry date and a photo for each. onCreate loads saved values from
 * preferences through intilizeIds, turns stored yyyy-MM-dd expiry dates into dd-MMM-yyyy text,
 * fills the fields and starts loading any saved photos. Each photo tap sets one of the
 * isInc/isEmission/isPermit flags before calling uploadImage, and onActivityResult reads those
 * flags to pick the ImageView, S3 key and preference that receive the new image. The two "Next"
 * buttons validate a tab and move to the next one. "SUBMIT" on the permit tab validates it and
 * posts all three tabs' fields in one form request through setDriverVehDocuments.
 */
package com.SelreTro.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.spacesS3.UploadToSpaces;
import com.SelreTro.view.GetProfileImg;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class VehicleDocumentInfo extends MethodUtility
{

	/**
	 * Base prefix for image URLs; onActivityResult adds an S3 key to it to build the URL that is
	 * stored and later sent to the server.
	 */
	private String url=CHTTPAddress.S3BUCKET_URL;
	/**
	 * mYear, mMonth and mDay hold the last date confirmed in showDialog. mMonth comes from
	 * DatePicker.getMonth, so it is zero-based and is used directly as an index into MONTH.
	 */
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * Value of the "Redirect_to" extra, which chooses the tab that is shown first.
	 */
	private String HeighlightTab;
	private Toolbar mToolbar;
	private DatePicker mDatePicker;
	private TextView mOk,mCancel;
	private TextView mbtn_rc;
	private ImageView mrc_photo;
	private LinearLayout mAddVehicles_Rc;
	private EditText mRc_No;
	private TextView mrc_exp_date;
	private Button mSubmitRc;
	private EditText mins_id;
	private TextView mins_exp_date;
	private ImageView mins_photo;
	private TextView mbtn_ins;
	private Button mbtn_submit_Insurance;
	private EditText mPucc_No;
	private TextView mpucc_exp_date;
	private ImageView mEmission_photo;
	private TextView mbtn_pucc;
	private Button mSubmitPucc;
	private EditText mPermit_No;
	private TextView mpermit_exp_date;
	private ImageView mpermit_photo;
	private ImageView mPermit_photo;
	private TextView mbtn_permit;
	private Button mSubmitPermit;
	private TextView mCommand_stmt;
	//	RC
	private String RCvalidTill;
	private TextView mBtm_AddRc;
	//Insurance
	private EditText minsurer_name;
	/**
	 * These number and validTill strings are loaded from preferences in intilizeIds. In onCreate
	 * each validTill is replaced by its display form, or by "" when it holds no date.
	 */
	private String INSno;
	private Spinner mins_cmp_name;
	private String INSvalidTill;
	private String mPolicytype;
	//Adapter
	private ArrayAdapter<CharSequence> m_adapter_instype;
	//Emission
	private String PUCCno;
	private String PUCCvalidTill;
	//Permit
	private String PERMITno;
	private String PERMITvalidTill;

	private LinearLayout mAddVehicles_Insurance;
	private LinearLayout mAddVehicles_Emission;
	private LinearLayout mAddVehicles_Permit;
	//Document image URLs
	private String mRc_Url;
	/**
	 * Photo URLs saved from earlier uploads. The Next and Submit handlers overwrite them with the
	 * matching ImageView's content description whenever that description is set.
	 */
	private String mInsurance_Url;
	private String mEmission_img_url;
	private String mPermit_Url;

	private TextView mBtm_AddInsurance;
	private TextView mBtm_AddEmission;
	private TextView mBtm_AddPermit;

	private String drivinglicnumber;

	private String mDefaultVehRegNo;
	private String mDefaultVehSeqId;
	private String mVehSeqId;
	//Service URL
	private String setDriverVehDocumentsurl;

	/**
	 * URLs that are actually posted for each document. They start empty, which fails the photo
	 * check. They are set either from the ImageView content description when Next or Submit is
	 * pressed, or to url + s3key right after a new image is picked.
	 */
	private String mPermitUri_dl="";
	private String mEmissionUri_dl="";
	private String mIncUri_dl="";
	private String mRcUri_dl="";

	/**
	 * The tab and photo listeners set exactly one of isInc, isEmission and isPermit to true.
	 * onActivityResult tests them in the order insurance, permit, emission, and when all are false
	 * a picked image is decoded but not used.
	 */
	private Boolean isRc=false;
	private Boolean isInc=false;
	private Boolean isEmission=false;
	private Boolean isPermit=false;
	/**
	 * Set in each Next or Submit handler to today at midnight. The date is formatted with "dd MMM
	 * yyyy" and parsed back, which drops the time of day.
	 */
	private Date newDate;
	private String curr_date;
	private static final int MAX_FILE_SIZE = 20 * 1024 * 1024;
	private static final int MAX_FILE_SIZE_UPLOAD = 15 * 1000;
	private static final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
	/**
	 * On API 24 and newer, super is not called here, so the framework stores no saved state for
	 * this activity in outState.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		if (Build.VERSION.SDK_INT < 24) {
			super.onSaveInstanceState(outState);
		}
	}
	/**
	 * Dismisses a progress dialog that is still showing when the activity comes back to the
	 * foreground, such as the one shown by setDriverVehDocuments.
	 */
	public void onResume() {
		super.onResume();
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_document_info);

		try
		{
			 // mQueue is the queue that setDriverVehDocuments adds its request to. Any Exception
			 // or Error during creation is swallowed, and mQueue keeps whatever value it already
			 // had.
			 mQueue = Volley.newRequestQueue(this);
		}catch (Exception e){
		}catch (Error err){

		}
		// Must run before anything below it, because it loads the preference values and binds
		// every view that the tab methods and listeners use.
		intilizeIds();
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// This title is replaced straight away by whichever HighlightTab method runs below.
		getSupportActionBar().setTitle("Add Rc");

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

		try {
			// The endpoint is the "purl" preference with a fixed path appended. If building it
			// throws, the field stays null.
			setDriverVehDocumentsurl = RAPreferenceManager.getString("purl", this)+"/taxiride/setvehicledocuments";
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle bundle= getIntent().getExtras();
		if(bundle!=null){
			HeighlightTab=bundle.getString("Redirect_to");
		}
		try {
			// The Redirect_to value is matched without regard to case: "ins", "pucc" or "permit".
			// Any other value, or no value at all, opens the insurance tab.
			if(HeighlightTab!=null){
				if(HeighlightTab.equalsIgnoreCase("ins")){
					HighlightTabINS();
				}else if(HeighlightTab.equalsIgnoreCase("pucc")){
					HighlightTabPUCC();
					}
				else if(HeighlightTab.equalsIgnoreCase("permit")){
					HighlightTabPERMIT();
				}else {
					HighlightTabINS();
				}
			}else {
				HighlightTabINS();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		mBtm_AddInsurance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=true;
				isEmission=false;
				isPermit=false;
				HighlightTabINS();
			}
		});
		mBtm_AddEmission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=false;
				isEmission=true;
				isPermit=false;
				HighlightTabPUCC();
			}
		});
		mBtm_AddPermit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=false;
				isEmission=false;
				isPermit=true;
				HighlightTabPERMIT();
			}
		});
		// Convert stored expiry dates from yyyy-MM-dd to dd-MMM-yyyy for display
		try{

			// Empty, "null" and "0000-00-00" all mean no date and become "". If parsing fails, the
			// stored text is kept unchanged. The RC display pattern has no Locale, so its month
			// names follow the device default.
			if(RCvalidTill != null && !RCvalidTill.equals("") && !RCvalidTill.equals("null") && !RCvalidTill.equals("0000-00-00")){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				Date date = null;
				try {
					date = format.parse(RCvalidTill);
					RCvalidTill = new SimpleDateFormat("dd-MMM-yyyy").format(new Date(date.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else {
				RCvalidTill = "";
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			// Unlike RC, the reformatted insurance date is also written to its TextView, but only
			// when parsing succeeds. A stored yyyy-MM-dd value shows as dd-MMM-yyyy with an
			// English month abbreviation, which is the form the Next handler parses back.
			if(INSvalidTill != null && !INSvalidTill.equals("") && !INSvalidTill.equals("null") && !INSvalidTill.equals("0000-00-00")){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				Date date = null;
				try {
					date = format.parse(INSvalidTill);
					INSvalidTill = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(date.getTime()));
					mins_exp_date.setText(INSvalidTill);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}else{
				INSvalidTill = "";
			}
		}catch (Exception e){
			e.printStackTrace();
		} 	try{
			if(PUCCvalidTill != null && !PUCCvalidTill.equals("") && !PUCCvalidTill.equals("null") && !PUCCvalidTill.equals("0000-00-00")){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				Date date = null;
				try {
					date = format.parse(PUCCvalidTill);
					PUCCvalidTill = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(date.getTime()));
					mpucc_exp_date.setText(PUCCvalidTill);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}else {
				PUCCvalidTill = "";
			}
		}catch (Exception e){
			e.printStackTrace();
		} 	try{
			if(PERMITvalidTill != null && !PERMITvalidTill.equals("") && !PERMITvalidTill.equals("null") && !PERMITvalidTill.equals("0000-00-00")){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				Date date = null;
				try {
					date = format.parse(PERMITvalidTill);
					PERMITvalidTill = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(date.getTime()));
					mpermit_exp_date.setText(PERMITvalidTill);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}else {
				PERMITvalidTill="";
			}
		}catch (Exception e){
			e.printStackTrace();
		} 	try{
			if(mDefaultVehRegNo != null && !mDefaultVehRegNo.equals("")){
			}
			// Only non-empty saved numbers are copied into their fields, so empty fields keep
			// their layout defaults.
			if(INSno!=null && !INSno.equals("")){
				mins_id.setText(INSno);
			}
			if(PUCCno!=null && !PUCCno.equals("")){
				mPucc_No.setText(PUCCno);
			}
			if(PERMITno!=null && !PERMITno.equals("")){
				mPermit_No.setText(PERMITno);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			// The saved URL is stored as the view's content description so the Next and Submit
			// handlers can read it back as the photo URL. GetProfileImg runs on the thread-pool
			// executor, so the three loads can run in parallel. No RC image is loaded.
			if(mInsurance_Url!=null && !mInsurance_Url.equals("")){
				mins_photo.setContentDescription(mInsurance_Url);
				new GetProfileImg(this, mins_photo,mInsurance_Url,null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			if(mEmission_img_url!=null && !mEmission_img_url.equals("")){
				mEmission_photo.setContentDescription(mEmission_img_url);
				new GetProfileImg(this, mEmission_photo,mEmission_img_url,null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			if(mPermit_Url!=null && !mPermit_Url.equals("")){
				mPermit_photo.setContentDescription(mPermit_Url);
				new GetProfileImg(this, mPermit_photo,mPermit_Url,null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
			//Insurance
		mins_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=true;
				isEmission=false;
				isPermit=false;
				// The flags are set before uploadImage because the chosen image comes back through
				// onActivityResult, and that method uses only these flags to decide which document
				// the image belongs to.
				uploadImage(mins_photo,"ins",null);
			}
		});
		mbtn_ins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=true;
				isEmission=false;
				isPermit=false;
				uploadImage(mins_photo,"ins",null);
			}
		});
		//Emission
		mEmission_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=false;
				isEmission=true;
				isPermit=false;
				uploadImage(mEmission_photo,"pucc",null);
			}
		});
		mbtn_pucc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=false;
				isEmission=true;
				isPermit=false;
				uploadImage(mEmission_photo,"pucc",null);
			}
		});
		//Permit
		mPermit_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=false;
				isEmission=false;
				isPermit=true;
				uploadImage(mPermit_photo,"permit",null);
			}
		});
		mbtn_permit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRc=false;
				isInc=false;
				isEmission=false;
				isPermit=true;
				uploadImage(mPermit_photo,"permit",null);
			}
		});

			//Submit buttons
		mbtn_submit_Insurance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String expirtydateme=INSvalidTill;
				Date expdatenew = null;
				// newDate becomes midnight today after the format-then-parse round trip, so the
				// check below compares days and ignores the time of day.
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MINUTE,0);
				SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
				curr_date = format2.format(c.getTime());


				try {
					newDate = format2.parse(curr_date);
					// The display text uses dashes, as in dd-MMM-yyyy. Replacing them with spaces
					// makes it match format2, and parse ignores trailing text such as the space
					// that updateDateDisplay adds. If parsing fails, expdatenew stays null and the
					// before() check throws into the catch below, so no toast is shown.
					expdatenew = format2.parse(mins_exp_date.getText().toString().replaceAll("-"," "));
				} catch (ParseException e)
				{
					e.printStackTrace();
				}

				// A non-null content description replaces mIncUri_dl, so the URL loaded at startup
				// can override one set by a newly picked image.
				if(mins_photo!=null && mins_photo.getContentDescription()!=null){
					mInsurance_Url=mins_photo.getContentDescription().toString();
					mIncUri_dl=mInsurance_Url;
				}
				try
				{
					// Checks run in this order: ID, date text, date not before today, photo URL.
					// Only the first failure shows a toast. An empty date is caught by the second
					// check, before before() is reached.
					if (mins_id.getText().toString().trim()==null || mins_id.getText().toString().trim().equals(""))
					{
						showToastErrorMessage("Please Provide Insurance ID",Toast.LENGTH_SHORT);
					}
					else if (mins_exp_date.getText().toString().trim()==null || mins_exp_date.getText().toString().trim().equals(""))
					{
						showToastErrorMessage("Please provide expiry date of Insurance",Toast.LENGTH_SHORT);
					}
					else if(expdatenew.before(newDate))
					{
						showToastErrorMessage("Insurance date should greater than current date", Toast.LENGTH_SHORT);
					}
					else if (mIncUri_dl==null || mIncUri_dl.equals(""))
					{
						showToastErrorMessage("Please upload a valid Insurance photo copy",Toast.LENGTH_SHORT);
					}
					else {
						// Success only switches to the emission tab. Nothing is sent yet, and the
						// values stay in the views until the permit submit posts them.
						HighlightTabPUCC();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		mSubmitPucc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
					String expirtydateme=PUCCvalidTill;
				Date expdatenew = null;
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MINUTE,0);
				SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
				curr_date = format2.format(c.getTime());


				try {
					newDate = format2.parse(curr_date);
					// Same parse as on the insurance tab: the emission date text, with dashes
					// replaced by spaces, is read with format2.
					expdatenew = format2.parse(mpucc_exp_date.getText().toString().replaceAll("-"," "));
				} catch (ParseException e)
				{
					e.printStackTrace();
				}

				if(mEmission_photo!=null && mEmission_photo.getContentDescription()!=null){
					mEmission_img_url=mEmission_photo.getContentDescription().toString();
					mEmissionUri_dl=mEmission_img_url;
				}
				try
				{
					// Same check order as the insurance tab: number, date text, date not before
					// today, photo URL. All passing moves to the permit tab.
					if (mPucc_No.getText().toString().trim()==null || mPucc_No.getText().toString().trim().equals(""))
					{
						showToastErrorMessage("Please Provide Emission Number",Toast.LENGTH_SHORT);
					}
					else if (mpucc_exp_date.getText().toString().trim()==null || mpucc_exp_date.getText().toString().trim().equals(""))
					{
						showToastErrorMessage("Please provide expiry date of Emission",Toast.LENGTH_SHORT);
					}
					else if(expdatenew.before(newDate))
					{
						showToastErrorMessage("Emission date should greater than current date", Toast.LENGTH_SHORT);
					}
					else if (mEmissionUri_dl==null || mEmissionUri_dl.equals(""))
					{
						showToastErrorMessage("Please upload a valid Emission Certificate photo copy",Toast.LENGTH_SHORT);
					}
					else {
						HighlightTabPERMIT();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		mSubmitPermit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				String expirtydateme= PERMITvalidTill;
				Date expdatedis  = null;
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MINUTE, 0);
				// Today's date is built the same way as on the other tabs, but the checks below do
				// not compare the permit expiry with today.
				SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
				curr_date = format2.format(c.getTime());
				try {
					newDate = format2.parse(curr_date);
					expdatedis  = 	format2.parse(expirtydateme);
					expdatedis = format2.parse(mpermit_exp_date.getText().toString().replaceAll("-", " "));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if(mPermit_photo!=null && mPermit_photo.getContentDescription()!=null){
					mPermit_Url=mPermit_photo.getContentDescription().toString();
					mPermitUri_dl=mPermit_Url;
				}
				try{
					// Checks run in this order: permit number, expiry text, photo URL. The first
					// one that fails shows a toast and stops.
					if (mPermit_No.getText().toString().trim() == null || mPermit_No.getText().toString().trim().equals("")) {
						showToastErrorMessage("Please Provide Permit Number",Toast.LENGTH_SHORT);
					}else if(mpermit_exp_date.getText().toString().trim() == null || mpermit_exp_date.getText().toString().trim().equals("")){
						showToastErrorMessage("Please provide expiry date of Permit",Toast.LENGTH_SHORT);
					}
					else if(mPermitUri_dl==null || mPermitUri_dl.equals("")){
						showToastErrorMessage("Please upload a valid Permit Certificate photo copy", Toast.LENGTH_SHORT);
					}
					else {
						// The request reads the views of all three tabs, so the insurance and
						// emission values are posted as they currently stand, even if their Next
						// buttons were never pressed.
						setDriverVehDocuments(setDriverVehDocumentsurl);
					}
				}catch (Exception e){
					e.printStackTrace();
				}


			}
		});

		// Only the insurance date uses the custom dialog. Returning true consumes every touch
		// event, and the dialog opens on ACTION_UP. The emission and permit dates use
		// showCalendarDialog with their own TextView instead.
		mins_exp_date.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog();
				}

				return true;
			}
		});
		mpucc_exp_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCalendarDialog(VehicleDocumentInfo.this, mpucc_exp_date);
			}
		});
		mpermit_exp_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCalendarDialog(VehicleDocumentInfo.this, mpermit_exp_date);
			}
		});

	}

	/**
	 * Loads the saved document values and vehicle identifiers from preferences, then binds the
	 * views. mVehSeqId comes from "default_vehicle_id" and forms part of every S3 key built in
	 * onActivityResult.
	 */
	private void intilizeIds()
	{

		mDriverId = mDefaultVehSeqId;
		mDefaultVehSeqId = RAPreferenceManager.getString("default_vehicle_seq_id", getApplicationContext());
		mVehSeqId = RAPreferenceManager.getString("default_vehicle_id", getApplicationContext());
		drivinglicnumber = RAPreferenceManager.getString("dlnumber", getApplicationContext());
		mDefaultVehRegNo = RAPreferenceManager.getString("default_vehregno", getApplicationContext());
		RCvalidTill = RAPreferenceManager.getString("rcvalid", getApplicationContext());
		INSno = RAPreferenceManager.getString("insno", getApplicationContext());
		INSvalidTill = RAPreferenceManager.getString("insvalid", getApplicationContext());
		PUCCno = RAPreferenceManager.getString("puccno", getApplicationContext());
		PUCCvalidTill = RAPreferenceManager.getString("puccvalid", getApplicationContext());
		PERMITno = RAPreferenceManager.getString("permitno", getApplicationContext());
		PERMITvalidTill = RAPreferenceManager.getString("permitvalid", getApplicationContext());
		mRc_Url = RAPreferenceManager.getString("rcurl", getApplicationContext());
		mInsurance_Url = RAPreferenceManager.getString("insurl", getApplicationContext());
		mEmission_img_url = RAPreferenceManager.getString("puccurl", getApplicationContext());
		mPermit_Url = RAPreferenceManager.getString("permiturl", getApplicationContext());
		//Insurance
		mBtm_AddInsurance= (TextView)findViewById(R.id.mBtm_AddInsurance);
		mAddVehicles_Insurance=(LinearLayout)findViewById(R.id.mAddVehicles_Insurance);
		minsurer_name=(EditText)findViewById(R.id.insurer_name);
		mins_id=(EditText)findViewById(R.id.ins_id);
		mins_cmp_name=(Spinner)findViewById(R.id.ins_cmp_name);
		mins_cmp_name.setPadding(6, 0, 20, 0);
		mins_exp_date=(TextView)findViewById(R.id.ins_exp_date);
		mins_photo=(ImageView)findViewById(R.id.ins_photo);
		mbtn_ins=(TextView)findViewById(R.id.btn_ins);
		mbtn_submit_Insurance=(Button)findViewById(R.id.mBtm_Submit2);
		// Button labels are set here: the first two tabs say "Next" and the permit tab says
		// "SUBMIT", which matches how their click handlers behave.
		mbtn_submit_Insurance.setText("Next");
		//Emission
		mBtm_AddEmission= (TextView)findViewById(R.id.mBtm_AddEmission);
		mAddVehicles_Emission=(LinearLayout)findViewById(R.id.mAddVehicles_Emission);
		mPucc_No=(EditText)findViewById(R.id.pucc_no);
		mpucc_exp_date=(TextView)findViewById(R.id.pucc_exp_date);
		mEmission_photo=(ImageView)findViewById(R.id.emission_photo);
		mbtn_pucc=(TextView)findViewById(R.id.btn_emission);
		mSubmitPucc=(Button)findViewById(R.id.mBtm_Submit3);
		mSubmitPucc.setText("Next");
		//Permit
		mBtm_AddPermit= (TextView)findViewById(R.id.mBtm_AddPermit);
		mAddVehicles_Permit=(LinearLayout)findViewById(R.id.mAddVehicles_permit);
		mPermit_No=(EditText)findViewById(R.id.permit_no);
		mpermit_exp_date=(TextView)findViewById(R.id.permit_exp_date);
			mPermit_photo=(ImageView)findViewById(R.id.permit_photo);
		mbtn_permit=(TextView)findViewById(R.id.btn_permit);
		mSubmitPermit=(Button)findViewById(R.id.mBtm_Submit4);
		mSubmitPermit.setText("SUBMIT");
		mCommand_stmt =(TextView)findViewById(R.id.command);
		mProgress=(ProgressBar)findViewById(R.id.progress);

	}

	/**
	 * Shows all three tab buttons in their unselected style, hides all three panels and sets the
	 * title to "Add RC".
	 */
	private void HighlightTabRC()
	{
		mBtm_AddInsurance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners));
		mBtm_AddInsurance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
			mBtm_AddEmission.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners));
		mBtm_AddEmission.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
		mBtm_AddPermit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_rightcorners));
		mBtm_AddPermit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Add RC</font>"));
		mAddVehicles_Insurance.setVisibility(View.GONE);
				mAddVehicles_Emission.setVisibility(View.GONE);
		mAddVehicles_Permit.setVisibility(View.GONE);
	}

	/**
	 * Each HighlightTab method gives the chosen tab the "_click" background with white text and
	 * the other tabs their default background with green text. The permit tab uses the
	 * right-corner drawables. Only the chosen panel is made visible, and the title is set to
	 * match.
	 */
	private void HighlightTabINS()
	{
		mBtm_AddInsurance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners_click));
		mBtm_AddInsurance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
			mBtm_AddEmission.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners));
		mBtm_AddEmission.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
		mBtm_AddPermit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_rightcorners));
		mBtm_AddPermit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Add Insurance</font>"));
		mAddVehicles_Insurance.setVisibility(View.VISIBLE);
				mAddVehicles_Emission.setVisibility(View.GONE);
		mAddVehicles_Permit.setVisibility(View.GONE);
	}
	private void HighlightTabPUCC()
	{
		mBtm_AddInsurance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners));
		mBtm_AddInsurance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
			mBtm_AddEmission.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners_click));
		mBtm_AddEmission.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
		mBtm_AddPermit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_rightcorners));
		mBtm_AddPermit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Add Emission</font>"));
		mAddVehicles_Insurance.setVisibility(View.GONE);
	mAddVehicles_Emission.setVisibility(View.VISIBLE);
		mAddVehicles_Permit.setVisibility(View.GONE);
	}
	private void HighlightTabPERMIT()
	{
		mBtm_AddInsurance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners));
		mBtm_AddInsurance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
			mBtm_AddEmission.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_corners));
		mBtm_AddEmission.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
		mBtm_AddPermit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.textview_rightcorners_click));
		mBtm_AddPermit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Add Permit</font>"));
		mAddVehicles_Insurance.setVisibility(View.GONE);
				mAddVehicles_Emission.setVisibility(View.GONE);
		mAddVehicles_Permit.setVisibility(View.VISIBLE);
	}
	/**
	 * Builds a dialog with a date picker and no title. The layout's time picker is hidden, and a
	 * failure while hiding it is only logged.
	 */
	private void showDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.customtimedate_dialog);

		mDatePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
		TimePicker mTimePicker=(TimePicker) dialog.findViewById(R.id.timePicker1);
		try
		{
			mTimePicker.setVisibility(View.GONE);
		}catch (Exception e){
			e.printStackTrace();
		}
		mOk=(TextView)dialog.findViewById(R.id.dialogButtonYes);
		mCancel=(TextView)dialog.findViewById(R.id.dialogButtonNo);
		// Earliest selectable date is the start of today
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
		long today = calendar.getTimeInMillis();
		mDatePicker.setMinDate(today);
		// The latest selectable date is now plus 11 months plus 50 years.
		Calendar nextYearDate=Calendar.getInstance();
		nextYearDate.add(Calendar.MONTH,11);
		nextYearDate.add(Calendar.YEAR,50);
		Date nextYear= nextYearDate.getTime();
		long mMaxDate=nextYear.getTime();
		mDatePicker.setMaxDate(mMaxDate);
		mOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// OK copies the picker's day, zero-based month and year into the fields, writes
				// the text, then closes the dialog. Cancel closes it without changing anything.
				mDay = mDatePicker.getDayOfMonth();
				mMonth = mDatePicker.getMonth();
				mYear = mDatePicker.getYear();
				updateDateDisplay();
				dialog.dismiss();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				dialog.dismiss();// dismiss the dialog
			}
		});
		dialog.show();

	}
	/**
	 * Pads single-digit days with a leading zero. For example, day 5 with month index 2 gives
	 * "05-" + MONTH[2] + "-" + year + " ". The trailing space is removed by trim() before posting
	 * and is ignored when the date is parsed.
	 */
	private void updateDateDisplay() {
		String finalDate = "";
		if (mDay <= 9) {
			finalDate = "0" + mDay + "-" + MONTH[mMonth] + "-" + mYear + " ";
		} else {
			finalDate = mDay + "-" + MONTH[mMonth] + "-" + mYear + " ";
		}
		mins_exp_date.setText(finalDate);
	}
	/**
	 * Acts only on PERMISSION_REQUEST, and only if the first result was granted. It then resumes
	 * the action stored in userChoosenTask, "Camera" or "Gallery". A denial or any other value
	 * does nothing.
	 */
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
	{
		if(requestCode == PERMISSION_REQUEST) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				switch (userChoosenTask) {
					case "Camera":
						cameraIntent();
						break;
					case "Gallery":
						galleryIntent();
						break;
					default:
						break;
				}
			}
		}
	}
	/**
	 * Back, and the toolbar's up arrow, always open DriverInfoSetting and finish this activity,
	 * rather than returning to whatever screen opened it.
	 */
	@Override
	public void onBackPressed()
	{
		startActivity(new Intent(this,DriverInfoSetting.class));
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bm;
		try {

			// Camera capture
			if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
				try {

					// The capture path is read back from the "File_Uri" preference; the result
					// Intent is not used to find the image. The file's length is measured here,
					// then it is decoded for display and upload.
					String file = RAPreferenceManager.getString("File_Uri", getApplicationContext());
					long size = new File(file).length();
					// MAX_FILE_SIZE is 20 * 1024 * 1024 = 20,971,520 bytes. Here it is compared
					// with the file length.
					if (size > MAX_FILE_SIZE) {
						showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
						return;
					}

					// Decodes from the same stored path that was measured above. Uri.parse
					// followed by toString returns the same string.
					bm = BitmapFactory.decodeFile(Uri.parse(RAPreferenceManager.getString("File_Uri", getApplicationContext())).toString());

					int fileSize = getSizeOfImage(data, this, "bitmap", bm);
					// Insurance is tested first, then permit, then emission. If none of the flags
					// is true, the bitmap is decoded but neither shown nor uploaded.
					if (isInc == true) {
						mins_photo.setImageBitmap(bm);
						// The key depends only on the vehicle and the document type, so each new
						// upload of that document uses the same object name. The URL is recorded
						// and saved as soon as uploadImageToS3 returns.
						String s3key = "vehicle_documents/" + mVehSeqId + "/vehicle_insurance.jpg";
						uploadImageToS3(fileSize, bm, file, data, "image", s3key, this);
						mIncUri_dl = url + s3key;
						RAPreferenceManager.putString("insurl", mIncUri_dl,getApplicationContext());
					}
					else if(isPermit == true) {
						mPermit_photo.setImageBitmap(bm);
						String s3key = "vehicle_documents/" + mVehSeqId + "/vehicle_permit.jpg";
						uploadImageToS3(fileSize, bm, file, data, "image", s3key, this);
						mPermitUri_dl = url + s3key;
						RAPreferenceManager.putString("permiturl", mPermitUri_dl,getApplicationContext());
					}
					else if(isEmission == true) {
						mEmission_photo.setImageBitmap(bm);
						String s3key = "vehicle_documents/" + mVehSeqId + "/vehicle_emmission.jpg";
						uploadImageToS3(fileSize, bm, file, data, "image", s3key, this);
						mEmissionUri_dl = url + s3key;
						RAPreferenceManager.putString("puccurl", mEmissionUri_dl,getApplicationContext());

					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// Gallery pick
			else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
				// A cancelled or empty gallery result has no Intent, and the method simply
				// returns.
				if (data == null) {
					return;
				}
				try {
					InputStream inp = getContentResolver().openInputStream(
							data.getData());
					// The size is the one the provider reports. available() is only the fallback,
					// since it estimates the bytes readable without blocking.
					long size = getContentSize(data.getData(), inp);

					if (size > MAX_FILE_SIZE) {
						showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
						inp.close();
						return;
					} else {
						String selectedImageUri = "";
						try {
							selectedImageUri = ImageUploadController.getPath(data.getData(), this);
							// The bitmap is decoded from the same stream that was used to measure
							// the size. The finally block closes that stream whether decoding
							// succeeds or fails.
							bm = BitmapFactory.decodeStream(inp);
							int fileSize = getSizeOfImage(data, this, "intent", bm);
							if (isInc == true) {
								mins_photo.setImageBitmap(bm);
								String s3key = "vehicle_documents/" + mVehSeqId + "/vehicle_insurance.jpg";
								uploadImageToS3(fileSize, bm, selectedImageUri, data, "gallery", s3key, this);
								mIncUri_dl = url + s3key;
								RAPreferenceManager.putString("insurl", mIncUri_dl,getApplicationContext());
							} else if (isPermit == true) {
								mPermit_photo.setImageBitmap(bm);
								String s3key = "vehicle_documents/" + mVehSeqId + "/vehicle_permit.jpg";
								uploadImageToS3(fileSize, bm, selectedImageUri, data, "gallery", s3key, this);
								mPermitUri_dl = url + s3key;
								RAPreferenceManager.putString("permiturl", mPermitUri_dl,getApplicationContext());
							} else if (isEmission == true) {
								mEmission_photo.setImageBitmap(bm);
								String s3key = "vehicle_documents/" + mVehSeqId + "/vehicle_emmission.jpg";
								uploadImageToS3(fileSize, bm, selectedImageUri, data, "gallery", s3key, this);
								mEmissionUri_dl = url + s3key;
								RAPreferenceManager.putString("puccurl", mEmissionUri_dl,getApplicationContext());
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							inp.close();
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}else if (requestCode == REQUEST_CODE_DOC && resultCode == RESULT_OK){
				// Results with REQUEST_CODE_DOC are handed to beginUpload, using the resolved path
				// and the raw Uri together.
				beginUpload(ImageUploadController.getPath(data.getData(),this),data.getData());
			}
		}
		catch (NullPointerException e) {

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	/**
	 * With flag "image", previewURi is treated as a file path and turned into a file Uri. Any
	 * other flag treats it as a Uri string. The Uri, flag and driverId are then passed to
	 * UploadToSpaces.
	 */
	private void beginUploadS3(String previewURi, Intent data, String driverId, String flag) {
		if(flag.equalsIgnoreCase("image")){
			new UploadToSpaces(this,data,Uri.fromFile(new File(previewURi)),"image",driverId).execute();
		}else {
			new UploadToSpaces(this,data,Uri.parse(previewURi),"gallery",driverId).execute();
		}
	}

	/**
	 * Returns a new .jpg path, named after the current time in milliseconds, inside an Images
	 * folder on external storage. If the folder already exists, every file in it is deleted first;
	 * otherwise it is created.
	 */
	public  String getFilename() {
		File file = new File(Environment.getExternalStorageDirectory().getPath(),"RideAlly/Images/");
		if(file.exists())
		{
			try {
				FileUtils.cleanDirectory(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			file.mkdirs();
		}
		String uriSting = (file.getAbsolutePath() + "/"+ System.currentTimeMillis() + ".jpg");
		return uriSting;
	}

	/**
	 * Shows a cancelable progress dialog and posts a form with every tab's fields. Response code
	 * "1501" shows the message and returns to DriverInfoSetting, "1502" shows it as an error, and
	 * "20000" opens the logout dialog. Any other code only dismisses the progress dialog.
	 */
	public  void setDriverVehDocuments(String setDriverVehDocumentsurl)
	{
		try {
			pDialog = new ProgressDialog(VehicleDocumentInfo.this);
			pDialog.setMessage("Uploading document(s)...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}catch (Exception e){}

		StringRequest stringRequest = new StringRequest(Request.Method.POST, setDriverVehDocumentsurl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (pDialog != null && pDialog.isShowing()) {
							pDialog.dismiss();
						}
						try {
							JSONObject jobj = new JSONObject(response);
							String code = jobj.getString("code");
							String Msg = jobj.getString("message");
							if (code.equals("1501")) {
								showToastMessage(Msg, Toast.LENGTH_SHORT);
								startActivity(new Intent(VehicleDocumentInfo.this, DriverInfoSetting.class));
								finish();
							} else if (code.equals("1502")) {
								showToastErrorMessage(Msg, Toast.LENGTH_SHORT);
							} else if (code.equals("20000")) {
								Utils.showLogoutDialog(VehicleDocumentInfo.this, Msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {

				try {
					if (error.getMessage() != null) {
						Toast.makeText(VehicleDocumentInfo.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
						// If pDialog is null, this call throws and the surrounding catch only logs
						// the exception.
						pDialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		})
		{
			// Volley calls this when it builds the request body, so the values come from the views
			// at that moment. Dates are sent in their trimmed display form, dd-MMM-yyyy.
			// road_tax_period_to is given the emission expiry date.
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();

				params.put("vehicle_id", RAPreferenceManager.getString("default_vehicle_id", getApplicationContext()));
				params.put("insurance_no", mins_id.getText().toString().trim());
				params.put("insurance_image_url", mIncUri_dl);
				params.put("insurance_expiry_date", mins_exp_date.getText().toString().trim());
				params.put("emmission_no", mPucc_No.getText().toString().trim());
				params.put("emmission_image_url", mEmissionUri_dl);
				params.put("emmission_expiry_date", mpucc_exp_date.getText().toString().trim());
				params.put("road_tax_period_to", mpucc_exp_date.getText().toString().trim());
				params.put("permit_no", mPermit_No.getText().toString().trim());
				params.put("permit_image_url",mPermitUri_dl);
				params.put("permit_expiry_date", mpermit_exp_date.getText().toString().trim());
				return checkParams(params);
			}

			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				// Declares the body as URL-encoded form data, which is the format Volley uses to
				// encode the getParams map.
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		// DefaultRetryPolicy takes a timeout, a retry count and a backoff multiplier. With a retry
		// count of -1, the first timeout ends the request without any retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
		// Tagging the request with the activity lets it be cancelled together with any other
		// request that carries the same tag.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}
}
