/*
 * Records one validation on a card: its title, time, company, point of use and units consumed. It
 * maps the numeric operation code to a comma-separated label from a sixteen-entry table. As a Uso,
 * it is printed through toString when a card lists its validations.
 */
package com.renvoza.lib;

import java.util.Date;
import java.util.HashMap;

public class UsoValidacion extends Uso {
    /**
     * Each key packs four two-way choices as bits. Bit 0 picks Entrada or Salida, bit 1 Bus or
     * Ferrocarril, bit 2 Normal or Transbordo, and bit 3 No Viajero or Viajero. For example, 13 =
     * 8+4+1 reads Salida,Bus,Transbordo,Viajero.
     */
    static final HashMap<Integer, String> tipoValidacion ;

    static {
         tipoValidacion = new HashMap<Integer, String>();
        tipoValidacion.put(0, "Entrada,Bus,Normal,No Viajero");
        tipoValidacion.put(1, "Salida,Bus,Normal,No Viajero");
        tipoValidacion.put(2, "Entrada,Ferrocarril,Normal,No Viajero");
        tipoValidacion.put(3, "Salida,Ferrocarril,Normal,No Viajero");
        tipoValidacion.put(4, "Entrada,Bus,Transbordo,No Viajero");
        tipoValidacion.put(5, "Salida,Bus,Transbordo,No Viajero");
        tipoValidacion.put(6, "Entrada,Ferrocarril,Transbordo,No Viajero");
        tipoValidacion.put(7, "Salida,Ferrocarril,Transbordo,No Viajero");
        tipoValidacion.put(8, "Entrada,Bus,Normal,Viajero");
        tipoValidacion.put(9, "Salida,Bus,Normal,Viajero");
        tipoValidacion.put(10, "Entrada,Ferrocarril,Normal,Viajero");
        tipoValidacion.put(11, "Salida,Ferrocarril,Normal,Viajero");
        tipoValidacion.put(12, "Entrada,Bus,Transbordo,Viajero");
        tipoValidacion.put(13, "Salida,Bus,Transbordo,Viajero");
        tipoValidacion.put(14, "Entrada,Ferrocarril,Transbordo,Viajero");
        tipoValidacion.put(15, "Salida,Ferrocarril,Transbordo,Viajero");
    }

    int tipoOperacion;
    Titulo titulo;
    Date fechaOperacion;
    Empresa empresa;
    PuntoUso puntoUso;
    int unidadesConsumidas;

    UsoValidacion(int tipoOperacion, Titulo titulo, Date fechaOperacion, Empresa empresa, PuntoUso puntoUso, int unidadesConsumidas) {
        this.tipoOperacion = tipoOperacion;
        this.titulo = titulo;
        this.fechaOperacion = fechaOperacion;
        this.empresa = empresa;
        this.puntoUso = puntoUso;
        this.unidadesConsumidas = unidadesConsumidas;
    }

    /**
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

    /**
     * Devuelve el tipo
     */
    @Override
    public String getTipoOperacion() {
        // Only the remainder by 16 counts: 27 % 16 = 11 gives Salida,Ferrocarril,Normal,Viajero. A
        // negative code leaves a negative remainder, which has no key, so the result is null.
        return tipoValidacion.get(tipoOperacion%16);
    }

    /**
     * The getter name differs from the field name puntoUso, and toString also labels it
     * LineaOrStation.
     */
    public PuntoUso getLineaOrStation() {
        return puntoUso;
    }

    public int getUnidadesConsumidas() {
        return unidadesConsumidas;
    }

    @Override
    public String toString() {
        return "Validaciones{" +
                "TipoOperacion=" + tipoOperacion +" "+ getTipoOperacion() +
                ", Titulo=" + titulo +
                ", FechaOperacion=" + fechaOperacion +
                ", Empresa=" + empresa +
                ", LineaOrStation=" + puntoUso +
                ", UnidadesConsumidas=" + unidadesConsumidas +
                '}';
    }
}
