/*
 * Chooses the keyboard layout from the stored layout code and keeps, in a lazily built singleton,
 * its display name, device definition and dashboard drawable id. The constructor sets all three
 * values together, and they stay fixed for that instance. changeLayout drops the cached instance,
 * so the next getInstance call rebuilds them from the current preference.
 */
package com.melravex.qbaby_android.utils;

import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.models.devicespecifications.DK5QDeDe;
import com.melravex.qbaby_android.models.devicespecifications.DK5QUsEn;
import com.melravex.qbaby_android.models.devicespecifications.DeviceDefinition;

public class KeyboardLayoutUtils {
    private static KeyboardLayoutUtils instance = null;
    private String layout;
    private DeviceDefinition deviceDefinition;
    private int drawableId;
    /**
     * Field initializers run before the constructor body, so this value is read before the switch
     * uses it; it must be non-null, because a String switch dereferences it.
     */
    private String layoutCode = SharedPreferenceUtils.getInstance(null).getSharedPreferencesKeyboardLayout();

    public String getLayout() {
        return layout;
    }

    public DeviceDefinition getDeviceDefinition() {
        return deviceDefinition;
    }

    public static KeyboardLayoutUtils getInstance() {
        if (instance == null) {
            instance = new KeyboardLayoutUtils();
        }
        return instance;
    }

    private KeyboardLayoutUtils() {
        switch (layoutCode) {
            case "US":
                layout = "English - United States";
                deviceDefinition = new DK5QUsEn();
                drawableId = R.drawable.dashboard_dk5qpid_us;
                break;
            case "DE":
                layout = "German - Germany";
                deviceDefinition = new DK5QDeDe();
                drawableId = R.drawable.dashboard_dk5qpid_de;
                break;
            // Any code other than "US" or "DE" falls back to the US layout.
            default:
                layout = "English - United States";
                deviceDefinition = new DK5QUsEn();
                drawableId = R.drawable.dashboard_dk5qpid_us;
                break;
        }
    }

    public void changeLayout() {
        // Objects that already hold the old instance keep its values; only later getInstance calls
        // see the new layout.
        instance = null; // Force the instance to be recreated
    }

    public int getDrawableId() {
        return drawableId;
    }
}
