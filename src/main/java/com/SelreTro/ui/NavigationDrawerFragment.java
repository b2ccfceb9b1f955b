/*
 * Builds and runs the side navigation drawer: it fills a header from stored driver details (name,
 * mobile, rating, app version, profile picture) and a RecyclerView menu whose entries depend on
 * the stored partner category, vehicle id and partner id. onAttach requires the host activity to
 * implement NavigationDrawerCallbacks. A tapped row comes back through
 * onNavigationDrawerItemSelected, and selectItem then records the position, closes the drawer,
 * forwards the position to the activity and highlights the row. The host must call setup once the
 * fragment is attached, so that the DrawerLayout, the toggle and the drawer panel view are set.
 * The selected position survives recreation through the saved-instance bundle, and a flag in a
 * private preferences file records whether the user has ever opened the drawer.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.view.GetProfileImg;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Bundle key under which onSaveInstanceState stores the selected row and onCreate reads it
     * back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Preference key holding "true" or "false" as a string; it is written when the drawer is first
     * opened and decides whether setup opens the drawer automatically.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Name of the private SharedPreferences file used by saveSharedSetting and readSharedSetting.
     */
    private static final String PREFERENCES_FILE = "my_app_settings";
    /**
     * Host activity cast in onAttach and cleared in onDetach; selectItem checks it for null, so a
     * selection made while detached is recorded but not forwarded.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mActionBarDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    private View mFragmentContainerView;

    /**
     * Index into the list built by getMenu; it is zero unless restored from saved state, and it is
     * passed to selectItem when the view is built.
     */
    private int mCurrentSelectedPosition;
    /**
     * True when onCreate received a saved bundle; setup then skips the first-run automatic opening
     * so that recreation does not reopen the drawer.
     */
    private boolean mFromSavedInstanceState;
    private boolean mUserLearnedDrawer;
    private ImageView profileimage;
    /**
     * vehicle_reg_id and Ablr_id are loaded in onCreateView before getMenu runs, because getMenu
     * picks two menu labels from them.
     */
    private String mProfilepicUrl, vehicle_reg_id, Ablr_id;
    private TextView mDriverName, mDriverMob, mDriverRating;
    private FrameLayout mRatingLayout;
 /**
  * Partner category string read in onCreateView; getMenu shows the wallet entry only for
  * categories 3, 6, 8, 10, 11, 13, 14 and 15.
  */
 private String mPartnerCategory;
    /**
     * Writes with apply, so the save to disk happens asynchronously and the method returns at
     * once.
     */
    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }
    /**
     * Returns defaultValue when the key has never been saved.
     */
    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerList = (RecyclerView) view.findViewById(R.id.drawerList);

        RelativeLayout mProfilelayout = (RelativeLayout) view.findViewById(R.id.profileLayout);
        mDriverMob = (TextView) view.findViewById(R.id.text_user_mob);
        mDriverName = (TextView) view.findViewById(R.id.text_user_name);
        mDriverRating = (TextView) view.findViewById(R.id.driver_rating);
        mRatingLayout = (FrameLayout) view.findViewById(R.id.rating_lyt);

        profileimage = (ImageView) view.findViewById(R.id.profileimage);
  RelativeLayout mProfilelayout1 = (RelativeLayout) view.findViewById(R.id.profileLayout1);
        TextView version_name=(TextView) view.findViewById(R.id.version_no);
        // Must be read here, before getMenu is called further down in this method.
        mPartnerCategory = RAPreferenceManager.getString("partnercatgory", getActivity());
