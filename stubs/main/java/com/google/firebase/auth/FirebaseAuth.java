/*
 * Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: nobody is signed in,
 * and every sign-in fails because no sign-in service is reachable.
 */
package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
    }

    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setException(new IllegalStateException("No sign-in service is reachable here"));
        return source.getTask();
    }
}
