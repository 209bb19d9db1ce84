/*
 * Shows one doctor's and clinic's details and sends the reservation button to either the booking
 * screen or the login screen. onCreate switches the app resources to an Arabic locale.
 * getIncomingIntent then reads every detail from the MyPrefs shared preferences and passes them to
 * setImage, which fills the text views and loads the two photos with Glide. The doctor id, name,
 * user id and email read there are kept in fields so the click listener can use them later. Which
 * screen opens is decided by the login state that PreferenceHelper reports at click time.
 */
package com.torverix.health.healthandcare.Doctors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torverix.health.healthandcare.Authorization.LoginScreen;
import com.torverix.health.healthandcare.Authorization.ParseContent;
import com.torverix.health.healthandcare.Authorization.PreferenceHelper;
import com.torverix.health.healthandcare.R;
import com.torverix.health.healthandcare.Reservation.ReservationConfirmation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class ShowDoctorsDetails extends AppCompatActivity{

    private static final String TAG = "GalleryActivity";
    Button btnReservation;
    /**
     * Set by getIncomingIntent from MyPrefs during onCreate and read again inside the reservation
     * click listener.
     */
    String DoctorId, DoctorName;
    String user_id,  email ;
    boolean Islogin;
    SharedPreferences sharedpreferences ;
    /**
     * Name of the preferences file that getIncomingIntent and the click listener both open in
     * private mode; the doctor details must already be stored there before this activity starts,
     * since setImage needs them non-null.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private ParseContent parseContent;
    private final int RegTask = 1;
    private PreferenceHelper preferenceHelper;
    /**
     * Sent as the Task extra to the login screen when the user is not logged in.
     */
    String showConfirm = "confirm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_doctors_details);
        Resources res = getApplicationContext().getResources();
        Locale locale = new Locale("ar", "DZ"); // for Algeria
        Locale.setDefault(locale);
        // A fresh Configuration holding only the new locale is applied through the deprecated
        // updateConfiguration, so resource lookups made after this point use the Arabic locale.
        Configuration config = new Configuration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Must run after setContentView, because setImage finds the views of this layout with
        // findViewById.
        getIncomingIntent();
        btnReservation = (Button) findViewById(R.id.Reservation);
        btnReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ShowDoctorsDetails.this);
                Islogin = preferences.getBoolean("Islogin", false);
                sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("DoctorId", DoctorId);
                editor.putString("DoctorName",DoctorName);
                editor.putString("user_id", user_id);
                editor.putString("email", email);
                preferenceHelper = new PreferenceHelper(ShowDoctorsDetails.this);
                parseContent = new ParseContent(ShowDoctorsDetails.this);
                // The login state is checked on each click rather than once in onCreate, so the
                // branch always matches the state at the moment of the tap.
                if (preferenceHelper.getIsLogin()) {

                    Intent i = new Intent(ShowDoctorsDetails.this, ReservationConfirmation.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
                    // confirmation screen does not come here; finish also ends this instance.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(ShowDoctorsDetails.this,
                            LoginScreen.class);
                    // The Task extra tells the login screen which flow opened it; this activity
                    // stays on the stack below it.
                    i.putExtra("Task", showConfirm);
                    startActivity(i);
                }
            }
        });
    }
    /**
     * getIncomingIntent: reads the selected doctor's details from the shared
     *                    preferences and shows them
     */
    private void getIncomingIntent(){
        Log.d(TAG, "getIncomingIntent: checking for incoming intents.");
        SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Log.d(TAG, "getIncomingIntent: found intent extras.");
        // Missing keys come back as null. setImage calls equals on every value it receives except
        // DoctorId, so a missing key for any of those throws a NullPointerException there.
        DoctorId = prefs.getString("DoctorId", null);
        DoctorName= prefs.getString("DoctorName", null);
        String MobileNo = prefs.getString("PhoneNo", null);
        String DoctorPhoto= prefs.getString("DoctorPhoto", null);
        String AboutDoctor = prefs.getString("AboutDoctor", null);
        String ClinicName= prefs.getString("ClinicName", null);
        String ClinicOffers= prefs.getString("ClinicOffers", null);
        String ClinicPhoto= prefs.getString("ClinicPhoto", null);
        String ClinicPrice = prefs.getString("ClinicPrice", null);
        String Latitude= prefs.getString("ClinicLatitude", null);
        String Longitude = prefs.getString("ClinicLongitude", null);
        String Location = prefs.getString("Location", null);
        String ClinicAssistant = prefs.getString("ClinicAssistant", null);
        String ClinicAssistantPhone = prefs.getString("ClinicAssistantPhone", null);
        String SpecialNameForDoctor = prefs.getString("SpecialNameForDoctor", null);
        // user_id and email go into fields so the click listener can use them later.
        user_id = prefs.getString("user_id", null);
        email = prefs.getString("email", null);
        setImage(DoctorId, DoctorName, DoctorPhoto, AboutDoctor, ClinicName,
                ClinicOffers, ClinicPhoto, ClinicPrice, Location, ClinicAssistant,
                SpecialNameForDoctor);
    }


    /**
     * Fills each view from its argument. An empty string gets a fixed Arabic fallback text (or a
     * blank name). Any other value is shown, for several fields after a fixed Arabic label. Every
     * argument used here must be non-null, because each check calls equals on the value itself.
     */
    private void setImage(String DoctorId, String DoctorName, String DoctorPhoto, String AboutDoctor,
                          String ClinicName, String ClinicOffers, String ClinicPhoto,
                          String ClinicPrice, String Location, String ClinicAssistant, String SpecialNameForDoctor){
        Log.d(TAG, "setImage: setting te image and name to widgets.");

        TextView Doctor_name = (TextView) findViewById(R.id.DoctorName);
        CircleImageView Doctor_photo = (CircleImageView) findViewById(R.id.DoctorPhotos);
        TextView about_Doctor = (TextView) findViewById(R.id.AboutDoctor);
        TextView clinic_name = (TextView) findViewById(R.id.ClinicName);
        TextView clinic_offer = (TextView) findViewById(R.id.ClinicOffers);
        CircleImageView clinic_photo = (CircleImageView) findViewById(R.id.ClinicPhoto);
        TextView clinic_price = (TextView) findViewById(R.id.ClinicPrice);
        TextView location = (TextView) findViewById(R.id.Location);
        TextView clinic_assistant = (TextView) findViewById(R.id.ClinicAssistant);
        TextView Special_Name_ForDoctor = (TextView) findViewById(R.id.SpecialNameForDoctor);
        if (DoctorName.equals("")){
            Doctor_name.setText("");
        }else{
            Doctor_name.setText(DoctorName);
        }

        if (AboutDoctor.equals("")){
            about_Doctor.setText("معلومات الطبيب: لا يوجد معلومات");
        }else{
            about_Doctor.setText("معلومات الطبيب:" + AboutDoctor);
        }
        if (ClinicName.equals("")){
            clinic_name.setText("إسم العيادة: لا يوجد معلومات");
        }else{
            clinic_name.setText(ClinicName);
        }
        if (ClinicOffers.equals("")){
            clinic_offer.setText("عروض العيادة: لايوجد معلومات");
        }else{
            clinic_offer.setText("عروض العيادة" + ClinicOffers);
        }
        if (ClinicPrice.equals("")){
            clinic_price.setText("لايوجد معلومات");
        }else{
            clinic_price.setText(ClinicPrice);
        }
        if (Location.equals("")){
            location.setText("موقع العيادة: لا يوجد معلومات");
        }else{
            location.setText("موقع العيادة:" + Location);
        }
        if (Location.equals("")){
            clinic_assistant.setText("موقع العيادة: لا يوجد معلومات");
        }else{
            clinic_assistant.setText("موقع العيادة:" + ClinicAssistant);
        }
        if (ClinicAssistant.equals("")){
            clinic_assistant.setText("إسم مساعد الطبيب: لايوجد معلومات");
        }else{
            clinic_assistant.setText("إسم المساعد:" + ClinicAssistant);
        }
        if (SpecialNameForDoctor.equals("")){
            Special_Name_ForDoctor.setText("معلومات التخصص: لا يوجد معلومات");
        }else{
            Special_Name_ForDoctor.setText(SpecialNameForDoctor);
        }

        // Shared by both image loads: with no disk cache and skipMemoryCache each visit downloads
        // the images again, and circleCrop crops them to a circle before they reach the
        // CircleImageView.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions = requestOptions.skipMemoryCache(true);
        requestOptions=requestOptions.circleCrop();
        // An empty file name falls back to the bundled doctorimg drawable; otherwise the name is
        // appended to the fixed profile-image path, so a value of a.jpg loads that path ending in
        // /a.jpg.
        if (DoctorPhoto.equals("")){
            Glide.with(this)
                    .load(R.drawable.doctorimg)
                    .apply(requestOptions)
                    .into(Doctor_photo);
        }else{
            Glide.with(this).
                    load("http://clinic-server.example/health_app/doctors/doctor_image/profile_image/" + DoctorPhoto).
                    apply(requestOptions).
                    into(Doctor_photo);
        }

        // Same rule for the clinic photo, using the clinic_image folder and the same fallback
        // drawable.
        if (ClinicPhoto.equals("")){
            Glide.with(this)
                    .load(R.drawable.doctorimg)
                    .apply(requestOptions)
                    .into(clinic_photo);
        }else {
            Glide.with(this).
                    load("http://clinic-server.example/health_app/doctors/doctor_image/clinic_image/" + ClinicPhoto).
                    apply(requestOptions).
                    into(clinic_photo);
        }



    }
}
