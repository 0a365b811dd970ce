/*
 * Callback that receives a list of address suggestions, or notice that the autocomplete task was
 * cancelled.
 */
package com.zenmeren.apptransporteurbano;

import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;

import java.util.ArrayList;

public interface IOnAutocompletePlacesResponseListener {
    void onAutocompleteResponse(ArrayList<MyCustomAddressSuggestion> pResponseSuggestions);

    void onAutocompleteTaskCancelled();
}
