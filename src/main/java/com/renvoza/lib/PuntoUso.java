/*
 * A serializable usage point: a numeric code, an Empresa, a Tipo of station, line or kiosk, and a
 * name that toString returns for display. Only this package can create one, and outside code reads
 * it through getters.
 */
package com.renvoza.lib;

import java.io.Serializable;

public class PuntoUso implements Serializable{
    Integer codigo;
    Empresa empresa;
    String nombre;
    Tipo tipo;

    /**
     * Parameter order is code, company, type, name, which differs from the field order.
     */
    PuntoUso(Integer code, Empresa company, Tipo tipo, String name) {
        codigo = code;
        this.empresa = company;
        this.nombre = name;
        this.tipo = tipo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public String getNombre() {
        return nombre;
    }

    public Tipo getTipo() {
        return tipo;
    }

    @Override
    public String toString() {
        return nombre;
    }

    public enum Tipo {
        Estacion,
        Linea,
        Kiosko,
    }
}
