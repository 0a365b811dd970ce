package com.renvoza.lib;

import java.util.EventObject;

/***
 * Este evento se envia cuando ocurre algun error con los objetos Errores
 */
public class MobilibError extends EventObject {
    EnumErrores error = null;
    Throwable ex = null;

    MobilibError( Object source ) {
        super( source );
    }

    MobilibError( Object source, EnumErrores error ) {
        super( source );
        this.error = error;
    }

    public MobilibError( Object source, EnumErrores error, Throwable ex ) {
        super( source );
        this.error = error;
        this.ex = ex;
    }
    /**
     * Devuelve el error del evento
     * @return
     */
    public EnumErrores getError(){
        return error;
    }

    /**
     * Devuelve la excepcion si existe alguna
     * @return
     */
    public Throwable getException(){
        return ex;
    }

}
