/*
 * Callback that receives the picked number as a boxed Integer.
 */
package com.zenmeren.apptransporteurbano;

public interface IOnNumberPickedListener {
    public void onNumberPicked(Integer number);
}
