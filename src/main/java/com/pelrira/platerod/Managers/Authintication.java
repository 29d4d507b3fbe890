/*
 * Keeps the current login token in a static field and saves its two strings in private shared
 * preferences. authenticate stores the token from a successful login, and isAuthinticated restores
 * it on a later start. One of these must run before any code reads authToken, or that field is
 * still null.
 */
package com.pelrira.platerod.Managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrira.platerod.R;

public class Authintication {
    public static AuthToken authToken;

    public static void authenticate(Context context, String enc, String key) {
        authToken = new AuthToken(enc, key);
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.saved_enc_key), authToken.enc);
        editor.putString(context.getString(R.string.saved_key_key), authToken.key);
        editor.apply();
    }

    /**
     * Returns true only when both saved strings are present. If either is missing, authToken is
     * left as it was and the result is false.
     */
    public static boolean isAuthinticated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        String enc = prefs.getString(context.getString(R.string.saved_enc_key), null);
        String key = prefs.getString(context.getString(R.string.saved_key_key), null);
        if (enc != null && key != null) {
            authToken = new AuthToken(enc, key);
            return true;
        }

        return false;
    }

    public static class AuthToken {
        public String enc;
        public String key;

        public AuthToken(String enc, String key) {
            this.enc = enc;
            this.key = key;
        }
    }
}
