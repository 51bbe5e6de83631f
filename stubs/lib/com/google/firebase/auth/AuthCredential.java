// Stand-in for Firebase Auth's AuthCredential (com.google.firebase:firebase-auth, not served): the Google ID token that
// FirebaseAuth signs in with.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
