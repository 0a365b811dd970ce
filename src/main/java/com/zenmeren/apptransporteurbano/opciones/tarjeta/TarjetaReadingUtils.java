/*
 * Holds one card, set through setCurrentTarjeta, in a lazily created process-wide instance, so
 * screens such as MovimientosActivity and its refreshes can read it without it being passed along.
 * getCurrentTarjeta returns null until a card is set.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta;

import com.renvoza.lib.Tarjeta;

public class TarjetaReadingUtils {

    private static TarjetaReadingUtils _INSTANCE;
    private Tarjeta m_currentTarjeta;

    /***
     *
     *
     * Static
     *
     *
     ***/

    public static TarjetaReadingUtils getInstance() {
        // Created on first access; every later call returns that same object.
        if (_INSTANCE == null) {
            _INSTANCE = new TarjetaReadingUtils();
        }
        return _INSTANCE;
    }

    /***
     *
     *
     * Constructors
     *
     *
     ***/

    private TarjetaReadingUtils() {
        TarjetaReadingUtils._INSTANCE = this;
    }

    /***
     *
     *
     * General Methods
     *
     *
     ***/

    public Tarjeta getCurrentTarjeta() {
        return m_currentTarjeta;
    }

    public void setCurrentTarjeta(Tarjeta currentTarjeta) {
        m_currentTarjeta = currentTarjeta;
    }

}
