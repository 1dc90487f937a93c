/*
 * Stand-in for Firebase Auth's AuthCredential (a sign-in service, not rebuilt here).
 */
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
