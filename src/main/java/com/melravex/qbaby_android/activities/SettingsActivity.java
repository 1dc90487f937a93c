/*
 * Shows the stored username and email and writes two settings back to SharedPreferenceUtils as the
 * user changes them. The layout spinner starts at the index of the stored layout code in the
 * keyboard_layout_value array. Picking a different entry saves that code, asks KeyboardLayoutUtils
 * to change layout and refreshes the label from it. The staging switch starts from the stored flag
 * and saves every toggle, and the up arrow behaves like back.
 */
package com.melravex.qbaby_android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.utils.KeyboardLayoutUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import java.util.Arrays;

/**
 * Shows the signed-in account and lets the user choose the keyboard layout and the staging server.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Label with KeyboardLayoutUtils' current layout, kept as a field so the spinner listener can
     * refresh it after a change.
     */
    private TextView keyboardLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // getSupportActionBar can return null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(getApplicationContext());
        ((TextView) findViewById(R.id.settings_username)).setText(sharedPreferenceUtils.getSharedPreferencesUsername());
        ((TextView) findViewById(R.id.settings_email)).setText(sharedPreferenceUtils.getSharedPreferencesEmail());

        //========= Keyboard layout
        keyboardLayoutView = (TextView) findViewById(R.id.keyboard_layout_current);
        keyboardLayoutView.setText(KeyboardLayoutUtils.getInstance().getLayout());
        // Spinner positions map to these codes by index, so the spinner's entries must list the
        // layouts in the same order as this array.
        final String[] layoutCodes = getResources().getStringArray(R.array.keyboard_layout_value);
        Spinner layoutSpinner = (Spinner) findViewById(R.id.keyboard_layout_spinner);
        // The stored code is looked up by value; for example, a stored code equal to
        // layoutCodes[2] starts the spinner on position 2.
        layoutSpinner.setSelection(Arrays.asList(layoutCodes).indexOf(sharedPreferenceUtils.getSharedPreferencesKeyboardLayout()));
        layoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection, which changes nothing.
                if (!layoutCodes[position].equals(sharedPreferenceUtils.getSharedPreferencesKeyboardLayout())) {
                    // The preference is written before changeLayout is called, and the label is
                    // read only after it, so it shows the layout that results from the change.
                    sharedPreferenceUtils.setSharedPreferencesKeyboardLayout(layoutCodes[position]);
                    KeyboardLayoutUtils.getInstance().changeLayout();
                    keyboardLayoutView.setText(KeyboardLayoutUtils.getInstance().getLayout());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //========= Staging server
        Switch stagingSwitch = (Switch) findViewById(R.id.staging_switch);
        stagingSwitch.setChecked(sharedPreferenceUtils.getSharedPreferencesIsStaging());
        stagingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once on every toggle, with no confirmation and no other action taken
                // here.
                sharedPreferenceUtils.setSharedPreferencesIsStaging(isChecked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it closes this screen like back,
        // and any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
