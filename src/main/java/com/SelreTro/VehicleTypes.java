/*
 * Shows the vehicle types available to the stored partner as an expandable list, where each title
 * opens its description and at most one group is open at a time. onCreate reads partner_id from
 * preferences, shows the spinner and enqueues the Retrofit request. The adapter is created over
 * the same two lists that the response callback later fills, and it is attached to the list view
 * only after they are filled.
 */
package com.SelreTro;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.SelreTro.Adapters.CustomExpandableAdapter;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.VehicleTypesModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleTypes extends AppCompatActivity {

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    /**
     * The title and description lists are shared with CustomExpandableAdapter and filled index for
     * index, so position i in one matches position i in the other.
     */
    List<String> expandableListTitle = new ArrayList<>();
    private List<String> expandableListDescription = new ArrayList<>();
    HashMap<String, String> expandableListDetail;
    /**
     * Retrofit requires a base URL that ends in '/', hence the suffix.
     */
    private String url = CHTTPAddress.SERVICES_URL + "/";
    /**
     * Stays empty when the preference read throws; the request is still sent with that value.
     */
    private String partner_id = "";
    private Button mClose;
    private Toolbar mToolbar;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_type);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        mClose = (Button) findViewById(R.id.btn_radiaCon);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Vehicle Type Detail");
        try {
            partner_id = RAPreferenceManager.getString("partner_id", VehicleTypes.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgress.setVisibility(View.VISIBLE);
        // The request is enqueued before the adapter below is created. On Android, Retrofit
        // delivers the callback on the main thread, which cannot run it until onCreate returns, so
        // the adapter already exists when the callback attaches it.
        getVehicleTypes();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Toast.makeText(VehicleTypes.this, "Click to know more.", Toast.LENGTH_SHORT).show();

        expandableListAdapter = new CustomExpandableAdapter(this, expandableListTitle, expandableListDescription);
        // Keep only one group expanded at a time
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Example: with group 2 open, tapping 0 collapses 2, expands 0 and records 0.
                // Tapping 0 again only collapses it. A later tap on 3 collapses 0 (already closed)
                // and expands 3.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    if (lastExpandedPosition != -1) {
                        expandableListView.collapseGroup(lastExpandedPosition);
                    }
                    expandableListView.expandGroup(groupPosition);
                    lastExpandedPosition = groupPosition;
                }
                // Returning true consumes the click so the list's own toggle does not undo this
                // one.
                return true;
            }
        });
    }

    private void getVehicleTypes() {
        Call<VehicleTypesModel> call = APIClient.getClient(url).create(APIInterface.class).getVehicleDescription(partner_id);
        call.enqueue(new Callback<VehicleTypesModel>() {
            @Override
            public void onResponse(Call<VehicleTypesModel> call, Response<VehicleTypesModel> response) {
                mProgress.setVisibility(View.GONE);
                try {
                    VehicleTypesModel res = response.body();
                    List<VehicleTypesModel.TypeDetailDatum> data = res.getData();
                    // Only code "10001" fills the list; any other code leaves it empty. A null
                    // body or an empty data list throws here or at the log line, the exception is
                    // caught, and nothing is shown.
                    if (res.getCode().equals("10001")) {
                        Log.d("Data_Resp", "Resp : " + data.get(0).getdescription());

                        for (int i = 0; i < data.size(); i++) {
                            expandableListTitle.add(data.get(i).getVehicle_type());
                            expandableListDescription.add(data.get(i).getdescription());
                        }
                        // Attaching the adapter after both lists are filled means it sees all rows
                        // at once.
                        expandableListView.setAdapter(expandableListAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<VehicleTypesModel> call, Throwable t) {
                // On a network failure the spinner is hidden and the list stays empty, with no
                // message to the user.
                mProgress.setVisibility(View.GONE);
            }
        });
    }
}
