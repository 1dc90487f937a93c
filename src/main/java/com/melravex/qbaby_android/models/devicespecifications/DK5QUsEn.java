/*
 * Defines a device model whose only setup is choosing the US English five-key layout, used by
 * inherited DeviceDefinition zone lookups.
 */
package com.melravex.qbaby_android.models.devicespecifications;

import com.melravex.qbaby_android.models.devicespecifications.LanguageLayouts.FiveQEnUsLayout;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class DK5QUsEn extends DeviceDefinition {
    private static final long serialVersionUID = 8777010994350624869L;

    public DK5QUsEn() {
        // Sets the inherited layout field, which every DeviceDefinition lookup reads.
        languageLayout = new FiveQEnUsLayout();
    }
}
