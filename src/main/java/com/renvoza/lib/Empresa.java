/*
 * Serializable value object for a company code with an environment, a name and an activity; only
 * codigo goes through the constructor, so same-package code sets the other fields directly.
 */
package com.renvoza.lib;

import java.io.Serializable;

public class Empresa implements Serializable {
	public enum Actividad {Operador,Fabricante,Emisor,PropietarioTarjeta,Personalizacion,PropietarioTitulo,Carga,Validacion}
	int  entorno = 1;
	String  nombre = null;
	Actividad actividad = null;
	int codigo;
	
	Empresa(int codigo){
		this.codigo = codigo;
	}
	
	public String getNombre(){
		return nombre;
	}
	public int getCodigo() {
		return codigo;
	}
	public Actividad getActividad() {
		return actividad;
	}
	
	@Override 
	public String toString(){
	    return getNombre();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Empresa empresa = (Empresa) o;

		// nombre plays no part in equality, so companies differing only by name are equal, and
		// hashCode mirrors the same three fields.
		if (entorno != empresa.entorno) return false;
		if (codigo != empresa.codigo) return false;
		return actividad == empresa.actividad;

	}

	@Override
	public int hashCode() {
		int result = entorno;
		result = 31 * result + codigo;
		result = 31 * result + (actividad != null ? actividad.hashCode() : 0);
		return result;
	}

}
