/*
 * Posts the typed email and password to the login endpoint through the application's shared Volley
 * queue and handles the reply on the main thread. ParseContent judges success by the reply's
 * status field and then stores the user and the login flag. The screen then either opens
 * ReservationConfirmation, when started with the "Task" extra "confirm", or just closes and
 * returns to its caller. A failed reply shows the server's message, and a transport error shows a
 * fixed network error text.
 */
package com.torverix.health.healthandcare.Authorization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torverix.health.healthandcare.DatabaseAdapter.MyApplication;
import com.torverix.health.healthandcare.R;
import com.torverix.health.healthandcare.Reservation.ReservationConfirmation;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the user in; with the "Task" extra "confirm" it goes on to the reservation.
 */
public class LoginScreen extends AppCompatActivity {

    private EditText etEmail, etPassword;
    private ParseContent parseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        parseContent = new ParseContent(this);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * A new request is built on each tap, and getParams reads the fields when Volley builds the
     * body, not when the button is pressed.
     */
    private void login() {
        StringRequest request = new StringRequest(Request.Method.POST, "http://clinic-server.example/health_app/users/login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // True only when the reply parses as JSON and its status is the string
                        // "true"; a reply that is not JSON counts as a failure.
                        if (parseContent.isSuccess(response)) {
                            // Must come before the next screen starts, because
                            // ReservationConfirmation reads user_id from "MyPrefs" in its
                            // onCreate; saveInfo commits synchronously.
                            parseContent.saveInfo(response);
                            // Calling equals on the constant keeps a missing extra (null) from
                            // throwing; any other value just finishes.
                            if ("confirm".equals(getIntent().getStringExtra("Task"))) {
                                startActivity(new Intent(LoginScreen.this, ReservationConfirmation.class));
                            }
                            // Runs on both success paths, so the login screen leaves the back
                            // stack once the user is logged in.
                            finish();
                        } else {
                            Toast.makeText(LoginScreen.this, parseContent.getMessage(response), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for no connection, timeouts and HTTP error codes; the server's
                // message is not shown here.
                Toast.makeText(LoginScreen.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", etEmail.getText().toString());
                params.put("password", etPassword.getText().toString());
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
