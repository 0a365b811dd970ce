/*
 * Turns raw fields read from a transport card into domain objects (titles, tariffs, companies,
 * usage points, recharge and validation records), resolving codes against static lookup tables
 * that setContext loads from CSV assets. setContext must run before any factory is built, because
 * the constructor copies its load warnings into the Tarjeta result. Each instance then adds a
 * warning to that result whenever a code has no table entry, and falls back to a placeholder
 * object. Titles built by makeTitulo are cached by code in a static map that getTitulo reads. For
 * that reason titles should be built before the recharge and validation records that refer to
 * them. setTGTA must be called before makeTitulo1 or makeTitulo2.
 */
package com.renvoza.lib;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MobilibFactory {
    static final String TAG = "MobilibFactory";

    /**
     * Load-time warnings from setContext. The list is replaced on each setContext call and copied
     * into every new factory's result.
     */
    static List<MobilibWarning> warnings;

    /**
     * Tariff rows from tarifas.csv, grouped under the title code in the first column, in file
     * order.
     */
    static HashMap<Integer, List<Tarifa>> tarifas_por_titulos;
    static Map<Integer, String> empresas;
    static HashMap<Integer, String> titulos;
    static HashMap<Integer, TituloBonoRenovable> titulosRenovables;
    static HashMap<Integer, TituloBonoRenovableRecargable> titulosRenovablesRecargables;
    static List<PuntoUso> puntosDeUsos;
    
    /**
     * Cache of titles built by makeTitulo, keyed by title code. It is static, so every factory
     * instance shares it, and setContext does not reset it. A later makeTitulo for the same code
     * replaces the entry.
     */
    static HashMap<Integer ,Titulo> tituloLeeidos =new HashMap<Integer ,Titulo>();
    
    /**
     * Result that receives every lookup warning raised by the instance methods.
     */
    Tarjeta mResult;
    /**
     * Bitmask that gates title slots: bit 0 (value 1) enables makeTitulo1 and bit 1 (value 2)
     * enables makeTitulo2. It must be set before either is called, since a null value fails on
     * unboxing.
     */
    Integer TGTA;

    static SimpleDateFormat shortSimpleDate = new SimpleDateFormat("dd/MM/yyyy");
    static SimpleDateFormat longSimpleDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    static SimpleDateFormat aaaammddyymmssSimpleDate = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The load warnings are copied at construction, so setContext must already have run. Warnings
     * from later loads do not reach this result.
     */
    MobilibFactory(Tarjeta result) {
        mResult = result;
        mResult.warnings.addAll(warnings);
    }

    /**
     * Returns the cached instance when makeTitulo has already built this code, so changes made to
     * it, such as the tarifa set by makeTarifa, are visible here. Otherwise it returns a fresh
     * plain Titulo that is not cached.
     */
    static Titulo getTitulo(Integer codigoTitulo) {
    	if (tituloLeeidos.containsKey(codigoTitulo))
        	return tituloLeeidos.get(codigoTitulo);    		
        return new Titulo(codigoTitulo);
    }
    
    UsoRecarga makeRecargas(int codigoEmpresa, int fracc, Date fechaProceso, int tv, int codigoTitulo) {
    	
    	int dtp;
    	// The date part selected by 0 in GlobalFunctions.getDatePart decides whether the record is
    	// kept. Below 2000 it is treated as empty and null is returned, so callers must handle
    	// null.
    	dtp = GlobalFunctions.getDatePart(0, fechaProceso);
    	if  (dtp < 2000)
    		return null;
        return new UsoRecarga(makeEmpresa(codigoEmpresa, Empresa.Actividad.Carga), fracc, fechaProceso, tv, getTitulo(codigoTitulo));
    }

    /**
     * Builds a validation record. The date check is the same as in makeRecargas, the title is
     * looked up by serial through the title cache, and the usage point type depends on the
     * fraction.
     */
    UsoValidacion makeValidaciones(int fraccion, int serial, Date fechaProceso, int codigoEmpresa, int codigoPuntoUso, int operacion) {
    	int dtp;
    	dtp = GlobalFunctions.getDatePart(0, fechaProceso);
    	if  (dtp < 2000)
    		return null;
        // The company is resolved once and passed both to the record and to the usage point
        // lookup, so both refer to the same Empresa object.
        Empresa e = makeEmpresa(codigoEmpresa, Empresa.Actividad.Validacion);
        return new UsoValidacion(fraccion, getTitulo(serial), fechaProceso, e, makePuntoUso(e, fraccion, codigoPuntoUso), operacion);
    }

    /**
     * Looks up a Kiosko usage point by company and code. setContext loads only Linea and Estacion
     * entries into puntosDeUsos, so a match depends on entries being added elsewhere. Without one,
     * a warning is recorded and a placeholder is returned.
     */
    PuntoUso makePuntoUsoCarga(Empresa empresa, int codigo) {
        PuntoUso.Tipo tipoDeCarga = PuntoUso.Tipo.Kiosko;
        // Linear scan; the first entry matching company, code and type wins, so duplicate rows
        // after it are never returned.
        for (PuntoUso puntoUso : puntosDeUsos) {
            if (puntoUso.getEmpresa().equals(empresa) && puntoUso.getCodigo().equals(codigo) && puntoUso.getTipo().equals(tipoDeCarga)) {
                return puntoUso;
            }
        }
        mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR, "No hay registros del PuntoUso " + tipoDeCarga.toString() + " " + codigo));
        return new PuntoUso(codigo, empresa, tipoDeCarga, tipoDeCarga.toString() + " " + codigo);

    }

    /**
     * Bit 1 of the fraction picks the usage point type and the range the number is reduced into.
     * For example, fraccion 5 gives (5>>1)%2 = 0, so Linea, and numero 300 becomes 300 % 128 = 44.
     * Fraccion 2 gives 1, so Estacion, and the number is taken modulo 256.
     */
    PuntoUso makePuntoUso(Empresa empresa, int fraccion, int numero) {        
        PuntoUso.Tipo tipoDeValidacion;
        // For negative fractions the remainder is -1, not 0, so they fall into the Estacion
        // branch.
        if (((fraccion >> 1) % 2) == 0) {
            tipoDeValidacion = PuntoUso.Tipo.Linea;
            numero = numero % 128;
        } else {
            tipoDeValidacion = PuntoUso.Tipo.Estacion;
            numero = numero % 256;
        }
        for (PuntoUso puntoUso : puntosDeUsos) {
            if (puntoUso.getEmpresa().equals(empresa) && puntoUso.getCodigo().equals(numero) && puntoUso.getTipo().equals(tipoDeValidacion)) {
                return puntoUso;
            }
        }
        // The reduced number, not the caller's original value, appears in the warning and becomes
        // the placeholder's code and name, for example "Linea 44".
        mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR, "No hay registros del PuntoUso " + tipoDeValidacion.toString() + " " + numero));
        return new PuntoUso(numero, empresa, tipoDeValidacion, tipoDeValidacion.toString() + " " + numero);
    }

    /**
     * Variant without a warning, used by setContext while loading usage points, when there is no
     * result to attach warnings to. Unknown codes get the name "Empresa <code>".
     */
    static Empresa makeEmpresaStatic(Integer codigoEmpresa, Empresa.Actividad tipo) {
        Empresa ret = new Empresa(codigoEmpresa);
        if (!empresas.containsKey(codigoEmpresa)) {
            ret.nombre = "Empresa " + codigoEmpresa;

        } else {
        	ret.nombre = empresas.get(codigoEmpresa);
        }
        ret.actividad = tipo;
        return ret;
    }
    
    /**
     * Resolves a company name from the empresas table. An unknown code gets the name "Empresa
     * <code>" and records a CONF_VALUE_MISSING_ERROR warning on the result. A new Empresa is
     * created on every call.
     */
    Empresa makeEmpresa(Integer codigoEmpresa, Empresa.Actividad tipo) {
        Empresa ret = new Empresa(codigoEmpresa);
        if (!empresas.containsKey(codigoEmpresa)) {
            mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR, "No hay registros de la Empresa " + codigoEmpresa));
            ret.nombre = "Empresa " + codigoEmpresa;
        } else {
        	ret.nombre = empresas.get(codigoEmpresa);
        }
        ret.actividad = tipo;
        return ret;
    }

    void setTGTA(Integer tgta) {
        TGTA = tgta;
    }

    /**
     * Returns null, without touching the title, when the title code has no tariff list. Otherwise
     * the title gets a copy of the matching tariff, or a bare Tarifa(codigoTarifa) when the code
     * is absent from the list. Plain bonus titles then have their trip balance and exchange counts
     * adjusted from the periods of the current and special tariffs.
     */
    Tarifa makeTarifa(Titulo tituloActual,Integer codigoTarifa, boolean actualRecarga, Integer saldoViajes) {
        Tarifa copia = null;
        if (!tarifas_por_titulos.containsKey(tituloActual.codigoTitulo)) {
            return copia;
        }
        
        // Table entries are copied, never handed out, so the adjustments below change only this
        // title's tariff and not the shared table.
        for (Tarifa t : tarifas_por_titulos.get(tituloActual.codigoTitulo)) {
            if (t.codigo == codigoTarifa) {
                copia = t.copy();
                // For a current recharge, the pending trips become saldoViajes. The special tariff
                // is the entry whose code is one lower, for example tariff 7 looks up tariff 6,
                // and a Tarifa built from the copy itself is used when no such entry exists.
                if (actualRecarga){
                    copia.viajesPendienteDeRecarga = saldoViajes;
                    for (Tarifa t2 : tarifas_por_titulos.get(tituloActual.codigoTitulo)) {
                        if (t2.codigo == codigoTarifa - 1) {
                            copia.tarifaespecial = t2.copy();
                            break;
                        }
                    }
                    if (copia.tarifaespecial==null)
                    	copia.tarifaespecial = new Tarifa(copia);
                }
                break;
            }
        }
        if (copia == null)
            copia = new Tarifa(codigoTarifa);
        // The title is linked to the tariff before the balance logic, because the status text at
        // the end reads it back through getTarifa().
        tituloActual.tarifa = copia;
        // The renewable check comes first, so those titles keep the tariff but skip all balance
        // and status changes below.
        if (tituloActual instanceof TituloBonoRenovable) {
        	//Ok, todo el caso de uso de recargar, saldoViajes y cambio de tarifas.... se aplica solo en el caso de Bonos
        	///Y no en TituloBonoRenovable
        }else if (tituloActual instanceof TituloBono){
        	TituloBono tituloActual2 = ((TituloBono)tituloActual);
	        // The current tariff's period selects the branch, and within it the special tariff's
	        // period decides how balance, pending and exchange trips move. Some combinations also
	        // record a "TarifaEspecial.periodo >= tarifa.periodo" warning, but the adjustment is
	        // still applied.
	        switch (copia.getPeriodo()) {
	            case valida:
	            	if (copia.esTarifaEspecial()){
	                    switch (copia.TarifaEspecial().getPeriodo()){
	                        case valida:
	                            mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR,
	                                    "TarifaEspecial.periodo >= tarifa.periodo. Tarifa Actual:"+copia.getCodigo()+", anterior: "+copia.TarifaEspecial().getCodigo())
	                            );
	                        	tituloActual2.saldoViajesTitulo = tituloActual2.saldoViajesTitulo+copia.getViajesPendienteDeRecarga();
	                            break;
	                        case canjeable:
	                        	// Example: balance 10 and 5 pending: the 10 old trips go to
	                        	// viajesParaCanje and the balance becomes the 5 new ones.
	                        	copia.viajesParaCanje = tituloActual2.saldoViajesTitulo;
	                        	tituloActual2.saldoViajesTitulo = copia.getViajesPendienteDeRecarga();
	                            break;
	                        case coexistente:
	                        	tituloActual2.saldoViajesTitulo = tituloActual2.saldoViajesTitulo+copia.getViajesPendienteDeRecarga();                                
	                            break;
	                        case perdida:
	                        	tituloActual2.saldoViajesTitulo =copia.getViajesPendienteDeRecarga();
	                            break;
	                    }
	            	}
	                break;
	            case canjeable:
	            	// Without a special tariff, the whole balance moves to viajesParaCanje and the
	            	// title balance drops to 0.
	            	if (!copia.esTarifaEspecial()){ 
	            		copia.viajesParaCanje = tituloActual2.saldoViajesTitulo;
	            		tituloActual2.saldoViajesTitulo=0;                                    
	            	} else {
	                    switch (copia.TarifaEspecial().getPeriodo()){
	                        case valida:
	                        case coexistente:
	                            mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR,
	                                    "TarifaEspecial.periodo >= tarifa.periodo. Tarifa Actual:"+copia.getCodigo()+", anterior: "+copia.TarifaEspecial().getCodigo())
	                            );
	                        	copia.viajesParaCanje = copia.getViajesPendienteDeRecarga();
	                        	copia.viajesPendienteDeRecarga =0;
	                            break;
	                        case canjeable:
	                            mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR,
	                                    "TarifaEspecial.periodo >= tarifa.periodo. Tarifa Actual:"+copia.getCodigo()+", anterior: "+copia.TarifaEspecial().getCodigo()
	                            ));
	                        	// Old balance and pending trips are merged for exchange. For
	                        	// example, 8 on the card and 4 pending gives viajesParaCanje 12,
	                        	// and both counts are reset to 0.
	                        	copia.viajesParaCanje = tituloActual2.saldoViajesTitulo+copia.getViajesPendienteDeRecarga();
	                        	tituloActual2.saldoViajesTitulo=0;                                    
	                        	copia.viajesPendienteDeRecarga =0;
	                            break;
	                        case perdida:
	                        	// Only the pending trips become exchangeable; the old balance is
	                        	// discarded.
	                        	copia.viajesParaCanje = copia.getViajesPendienteDeRecarga();
	                        	copia.viajesPendienteDeRecarga =0;
	                        	tituloActual2.saldoViajesTitulo =0;
	                            break;
	                        default:
	                    }
	            	}
	                break;
	            case coexistente:
	            	if (copia.esTarifaEspecial()){
	                    switch (copia.TarifaEspecial().getPeriodo()){
	                        case valida:
	                        case coexistente:
	                            mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR,
	                                    "TarifaEspecial.periodo >= tarifa.periodo. Tarifa Actual:"+copia.getCodigo()+", anterior: "+copia.TarifaEspecial().getCodigo()
	                            ));
	        		    		tituloActual2.saldoViajesTitulo =tituloActual2.saldoViajesTitulo +copia.getViajesPendienteDeRecarga();
	                            break;
	                        case canjeable:
	                        	copia.viajesParaCanje = tituloActual2.saldoViajesTitulo;
	                        	tituloActual2.saldoViajesTitulo=copia.getViajesPendienteDeRecarga();                                
	                            break;
	                        case perdida:
	                        	tituloActual2.saldoViajesTitulo = copia.getViajesPendienteDeRecarga();
	                            break;
	                        default:
	                    }
	            	}
	                break;
	            case perdida:
	            	if (!copia.esTarifaEspecial()){
	            		tituloActual2.saldoViajesTitulo = 0;
	            	} else {
	                    switch (copia.TarifaEspecial().getPeriodo()){
	                        case valida:
	                        case coexistente:
	                            mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR,
	                                    "TarifaEspecial.periodo >= tarifa.periodo. Tarifa Actual:"+copia.getCodigo()+", anterior: "+copia.TarifaEspecial().getCodigo()
	                            ));
		    		    		// The pending trips are dropped while the old balance stays on the
		    		    		// title.
		    		    		copia.viajesPendienteDeRecarga =0;
	                            break;
	                        case canjeable:
	                            mResult.warnings.add(new MobilibWarning(EnumErrores.CONF_VALUE_MISSING_ERROR,
	                                    "TarifaEspecial.periodo >= tarifa.periodo. Tarifa Actual:"+copia.getCodigo()+", anterior: "+copia.TarifaEspecial().getCodigo())
	                        	);
		    		    		copia.viajesPendienteDeRecarga =0;
		    		    		copia.viajesParaCanje=tituloActual2.saldoViajesTitulo;
		    		    		tituloActual2.saldoViajesTitulo = 0; 
	                            break;
	                        case perdida:
	                        	tituloActual2.saldoViajesTitulo = 0;
	                        	copia.viajesPendienteDeRecarga = 0;
	                            break;
	                        default:
	                    }
	            	}
	                break;
	            default:
	        }

	        // The status text is built from the values after the adjustments above. For example,
	        // balance 12 with 5 pending reads "7 viajes tarifa anterior y 5 viajes tarifa nueva".
	        // When the balance does not exceed the pending count, only the total is shown.
	        Integer pendienteRecarga = tituloActual2.getTarifa().getViajesPendienteDeRecarga();
	        if (pendienteRecarga > 0) {
	
	            if ((tituloActual2.saldoViajesTitulo - pendienteRecarga) > 0) {
	            	tituloActual2.estado = "Título con " + (tituloActual2.saldoViajesTitulo - pendienteRecarga) + " viajes tarifa anterior y " + pendienteRecarga + " viajes tarifa nueva.";
	            }else{
	                tituloActual2.estado = "Título con "+tituloActual2.saldoViajesTitulo+" viajes.";
	            }
	        } else {
	            tituloActual2.estado = "Título con "+tituloActual2.saldoViajesTitulo+" viajes.";
	        }
        } 
        return copia;
    }

    /**
     * Title slot 1: when bit 0 of TGTA is clear it returns an uncached Titulo(0) and skips the
     * tariff. Otherwise the title is built and cached first, so makeTarifa can branch on its
     * concrete type and update the cached instance.
     */
    Titulo makeTitulo1(Boolean fechaFijada, Integer codigoTitulo, Integer saldoViajes, Date inicio, int periodo, int duracion, boolean actual, Date proceso, Date nuevo, Integer saldoViajesAdi, Integer codigoTarifa, boolean actualRecarga,Integer saldoViajesRecarga) {
        /*Tipo de título de transporte*/
        if ((TGTA & 1) == 0)
            return new Titulo(0);

        Titulo ret = makeTitulo(fechaFijada, codigoTitulo, saldoViajes, inicio, periodo, duracion, actual, proceso, nuevo, saldoViajesAdi, codigoTarifa);
        makeTarifa(ret,codigoTarifa,actualRecarga, saldoViajesRecarga);
        return ret;
    }

    /**
     * Same as makeTitulo1 but gated by bit 1 of TGTA. For example, TGTA 2 yields Titulo(0) from
     * slot 1 and a real title from slot 2.
     */
    Titulo makeTitulo2(Boolean fechaFijada, Integer codigoTitulo, Integer saldoViajes, Date inicio, int periodo, int duracion, boolean actual, Date proceso, Date nuevo, Integer saldoViajesAdi, Integer codigoTarifa, boolean actualRecarga,Integer saldoViajesRecarga) {
        /*Tipo de título de transporte*/
        if ((TGTA & 2) == 0)
            return new Titulo(0);

        Titulo ret = makeTitulo(fechaFijada, codigoTitulo, saldoViajes, inicio, periodo, duracion, actual, proceso, nuevo, saldoViajesAdi, codigoTarifa);
        makeTarifa(ret,codigoTarifa,actualRecarga, saldoViajesRecarga);
        return ret;
    }

    /**
     * Chooses the title type and status text. Codes out of range give a plain Titulo; configured
     * renewable-rechargeable and renewable codes come next, then a current title as a TituloBono,
     * and every other case is a TituloAbono classified by its dates. The result is named from the
     * titulos table and cached.
     */
    Titulo makeTitulo(Boolean fechaFijada, Integer codigoTitulo, Integer saldoViajes, Date inicio, int periodo, int duracion, boolean actual, Date proceso, Date nuevo, Integer saldoViajesAdi, Integer codigoTarifa) {

        Date fin = null;
        Boolean siguiente = false;
        // fin stays null when GlobalFunctions.fechaInicioFinEsNull reports an empty start. With a
        // fixed date the start itself is the end; otherwise the end is derived from the period and
        // duration, and siguiente records a start that lies in the future.
        if (!GlobalFunctions.fechaInicioFinEsNull(inicio)) {
            if (!fechaFijada) {
                siguiente = inicio.after(new Date());
                fin = GlobalFunctions.fechaInicioFin(inicio, periodo, duracion);
            } else {
                fin = inicio;
            }
        }
        Titulo ret;
        
        // Codes of 0xFFD (4093) and above, and codes of 0 or below, skip every table lookup and
        // get a plain Titulo.
        if (codigoTitulo >= 0xFFD || codigoTitulo <= 0) {
            ret = new Titulo(codigoTitulo);
        } else
        	/*Controlo todos los casos de bonos Renovables Recargables*/
        if (titulosRenovablesRecargables.containsKey(codigoTitulo)) {
            // Compares the period part of the end date with the current one. If the card's period
            // is older, the balance resets to the configured trips plus the rechargeable extra,
            // for example 20 + 10 shown as "30 viajes. 20 actualmente y 10 adicionales". If only
            // the recharge date part is older, the extra is still offered; otherwise the card
            // balance stands.
            TituloBonoRenovableRecargable info_t = titulosRenovablesRecargables.get(codigoTitulo);
            int añoActual = GlobalFunctions.getDatePart(info_t.getEnumPeriodos(), new Date());

            if ( GlobalFunctions.getDatePart(info_t.getEnumPeriodos(), fin) < añoActual ) {
                ret = new TituloBonoRenovableRecargable(codigoTitulo, 0, info_t.getEnumPeriodos(), info_t.getViajes(), true, true, info_t.getRecargable());
                ret.estado = String.format("Título con %d viajes. %d actualmente y %d adicionales que podrá recargar a lo largo del año en curso. ",(info_t.getViajes()+info_t.getRecargable()),info_t.getViajes(),info_t.getRecargable());
            } else if ( GlobalFunctions.getDatePart(0, nuevo) < añoActual ) {
                ret = new TituloBonoRenovableRecargable(codigoTitulo, saldoViajes, info_t.getEnumPeriodos(), info_t.getViajes(), false, true, info_t.getRecargable());
                ret.estado = String.format("Título con %d viajes. Posee %d adicionales que podrá recargar a lo largo del año en curso. ",saldoViajes,info_t.getRecargable());
            } else {
                ret = new TituloBonoRenovableRecargable(codigoTitulo, saldoViajes, info_t.getEnumPeriodos(), info_t.getViajes(), false, false, info_t.getRecargable());
                ret.estado = String.format("Título con %d viajes. ",saldoViajes);
            }
        } else //Ahora controlo todos los casos especiales de bonos Renovables
        if (titulosRenovables.containsKey(codigoTitulo)) {
            // A renewable title keeps its card balance only while the end date falls in the same
            // period as today. Otherwise the balance is reset to the configured trip count.
            TituloBonoRenovable info_t = titulosRenovables.get(codigoTitulo);
            
            if (GlobalFunctions.isDatePartEquals(info_t.getEnumPeriodos(), fin, new Date())) {
                ret = new TituloBonoRenovable(codigoTitulo, saldoViajes, info_t.getEnumPeriodos(), info_t.getViajes(), false);
                ret.estado = String.format("Título con %d viajes. ",saldoViajes);
            } else {
                ret = new TituloBonoRenovable(codigoTitulo, 0, info_t.getEnumPeriodos(), info_t.getViajes(), true);
                ret.estado = String.format("Título con %d viajes. ",info_t.getViajes());
            }
        } else
            //Si el título es actual se lo toma como un Bono normal.
            if (actual) {
            // A current title is treated as a plain bonus whose balance comes straight from the
            // card.
            ret = new TituloBono(codigoTitulo, saldoViajes);
            ret.estado = "Título con "+saldoViajes+" viajes. ";
        } else
                //Si el inicio es posterior a hoy, el abono aún no está activo.
                if (siguiente) {
                // The start is in the future, so the pass is not active yet; the status shows the
                // start date in long format.
                ret = new TituloAbono(codigoTitulo, false, fin, false);
                ret.estado = "Título se activa el  " + DateToString(inicio);
            } else
                    //Si no hay fin es sin activar y el validado es valido
                    if (fin == null) {
                        // With no end date, the fixed-date flag decides between one unactivated
                        // title and two unactivated titles.
                        if (!fechaFijada) {
                            ret = new TituloAbono(codigoTitulo, false, fin, true);
                            ret.estado = "Título SIN activar. ";
                        } else {
                            ret = new TituloAbono(codigoTitulo, true, fin, true);
                            ret.estado = "Dos títulos sin activar. ";
                        }
                    } else
                        if (!fechaFijada) {
                            // fin is the start of the last unit, which is still valid
                            if (GlobalFunctions.fechaInicioFin(inicio, periodo, duracion + 1).before(new Date())) {
                                // fin marks the start of the last valid unit, so expiry is tested
                                // one unit later, with duracion + 1.
                                ret = new TituloAbono(codigoTitulo, false, fin, false);
                                ret.estado = "Título caducado. ";
                            } else {
                                ret = new TituloAbono(codigoTitulo, false, fin, true);
                                ret.estado = "Título que caduca el " + DateToString(fin)+". ";
                            }
                        } else {
                            // A fixed-date title always gets the same constructor arguments here;
                            // only the status text shows whether the current one has already
                            // expired.
                            if (fin.before(new Date())) {
                                ret = new TituloAbono(codigoTitulo, true, fin, true);
                                ret.estado = "Un título sin activar (el título actual está caducado). ";
                            } else {
                                ret = new TituloAbono(codigoTitulo, true, fin, true);
                                ret.estado = "Título que caduca el " + DateToString(fin) + " y título adicional sin activar. ";
                            }
                        }
        // The name is null when titulos.csv has no row for the code.
        ret.titulo = titulos.get(codigoTitulo);
        // The cache stores the same instance that is returned, so makeTarifa's later changes are
        // visible through getTitulo.
        tituloLeeidos.put(codigoTitulo, ret);
        return ret;
    }

    static String DateShortToString(Date date) {
        return shortSimpleDate.format(date);
    }

    static String DateToString(Date date) {
        return longSimpleDate.format(date);
    }

    /**
     * Only 14-character yyyyMMddHHmmss strings are parsed. Any other length returns null, which
     * then goes into the Tarifa.Periodo bounds.
     */
    static Date dateParserToTarifa(String date) throws ParseException {
        if (date.length() != 14)
            return null;
        return aaaammddyymmssSimpleDate.parse(date);
    }

    /**
     * Length chooses the format: "dd/MM/yyyy" is exactly 10 characters and uses the short parser,
     * while anything longer uses the long one with time.
     */
    static Date dateParser(String date) throws ParseException {
        if (date.length() > 10)
            return longSimpleDate.parse(date);
        else
            return shortSimpleDate.parse(date);
    }

    /**
     * Returns the live static list, not a copy, and it is null until setContext runs.
     */
    public static List<MobilibWarning> getWarnings() {
        return warnings;
    }

    /**
     * Rebuilds every lookup table from the app's CSV assets. Each file is read in its own try
     * block, so a failure records a CONF_LOAD_ERROR warning with CsvReader's last line count and
     * loading moves on to the next file. Rows parsed before the failure stay in the tables.
     */
    static void setContext(Context context) throws MobilibException {
        warnings = new ArrayList<MobilibWarning>();
        
        tarifas_por_titulos = new HashMap<Integer, List<Tarifa>>();
        empresas = new HashMap<Integer, String>(32);
        puntosDeUsos = new ArrayList<PuntoUso>();
        titulos = new HashMap<Integer, String>();
        titulosRenovables = new HashMap<Integer, TituloBonoRenovable>();
        titulosRenovablesRecargables = new HashMap<Integer, TituloBonoRenovableRecargable>();
                
        // arref is reassigned before each file is opened, so the catch blocks report the file that
        // failed.
        String arref = "tarifas.csv";
        try {
        CsvReader.run(context.getAssets().open(arref), new CsvReader.CsvReaderListener() {
            public void onRow(String[] values) throws ParseException {
                // Columns 4 and 8 keep only the part before the first comma, so "15,00" parses as
                // 15. Columns 2 and 3, 10 and 11, and 12 and 13 form three date ranges in the
                // order the Tarifa constructor takes them.
                int codigoTitulo = Integer.parseInt(values[0]);
                if (!tarifas_por_titulos.containsKey(codigoTitulo)) {
                    tarifas_por_titulos.put(codigoTitulo, new ArrayList<Tarifa>(1));
                }
                Log.d(TAG, "tarifas: " + Arrays.toString(values));
                List<Tarifa> tarifas = tarifas_por_titulos.get(codigoTitulo);
                Tarifa f = null;
                f = new Tarifa(
                        Integer.parseInt(values[1]),
                        Integer.parseInt(values[8].contains(",") ? values[8].split(",")[0] : values[8]),
                        new Tarifa.Periodo(dateParserToTarifa(values[12]), dateParserToTarifa(values[13])),
                        new Tarifa.Periodo(dateParserToTarifa(values[10]), dateParserToTarifa(values[11])),
                        new Tarifa.Periodo(dateParserToTarifa(values[2]), dateParserToTarifa(values[3])),
                        Integer.parseInt(values[4].contains(",") ? values[4].split(",")[0] : values[4])
                );
                tarifas.add(f);
            }
        });
	    } catch (Throwable e) {
            warnings.add(new MobilibWarning(EnumErrores.CONF_LOAD_ERROR, "Fail reading assert " + arref + " on line " + CsvReader.getLastLinesReaded()));
        }
        try {
        arref = "empresas.csv";
        // Company names are loaded before lineas.csv and estaciones.csv, so makeEmpresaStatic can
        // name the companies of those usage points.
        CsvReader.run(context.getAssets().open(arref), new CsvReader.CsvReaderListener() {
            public void onRow(String[] values) {
                    empresas.put(Integer.parseInt(values[0]), values[1]);
            }
        });
        } catch (Throwable e) {
            warnings.add(new MobilibWarning(EnumErrores.CONF_LOAD_ERROR, "Fail reading assert " + arref + " on line " + CsvReader.getLastLinesReaded()));
        }
        try {
        arref = "titulos.csv";
        CsvReader.run(context.getAssets().open(arref), new CsvReader.CsvReaderListener() {
            public void onRow(String[] values) {
                    titulos.put(Integer.parseInt(values[0]), values[1]);
                    // An optional third column marks renewable titles (matched
                    // case-insensitively). Those rows also need an EnumPeriodos name in column 3
                    // and a trip count in column 4, plus a rechargeable count in column 5 for the
                    // rechargeable type. A missing column throws, and the catch then ends this
                    // file's load.
                    if (values.length>2){
                    	if (values[2].equalsIgnoreCase("TituloBonoRenovable"))
                    	{
                            // These objects are configuration templates with balance -1;
                            // makeTitulo reads only their period, trip and rechargeable counts.
                            titulosRenovables.put(Integer.parseInt(values[0]), new TituloBonoRenovable(Integer.parseInt(values[0]), -1,EnumPeriodos.valueOf(values[3]),Integer.parseInt(values[4]),false));                    		
                    	} else if (values[2].equalsIgnoreCase("TituloBonoRenovableRecargable")){
                            titulosRenovablesRecargables.put(Integer.parseInt(values[0]), new TituloBonoRenovableRecargable(Integer.parseInt(values[0]),-1,EnumPeriodos.valueOf(values[3]),Integer.parseInt(values[4]),false,false,Integer.parseInt(values[5])));                    		
                    	}
                    	
                    }
            }
        });
        } catch (Throwable e) {
            warnings.add(new MobilibWarning(EnumErrores.CONF_LOAD_ERROR, "Fail reading assert " + arref + " on line " + CsvReader.getLastLinesReaded()));
        }
        try { 
        arref = "lineas.csv";
        CsvReader.run(context.getAssets().open(arref), new CsvReader.CsvReaderListener() {
            public void onRow(String[] values) {
                    // Column 0 is the company code, column 1 the line code and column 2 the
                    // display name. makePuntoUso matches the code against the fraction-reduced
                    // number.
                    puntosDeUsos.add(new PuntoUso(Integer.parseInt(values[1]), MobilibFactory.makeEmpresaStatic(Integer.parseInt(values[0]), Empresa.Actividad.Validacion), PuntoUso.Tipo.Linea, values[2]));
            }
        });
        } catch (Throwable e) {
            warnings.add(new MobilibWarning(EnumErrores.CONF_LOAD_ERROR, "Fail reading assert " + arref + " on line " + CsvReader.getLastLinesReaded()));
        }
        try {
        arref = "estaciones.csv";
        // Same layout as lineas.csv but stored with the Estacion type, so makePuntoUso finds these
        // entries only when bit 1 of the fraction is set.
        CsvReader.run(context.getAssets().open(arref), new CsvReader.CsvReaderListener() {
            public void onRow(String[] values) {
                    puntosDeUsos.add(new PuntoUso(Integer.parseInt(values[1]), MobilibFactory.makeEmpresaStatic(Integer.parseInt(values[0]), Empresa.Actividad.Validacion), PuntoUso.Tipo.Estacion, values[2]));
            }
        });
        } catch (Throwable e) {
            warnings.add(new MobilibWarning(EnumErrores.CONF_LOAD_ERROR, "Fail reading assert " + arref + " on line " + CsvReader.getLastLinesReaded()));
        }
    }
}
