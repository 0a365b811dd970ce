/*
 * Plain data holder for one card purchase, with a title, date, number of trips, amount, point of
 * sale and operation. It can be built empty and filled through setters, or filled at once by the
 * six-argument constructor. Nothing is validated or converted, so any field may be null.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta.objects;

import java.util.Date;

public class CardPurchase {
    private String title;
    private Date fecha;
    private Integer viajes;
    /**
     * The amount is kept as text, so it is stored exactly as supplied and is never parsed or
     * formatted.
     */
    private String importe;
    private String puntoDeVenta;
    private String operacion;

    public CardPurchase() {}

    /**
     * Arguments are stored as given, in the same order as the fields.
     */
    public CardPurchase(String title, Date fecha, Integer viajes, String importe, String puntoDeVenta, String operacion) {
        this.title = title;
        this.fecha = fecha;
        this.viajes = viajes;
        this.importe = importe;
        this.puntoDeVenta = puntoDeVenta;
        this.operacion = operacion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Integer getViajes() {
        return viajes;
    }

    public void setViajes(Integer viajes) {
        this.viajes = viajes;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getPuntoDeVenta() {
        return puntoDeVenta;
    }

    public void setPuntoDeVenta(String puntoDeVenta) {
        this.puntoDeVenta = puntoDeVenta;
    }

    public String getOperacion() {
        return operacion;
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
