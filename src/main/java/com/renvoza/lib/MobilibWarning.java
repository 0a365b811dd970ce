/*
 * A serializable pair of an EnumErrores code and a text, collected in a Tarjeta's warnings when a
 * read goes on despite a problem, such as an unreadable sector 11 block.
 */
package com.renvoza.lib;

import java.io.Serializable;

public class MobilibWarning implements Serializable {
    EnumErrores error;
    String texto;

    public MobilibWarning(EnumErrores error, String texto) {
        this.error = error;
        this.texto = texto;
    }

    public EnumErrores getError() {
        return error;
    }

    public String getTexto() {
        return texto;
    }

    @Override
    public String toString() {
        return "Warning{" +
                "error=" + error +
                ", texto='" + texto + '\'' +
                '}';
    }
}
