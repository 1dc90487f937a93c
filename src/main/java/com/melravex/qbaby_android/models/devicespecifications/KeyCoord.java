/*
 * Holds a key's touch rectangle as a float position and size, built by an all-arguments
 * constructor in field order.
 */
package com.melravex.qbaby_android.models.devicespecifications;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor
public class KeyCoord {
    @Getter @Setter private float coordTouchX;
    @Getter @Setter private float coordTouchY;
    @Getter @Setter private float coordTouchSizeX;
    @Getter @Setter private float coordTouchSizeY;
}
