/*
 * Shows a dialog whose layout comes from a resource and whose title is a fixed string. Its dismiss
 * button closes the dialog.
 */
package com.melravex.qbaby_android.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melravex.qbaby_android.R;

public class KeyboardSelection extends DialogFragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public.
     */
    public KeyboardSelection() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard_selection, container, false);

        // getDialog() returns null when the fragment is embedded rather than shown as a dialog, so
        // this step needs dialog use.
        getDialog().setTitle("Simple Dialog");

        Button dismissButton = (Button) view.findViewById(R.id.dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When button is clicked, close the dialog.
                KeyboardSelection.this.dismiss();
            }
        });

        return view;
    }
}
