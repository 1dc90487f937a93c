/*
 * Stand-in for Firebase Auth's FirebaseUser (a sign-in service, not rebuilt here).
 */
package com.google.firebase.auth;

import java.util.List;

public abstract class FirebaseUser implements UserInfo {
    public abstract List<? extends UserInfo> getProviderData();

    public abstract String getDisplayName();

    public abstract String getEmail();
}
