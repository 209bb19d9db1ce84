/*
 * Lets the user search for drugs by name near their position and show a chosen pharmacy on a map.
 * onCreateView reads the current coordinates once through TrackGPS and wires up the list and the
 * search button. The button builds the static URL from the query and the coordinates and calls
 * fetchContacts. That method downloads a JSON array with Volley, parses it with Gson into the list
 * the adapter holds, and swaps the intro views for the results. Swipe-to-refresh repeats the last
 * request, the toolbar SearchView only filters rows already loaded, and tapping a row opens a
 * dialog whose confirm button launches a directions intent.
 */
package com.torverix.health.healthandcare.FragmentTaps;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.torverix.health.healthandcare.Activitys.MainActivity;
import com.torverix.health.healthandcare.DatabaseAdapter.Contact;
import com.torverix.health.healthandcare.DatabaseAdapter.MyApplication;
import com.torverix.health.healthandcare.Doctors.MyDividerItemDecoration;
import com.torverix.health.healthandcare.DrugsAdapter;
import com.torverix.health.healthandcare.R;
import com.torverix.health.healthandcare.TrackGPS;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FirstFragment extends Fragment implements DrugsAdapter.DrugsAdapterListener {
    /**
     * The single list instance passed to DrugsAdapter; fetchContacts refills it in place, so the
     * adapter shows the new rows after notifyDataSetChanged.
     */
    private List<Contact> contactList ;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so the last search URL is shared by every instance and outlives this fragment; an
     * empty value means no search has run yet.
     */
    private static String URL = "";
    private DrugsAdapter mAdapter;
    private SearchView searchView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Boxed so they stay null when no location could be read; they are assigned only in
     * onCreateView.
     */
    Double lat, lon;
    View myView;
    Button btnSearch ;
    EditText search;
    ImageView imageNotFound, imageDrugs;
    CardView card ;
    ScrollView scroll ;
    private RecyclerView recyclerView;
    AppCompatActivity baseActivity;
    Toolbar toolbar;
    ProgressBar progressBar;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.first_layout, container, false);
        // Casts the host to AppCompatActivity, so the cast throws if the host is any other kind of
        // context; the reference is reused for toasts, the menu inflater and the adapter.
        baseActivity = (AppCompatActivity) getContext();
        imageNotFound = (ImageView)myView.findViewById(R.id.imgeNotFound1);
        imageDrugs = (ImageView)myView.findViewById(R.id.imageDrugs);
        card = (CardView)myView.findViewById(R.id.card);
        scroll = (ScrollView)myView.findViewById(R.id.scroll);
        progressBar = (ProgressBar)myView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.INVISIBLE);
        gps = new TrackGPS(getActivity());
        // Coordinates are read only here. Without a location the settings prompt is shown, and lat
        // and lon stay as they were for the searches that follow.
        if(gps.canGetLocation()){
            lon = gps.getLongitude();
            lat = gps.getLatitude();
        }else{
            gps.showSettingsAlert();
        }
        recyclerView = (RecyclerView)myView.findViewById(R.id.recycler_view);
        contactList = new ArrayList<>();
        // Passing this fragment as the listener makes the adapter report row taps back through
        // onContactSelected.
        mAdapter = new DrugsAdapter(baseActivity, contactList, FirstFragment.this);
        whiteNotificationBar(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        refreshLayout = (SwipeRefreshLayout)myView.findViewById(R.id.swipeRefresh);


        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first search there is nothing to reload, so the spinner is stopped at
                // once and no request is sent.
                if (URL.equals("")) {
                    refreshLayout.setRefreshing(false);
                } else {
                    fetchContacts();
                }
            }
        });
        search = (EditText)myView.findViewById(R.id.et_search);
        btnSearch = (Button)myView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows a toast; no request is made and URL keeps its previous
                // value.
                if(String.valueOf(search.getText()).equals("")){
                    Toast.makeText(getContext(), "قم بإدخال إسم دواء للبحث عنه" , Toast.LENGTH_LONG).show();
                }else {
                    progressBar.setVisibility(View.VISIBLE);

                    // Uri.encode percent-encodes the query so spaces and Arabic letters are valid
                    // in the URL; the coordinates are appended as read in onCreateView.
                    URL = "http://clinic-server.example/health_app/users/Api_for_get_drug.php?searchQuery="
                            + Uri.encode(search.getText().toString()) + "&latitude=" + lat + "&longitude=" + lon;
                    fetchContacts();
                }
            }
        });

        return myView;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * fetches json by making http calls
     */
    private void fetchContacts() {
        // The not-found image is hidden before each request and shown again only if the new result
        // is empty.
        imageNotFound.setVisibility(View.INVISIBLE);
       // Volley delivers both callbacks on the main thread, so they can update views directly.
       JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if(response == null){
                            Toast.makeText(baseActivity.getApplicationContext(), "عفوا.. لايمكن جلب البيانات حاول مرة أخرى..", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Gson maps each array element onto Contact by field name; the anonymous
                        // TypeToken keeps the generic List<Contact> type at runtime.
                        List<Contact> items = new Gson().fromJson(response.toString(), new TypeToken<List<Contact>>() {
                        }.getType());

                        // adding contacts to contacts list
                        contactList.clear();
                        // The list is cleared before addAll, so the new results replace the old
                        // ones and a refresh does not duplicate rows.
                        contactList.addAll(items);
                        // refreshing recycler view
                        if(contactList.size() == 0 ){
                            imageNotFound.setVisibility(View.VISIBLE);
                        }
                        // The intro image, card and scroll view are hidden after every successful
                        // response, including an empty one.
                        imageDrugs.setVisibility(View.INVISIBLE);
                        card.setVisibility(View.INVISIBLE);
                        scroll.setVisibility(View.INVISIBLE);
                        mAdapter.notifyDataSetChanged();
                        // stop the refresh animation
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps its previous contents; only the error toast is shown
                // and both spinners are stopped.
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(baseActivity.getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                // stop the refresh animation
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(request);
    }
    // search menue
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        baseActivity.getMenuInflater().inflate(R.menu.menu_main, menu);
        // associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) baseActivity.getSystemService(Context.SEARCH_SERVICE);
        // Expects menu_main to have an action_search item whose action view is a support
        // SearchView.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(baseActivity.getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field take the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Both callbacks filter only the rows already fetched, without a new request;
            // returning false leaves the SearchView's default handling in place.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Consumes clicks on the search item, because the SearchView action view handles its
            // own expansion.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void whiteNotificationBar(View view) {
        // The light status bar flag exists only from API 23. It turns the status bar icons dark so
        // they stay visible on the white bar; older versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
    }
    @Override
    public void onContactSelected(Contact contact) {
        // Sums up the selected drug using the Contact getters; confirming opens directions,
        // cancelling just closes the dialog.
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText("تاكيد")
                .setContentText("الاسم العلمي:" + contact.getScientificNname()
                        + "\n" + "التركيز:" + contact.getConcentration() + "\n" + "الشكل الصيدلاني:"
                        + contact.getForm()+ "\n" + "السعر:" + contact.getPrice()
                        + "\n" + "اسم الصيدلية:" + contact.getPharmacyName())
                .setCancelText("إلغاء").setConfirmText("عرض على الخريطة")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // directions from the current position, when known, to the pharmacy
                        String uri = "http://maps.google.com/maps?f=d&hl=en&saddr="
                                + (lat == null ? "" : lat + ","
                                + lon) + "&daddr="
                                + contact.getLocationWidth() + "," + contact.getLocationLength();
                        // With lat 36.7 and lon 3.05 the start becomes saddr=36.7,3.05; when lat
                        // is null, saddr is left empty. daddr is getLocationWidth followed by
                        // getLocationLength, separated by a comma.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        // createChooser asks for an app each time instead of opening a default
                        // one.
                        startActivity(Intent.createChooser(intent, "Select an application"));
                        sDialog.cancel();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();



    }
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 7172;
    private static final int MY_PERMISSION_REQUEST_CODE = 7171;
    private static int UPDATE_INTERVAL = 5000;
    private static int FASTEST_INTERVAL = 3000;
    private static int DISPLACEMENT = 10;
    double latitude;
    double longitude;

    private Location mLastLocation;

    //Declare GoogleApi client
    private GoogleApiClient mGoogleApiClient;

    //Location request
    private LocationRequest mLocationRequest;
    private Button btnLocationUpdates;
    private Button btnGetCoordinates;
    private TextView txtCoordinates;
    private boolean mRequestingLocationUpdates = false;
    /**
     * Created in onCreateView, which is also the only place its location is read.
     */
    private TrackGPS gps;
}
