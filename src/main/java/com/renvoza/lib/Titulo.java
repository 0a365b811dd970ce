package com.renvoza.lib;

import java.io.Serializable;

/**
 * Base title; subclasses replace puedeViajar with their own rule.
 */
public class Titulo implements  Serializable{

    String titulo=null;
    /**
     * Starts as an empty string, while titulo and tarifa start null, so toString may return null.
     */
    String estado="";
    Tarifa tarifa=null;
    Integer codigoTitulo;

    Titulo(Integer codigoTitulo){this.codigoTitulo=codigoTitulo;}

    /**
     *
     * @return codigoTitulo
     */

    public Integer getCodigoTitulo() {return codigoTitulo;}

    /**
     *
     * @return name of the title
     */

    public String getTitulo(){
        return titulo;
    }

    /**
     *
     * @return State of the title
     */

    public String getEstado(){
        return estado;
    }

    /**
     *
     * @return Tariff
     */

    public Tarifa getTarifa(){
        return tarifa;
    }

    /**
     *
     * @return Returns whether you can travel with this title
     */

    public boolean puedeViajar(){return (tarifa!=null && tarifa.PermiteViajar());}

    @Override
    public String toString(){return titulo;}
}
