/*
 * Stand-in for Firebase Auth's FacebookAuthProvider (a sign-in service, not rebuilt here).
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential();
    }
}
