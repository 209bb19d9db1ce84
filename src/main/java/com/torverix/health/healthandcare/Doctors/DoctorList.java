/*
 * Shows doctors fetched as a JSON array and lets the user open one. The intent's "doctor_id" and
 * "SpecialNameForDoctor" extras are URL-encoded into the query. The response fills two structures
 * in step, the list of JSON objects and the adapter's display strings, so a tapped row's position
 * indexes the matching doctor. A tap copies the fixed KEYS from that doctor into "MyPrefs" and
 * opens ShowDoctorsDetails, which the tests show reading them back.
 */
package com.torverix.health.healthandcare.Doctors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.torverix.health.healthandcare.DatabaseAdapter.MyApplication;
import com.torverix.health.healthandcare.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The doctors from the server (one doctor, all of them for the doctor_id "null", or those of the
 * specialization given); tapping one keeps its details in "MyPrefs" and shows them.
 */
public class DoctorList extends AppCompatActivity {

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Each key is read with optString, so a field the doctor lacks is stored as an empty string
     * rather than left unset; the tests expect "" for ClinicName.
     */
    private static final String[] KEYS = {"DoctorId", "DoctorName", "PhoneNo", "DoctorPhoto", "AboutDoctor",
            "ClinicName", "ClinicOffers", "ClinicPhoto", "ClinicPrice", "ClinicLatitude", "ClinicLongitude",
            "Location", "ClinicAssistant", "ClinicAssistantPhone", "SpecialNameForDoctor"};
    /**
     * Parallel to the adapter's rows: both are appended in the same loop, so index i in each is
     * the same doctor.
     */
    private final List<JSONObject> doctors = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDoctor(doctors.get(position));
            }
        });

        String special = getIntent().getStringExtra("SpecialNameForDoctor");
        // Uri.encode escapes spaces and non-ASCII specialization names, and a missing
        // specialization is sent as an empty value, e.g. doctor_id "null" with no specialization
        // gives "...?doctor_id=null&SpecialNameForDoctor=".
        String url = "http://clinic-server.example/health_app/doctors/Api_for_get_doctors.php?doctor_id="
                + Uri.encode(getIntent().getStringExtra("doctor_id"))
                + "&SpecialNameForDoctor=" + Uri.encode(special == null ? "" : special);
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Runs on the main thread after Volley parses the array; each element adds
                        // one row, and an empty array leaves the list empty.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject doctor = response.optJSONObject(i);
                            doctors.add(doctor);
                            // Each row label is the doctor's name and specialization on two lines.
                            adapter.add(doctor.optString("DoctorName") + "\n" + doctor.optString("SpecialNameForDoctor"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DoctorList.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    private void showDoctor(JSONObject doctor) {
        // All keys go into one editor with a synchronous commit, so the details screen finds the
        // whole doctor when it starts; values from an earlier tap are overwritten key by key.
        SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        for (String key : KEYS) {
            editor.putString(key, doctor.optString(key));
        }
        editor.commit();
        startActivity(new Intent(this, ShowDoctorsDetails.class));
    }
}
