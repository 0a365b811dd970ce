package com.renvoza.lib;

public class TituloBonoRenovableRecargable extends  TituloBonoRenovable {

    boolean hayRecargaDisponible;
    Integer recargable;

    /**
     * Devuelve el valor "recargable del título"
     *
     * @return Devuelve un entero con el valor "Recargable" del título
     */

    public Integer getRecargable() {
        return recargable;
    }

    /**
     * Devuelve si hay recarga disponible
     * @return Devuelve true si hay recarga disponible, de lo contrario false
     */

    public boolean isHayRecargaDisponible() {
        return hayRecargaDisponible;
    }

    /**
     * Devuelve si se puede viajar. Utiliza dos criterios (isHayQueRenovar() y super.puedeViajar())
     * @return Devuelve true si se puede viajar, de lo contrario false
     */



    @Override
    public boolean puedeViajar() {
        return (isHayQueRenovar() || super.puedeViajar());
    }

    /**
     * The first five arguments go unchanged to TituloBonoRenovable, in the same order.
     */
    TituloBonoRenovableRecargable(Integer codigoTitulo, Integer saldoViajesTitulo, EnumPeriodos periodos, Integer viajes, boolean hayQueRenovar, boolean hayRecargaDisponible, Integer recargable) {
        super(codigoTitulo, saldoViajesTitulo, periodos, viajes, hayQueRenovar);
        this.hayRecargaDisponible=hayRecargaDisponible;
        this.recargable=recargable;
    }
}
