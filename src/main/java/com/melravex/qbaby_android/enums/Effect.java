/*
 * Lists the lighting effects a zone can carry, each paired with a display label that label()
 * returns.
 */
package com.melravex.qbaby_android.enums;

public enum Effect {
    SET_COLOR("set color"),
    NONE("none"),
    BLINK("Blink"),
    RIPPLE("Ripple"),
    INWARD_RIPPLE("Inward ripple"),
    BOUNCING_LIGHT("Bouncing light"),
    LASER("Laser"),
    WAVE("Wave"),
    COLOR_CYCLE("Color cycle");

    private String label;

    Effect(String label){
        this.label = label;
    }

    public String label() {
        return this.label;
    }
}
