/*
 * stubs/server: version B's API, POST http://app.example/index.php/<controller>/<action> (the app's
 * http/HttpUtil, called through handler.Helper), with the flat answers that its screens read.
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

final class ApiB {

	ApiB(JSONObject seed) throws JSONException {
	}

	String answer(AppServer.Request r) {
		return null;
	}
}