try {
    // versionName and versionCode come from the installed package; for example, name 2.1 with code
    // 7 shows as "2.1.7", while an empty name or code 0 hides the version row.
    String vName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
    int vCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
if(vName==null||vName.equals("")||vCode==0){
    mProfilelayout1.setVisibility(View.GONE);
}else {
    version_name.setText(vName+"."+vCode);
}
}catch (Exception e){
    // Any failure to read the package info also hides the version row instead of leaving it half
    // filled.
    mProfilelayout1.setVisibility(View.GONE);
    e.printStackTrace();
}

        try {
            vehicle_reg_id = RAPreferenceManager.getString("default_vehregno", getActivity());
            Ablr_id= RAPreferenceManager.getString("ablr",getActivity());
            // With a partner id, the first letter of f_name is upper-cased and the id is appended,
            // e.g. "driver" with id 42 becomes "Driver ( 42 )"; an empty f_name makes substring
            // throw, and the catch leaves the name text unset.
            if (Ablr_id != null &&!Ablr_id.equals("")) {
                String user_name = RAPreferenceManager.getString("f_name", getActivity());
                String Full_name = user_name.substring(0,1).toUpperCase()+user_name.substring(1);
                mDriverName.setText(Full_name + " ( " + RAPreferenceManager.getString("ablr", getActivity()) + " )");
            } else {
                mDriverName.setText(RAPreferenceManager.getString("f_name", getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The rating row is hidden for "0.0" (in any case) or an empty value; otherwise the
            // stored text is shown unchanged.
            if (RAPreferenceManager.getString("rate", getActivity()).equalsIgnoreCase("0.0") || RAPreferenceManager.getString("rate", getActivity()).equals("")) {
                mRatingLayout.setVisibility(View.GONE);
            } else {
                mRatingLayout.setVisibility(View.VISIBLE);
                mDriverRating.setText(RAPreferenceManager.getString("rate", getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDriverMob.setText(RAPreferenceManager.getString("mobile", getActivity()));

        // A tap on the header goes to onClick, which opens the driver settings screen.
        mProfilelayout.setOnClickListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerList.setLayoutManager(layoutManager);
        // The menu is built once per view creation, so a change to the category, vehicle or
        // partner id shows only after the view is rebuilt.
        mDrawerList.setHasFixedSize(true);
        final List<NavigationItem> menus = getMenu();
        final NavigationDrawerAdapter drawerAdapter = new NavigationDrawerAdapter(menus);
        // The adapter reports taps to this fragment, which routes them through selectItem.
        drawerAdapter.setNavigationDrawerCallbacks(this);
        mDrawerList.setAdapter(drawerAdapter);
        // Reapplies the saved or default position and notifies the activity at once; if setup has
        // not run yet, the null check in selectItem skips closing the drawer.
        selectItem(mCurrentSelectedPosition);
        return view;
    }
    private void showProfileImg() {

        mProfilepicUrl = RAPreferenceManager.getString("url", getActivity());
Log.d("mProfilepicUrl","141: "+mProfilepicUrl);
        // A download starts only when a URL is stored and the static
        // GetProfileImg.lastProfileBitmap is still null, so repeated onResume calls start no new
        // fetch once that bitmap is set.
        if (mProfilepicUrl != null && !mProfilepicUrl.equals("")) {
            try {

                if (GetProfileImg.lastProfileBitmap == null) {
                    profileimage.setVisibility(View.VISIBLE);
                    Log.d("mProfilepicUrl","146: "+mProfilepicUrl);
                    // Runs on the thread pool executor, so it is not queued behind other
                    // AsyncTasks that use the serial executor.
                    new GetProfileImg(getActivity(), profileimage, mProfilepicUrl,
                            "profile").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } catch (Exception | Error e) {
                // Errors as well as exceptions are caught, so a failed image load leaves the view
                // visible instead of crashing the fragment.
                e.printStackTrace();
                profileimage.setVisibility(View.VISIBLE);
            }

        } else {
            Log.d("mProfilepicUrl","154: "+mProfilepicUrl);
            profileimage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is stored as a string, so any value other than "true" (ignoring case) reads as
        // false.
        mUserLearnedDrawer = Boolean.valueOf(readSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "false"));
        if (savedInstanceState != null) {
            // Restored before onCreateView passes it to selectItem.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
      showProfileImg();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails the attachment with a clear message when the host does not implement the
            // callbacks.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle mActionBarDrawerToggle) {
        this.mActionBarDrawerToggle = mActionBarDrawerToggle;
    }

    /**
     * Must be called by the host after attachment, because it looks up fragmentId among the
     * activity's views; that view is the panel that openDrawer, closeDrawer and isDrawerOpen act
     * on.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment has been removed, when
                // getActivity would return null.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // The flag is persisted only on the first opening, so later openings skip the
                // write.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "true");
                }
                getActivity().invalidateOptionsMenu();
            }
        };
        // First-run hint: the drawer opens by itself until the user has opened it once, except
        // when restoring from saved state.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // Posted so that the toggle icon syncs after the DrawerLayout has restored its open or
        // closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });
        // Registering the toggle is what makes its onDrawerOpened and onDrawerClosed overrides
        // above fire.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Always returns 8 entries in fixed slots: home, rides, notifications, wallet or transactions,
     * add or my vehicle, add or my partner, rewards, and logout; the positions passed to the
     * activity index this order.
     */
    public List<NavigationItem> getMenu() {
        List<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem(getString(R.string.home), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.home)));
        items.add(new NavigationItem(getString(R.string.myride), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.mipmap.my_ride)));

        items.add(new NavigationItem(getString(R.string.notification), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.bell)));
        // Categories outside the listed set, including an empty one, get the transaction detail
        // label with the same wallet icon.
        if(!mPartnerCategory.equals("")&&(mPartnerCategory.equals("3") || mPartnerCategory.equals("6") || mPartnerCategory.equals("8") || mPartnerCategory.equals("10") || mPartnerCategory.equals("11") || mPartnerCategory.equals("13") || mPartnerCategory.equals("14") || mPartnerCategory.equals("15"))){

        items.add(new NavigationItem(getString(R.string.wallet), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.mipmap.wallet)));
}
else {
    items.add(new NavigationItem(getString(R.string.transaction_detail), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.mipmap.wallet)));

}
        // The literal string "null" is treated the same as a missing vehicle id.
        if(vehicle_reg_id==null||vehicle_reg_id.equals("null")||vehicle_reg_id.equals("")){
            items.add(new NavigationItem(getString(R.string.add_vehicle), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.m_reward)));
        }else {
            items.add(new NavigationItem(getString(R.string.my_vehicle), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.m_reward)));
        }

        if(Ablr_id==null||Ablr_id.equals("null")||Ablr_id.equals("")){
            items.add(new NavigationItem(getString(R.string.add_comm_partner), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.m_reward)));
        }else {
            items.add(new NavigationItem(getString(R.string.my_comm_partner), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.m_reward)));
        }

        items.add(new NavigationItem(getString(R.string.rewards_penalty), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.m_reward)));

        items.add(new NavigationItem(getString(R.string.logout), ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.signout)));
        return items;
    }

    /**
     * Shared by the initial selection in onCreateView and by every adapter tap; the row highlight
     * is updated even when no activity is attached.
     */
    void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
        ((NavigationDrawerAdapter) mDrawerList.getAdapter()).selectPosition(position);
    }

    /**
     * Returns false before setup has supplied a DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on setup having created the toggle.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is recreated.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

    @Override
    public void onClick(View v) {
        // Only the header layout is registered with this listener; the drawer is closed after the
        // settings screen is launched, so it is shut when the user returns.
        switch (v.getId()) {
            case R.id.profileLayout:
                startActivity(new Intent(getActivity(), DriverInfoSetting.class));
                closeDrawer();
                break;

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
