package com.pelrira.platerod.Utilities;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pelrira.platerod.Managers.Authintication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerRequest {
    /**
     * The account server's API address, a setting that runs and tests point at their own server.
     */
    public static String SERVER_ADDRESS = System.getProperty("platerod.server", "https://gamehub.example/api/");
    private static RequestQueue queue;
    private String url;
    private Context ctx;

    public ServerRequest(Context ctx, String endpoint){
        this.url = SERVER_ADDRESS + endpoint + "/";
        this.ctx = ctx;
    }
    /**
     * One RequestQueue, built on the first call, serves every request. A null authenticated
     * throws NullPointerException when unboxed. If json is null and authenticated is true, put
     * fails, the failure is swallowed, and the POST is still queued.
     */
    public void request(JSONObject json, Boolean authenticated, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(this.ctx.getApplicationContext());
        }
        if(authenticated) {
            try {
                json.put("token", Authintication.authToken.key);
            } catch (Exception err) {}
        }
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST,
                this.url,
                json,
                listener,
                errorListener){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                params.put("Accept","application/json;charset=UTF-8");
                // Authenticated requests carry the token twice: key in the body and enc in the
                // bearer header.
                if(authenticated) params.put("Authorization","Bearer " + Authintication.authToken.enc);
                return params;
            }
        };
        queue.add(objRequest);
    }
}
