package com.renvoza.lib;

import java.util.EventListener;

/***
 * Define el metodo para comunicar mensajes
 */
public interface MobilibListener extends EventListener {
    /**
     *  Receive notifications of Succes Events.
     * @param object Tarjeta from action
     */
    public void onSuccess( Tarjeta object );
    /**
     *  Receive notifications of error Events.
     * @param object MobilibError from action
     */
    public void onError( MobilibError object );

}
