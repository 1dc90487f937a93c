/*
 * Defines a device model whose only setup is choosing the German five-key language layout, used by
 * inherited DeviceDefinition zone lookups.
 */
package com.melravex.qbaby_android.models.devicespecifications;

import com.melravex.qbaby_android.models.devicespecifications.LanguageLayouts.FiveQDeDeLayout;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
public class DK5QDeDe extends DeviceDefinition {
    private static final long serialVersionUID = 8777010994350624869L;

    public DK5QDeDe() {
        // Sets the inherited layout field, which every DeviceDefinition lookup reads.
        languageLayout = new FiveQDeDeLayout();
    }
}
