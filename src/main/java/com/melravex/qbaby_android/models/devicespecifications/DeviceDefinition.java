package com.melravex.qbaby_android.models.devicespecifications;

import com.melravex.qbaby_android.models.devicespecifications.LanguageLayouts.LanguageLayout;

import java.io.Serializable;

/**
 * Subclasses must set languageLayout before any lookup, or the lookups throw on null.
 */
public class DeviceDefinition implements Serializable {

    public LanguageLayout languageLayout;

    /***
     * @return true if the LanguageLayout contains a zone with the specified id, false otherwise.
     */
    public boolean hasZoneId(int id) {
        for (int i = 0 ; i < languageLayout.getZones().size() ; i++) {
            if (languageLayout.getZones().get(i).getId().equals(id)) return true;
        }
        return false;
    }

    /**
     * Any id that does not parse as an int, null included, yields false instead of throwing.
     */
    public boolean hasZoneId(String id) {
        int anInt;
        try {
            anInt = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return false;
        }
        return hasZoneId(anInt);
    }

    /***
     * @return true if the LanguageLayout contains a zone with the specified code, false otherwise.
     */
    public boolean hasZoneCode(ZoneCode code) {
        for (int i = 0 ; i < languageLayout.getZones().size() ; i++) {
            if (languageLayout.getZones().get(i).getCode().equals(code)) return true;
        }
        return false;
    }

    /**
     * Reads "x,y" with a one- or two-digit x and a one-digit y, e.g. "3,2" gives 3 + 2*24 + 24 =
     * 75. Any other shape returns 0, and characters after y are ignored.
     */
    public int getZoneLinearFromCoordinates(String code) {
        int x;
        int y;
        if (String.valueOf(code.charAt(1)).equals(",")) {
            x = Integer.parseInt(String.valueOf(code.charAt(0)));
            y = Integer.parseInt(String.valueOf(code.charAt(2)));
        } else if (String.valueOf(code.charAt(2)).equals(",")) {
            x = Integer.parseInt(String.valueOf(code.charAt(0))+String.valueOf(code.charAt(1)));
            y = Integer.parseInt(String.valueOf(code.charAt(3)));
        } else {
            return 0;
        }
        return x + y * 24 + 24;
    }

    /***
     * @return the corresponding Zone instance for a specified Code, or the zone at index 62 if none matches.
     */
    public Zone getZone(String code) {
        // A KEY_ code must name a ZoneCode constant or valueOf throws. Anything else is read as an
        // LED id or as coordinates.
        if (code.startsWith("KEY_")) {
            // We encounter a key
            ZoneCode zoneCode = ZoneCode.valueOf(code);
            for (int i = 0 ; i < languageLayout.getZones().size() ; i++) {
                if (languageLayout.getZones().get(i).getCode().equals(zoneCode)) return languageLayout.getZones().get(i);
            }
        } else {
            // We encounter an LED
            int id;
            if (code.contains(",")) id = getZoneLinearFromCoordinates(code);
            else id = Integer.parseInt(code);
            for (int i = 0 ; i < languageLayout.getZones().size() ; i++) {
                if (languageLayout.getZones().get(i).getId().equals(id)) return languageLayout.getZones().get(i);
            }
        }
        // This fallback needs at least 63 zones in the layout.
        return languageLayout.getZones().get(62);
    }
}
