// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth, not served): signs the user in from the
// Google ID token of a credential, a JWT whose base64url JSON payload holds "sub", "email", "name", "picture" and
// optionally "phone_number". The Task comes from the served play-services-tasks; a malformed token fails it.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.idToken.split("\\.");
            if (parts.length != 3) {
                throw new IllegalArgumentException("The ID token is not a JWT");
            }
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            if (claims.optString("sub").isEmpty()) {
                throw new IllegalArgumentException("The ID token names no user");
            }
            currentUser = new FirebaseUser(claims);
            return Tasks.forResult(new AuthResult());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
