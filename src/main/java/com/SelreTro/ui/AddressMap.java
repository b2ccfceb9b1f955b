/*
 * Lets the user pick a place on a Google map or from a search overlay, then returns it to the
 * caller with coordinates or saves it as the home address. Camera moves are reverse-geocoded into
 * the HomeLocation field by SetAddress. Typed text runs place autocomplete through GetPlaces, and
 * a chosen suggestion is forward-geocoded by GetAddressPositionTask to move the camera. The flag
 * fromTextField and the tracked task add stop a chosen text from being overwritten by the geocode
 * of the camera move it causes. mFromLat and mFromLon are shared by these paths and hold whichever
 * position was resolved last. The save button, location client and camera listener are wired only
 * in onMapReady, so the screen cannot save a location before the map is ready.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.CHttpHandler;
import com.SelreTro.R;
import com.SelreTro.controller.RecentMapLocSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.quickview.HelperMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the GoogleApiClient connection callbacks, the fused LocationListener and the
 * map-ready callback, so all location and map events arrive at this one instance on the UI thread.
 */
public class AddressMap extends MethodUtility implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

	private FrameLayout search_Overlay;
	private Animation animFadein;
	private AutoCompleteTextView HomeLocation;
	private AutoCompleteTextView mEditlocationyour;
	private ImageView mBtnClearTxt;
	private ProgressBar mProgressBar;
	private ImageView cross;
	private CardView card2home, card3list;
	private TextView RecentLocList, homeMessage;
	private List<String> providers;
	LocationManager mLocationManager;
	/**
	 * True once an address text has been chosen, so the next camera change skips reverse
	 * geocoding. The camera listener resets it to false after every change, so only one change is
	 * skipped.
	 */
	private boolean fromTextField = false;
	/**
	 * Zoom used by the geocoder fallbacks in GetAddressPositionTask. The primary paths use 15
	 * instead.
	 */
	private int ZOOM_IN = 16;
	String code;
	private String AddressLocation;
	private Button PickUpLocation;
	private ListView mAddressList;
	/**
	 * The last SetAddress started by a camera change. A chosen item cancels it, and its cancelled
	 * state decides whether any SetAddress result may still write text and coordinates.
	 */
	SetAddress add;
	/**
	 * Matches from the device geocoder fallback, up to five, of which only the first is used.
	 */
	private List<Address> mHomeLocation1;
	/**
	 * Request code for the fine location permission prompt, matched in onRequestPermissionsResult.
	 */
	private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
	/**
	 * Latitude returned with the result and posted when saving home. It stays 0.0 until some
	 * geocoding path or SetAddress writes it, and GetAddressPositionTask writes it from a
	 * background thread.
	 */
	private double mFromLat;
	private double mFromLon;
	/**
	 * mHomeAddress is read once in onCreate from the "address" preference. mHomeLocation is the
	 * trimmed field text taken when the save button is pressed.
	 */
	private String mHomeAddress, mHomeLocation;
	/**
	 * When this extra equals "home_address", ignoring case and surrounding spaces, the save button
	 * stores a home address instead of returning a result.
	 */
	private String keysavehomeaddress;
	/**
	 * Static handle to the running instance. onDestroy clears it only while it still points to
	 * that instance.
	 */
	public static Activity AddressMapActivity;
	/**
	 * From the "type" extra; "from_address" opens the search overlay as soon as the screen starts.
	 */
	private String mType;
	private GoogleApiClient googleApiClient;
	/**
	 * Latest autocomplete task. Each keystroke cancels it, and a cancelled AsyncTask never runs
	 * onPostExecute, so only the newest query can replace the list.
	 */
	private GetPlaces mPlacesTask;
	/**
	 * Rows loaded from RecentMapLocSQLController in onCreate.
	 */
	public String[] RecentLoc = null;
	static String[] MONTH = new String[]{"Jan", "Feb",
			"Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
			"Oct", "Nov", "Dec"};
	GoogleMap googleMap;

	public ProgressDialog pDialog;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The superclass is only called below Android N, so from N on the base class saves no
		// state for this activity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			super.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.address_map);
		AddressMapActivity = this;
		Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Read before the views are set up because it decides which cards are shown.
		mHomeAddress = RAPreferenceManager.getString("address", AddressMap.this);
		try {

			// Endpoint for InsertHomeLoaction: the "purl" preference followed by a fixed path, so
			// a base of "base" gives "base/partner/setdriverhomeaddress".
			setDriverHomeAddr = RAPreferenceManager.getString("purl", AddressMap.this) + "/partner/setdriverhomeaddress";

		} catch (Exception e) {
			e.printStackTrace();
		}
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// All view lookups and listeners share this try, so an exception at any step skips the
		// rest of the setup and is only printed.
		try {
			HomeLocation = findViewById(R.id.HomeLocation);
			mBtnClearTxt = findViewById(R.id.clear_txt_floc);
			search_Overlay = findViewById(R.id.search_Overlay);
			ImageView close = findViewById(R.id.arrow);
			PickUpLocation = findViewById(R.id.mSignUp);
			mEditlocationyour = findViewById(R.id.mAddressSearch);
			mAddressList = findViewById(R.id.address_list);
			cross = findViewById(R.id.cross);
			homeMessage = findViewById(R.id.home);
			TextView homeText = findViewById(R.id.home_text);
			card2home = findViewById(R.id.card2home);
			card3list = findViewById(R.id.card3list);
			RecentLocList = findViewById(R.id.recentLoc);
			mProgressBar = findViewById(R.id.progress);
			// The cross starts hidden. ClearText1 then makes it empty the search field when
			// tapped.
			cross.setVisibility(View.GONE);
			ClearText1(cross, mEditlocationyour);

			// The extras pick the title in a fixed order: keyhome, keyFrom, keyTo, then the
			// home_address check, and the first match wins. keysavehomeaddress is still read in
			// every case, so it controls saving even when another branch sets the title.
			Bundle b = getIntent().getExtras();
			if (b != null) {
				b.getString("location");
				String key = b.getString("keyFrom");
				String key1 = b.getString("keyTo");
				mType = b.getString("type");
				String keyhome = b.getString("keyhome");
				keysavehomeaddress = b.getString("home_address");

				if (keyhome != null) {
					getSupportActionBar().setTitle("Home");
					PickUpLocation.setText("save location");
				} else if (key != null) {
					getSupportActionBar().setTitle("From");
				} else if (key1 != null) {
					getSupportActionBar().setTitle("To");
				} else if (keysavehomeaddress != null && keysavehomeaddress.trim().equalsIgnoreCase("home_address")) {
					getSupportActionBar().setTitle("Home Location");
					homeMessage.setVisibility(View.VISIBLE);
				} else {
					getSupportActionBar().setTitle(" Choose Location ");

				}
			}
			try {
				HomeLocation.setTextColor(ContextCompat.getColor(this, android.R.color.black));
			} catch (NullPointerException e) {

			}

			// If Play services are unavailable, an error dialog with request code 10 is shown and
			// the map is never requested. onMapReady then never runs, so the save button gets no
			// listener.
			int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

			if (statusCode != ConnectionResult.SUCCESS) {
				GooglePlayServicesUtil.getErrorDialog(statusCode, this, 10).show();
			} else {
				SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById
						(R.id.map);

				mapFragment.getMapAsync(this);

			}

			// The search button and the HomeLocation field open the overlay the same way: show it,
			// slide it in, focus the search box and ask for the keyboard.
			mBtnClearTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						search_Overlay.setVisibility(View.VISIBLE);

						animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.trans_left_in);

						search_Overlay.startAnimation(animFadein);

						mEditlocationyour.requestFocus();

						getWindow().setSoftInputMode(WindowManager.LayoutParams
								.SOFT_INPUT_STATE_VISIBLE);

						// Posted so the keyboard request runs after the focus request queued on
						// the UI thread has been handled.
						mEditlocationyour.post(new Runnable() {

							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager)
										getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(mEditlocationyour, InputMethodManager.SHOW_IMPLICIT);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			HomeLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						search_Overlay.setVisibility(View.VISIBLE);

						animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.trans_left_in);

						search_Overlay.startAnimation(animFadein);

						mEditlocationyour.requestFocus();

						getWindow().setSoftInputMode(WindowManager.LayoutParams
								.SOFT_INPUT_STATE_VISIBLE);

						mEditlocationyour.post(new Runnable() {

							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager)
										getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(mEditlocationyour, InputMethodManager.SHOW_IMPLICIT);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			// Hides the keyboard and then the overlay. If getCurrentFocus() returns null, the
			// exception skips the remaining steps and the overlay stays open.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService
								(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

						search_Overlay.setVisibility(View.GONE);

						animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.trans_left_out);

						search_Overlay.startAnimation(animFadein);

						mEditlocationyour.clearFocus();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Any touch on the overlay background closes it the same way. Returning false leaves
			// the event unconsumed, so the view's normal touch handling still runs.
			search_Overlay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService
								(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

						search_Overlay.setVisibility(View.GONE);
						animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.trans_left_out);

						search_Overlay.startAnimation(animFadein);

						mEditlocationyour.clearFocus();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});

			// Starting visibility: with a home address the home card shows and the list card is
			// hidden, and without one it is the other way round. The recent label is hidden in
			// both cases until the check below.
			if (mHomeAddress != null && !mHomeAddress.equals("")) {
				card3list.setVisibility(View.GONE);
				card2home.setVisibility(View.VISIBLE);
				RecentLocList.setVisibility(View.GONE);
				homeText.setText(mHomeAddress);

			} else {
				card3list.setVisibility(View.VISIBLE);
				RecentLocList.setVisibility(View.GONE);
				card2home.setVisibility(View.GONE);
			}
			try {
				// When rows come back, the list card, recent label, cross and list are all shown
				// before the entries are filtered.
				RecentLoc = new RecentMapLocSQLController(AddressMap.this).getRecentMapLocData();

				if (RecentLoc != null && !RecentLoc.equals("")) {
					card3list.setVisibility(View.VISIBLE);
					RecentLocList.setVisibility(View.VISIBLE);
					if (mHomeAddress != null && !mHomeAddress.equals("")) {
						card2home.setVisibility(View.VISIBLE);

					}
					cross.setVisibility(View.VISIBLE);
					mAddressList.setVisibility(View.VISIBLE);
					try {
						ArrayList<String> logs_list = new ArrayList<String>();
						// A LinkedHashSet drops duplicates but keeps first-seen order, so
						// ["A","B","A"] becomes ["A","B"].
						Set<String> elements = new LinkedHashSet<String>();
						// Stays -1 unless some entry parses as an integer. In that case all rows
						// are deleted, the loop stops and no adapter is set.
						int i = -1;
						for (String s : RecentLoc) {
							try {
								// A numeric entry clears the stored recent locations
								i = Integer.parseInt(s);
								new RecentMapLocSQLController(AddressMap.this).deleteRideLoc();
								if (mHomeAddress != null && !mHomeAddress.equals("")) {
									card2home.setVisibility(View.VISIBLE);
								}
								RecentLocList.setVisibility(View.GONE);
								break;

							} catch (final Exception e) {
								// Non-numeric entries reach this catch through the parse failure.
								// They are kept only when a home address exists and differs from
								// them, so with no home address the list stays empty.
								if (mHomeAddress != null && !mHomeAddress.equals(s)) {
									elements.add(s);
								}
							}
						}
						// The adapter is set only when no numeric entry was met. The recent label
						// is then shown only if at least one entry is left.
						if (i == -1) {
							logs_list.addAll(elements);
							if (!logs_list.equals("")) {
								CustomAdapter val_list = new CustomAdapter(AddressMap.this,
										R.layout.address_list_item,
										logs_list);
								mAddressList.setAdapter(val_list);
								if (logs_list.size() == 0) {
									RecentLocList.setVisibility(View.GONE);
								} else {
									RecentLocList.setVisibility(View.VISIBLE);
								}
							} else {
								RecentLocList.setVisibility(View.GONE);

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					if (mHomeAddress != null && !mHomeAddress.equals("")) {
						card2home.setVisibility(View.VISIBLE);

					}
					RecentLocList.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The "from_address" type opens the overlay right away, just as tapping the field
			// would.
			if (mType != null && mType.equalsIgnoreCase("from_address")) {
				try {

					search_Overlay.setVisibility(View.VISIBLE);

					animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.trans_left_in);

					search_Overlay.startAnimation(animFadein);

					mEditlocationyour.requestFocus();

					getWindow().setSoftInputMode(WindowManager.LayoutParams
							.SOFT_INPUT_STATE_VISIBLE);

					mEditlocationyour.post(new Runnable() {

						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager)
									getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(mEditlocationyour, InputMethodManager.SHOW_IMPLICIT);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Each change with non-blank text cancels the previous autocomplete and starts a new
			// one. It then switches the cards to show suggestions instead of recents and the home
			// card.
			mEditlocationyour.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					GetPlaces task = new GetPlaces();
					String search_add = mEditlocationyour.getText().toString();
					if (!search_add.trim().isEmpty()) {
						if (mPlacesTask != null) {
							mPlacesTask.cancel(true);
						}
						mPlacesTask = task;
						// Runs on the thread pool, so tasks may overlap; the cancel above is what
						// keeps an older result from replacing a newer list. The text is passed
						// twice and GetPlaces reads the second copy.
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, search_add, s.toString());
						card3list.setVisibility(View.VISIBLE);
						RecentLocList.setVisibility(View.GONE);
						card2home.setVisibility(View.GONE);
						cross.setVisibility(View.VISIBLE);
						mAddressList.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// The cross is hidden before every edit and shown again in onTextChanged only
					// for non-blank text, so emptying the box leaves it hidden.
					cross.setVisibility(View.GONE);
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Cancels the pending camera geocode, closes the overlay and puts the home address in
			// the field. It then sets fromTextField so the camera move caused by geocoding does
			// not overwrite that text.
			card2home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (mHomeAddress != null) {
							if (add != null) {
								add.cancel(true);
							}
							if (getCurrentFocus() != null) {
								InputMethodManager imm = (InputMethodManager) getSystemService
										(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							}
							search_Overlay.setVisibility(View.GONE);
							animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.trans_left_out);

							search_Overlay.startAnimation(animFadein);

							mEditlocationyour.clearFocus();

							HomeLocation.setText(mHomeAddress);

							fromTextField = true;

							String address = mHomeAddress.trim();
							new GetAddressPositionTask().executeOnExecutor(AsyncTask
									.THREAD_POOL_EXECUTOR, address);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Used for both suggestions and recent entries. The tapped text is trimmed and then
			// goes through the same steps as the home card.
			mAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					String mSelectedAddrss = null;
					try {
						mSelectedAddrss = mAddressList.getItemAtPosition(position).toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mSelectedAddrss != null) {
						if (getCurrentFocus() != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService
									(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						}

						if (add != null) {
							add.cancel(true);
						}
						search_Overlay.setVisibility(View.GONE);

						animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.trans_left_out);

						search_Overlay.startAnimation(animFadein);

						mEditlocationyour.clearFocus();


						try {
							mSelectedAddrss = mSelectedAddrss.trim();
							HomeLocation.setText(mSelectedAddrss);

							fromTextField = true;

							new GetAddressPositionTask().executeOnExecutor(AsyncTask
									.THREAD_POOL_EXECUTOR, mSelectedAddrss);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds and connects the client only the first time; later calls find it non-null and do
	 * nothing. The settings check asks for high accuracy and, when the user must change a setting,
	 * starts the system dialog with request code 1000, whose result onActivityResult handles.
	 */
	protected synchronized void buildGoogleApiClient() {
		try {
			if (googleApiClient == null) {
				googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
				googleApiClient.connect();
				final LocationRequest mLocationRequest = new LocationRequest();
				mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
				// Updates are requested for any movement of at least 0.1 metres.
				mLocationRequest.setSmallestDisplacement(0.1f);
				LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
				builder.setAlwaysShow(true);
				PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
				result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
					@Override
					public void onResult(LocationSettingsResult result) {
						final Status status = result.getStatus();
						final LocationSettingsStates state = result.getLocationSettingsStates();
						if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
							try {
								status.startResolutionForResult(AddressMap.this, 1000);
							} catch (IntentSender.SendIntentException e) {

							}
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Shows each string as two lines split at commas: the first part in firstText and the rest
	 * joined without separators in textid. For example "A, B, C" gives "A" and " B C".
	 */
	private class CustomAdapter extends BaseAdapter {

		private final Activity activity;
		private final int resId;
		private final ArrayList<String> data;
		private String resultData;

		public CustomAdapter(Activity a, int textViewResourceId, ArrayList<String> objects) {
			activity = a;
			resId = textViewResourceId;
			data = objects;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Inflated views are reused through the ViewHolder stored in the tag, so findViewById
			// runs only once per row view.
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
						.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(resId, null);
				holder = new ViewHolder();

				holder.firstText = convertView.findViewById(R.id.firstText);
				holder.locationlogo = convertView.findViewById(R.id.locationlogo);
				holder.textid = convertView.findViewById(R.id.textid);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Stored in a field, but it is only read within this call.
			resultData = data.get(position);
			// Cleared first because a reused row keeps its old text. A string with no comma
			// therefore leaves the second line empty.
			holder.textid.setText("");
			if (resultData != null) {
				String[] parts = resultData.split(",");
				String ClickedAddress = "";
				for (int i = 0; i < parts.length; i++) {

					if (i == 0) {
						holder.firstText.setText(parts[0]);//No I18N
					} else {
						ClickedAddress = ClickedAddress + parts[i];
						holder.textid.setText(ClickedAddress);
					}
				}

			}
			return convertView;
		}

		private class ViewHolder {
			public TextView firstText;
			public ImageView locationlogo;
			public TextView textid;
		}
	}

	/**
	 * Place autocomplete. The key comes from the "partner_key" preference. Any failure returns
	 * null, and the shown suggestions are then kept.
	 */
	private class GetPlaces extends AsyncTask<String, Void, ArrayList<String>> {
		/**
		 * Builds the query from CHTTPAddress.PLACE_URL, or from a string resource when that is
		 * null, and limits results to the country code "ind". It then collects the description of
		 * every prediction in response order.
		 */
		@Override
		protected ArrayList<String> doInBackground(String... searchText) {
			ArrayList<String> places = new ArrayList<String>();
			try {
				StringBuilder urlString = new StringBuilder();
				StringBuilder jsonResult = new StringBuilder();

				urlString.append(CHTTPAddress.PLACE_URL != null ? CHTTPAddress.PLACE_URL : getString(R.string.place_base_url));//No I18N
				urlString.append("/autocomplete/json?");//No I18N
				urlString.append("sensor=false&key=");
				urlString.append(RAPreferenceManager.getString("partner_key", getApplicationContext()))//No I18N
				        .append("&input=");
				// Encodes the second argument, the text passed from onTextChanged. A space becomes
				// '+', so "park st" is sent as "park+st".
				String encoded = URLEncoder.encode(searchText[1], "utf8");//No I18N
				urlString.append(encoded);
				urlString.append("&components=country:ind");//No I18N
				URL url = new URL(urlString.toString());
				URLConnection conn = url.openConnection();
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				try {
					String line;
					while ((line = br.readLine()) != null) {
						jsonResult.append(line);
					}
				} finally {
					br.close();
				}

				JSONObject jsonObj = new JSONObject(jsonResult.toString());
				// A missing "predictions" key throws, and the task then returns null.
				JSONArray predsJsonArray = new JSONArray(jsonObj.getString("predictions"));//No I18N
				for (int i = 0; i < predsJsonArray.length(); i++) {
					String res_array = ((JSONObject) predsJsonArray.get(i)).getString
							("description");//No I18N
					places.add(res_array);

				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return places;
		}

		/**
		 * Replaces the whole adapter with the new suggestions. A cancelled task never gets here,
		 * and a null result leaves the current list in place.
		 */
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			if (result == null) {
				return;
			}
			try {
				CustomAdapter val_list = new CustomAdapter(AddressMap.this, R.layout.address_list_item,
						result);
				mAddressList.setAdapter(val_list);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Tapping btn sets the text to null. That fires beforeTextChanged, which hides the cross, and
	 * onTextChanged, which starts nothing for blank text. btn is then made visible again, so the
	 * cross ends up shown.
	 */
	private void ClearText1(final ImageView btn, final AutoCompleteTextView autotxt1) {

		try {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					autotxt1.setText(null);
					autotxt1.setFocusable(true);//No I18N
					autotxt1.setFocusableInTouchMode(true);//No I18N
					btn.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Checks every provider and keeps the fix with the smallest accuracy radius: readings of 30 m
	 * and 12 m give the 12 m one. Without fine permission it asks for the permission and the
	 * lookup then throws, so the catch returns whatever was found so far.
	 */
	private Location getLastKnownLocation() {
		Location bestLocation = null;
		try {
			mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			providers = mLocationManager.getAllProviders();
			for (String provider : providers) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
							LOCATION_PERMISSION_REQUEST_CODE);
				} else if (googleMap != null) {

					// Turns on the map's my-location layer once permission is known to be granted.
					googleMap.setMyLocationEnabled(true);

				}
				Location l = mLocationManager.getLastKnownLocation(provider);
				if (l == null) {
					continue;
				}
				if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {

					bestLocation = l;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bestLocation;
	}

	/**
	 * Used for the first fused fix and for locations fetched after a permission grant or a
	 * settings change. It reverse-geocodes the point, moves the camera to zoom 15 and then removes
	 * the fused updates so only one fix is used.
	 */
	@Override
	public void onLocationChanged(Location location) {
		try {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			LatLng loc = new LatLng(latitude, longitude);
			// This task is not stored in add. Its text appears only if a tracked, uncancelled
			// camera task exists, and the camera move below triggers one unless fromTextField is
			// set.
			new SetAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loc);
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(loc, 15.0f);
			googleMap.moveCamera(cameraUpdate);
			if (googleApiClient != null && googleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverse-geocodes a point with the device Geocoder. It asks for up to five matches, uses only
	 * the first, and joins up to four of its address lines with ", ".
	 */
	private class SetAddress extends AsyncTask<LatLng, String, String> {
		@Override
		protected String doInBackground(LatLng... fromLocation) {
			// Written on the background thread and read later in onPostExecute for the
			// coordinates.
			center = fromLocation[0];
			Geocoder geocoder_new = new Geocoder(AddressMap.this, Locale.getDefault());
			try {
				List<Address> addresses = geocoder_new.getFromLocation(
						center.latitude, center.longitude, 5);
				addresses.toString();
				if (addresses.size() > 0) {
					String address_first = addresses.get(0).getAddressLine(0);
					String address_secnd = addresses.get(0).getAddressLine(1);
					String address_third = addresses.get(0).getAddressLine(2);
					String address_forth = addresses.get(0).getAddressLine(3);
					String final_address = "";
					// Lines that are null or the literal text "null" are skipped. Lines "12 Main
					// Rd", "Town" and null give "12 Main Rd, Town", while a null first line makes
					// the result start with ", ".
					if (address_first != null) {
						if (!address_first.equals("null")) {
							final_address = final_address + address_first;
						}
					}

					if (address_secnd != null) {
						if (!address_secnd.equals("null")) {
							final_address = final_address + ", " + address_secnd;
						}
					}
					if (address_third != null) {
						if (!address_third.equals("null")) {
							final_address = final_address + ", " + address_third;
						}
					}

					if (address_forth != null) {
						if (!address_forth.equals("null")) {
							final_address = final_address + ", " + address_forth;
						}
					}


					AddressLocation = final_address;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Fall back to the app's own location name lookup when the geocoder fails
				AddressLocation = HelperMap.getCustomLocName(AddressMap.this, center);
			}
			// Returns the shared field, so an empty match list returns the address from an earlier
			// run.
			return AddressLocation;

		}

		LatLng center;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The coordinates follow the map centre unless a chosen text cancelled the tracked
				// task, so the result sent back keeps the chosen text with its own coordinates.
				if (add == null || !add.isCancelled()) {
					mFromLat = center.latitude;
					mFromLon = center.longitude;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (add != null) {
				System.out.println("SetAddress.iscancelled " + add.isCancelled());
			}
			// The text is written only when the result is non-empty, differs from the field, no
			// chosen text is pending, and the tracked task exists and is not cancelled.
			if (result != null && !result.equals("")) {
				if (HomeLocation != null && !HomeLocation.getText().toString().equals(result)) {
					if (!fromTextField) {
						if (add != null) {
							if (!add.isCancelled()) {
								HomeLocation.setText(result);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Requests fused updates only when fine or coarse permission is granted. The first fix moves
	 * the camera and reverse-geocodes it.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {
		try {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				return;

			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				return;

			}
			// The same high-accuracy request with 0.1 m displacement that buildGoogleApiClient
			// uses for its settings check.
			final LocationRequest mLocationRequest = new LocationRequest();
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			mLocationRequest.setSmallestDisplacement(0.1f);
			// Fixes arrive in onLocationChanged, which removes these updates after the first one.
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * Before onMapReady builds the client the field is null, and the resulting exception is
	 * swallowed. In that case the first connect comes from buildGoogleApiClient.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			googleApiClient.connect();

		} catch (Exception e) {
		}

	}

	/**
	 * Disconnects the client on stop, matching the connect in onStart. A null client is ignored
	 * the same way.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			googleApiClient.disconnect();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		if (AddressMapActivity == this) {
			AddressMapActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Sets up everything that needs the map: the style, the starting camera, the permission check
	 * and location client, the camera and my-location listeners, and the save button.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		try {
			googleMap = map;

			if (googleMap != null) {
				try {
					// Customise the styling of the base map using a JSON object defined
					// in a raw resource file.
					boolean success = googleMap.setMapStyle(
							MapStyleOptions.loadRawResourceStyle(
									getApplicationContext(), R.raw.style_json));

					if (!success) {
						Log.e("MapsActivityRaw", "Style parsing failed.");
					}
				} catch (Resources.NotFoundException e) {
					Log.e("MapsActivityRaw", "Can't find style.", e);
				}

			}
			try {
				// The start position comes from the stored "address_LAT" and "address_LNG"
				// preferences at zoom 15. A null, empty or "0.0" latitude uses fixed default
				// coordinates, and an unparsable value leaves the camera where it is.
				String lat = RAPreferenceManager.getString("address_LAT", getApplicationContext());
				String lng = RAPreferenceManager.getString("address_LNG", getApplicationContext());
				if (lat == null || lat.equals("0.0") || lat.equals("")) {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(20.593684, 78.96288), 15.0f));
				} else {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
							.parseDouble(lat), Double
							                               .parseDouble(lng)), 15.0f));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Without fine permission the prompt is shown and the answer arrives in
			// onRequestPermissionsResult. With it, the my-location layer is enabled and the client
			// is built and connected.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
					PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						LOCATION_PERMISSION_REQUEST_CODE);
			} else if (googleMap != null) {

				googleMap.setMyLocationEnabled(true);
				buildGoogleApiClient();
				googleApiClient.connect();
			}
			try {
				// Tries the fused last location right away. If the client is null or not yet
				// connected, the exception is swallowed and the first fix comes through
				// onConnected instead.
				Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
				if (location != null) {
					onLocationChanged(location);
				}
			} catch (Exception e) {

			}

			if (googleMap != null) {

				// Builds the client on first use, for example when permission was granted after
				// the map loaded. Returning false lets the map still do its default recentring.
				googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
					@Override
					public boolean onMyLocationButtonClick() {
						buildGoogleApiClient();
						return false;
					}
				});
			}
			if (googleMap != null) {
				// Each camera change not caused by a chosen text starts a new SetAddress, and add
				// then points to it. fromTextField is cleared after every change, so only the
				// first change after a selection is skipped.
				googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition cameraPosition) {
						try {
							if (!fromTextField) {
								LatLng center = googleMap.getCameraPosition().target;
								add = new SetAddress();
								add.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, center);
							}

						} catch (Exception e) {

						}
						fromTextField = false;
					}
				});
			}
			// The search button is shown only once the map is ready.
			mBtnClearTxt.setVisibility(View.VISIBLE);
			// A blank or whitespace-only field shows an error. Otherwise the text is added to the
			// recent list and then either saved as home or returned to the caller.
			PickUpLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHomeLocation = HomeLocation.getText().toString().trim();
					if (mHomeLocation != null && !mHomeLocation.trim().equalsIgnoreCase("") && mHomeLocation.length
							() != 0) {
						try {
							// The recent insert happens only when a home address exists and
							// differs from the untrimmed field text, and it stores that untrimmed
							// text.
							if (mHomeAddress != null && !mHomeAddress.equals(HomeLocation.getText().toString())) {
								new RecentMapLocSQLController(AddressMap.this).insertData(HomeLocation.getText()
										.toString());

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (keysavehomeaddress != null && keysavehomeaddress.trim().equalsIgnoreCase
								("home_address")) {
							// Home mode stores the text in the "address" preference, posts it with
							// the current coordinates, and then opens MainActivity and finishes.
							RAPreferenceManager.putString("address", mHomeLocation, AddressMap.this);
							new InsertHomeLoaction().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									mHomeLocation);

							Intent intent = new Intent(AddressMap.this, MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							// The caller receives the field text with mFromLat and mFromLon, which
							// are still 0.0 if no path ever set them.
							Intent resultLocation = new Intent();
							resultLocation.putExtra("location", HomeLocation.getText().toString());
							resultLocation.putExtra("mLoc_Lat", mFromLat);
							resultLocation.putExtra("mLoc_Lng", mFromLon);
							setResult(RESULT_OK, resultLocation);
							finish();
						}
					} else {
						HomeLocation.setError("Please provide a location");
						HomeLocation.requestFocus();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked. On a grant, the best last known location is
		// applied; no client is built here.
		if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] ==
				PackageManager.PERMISSION_GRANTED) {
			try {
				Location location = getLastKnownLocation();
				if (location != null) {
					onLocationChanged(location);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the driver id, address and coordinates to setDriverHomeAddr. The reply is stored in
	 * the shared MethodUtility.mPage. If the request fails, null is returned.
	 */
	class InsertHomeLoaction extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String location = params[0];
			BufferedReader reader = null;
			String page = null;
			try {
				CHttpHandler CHttpHandler = new CHttpHandler();
				List<NameValuePair> nameValuePair1 = new ArrayList<NameValuePair>(5);
				// The driver id is read from the "partner_id" preference each time a request is
				// made.
				mDriverId = RAPreferenceManager.getString("partner_id", AddressMap.this);
				nameValuePair1.add(new BasicNameValuePair("driver_id", mDriverId));//No I18N
				nameValuePair1.add(new BasicNameValuePair("driver_address", location));//No I18N
				// Coordinates are sent as decimal strings built by concatenation, so 12.5 becomes
				// "12.5".
				nameValuePair1.add(new BasicNameValuePair("latitude", mFromLat
						+ ""));//No I18N
				nameValuePair1.add(new BasicNameValuePair("longitude", mFromLon
						+ ""));//No I18N
				HttpResponse response = CHttpHandler.POST(setDriverHomeAddr, nameValuePair1);
				reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent())); //No I18N
				StringBuffer pageBuffer = new StringBuffer("");//No I18N
				// A separator is appended after every line, so the stored page ends with one.
				String newLine = System.getProperty("line.separator");//No I18N
				String line;
				while ((line = reader.readLine()) != null) {
					pageBuffer.append(line + newLine);
				}
				page = pageBuffer.toString();
				MethodUtility.mPage = page;

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				try {
					if (reader != null) {
						reader.close();
						reader = null;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			return page;
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				// A null page makes the JSONObject constructor throw, which is caught and shows
				// nothing. A toast appears only for the two listed codes.
				JSONObject joperation = new JSONObject(response);
				String code = joperation.getString("code");
				if (code.equals("8535") || code.equals("8636")) {
					Toast.makeText(AddressMap.this, "Saved successfully", Toast.LENGTH_LONG).show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(response);
		}

	}

	/**
	 * Turns address text into a position through an HTTP request to CHTTPAddress.GEOCODE_URL and
	 * moves the camera there. A progress bar is shown from start to finish, and fallbacks run when
	 * no position comes back.
	 */
	private class GetAddressPositionTask extends AsyncTask<String, Integer, LatLng> {
		String YourAddress;
		JSONObject jsonObject;

		protected void onPreExecute() {

			try {
				mProgressBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}

		/**
		 * Stays null unless the response status is "OK", which is what makes onPostExecute take
		 * the fallback path.
		 */
		LatLng p1 = null;

		@Override
		protected LatLng doInBackground(String... Address_edit) {

			YourAddress = Address_edit[0];
			String encodeYourAddress = null;
			try {
				// Uri.encode percent-encodes the text, so "Park St" is sent as "Park%20St".
				encodeYourAddress = Uri.encode(YourAddress);/* encoded URL */

				HttpGet httpGet = new HttpGet(CHTTPAddress.GEOCODE_URL + "?address=" + encodeYourAddress + "&sensor=true");
				HttpClient client = new DefaultHttpClient();
				HttpResponse response;
				StringBuilder stringBuilder = new StringBuilder();
				try {

					response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					InputStream stream = entity.getContent();
					int b;
					// Reads the reply one byte at a time, appending each byte as a char.
					while ((b = stream.read()) != -1) {
						stringBuilder.append((char) b);
					}
					stream.close();
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The connection manager is shut down in every case, so each request uses a
					// fresh client.
					client.getConnectionManager().shutdown();
				}
				try {
					jsonObject = new JSONObject(stringBuilder.toString());
					// Only status "OK" is used. It takes geometry.location of the first result and
					// writes the shared coordinates from this background thread.
					String predsJsonArray = jsonObject.getString("status");
					if (predsJsonArray.equals("OK")) {
						JSONArray array = jsonObject.getJSONArray("results");

						JSONObject routes = array.getJSONObject(0);

						JSONObject te = routes.getJSONObject("geometry");
						JSONObject route = te.getJSONObject("location");

						mFromLat = Double.parseDouble(route.getString("lat"));
						mFromLon = Double.parseDouble(route.getString("lng"));
						p1 = new LatLng(mFromLat, mFromLon);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return p1;
		}

		@Override
		protected void onPostExecute(LatLng p11) {

			try {
				// A null position makes this throw, which starts the fallbacks. The device
				// Geocoder is tried first with the same text. After that, HelperMap is called with
				// the same text.
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(p11, 15.0f);
				googleMap.moveCamera(cameraUpdate);
			} catch (Error | Exception e) {
				// Fall back to the device geocoder, then to the app's own lookup
				e.printStackTrace();
				try {
					Geocoder geocoder_new = new Geocoder(AddressMap.this, Locale.getDefault());
					// Asks the device geocoder for up to five matches for the same text. An empty
					// list leaves the camera and coordinates unchanged and does not go on to
					// HelperMap.
					mHomeLocation1 = geocoder_new.getFromLocationName(YourAddress, 5);
					if (mHomeLocation1.size() > 0) {
						Address location = mHomeLocation1.get(0);
						mFromLat = location.getLatitude();
						mFromLon = location.getLongitude();
						LatLng p1 = new LatLng(mFromLat, mFromLon);
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(p1, ZOOM_IN);
						googleMap.animateCamera(cameraUpdate);
					}
				} catch (Error | Exception e1) {
					e1.printStackTrace();
					try {
						// Expects latitude at index 0 and longitude at index 1. The map check
						// comes before parsing, so coordinates are left unchanged when there is no
						// map.
						String[] loc = HelperMap.getCustomLocLatLong(AddressMap.this, YourAddress.trim());
						if (loc != null) {
							if (googleMap != null) {
								mFromLat = Double.parseDouble(loc[0]);
								mFromLon = Double.parseDouble(loc[1]);
								LatLng p1 = new LatLng(mFromLat, mFromLon);
								CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(p1, ZOOM_IN);
								googleMap.animateCamera(cameraUpdate);
							}

						}
					} catch (Error | Exception e2) {
						e2.printStackTrace();
					}

				}
			}
			try {
				// Runs after the primary path and after either fallback, so the progress bar is
				// always hidden.
				mProgressBar.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(p11);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Request code 1000 comes back from the location settings
		// dialog, and the best last known location is then applied.
		if (resultCode == -1) {
			switch (requestCode) {
				case 1000:

					try {
						Location location = getLastKnownLocation();
						if (location != null) {
							onLocationChanged(location);
						}
					} catch (Exception e) {

					}
					break;
			}
		}


		try {

			// For request code 17, the returned "location" extra becomes this screen's own result
			// and the screen finishes. Null data throws and is caught.
			if (requestCode == 17) {
				switch (resultCode) {
					case Activity.RESULT_OK:
						String confirmedPickLocation = null;
						Bundle extras = data.getExtras();
						if (extras != null) {
							confirmedPickLocation = extras.getString("location");

							if (confirmedPickLocation != null) {
								Intent resultIntent1 = new Intent();
								resultIntent1.putExtra("location", confirmedPickLocation);
								setResult(Activity.RESULT_OK, resultIntent1);
								finish();
							}
						}

						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates and connects the client only when it is null, but runs the settings check on every
	 * call. That check uses a high-accuracy request without the smallest-displacement setting, and
	 * a required change shows the dialog with request code 1000.
	 */
	protected synchronized void buildGoogleApiClient2() {
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
			googleApiClient.connect();
		}
		final LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
		builder.setAlwaysShow(true);
		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();
				final LocationSettingsStates state = result.getLocationSettingsStates();
				if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
					try {
						status.startResolutionForResult(AddressMap.this, 1000);
					} catch (IntentSender.SendIntentException e) {

					}
				}
			}
		});

	}


}
