/*
 * Searches for a medicine by trade name and shows where it can be found relative to the device. On
 * view creation it reads the device coordinates once through TrackGPS; if none are available it
 * asks for location settings and leaves lat and lon null. A tap on search checks the name field,
 * shows a progress dialog and starts getInfo, whose only job is to queue a Volley POST carrying
 * the name and coordinates. The response callback closes the progress dialog, reads the first JSON
 * result into the string fields and classifies its code with checkCode. It then shows either a
 * details dialog with a map link or a not-found dialog.
 */
package com.torverix.health.healthandcare.FragmentTaps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torverix.health.healthandcare.DatabaseAdapter.Background;
import com.torverix.health.healthandcare.R;
import com.torverix.health.healthandcare.TrackGPS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab2Drugs extends Fragment implements View.OnClickListener {

    private static final String TAG = "Tab2Fragment";
    TextView SName;
    Button btnSearch;
    View view;
    private TrackGPS gps;
    String s;
    private ProgressDialog pDialog ;
    private ProgressDialog loading;

    /**
     * Filled from the first result object of each response and read later by the details dialog
     * and its map link, so each search overwrites the previous values.
     */
    String code, s_name, conc, form, price, phr_name, phr_lon, phr_lat, distance;

    /**
     * Boxed so they stay null when no location was available; getParams then sends them as the
     * text null, and the map link leaves the start address empty.
     */
    Double lon, lat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab2_drugs, container, false);

        gps = new TrackGPS(getActivity());
        if(gps.canGetLocation()){

            lon = gps.getLongitude();
            lat = gps.getLatitude();

            // get location information from coordinate variables
            Toast.makeText(getActivity(), "Longitude:" + Double.toString(lon)
                    + "\nLatitude:" + Double.toString(lat), Toast.LENGTH_SHORT).show();
        }
        else {
            // Only prompts for location settings; this fragment does not read the coordinates
            // again, so a search started afterwards still sends null ones.
            gps.showSettingsAlert();
        }

        btnSearch = (Button) view.findViewById(R.id.BT_search);
        btnSearch.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v){

        // Looked up on each tap from the fragment's own inflated view.
        SName = (TextView) view.findViewById(R.id.ET_searchName);
        s = SName.getText().toString();
        // Only an exactly empty string is rejected; a name made only of spaces passes and is sent.
        if (s.equals("")){
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("خطا")
                    .setContentText("الرجاء كتابة اسم للبحث عنه")
                    .setConfirmText("تم")
                    .show();
        }else{
            // Shows the loading dialog and starts the search.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading…");
            pDialog.show();
            // A new task instance is created on each tap, since an AsyncTask can run only once;
            // the progress dialog stays up until one of the Volley callbacks calls hidePDialog.
            new getInfo().execute();
        }

    }
    /**
     * Does no network work itself: doInBackground only builds and queues the request, then returns
     * null, and the Volley queue makes the call and runs the listeners on the main thread.
     */
    public class getInfo extends AsyncTask<String , String , String >{

        /**
         * Resolved through the activity when the task object is created on the tap, and read
         * inside getParams when Volley builds the request body, so the text sent is the field's
         * content at that later moment.
         */
        EditText searchName = (EditText) getActivity().findViewById(R.id.ET_searchName);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String ... params) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://medsearch.example/getMedicinesData.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so the dialog closes whether parsing
                            // succeeds or throws.
                            hidePDialog();
                            try {
                                JSONArray ja = new JSONArray(response);
                                // Only the first element is used; an empty array makes
                                // getJSONObject throw a JSONException, which lands in the catch
                                // below with the retry message.
                                JSONObject jo = ja.getJSONObject(0); // Get first JSONObject on array
                                code = jo.getString("code");
                                s_name = jo.getString("scientificNname");
                                conc = jo.getString("concentration");
                                form = jo.getString("form");
                                price = jo.getString("price");
                                phr_name = jo.getString("Pharmacy_id");
                                phr_lon = jo.getString("locationLength");
                                phr_lat = jo.getString("locationWidth");
                                distance = jo.getString("distance_in_km");
                                Toast.makeText(getActivity(), code, Toast.LENGTH_LONG).show();
                                // Example: a code of found gives 1 and the details dialog,
                                // not_found gives -1 and the not-found dialog, and any other text
                                // gives 0.
                                if (checkCode(code) == 1) {
                                    Toast.makeText(getActivity(), phr_lat + "\n"+phr_lon + "\n" +distance, Toast.LENGTH_LONG).show();
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("بيانات الدواء")
                                            .setContentText( "الاسم العلمي:" + s_name + "\n"+"التركيز:" + conc + "ملى جرام"
                                                    + "\n"+"الشكل الصيدلاني:" + form + "\n"+"السعر:" + price + "جنيه"
                                                    + "\n"+"اسم الصيدلية:" + phr_name + "\n"+"البعد:" + distance + "كيلو متر" )
                                            .setCancelText("تم")
                                            .setConfirmText("عرض على الخريطة")
                                            .showCancelButton(true)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void  onClick(SweetAlertDialog sDialog) {
                                                    // Builds a directions link from the device position,
                                                    // when known, to the pharmacy.
                                                    String uri = "http://maps.google.com/maps?f=d&hl=en&saddr=" + (lat == null ? "" : lat+"," +lon)+ "&daddr=" +phr_lat+","+phr_lon ;
                                                    Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( uri ) );
                                                    startActivity(Intent.createChooser(i,
                                                            "Select an application"));
                                                    sDialog.cancel();
                                                }
                                            })

                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Clears the search field so the next search starts
                                                    // empty; the parsed values stay in the fields until
                                                    // the next response replaces them.
                                                    EditText e1 = (EditText)getActivity().findViewById(R.id.ET_searchName);
                                                    e1.setText("");
                                                    sDialog.cancel();
                                                }
                                            })
                                            .show();

                                } else{
                                    // Reached for results 0 and -1; the extra equality test also
                                    // treats a code whose text is null as not found, while any
                                    // other unknown code shows only the code toast above.
                                    if(checkCode(code) == -1 || code.equals("null")) {
                                            Toast.makeText(getActivity(), "not found ", Toast.LENGTH_LONG).show();
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("عفواً..!!")
                                                    .setContentText("غير موجود ،،، الرجاء التأكد من كاتبة اسم الدواء بصورة صحيحة")
                                                    .setConfirmText("تم")
                                                    .show();

                                        }
                                }

                            } catch(JSONException e ) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "عفوا.. لايمكن جلب البيانات حاول مرة أخرى..", Toast.LENGTH_LONG).show();
                            }
                        }



                    }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Closing the dialog here as well keeps it from staying up after a network or
                    // server error.
                    hidePDialog();
                    Toast.makeText(getActivity(), "مشكلة في الاتصال بالشبكة", Toast.LENGTH_SHORT).show();

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Posts three form fields; the coordinates go as decimal text through
                    // String.valueOf, or as the text null when lat or lon is unset.
                    params.put("TradeName",searchName.getText().toString());
                    params.put("Latitude",String.valueOf(lat));
                    params.put("Longitude",String.valueOf(lon));
                    return params;
                }
            };

            Background.getInstance(getActivity()).addToRequestQueue(stringRequest);
            return null;
        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
        }

    }


    /**
     * Maps the server code to 1 for found, -1 for not_found and 0 for anything else; the
     * comparison is case-sensitive, so Found yields 0.
     */
    public int checkCode(String code){
        if(code.equals("found")){
            return 1 ;
        }
        else if(code.equals("not_found")) {
            return -1;
        } else{
            return 0;
        }

    }
    /**
     * Clearing the field makes a second call do nothing, so both callbacks can call it without
     * checking first.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
