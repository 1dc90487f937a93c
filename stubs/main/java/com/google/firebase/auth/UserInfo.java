/*
 * Stand-in for Firebase Auth's UserInfo (a sign-in service, not rebuilt here).
 */
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getProviderId();
}
