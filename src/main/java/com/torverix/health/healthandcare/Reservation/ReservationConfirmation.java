/*
 * Reads the chosen doctor and the logged-in user from "MyPrefs", which DoctorList and
 * ParseContent.saveInfo write, and shows the doctor's name. On the confirm button it posts the
 * doctor id and the user id to the reservation endpoint through the shared Volley queue.
 * ParseContent judges the reply as it does a login reply: the status field picks a success or an
 * error SweetAlert dialog, and the message field becomes the dialog's text.
 */
package com.torverix.health.healthandcare.Reservation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torverix.health.healthandcare.Authorization.ParseContent;
import com.torverix.health.healthandcare.DatabaseAdapter.MyApplication;
import com.torverix.health.healthandcare.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Reserves the chosen doctor for the logged in user and shows the server's answer.
 */
public class ReservationConfirmation extends AppCompatActivity {

    public static final String MyPREFERENCES = "MyPrefs";
    private ParseContent parseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_confirmation);
        parseContent = new ParseContent(this);
        // This screen, DoctorList and ParseContent open the same "MyPrefs" file, so the key names
        // DoctorId, DoctorName and user_id must match across them.
        final SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tvDoctorName)).setText(prefs.getString("DoctorName", ""));
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read at tap time, not at creation, so values saved after the screen
                // opened are used; a missing key sends an empty string.
                confirm(prefs.getString("DoctorId", ""), prefs.getString("user_id", ""));
            }
        });
    }

    private void confirm(final String doctorId, final String userId) {
        StringRequest request = new StringRequest(Request.Method.POST, "http://clinic-server.example/health_app/users/reservation.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply that is not JSON, or whose status is not "true", shows the error
                        // dialog with an empty message.
                        boolean reserved = parseContent.isSuccess(response);
                        new SweetAlertDialog(ReservationConfirmation.this,
                                reserved ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(reserved ? "تم الحجز" : "عفواً..!!")
                                .setContentText(parseContent.getMessage(response))
                                .setConfirmText("تم")
                                .show();
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Form fields of the POST body, sent under the names the endpoint reads.
                params.put("doctor_id", doctorId);
                params.put("user_id", userId);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
