// Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth, not served): the result type of a sign-in
// Task; the app reads the user from FirebaseAuth.getCurrentUser, so it carries no members.
package com.google.firebase.auth;

public class AuthResult {
}
