/*
 * Shows the logo layout only in landscape. In portrait the fragment removes itself from its
 * activity's fragment manager and supplies no view.
 */
package com.melravex.qbaby_android.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melravex.qbaby_android.R;

public class LogoFragment extends Fragment {
    // region Constants
    private static final String TAG = "LogoFragment";
    // endregion
    // region Fragment Life Cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "LogoFragment#onCreateView");
        // In portrait the removal is committed and null is returned, so no view is created; any
        // view logic added below is skipped in that orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_logo, container, false);
        return view;
    }
    // endregion
}
