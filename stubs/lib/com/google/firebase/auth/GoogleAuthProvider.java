// Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase:firebase-auth, not served): makes the credential
// from Google's ID token; the access token is not needed to sign in.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
