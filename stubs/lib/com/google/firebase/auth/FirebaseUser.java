// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase:firebase-auth, not served): the signed-in user's profile,
// read from the claims of the Google ID token.
package com.google.firebase.auth;

import android.net.Uri;

import org.json.JSONObject;

public class FirebaseUser {
    private final JSONObject claims;

    FirebaseUser(JSONObject claims) {
        this.claims = claims;
    }

    public String getUid() {
        return claims.optString("sub", null);
    }

    public String getEmail() {
        return claims.optString("email", null);
    }

    public String getDisplayName() {
        return claims.optString("name", null);
    }

    public Uri getPhotoUrl() {
        String picture = claims.optString("picture", null);
        return picture != null ? Uri.parse(picture) : null;
    }

    public String getPhoneNumber() {
        return claims.optString("phone_number", null);
    }
}
