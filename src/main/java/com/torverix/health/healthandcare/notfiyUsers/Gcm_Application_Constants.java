package com.torverix.health.healthandcare.notfiyUsers;

/**
 * Fields declared in an interface are implicitly public static final, shared by every implementer.
 */
public interface Gcm_Application_Constants {

	// Google project id
	static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";

	// CONSTANTS
	static final String MSG_KEY = "m";

	// Server url to post gcm details
	static final String APP_SERVER_URL = "http://health-server.example/health_app/users/gcm/insertuser.php";

}
