/*
 * Stand-in for Firebase Auth's AuthResult (a sign-in service, not rebuilt here).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
