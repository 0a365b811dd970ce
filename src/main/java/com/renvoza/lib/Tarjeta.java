/*
 * Holds what was read from one transport card: chip and card numbers, up to two titles, and lists
 * of recharges, validations and warnings. The fields are package-private, so code in the same
 * package fills them in after construction. The getters return the field objects themselves, so
 * changes made through them change the card.
 */
package com.renvoza.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

public final class Tarjeta extends EventObject implements Serializable{
    
    @Override
        public String toString() {
            // Each entry goes on its own line, split by the platform line separator. Titles print
            // through their own toString, and lists print through their elements' toString.
            return "Tarjeta {" + "NumeroChip='" + NumeroChip + "'"+System.getProperty("line.separator")+
                    ", NumeroTarjeta='" + NumeroTarjeta + "'"+System.getProperty("line.separator")+
                    ", Titulo1=" + titulo1+System.getProperty("line.separator") +
                    ", Titulo2=" + titulo2+System.getProperty("line.separator") +
                    ", Recargas=" + Arrays.toString(getRecargas().toArray())+System.getProperty("line.separator")+
                    ", Validaciones=" + Arrays.toString(getValidaciones().toArray())+System.getProperty("line.separator")+
                    ", Warning=" + Arrays.toString(getWarnings().toArray())+System.getProperty("line.separator")+
                    '}';
        }
    List<MobilibWarning> warnings=new ArrayList<MobilibWarning>();
    public List<MobilibWarning> getWarnings(){
        return warnings;
    }
    /**
     * EventObject rejects a null source with IllegalArgumentException.
     */
    Tarjeta(Object source) {
        super(source);
    }

    //Inicio Tarjeta
    String NumeroChip =null;
    String NumeroTarjeta=null;
    Titulo titulo1;
    Titulo titulo2;
    /**
     * The capacities 2 and 8 are only starting sizes, and both lists grow past them.
     */
    List<UsoRecarga> recargas=new ArrayList<UsoRecarga>(2);
    List<UsoValidacion> validaciones=new ArrayList<UsoValidacion>(8);
    
    public String getNumeroChip() {
        return NumeroChip;
    }

    public String getNumeroTarjeta() {
        return NumeroTarjeta;
    }

    public Titulo getTitulo1() {
        return titulo1;
    }

    public Titulo getTitulo2() {
        return titulo2;
    }

    public List<UsoRecarga> getRecargas() {
        return recargas;
    }

    public List<UsoValidacion> getValidaciones() {
        return validaciones;
    }
    
    //Fin tarjeta
    
}
