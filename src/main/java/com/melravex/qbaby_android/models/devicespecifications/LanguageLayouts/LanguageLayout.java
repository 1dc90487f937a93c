package com.melravex.qbaby_android.models.devicespecifications.LanguageLayouts;

import com.melravex.qbaby_android.models.devicespecifications.Zone;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the language layouts: the zones of one keyboard in one language, which each layout's
 * constructor hands over with setZones.
 */
public class LanguageLayout {
    @Getter @Setter private List<Zone> zones;
}
