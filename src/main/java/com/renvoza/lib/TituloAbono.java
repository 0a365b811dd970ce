/*
 * A season-style title that keeps its expiry date, an extension flag and a travel answer that is
 * fixed when the title is built.
 */
package com.renvoza.lib;

import java.util.Date;

public class TituloAbono extends Titulo {

    Boolean bitAmpliacionTemporalTitulo;
    Date fechaCaducidad;
    boolean puedeViajar;

    /**
     *
     * @return FechaCaducidad
     */

    public Date getFechaCaducidad() {
        return fechaCaducidad;
    }

    /**
     *
     * @return If the title has been expanded
     */

    public Boolean isAmpliado() {
        // The flag is boxed, so this returns null if the constructor was given null.
        return bitAmpliacionTemporalTitulo;
    }

    /**
     *
     * @return puede viajar
     */

    @Override
    public boolean puedeViajar() {
        // Overrides the tariff check in Titulo with the stored flag, whatever the tariff or the
        // expiry date.
        return puedeViajar;
    }

    TituloAbono(Integer codigoTitulo, Boolean bitAmpliacionTemporalTitulo, Date fechaCaducidad, boolean puedeViajar) {
        super(codigoTitulo);
        this.bitAmpliacionTemporalTitulo=bitAmpliacionTemporalTitulo;
        this.fechaCaducidad=fechaCaducidad;
        this.puedeViajar=puedeViajar;
    }
}
