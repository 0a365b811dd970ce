/*
 * Models a fare and the stage of its life it is in when created: valida, coexistente, canjeable or
 * perdida, each stage bounded by a Periodo whose end day counts as included. The main constructor
 * tests the current instant against the valid, coexisting and exchangeable periods in that order,
 * and keeps the end date of the first that matches. The other two constructors always produce a
 * perdida fare with a zero amount. PermiteViajar then decides from the stage and end date whether
 * the fare still allows travel, and copy produces a shallow clone.
 */
package com.renvoza.lib;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings({"ConstantConditions", "UnusedDeclaration"})
public class Tarifa implements Serializable, Cloneable{
    // Null unless package code sets it; esTarifaEspecial only reports whether it is non-null.
    Tarifa tarifaespecial = null;
    Integer codigo;
    EnumTarifaPeriodo periodo;
    Date fechaFinEtapa;
    Integer viajesQueCarga;
    Integer importeEnCentimos;
    // Both counters start at zero and change only through package code.
    Integer viajesPendienteDeRecarga = 0;
    Integer viajesParaCanje = 0;

    // Builds a perdida fare whose code is one less than the source's, with zero amount and the
    // same trip count; for example, source code 12 gives 11. fechaFinEtapa stays null, and a null
    // source code fails on unboxing.
    Tarifa(Tarifa tarifa) {
        codigo = tarifa.codigo - 1;
        importeEnCentimos = 0;
        viajesQueCarga = tarifa.viajesQueCarga;
        this.periodo = EnumTarifaPeriodo.perdida;
    }

    // Leaves viajesQueCarga and fechaFinEtapa null.
    Tarifa(Integer codigo){
            this.codigo = codigo;
            this.importeEnCentimos = 0;
            this.periodo = EnumTarifaPeriodo.perdida;
    }

    Tarifa(Integer codigo,
                    Integer importe,
                    Periodo periodoCanjeable,
                    Periodo periodoCoexistente,
                    Periodo periodoValida,
                    Integer viajesQueCarga){

        this.codigo = codigo;
        this.importeEnCentimos = importe;
        this.viajesQueCarga = viajesQueCarga;

        // Captured once so all three checks use the same instant. The order makes valida win when
        // periods overlap, and all three periods must be non-null.
        Date now = new Date();
        if (periodoValida.inPeriodo(now)) {
            this.periodo = EnumTarifaPeriodo.valida;
            this.fechaFinEtapa = (periodoValida.fin);
            return;
        }

        if (periodoCoexistente.inPeriodo(now)) {
            this.periodo = EnumTarifaPeriodo.coexistente;
            this.fechaFinEtapa = (periodoCoexistente.fin);
            return;
        }

        if (periodoCanjeable.inPeriodo(now)) {
            this.periodo = EnumTarifaPeriodo.canjeable;
            this.fechaFinEtapa = (periodoCanjeable.fin);
            return;
        }

        // No period matched, so fechaFinEtapa stays null.
        this.periodo = EnumTarifaPeriodo.perdida;
    }

    public boolean esTarifaEspecial(){
        return tarifaespecial != null;
    }

    public Tarifa TarifaEspecial(){
        return tarifaespecial;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public Integer getImporteEnCentimos() {
        return importeEnCentimos;
    }

    public EnumTarifaPeriodo getPeriodo() {
        return periodo;
    }

    public Integer getViajesQueCarga() {
        return viajesQueCarga;
    }

    public Date getFechaFinEtapa() {
        return fechaFinEtapa;
    }

    // Only valida or coexistente allow travel, and then only while fechaFinEtapa is null or its
    // day has not yet ended.
    boolean PermiteViajar() {

        switch (periodo){
            case valida:
            case coexistente:
                // A null end date means no limit, so travel is allowed.
                if (fechaFinEtapa == null) break;
                Calendar finIncluido = Calendar.getInstance();
                finIncluido.setTime(fechaFinEtapa);
                // The end day is included: an end at midnight starting a day allows travel until
                // the midnight that ends it.
                finIncluido.add(Calendar.DATE, 1);
                // Once that moment has passed, control falls through into the false cases.
                if (finIncluido.getTime().after(new Date())) break;
                //noinspection fallthrough
            case canjeable:
            case perdida:
                return false;
        }
        return true;
    }

    public Integer getViajesPendienteDeRecarga() {
        return viajesPendienteDeRecarga;
    }

    public Integer getViajesParaCanje() {
        return viajesParaCanje;
    }

    Tarifa copy() {
        try {
            // Shallow: tarifaespecial and the Date are shared with the copy. The class implements
            // Cloneable, so Object.clone does not throw and the fallback to this is not reached.
            return (Tarifa) clone();
        } catch (CloneNotSupportedException ignored) {}
        return this;
    }

    String estadoTarifa() {
        return toString();
    }

    @Override
    public String toString() {
        return "Tarifa{" +
                "codigo=" + codigo +
                ", periodo=" + periodo +
                ", fechaFinEtapa=" + fechaFinEtapa +
                ", viajesQueCarga=" + viajesQueCarga +
                ", importeEnCentimos=" + importeEnCentimos +
                ", tarifaespecial=" + tarifaespecial +
                ", viajesPendienteDeRecarga=" + viajesPendienteDeRecarga +
                ", viajesParaCanje=" + viajesParaCanje +
                '}';
    }

    public enum EnumTarifaPeriodo {
        valida,
        coexistente,
        canjeable,
        perdida,
    }

    @SuppressWarnings("SameParameterValue")
    static class Periodo implements Serializable {
        private final Date inicio;
        private final Date fin;
        /**
         * fin plus one calendar day, computed once so inPeriodo compares against the end of the
         * last day; null when fin is null.
         */
        private final Date finIncluidoEsteDia;

        public Periodo(Date inicio, Date fin) {
            this.inicio = inicio;
            this.fin = fin;

            if (fin != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(fin);
                cal.add(Calendar.DATE, 1);
                finIncluidoEsteDia = cal.getTime();
            } else finIncluidoEsteDia = null;
        }

        public Date getInicio() {
            // Returns a copy so callers cannot change the stored date; throws when the date is
            // null.
            return (Date) inicio.clone();
        }

        public Date getFin() {
            return (Date) fin.clone();
        }

        /**
         * @param fecha fecha
         * @return si la fecha se encuentra en el periodo, no compara la hora solo el dia.
         */
        public boolean inPeriodo(Date fecha) {
            // The start is compared to the exact instant and must be strictly earlier; a null
            // start is never in period, while a null end is open-ended. For example, with fin at
            // midnight starting a day, a fecha at 18:00 that day is inside because
            // finIncluidoEsteDia is the next midnight.
            return (inicio != null && inicio.before(fecha)) &&
                    (finIncluidoEsteDia == null || finIncluidoEsteDia.after(fecha));
        }

        @Override
        public String toString() {
            return "Periodo{" +
                    "fin=" + fin +
                    ", inicio=" + inicio +
                    '}';
        }
    }

 }
