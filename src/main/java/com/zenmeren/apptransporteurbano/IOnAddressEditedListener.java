/*
 * Callback taking an edited address suggestion with an origin flag, plus a cancel method.
 */
package com.zenmeren.apptransporteurbano;

import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;

public interface IOnAddressEditedListener {
    void onAddressEdited(MyCustomAddressSuggestion pEditedAddress, boolean isOriginAddress);
    void onAddressEditedCancelled();
}
