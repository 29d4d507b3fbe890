/*
 * Signs in against the server's signin endpoint and reports through LoginListener, either success
 * with a null error or failure with a message meant for the user. A response whose "successfull"
 * flag is true must carry an auth object with enc and key. These are passed to
 * Authintication.authenticate before the listener hears of success.
 */
package com.pelrira.platerod.Managers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.pelrira.platerod.Utilities.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RESTMethod {


    public static void login(Context context, String email, String password, LoginListener listener) {
        ServerRequest request = new ServerRequest(context, "signin");

        JSONObject data = new JSONObject();
        // A failed put is only printed, and the request is still sent.
        try {
            data.put("email", email);
            data.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.request(data, false, (response) -> {
            try {
                // A false flag and a missing field both produce the same credentials message, so
                // the user cannot tell them apart.
                if (response.getBoolean("successfull")) {
                    JSONObject auth = response.getJSONObject("auth");
                    Authintication.authenticate(context, auth.getString("enc"), auth.getString("key"));
                    listener.result(true, null);
                } else {
                    listener.result(false, "please make sure you entered your credentials correctly");
                }
            } catch (JSONException e) {
                listener.result(false, "please make sure you entered your credentials correctly");
                e.printStackTrace();
            }
        }, (error) -> {
            // Volley error classes are mapped to messages: an auth failure means bad credentials,
            // no connection means no network, and every other error, timeouts included, becomes
            // "server error".
            if(error instanceof AuthFailureError) {

                listener.result(false, "please make sure you entered your credentials correctly");
            } else if(error instanceof NoConnectionError) {
                listener.result(false, "make sure you have internet connection");
            } else {
                listener.result(false, "server error");
            }
        });
    }

    public interface LoginListener {
        void result(boolean success, String error);
    }
}
