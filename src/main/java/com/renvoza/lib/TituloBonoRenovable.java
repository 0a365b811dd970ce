/*
 * A trip-count title that also carries a renewal period, a trip count and a renewal flag.
 */
package com.renvoza.lib;

public class TituloBonoRenovable extends  TituloBono {
    EnumPeriodos EnumPeriodos;
    Integer viajes;
    boolean hayQueRenovar;

    public EnumPeriodos getEnumPeriodos() {
        return EnumPeriodos;
    }

    public Integer getViajes() {
        return viajes;
    }

    public boolean isHayQueRenovar() {
        return hayQueRenovar;
    }

    @Override
    public boolean puedeViajar() {
        // Travel is allowed while renewal is pending, even with no trips left. Otherwise the
        // parent check saldoViajesTitulo > 0 decides, and that check is skipped when the flag is
        // true.
        return (isHayQueRenovar() || super.puedeViajar());
    }

    TituloBonoRenovable(Integer codigoTitulo, Integer saldoViajesTitulo, EnumPeriodos periodos, Integer viajes, boolean hayQueRenovar) {
        super(codigoTitulo, saldoViajesTitulo);
        this.EnumPeriodos=periodos;
        this.viajes=viajes;
        this.hayQueRenovar=hayQueRenovar;

    }
}
