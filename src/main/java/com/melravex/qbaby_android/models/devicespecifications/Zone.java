/*
 * Describes one keyboard zone: its code, touch area, LED ids, texts and an id taken from its
 * lowest LED.
 */
package com.melravex.qbaby_android.models.devicespecifications;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Zone {
    @Setter private ZoneCode code;
    @Setter private KeyCoord keyCoord;
    @Setter private List<Integer> ledIds;

    @Setter private String description;
    @Setter private String shortName;

    /**
     * Matched by DeviceDefinition's id lookups against LED numbers.
     */
    @Getter @Setter private Integer id;

    private Zone(){}
    /**
     * Skips init, so ledIds, keyCoord, shortName and id stay null.
     */
    public Zone(ZoneCode code) {
        this();
        this.code = code;
        this.description = code.getDescription();
    }

    public Zone(ZoneCode code, List<Integer> ledIds, KeyCoord keyCoord, String description, String shortName) {
        this();
        this.code = code;
        this.description = description;
        this.shortName = shortName;
        this.keyCoord = keyCoord;
        this.ledIds = ledIds;
        init();
    }

    /**
     * Uses the description as the short name too.
     */
    public Zone(ZoneCode code, List<Integer> ledIds, KeyCoord keyCoord, String description) {
        this();
        this.code = code;
        this.description = description;
        this.shortName = description;
        this.keyCoord = keyCoord;
        this.ledIds = ledIds;
        init();
    }

    public Zone(ZoneCode code, List<Integer> ledIds, KeyCoord keyCoord) {
        this();
        this.code = code;
        this.description = code.getDescription();
        this.shortName = this.description;
        this.keyCoord = keyCoord;
        this.ledIds = ledIds;
        init();
    }

    /**
     * Sorts the caller's list in place, so it must be mutable and non-empty; [12, 5, 9] becomes
     * [5, 9, 12], giving id 5.
     */
    private void init(){
        Collections.sort(ledIds);
        this.id = ledIds.get(0);
    }
}
