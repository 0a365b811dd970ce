package com.renvoza.lib;

public class TituloBono extends  Titulo {


    Integer saldoViajesTitulo;

    /**
     *
     * @return Returns the number of journeys left
     */

    public Integer getSaldoViajesTitulo() {
        return saldoViajesTitulo;
    }

    /**
     *
     * @return if you can travel means if saldoViajesTitulo>0
     */

    @Override
    public boolean puedeViajar(){
        // Unboxing throws NullPointerException if saldoViajesTitulo is null; a zero or negative
        // balance means no travel.
        return (saldoViajesTitulo > 0);
    }

    TituloBono(Integer codigoTitulo, Integer saldoViajesTitulo) {
        super(codigoTitulo);
        this.saldoViajesTitulo=saldoViajesTitulo;
    }
}
