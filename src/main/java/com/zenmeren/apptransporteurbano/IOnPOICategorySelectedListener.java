/*
 * Callback for a change in the selected POI categories, or for one category being selected or
 * unselected.
 */
package com.zenmeren.apptransporteurbano;

import com.zenmeren.apptransporteurbano.model.POICategory;

public interface IOnPOICategorySelectedListener {
    void onPOICategoriesSelectedChange();

    void onPOICategorySelected(POICategory pPOICategory);

    void onPOICategoryUnselected(POICategory pPOICategory);
}
