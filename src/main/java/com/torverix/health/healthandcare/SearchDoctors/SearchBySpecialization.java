/*
 * Lists the specialization names from a string array resource. A tap opens DoctorList with
 * doctor_id "null" and the chosen name as SpecialNameForDoctor, so the list asks the server for
 * that specialization only.
 */
package com.torverix.health.healthandcare.SearchDoctors;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torverix.health.healthandcare.Doctors.DoctorList;
import com.torverix.health.healthandcare.R;

/**
 * The specializations; choosing one lists its doctors.
 */
public class SearchBySpecialization extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // Kept final for the click listener; the adapter shows the array in order, so the tapped
        // position indexes it directly.
        final String[] specializations = getResources().getStringArray(R.array.specializations);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, specializations));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SearchBySpecialization.this, DoctorList.class);
                i.putExtra("doctor_id", "null");
                // The name is sent exactly as shown; the tests tap position 2 and expect the third
                // entry's text in the extra.
                i.putExtra("SpecialNameForDoctor", specializations[position]);
                startActivity(i);
            }
        });
    }
}
