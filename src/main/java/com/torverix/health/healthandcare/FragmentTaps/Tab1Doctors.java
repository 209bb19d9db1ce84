/*
 * Shows the doctors tab, where one button opens the search by specialization screen and the other
 * opens the doctor list. Each time the view is created, it reads the saved email from the shared
 * preferences file and writes the same value back under the same key.
 */
package com.torverix.health.healthandcare.FragmentTaps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torverix.health.healthandcare.Doctors.DoctorList;
import com.torverix.health.healthandcare.R;
import com.torverix.health.healthandcare.SearchDoctors.SearchBySpecialization;

public class Tab1Doctors extends Fragment {

    private static final String TAG = "Tab1Fragment";
    private Button   btnShowDoctors;
    String user_id,email;
    /**
     * Sent as the doctor_id extra; it holds the four-letter text null, not a Java null, so the
     * extra is always present as a string.
     */
    String doctorId= "null";
    private Button  btnSpecial;
    SharedPreferences  sharedpreferences;

    public static final String MyPREFERENCES = "MyPrefs" ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1_doctors, container, false);

   btnShowDoctors=(Button)view.findViewById(R.id.btnShowDoctors);
   btnSpecial = (Button)view.findViewById(R.id.btnSpecail);

        // Yields null when no email has been stored yet, and that null is then the value written
        // back below.
        email = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("email",null);

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("email", email);
        // commit writes at once on the main thread, before either button is wired.
        editor.commit();

        btnSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), SearchBySpecialization.class);
                startActivity(i);
            }
        });
        btnShowDoctors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DoctorList.class);
                // Every tap passes the same doctorId, since nothing in this fragment changes it.
                i.putExtra("doctor_id",doctorId);
                startActivity(i);

            }
        });


        return  view;
    }


}
