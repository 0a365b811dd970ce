/*
 * Records one recharge-type operation on a card: the company, the time, the title and the amount
 * in cents. It also turns its numeric operation code into a Spanish label through a fixed table.
 */
package com.renvoza.lib;

import java.util.Date;
import java.util.HashMap;

public class UsoRecarga extends Uso {
    /**
     * Keys 0 to 7 are the charge type, not the raw operation code; getTipoOperacion turns one into
     * the other.
     */
    static final HashMap<Integer, String> tipoCarga ;

    static {
        tipoCarga=new HashMap<Integer, String>();
        tipoCarga.put(0, "Carga");
        tipoCarga.put(1, "Recarga");
        tipoCarga.put(2, "Ampliación temporal");
        tipoCarga.put(3, "Ampliación cantidad viajes o valor");
        tipoCarga.put(4, "Cambio de operadores");
        tipoCarga.put(5, "Cambio zonal u origen/destino");
        tipoCarga.put(6, "Anulación de Carga");
        tipoCarga.put(7, "Libre");
    }

    Empresa empresa;
    int tipoOperacion;
    Date fechaOperacion;
    int importeEnCentimos;
    Titulo titulo;

    UsoRecarga(Empresa empresa, int tipoOperacion, Date fechaOperacion, int importeEnCentimos, Titulo titulo) {
        this.empresa=empresa;
        this.tipoOperacion = tipoOperacion;
        this.fechaOperacion = fechaOperacion;
        this.importeEnCentimos = importeEnCentimos;
        this.titulo=titulo;
    }

    /**
     *
     * @return devuelve la compañia que hizo un uso
     */
    @Override
    public Empresa getEmpresa() {
        return empresa;
    }

    /**
     * Devuelve el titulo que se utilizo
     *
     * @return Devuelve el titulo que se utilizo
     */
    @Override
    public Titulo getTitulo() {
        return titulo;
    }

    /**
     * Devuelve la fecha de la operación
     */
    @Override
    public Date getFechaOperacion() {
        return fechaOperacion;
    }

    @Override
    public String getTipoOperacion() {
        // Integer division drops the two low bits: code 5 gives 5/4 = 1, which is Recarga. Codes
        // of 32 and above find no key and return null.
        return tipoCarga.get(tipoOperacion/4);//tipoOperacion=TipoCarga*4+Bit0+2*Bit1
    }

    public int getImporteEnCentimos() {
        return importeEnCentimos;
    }

    @Override
    public String toString() {
        // Prints both the raw code and its label, so a code with no label shows the text null next
        // to it.
        return "Recargas{" +
                "  Empresa=" + empresa + ", TipoOperacion=" + tipoOperacion +" "+getTipoOperacion()+
                ", FechaOperacion=" + fechaOperacion +
                ", Titulo=" + titulo +
                ", ImporteEnCentimos=" + importeEnCentimos +
                '}';
    }
}
