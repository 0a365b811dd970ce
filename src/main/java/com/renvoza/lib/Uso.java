package com.renvoza.lib;

import java.io.Serializable;
import java.util.Date;

/**
 * A card event, either a top-up or a validation; toString shows only its operation type.
 */
public abstract class Uso implements Serializable{

    /**
     *
     * @return devuelve la compañia que hizo un uso
     */

    public abstract com.renvoza.lib.Empresa getEmpresa();

    /**
     * Devuelve el titulo que se utilizo
     * @return Devuelve el titulo que se utilizo
     */

    public abstract Titulo getTitulo();

    /**
     * Devuelve la fecha de la operación
     */

    public abstract Date getFechaOperacion();

    /**
     * Readable description of the operation code; it may be null when the code has no matching
     * entry.
     */
    public abstract String getTipoOperacion();

    @Override
    public String toString(){
        return getTipoOperacion();
    };

}
