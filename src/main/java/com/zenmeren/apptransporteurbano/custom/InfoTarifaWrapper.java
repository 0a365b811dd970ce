/*
 * Carries one set of fare values between classes. It holds code and description pairs for
 * operador, red and título, the renewal settings, the current and previous tarifa with their
 * dates, and a Tarjeta object. Beyond getters and setters, its only logic is print, which writes
 * every field except the Tarjeta to standard output.
 */
package com.zenmeren.apptransporteurbano.custom;

import com.renvoza.lib.Tarjeta;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clase encapsulación de datos de información de tarifa
 * Util para pasar datos de información de tarifas entre
 * clases.
 *
 */
public class InfoTarifaWrapper {

	private String operadorCode;
	private String redCode;
	private String tituloCode;
	private String operadorDescription;
	private String redDescription;
	private String tituloDescription;
	private boolean autorenovable;
	private String unidadPeriodoRenovacion;
	/**
	 * These are Integer rather than int, so they can be null; print renders a null one as the text
	 * null.
	 */
	private Integer unidadRenovacionCantidad;
	private Integer viajesRenovables;
	private Integer tarifaVigente;
	private Date fechaInicioTarifa;
	private Integer tarifaAnterior;
	private Date fechaCaducidadTarifaAnterior;
	private Tarjeta tarjetaMobilis;
	
	/**
	 * Leaves every reference field null and autorenovable false. The three-argument constructor
	 * fills only the three codes, leaving the descriptions and everything else to the setters.
	 */
	public InfoTarifaWrapper() {
		super();
	}

	public InfoTarifaWrapper(String operadorCode, String redCode, String tituloCode) {
		super();
		this.operadorCode = operadorCode;
		this.redCode = redCode;
		this.tituloCode = tituloCode;
	}

	public String getOperadorCode() {
		return operadorCode;
	}

	public void setOperadorCode(String operadorCode) {
		this.operadorCode = operadorCode;
	}

	public String getRedCode() {
		return redCode;
	}

	public void setRedCode(String redCode) {
		this.redCode = redCode;
	}

	public String getTituloCode() {
		return tituloCode;
	}

	public void setTituloCode(String tituloCode) {
		this.tituloCode = tituloCode;
	}

	public String getOperadorDescription() {
		return operadorDescription;
	}

	public void setOperadorDescription(String operadorDescription) {
		this.operadorDescription = operadorDescription;
	}

	public String getRedDescription() {
		return redDescription;
	}

	public void setRedDescription(String redDescription) {
		this.redDescription = redDescription;
	}

	public String getTituloDescription() {
		return tituloDescription;
	}

	public void setTituloDescription(String tituloDescription) {
		this.tituloDescription = tituloDescription;
	}

	public boolean isAutorenovable() {
		return autorenovable;
	}

	public void setAutorenovable(boolean autorenovable) {
		this.autorenovable = autorenovable;
	}

	public String getUnidadPeriodoRenovacion() {
		return unidadPeriodoRenovacion;
	}

	public void setUnidadPeriodoRenovacion(String unidadPeriodoRenovacion) {
		this.unidadPeriodoRenovacion = unidadPeriodoRenovacion;
	}

	public Integer getUnidadRenovacionCantidad() {
		return unidadRenovacionCantidad;
	}

	public void setUnidadRenovacionCantidad(Integer unidadRenovacionCantidad) {
		this.unidadRenovacionCantidad = unidadRenovacionCantidad;
	}

	public Integer getViajesRenovables() {
		return viajesRenovables;
	}

	public void setViajesRenovables(Integer viajesRenovables) {
		this.viajesRenovables = viajesRenovables;
	}

	public Integer getTarifaVigente() {
		return tarifaVigente;
	}

	public void setTarifaVigente(Integer tarifaVigente) {
		this.tarifaVigente = tarifaVigente;
	}

	public Date getFechaInicioTarifa() {
		return fechaInicioTarifa;
	}

	public void setFechaInicioTarifa(Date fechaInicioTarifa) {
		this.fechaInicioTarifa = fechaInicioTarifa;
	}

	public Integer getTarifaAnterior() {
		return tarifaAnterior;
	}

	public void setTarifaAnterior(Integer tarifaAnterior) {
		this.tarifaAnterior = tarifaAnterior;
	}

	public Date getFechaCaducidadTarifaAnterior() {
		return fechaCaducidadTarifaAnterior;
	}

	public void setFechaCaducidadTarifaAnterior(Date fechaCaducidadTarifaAnterior) {
		this.fechaCaducidadTarifaAnterior = fechaCaducidadTarifaAnterior;
	}

	/**
	 * These accessors read and write the tarjetaMobilis field.
	 */
	public Tarjeta getTarjeta() {
		return tarjetaMobilis;
	}

	public void setTarjeta(Tarjeta tarjetaMobilis) {
		this.tarjetaMobilis = tarjetaMobilis;
	}

	public void print(){
		
		// The pattern gives a zero-padded day and month, a four-digit year, and 24-hour hours and
		// minutes, with no seconds.
		SimpleDateFormat dateFormatDdMMyyyyHHmm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		
		System.out.println(String.format("Operador %s : %s", operadorCode, operadorDescription));
		System.out.println(String.format("Red %s : %s", redCode, redDescription));
		System.out.println(String.format("Título %s : %s", tituloCode, tituloDescription));
		// autorenovable prints as SI or NO rather than true or false.
		System.out.println(String.format("Autorenovable: %s", autorenovable ? "SI" : "NO"));
		System.out.println(String.format("Unidad periodo renovación: %s", unidadPeriodoRenovacion));
		// String.valueOf on a null Integer yields the text null instead of throwing, so unset
		// Integer fields still print.
		System.out.println(String.format("Unidades cantidad: %s", String.valueOf(unidadRenovacionCantidad)));
		System.out.println(String.format("Viajes renovables: %s", String.valueOf(viajesRenovables)));
		System.out.println(String.format("Tarifa vigente: %s", String.valueOf(tarifaVigente)));
		// Both Date fields must be set before print is called. SimpleDateFormat.format throws a
		// NullPointerException on a null Date, which stops the output after the lines already
		// written.
		System.out.println(String.format("Fecha inicio tarifa: %s", dateFormatDdMMyyyyHHmm.format(fechaInicioTarifa)));
		System.out.println(String.format("Tarifa anterior: %s", String.valueOf(tarifaAnterior)));
		System.out.println(String.format("Fecha caducidad tarifa anterior: %s", dateFormatDdMMyyyyHHmm.format(fechaCaducidadTarifaAnterior)));
		
	}
	
	
	
}
