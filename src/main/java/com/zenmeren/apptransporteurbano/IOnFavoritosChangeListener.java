/*
 * Callback with a no-argument change method and one that takes an int.
 */
package com.zenmeren.apptransporteurbano;

public interface IOnFavoritosChangeListener {
    public void onFavoritosChanged();
    public void onFavoritosChangedForType(int n);
}
