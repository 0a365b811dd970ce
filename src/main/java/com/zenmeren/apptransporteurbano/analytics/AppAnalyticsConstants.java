/*
 * Holds the fixed strings used to label analytics hits: screen names, event categories and, for
 * each category, its event names. Each value is the constant's name with the GA_SCREEN_,
 * GA_CATEGORY_ or GA_CATEGORY_<category>_EVENT_ prefix removed, so the name alone shows what text
 * gets recorded. The class has no state and no logic. The strings take effect only when passed to
 * a tracker such as FirebaseTracker's trackScreen or trackEvent.
 */
package com.zenmeren.apptransporteurbano.analytics;

public class AppAnalyticsConstants {

    public static final String GA_CODE = "";

    //SCREENS
    public static final String GA_SCREEN_SPLASH = "SPLASH";
    /**
     * Screen names: when passed to FirebaseTracker.trackScreen, a value goes unchanged into the
     * VALUE parameter of a "screen_name" event, so editing one here changes the label recorded for
     * that screen.
     */
    public static final String GA_SCREEN_MENU = "MENU";
    public static final String GA_SCREEN_AVISOS_LISTADO = "AVISOS_LISTADO";
    public static final String GA_SCREEN_AVISOS_CREAR  = "AVISOS_CREAR";
    public static final String GA_SCREEN_AVISOS_DIAS_REPETICION = "AVISOS_DIAS_REPETICION";
    public static final String GA_SCREEN_FAVORITOS_LISTADO = "FAVORITOS_LISTADO";
    public static final String GA_SCREEN_FAVORITOS_RESUMEN = "FAVORITOS_RESUMEN";
    public static final String GA_SCREEN_FAVORITOS_LISTADO_PARADAS = "FAVORITOS_LISTADO_PARADAS";
    public static final String GA_SCREEN_FAVORITOS_LISTADO_LINEAS = "FAVORITOS_LISTADO_LINEAS";
    public static final String GA_SCREEN_FAVORITOS_LISTADO_LUGARES = "FAVORITOS_LISTADO_LUGARES";
    public static final String GA_SCREEN_NOTIFICACIONES_CONFIGURACION = "NOTIFICACIONES_CONFIGURACION";
    public static final String GA_SCREEN_PARADA_DETALLE = "PARADA_DETALLE";
    public static final String GA_SCREEN_INCIDENCIA_LISTADO = "INCIDENCIA_LISTADO";
    public static final String GA_SCREEN_INCIDENCIA_DETALLE = "INCIDENCIA_DETALLE";
    public static final String GA_SCREEN_LINEA_DETALLE = "LINEA_DETALLE";
    public static final String GA_SCREEN_SCAN_QR = "SCAN_QR";
    public static final String GA_SCREEN_SCAN_CAPTURAR = "SCAN_CAPTURAR";
    public static final String GA_SCREEN_PROMOS_LISTADO = "PROMOS_LISTADO";
    public static final String GA_SCREEN_INFO = "INFO";
    public static final String GA_SCREEN_SUGERIR = "SUGERIR";
    public static final String GA_SCREEN_CO2 = "CO2";
    public static final String GA_SCREEN_NAVEGADOR_INTERNO = "NAVEGADOR_INTERNO";
    public static final String GA_SCREEN_MAS_OPCIONES = "MAS_OPCIONES";
    public static final String GA_SCREEN_POI_BUSQUEDA = "POI_BUSQUEDA";
    public static final String GA_SCREEN_POI_DETALLE = "POI_DETALLE";
    public static final String GA_SCREEN_RUTA_ORIGEN_DESTINO = "RUTA_ORIGEN_DESTINO";
    public static final String GA_SCREEN_RUTA_PETICION = "RUTA_PETICION";
    public static final String GA_SCREEN_RUTA_DETALLE = "RUTA_DETALLE";
    public static final String GA_SCREEN_PLANO = "PLANO";
    public static final String GA_SCREEN_PROXIMO_BUS_LISTADO = "PROXIMO_BUS_LISTADO";
    public static final String GA_SCREEN_LOGIN_REGISTER = "LOGIN_REGISTER";
    public static final String GA_SCREEN_LOGIN_FACEBOOK = "LOGIN_FACEBOOK";

    //CATEGORIES
    public static final String GA_CATEGORY_FAVORITOS = "FAVORITOS";
    /**
     * Category names: FirebaseTracker.trackEvent stores its first argument, unchanged, as
     * ITEM_CATEGORY.
     */
    public static final String GA_CATEGORY_NOTIFICACIONES = "NOTIFICACIONES";
    public static final String GA_CATEGORY_AVISOS = "AVISOS";
    public static final String GA_CATEGORY_SUGERENCIAS = "SUGERENCIAS";
    public static final String GA_CATEGORY_SHARE = "SHARE";

    //EVENTS CATEGORY FAVORITOS
    public static final String GA_CATEGORY_FAVORITOS_EVENT_FAVORITOS_PARADA_ADD = "FAVORITOS_PARADA_ADD";
    /**
     * When passed as the description to FirebaseTracker.trackEvent, a value becomes the Firebase
     * event name through parseEventName. No event value in this class contains a hyphen or exceeds
     * 40 characters, so each arrives unchanged; for example, FAVORITOS_PARADA_REMOVE is 23
     * characters.
     */
    public static final String GA_CATEGORY_FAVORITOS_EVENT_FAVORITOS_LINEA_ADD = "FAVORITOS_LINEA_ADD";
    public static final String GA_CATEGORY_FAVORITOS_EVENT_FAVORITOS_LUGAR_ADD = "FAVORITOS_LUGAR_ADD";
    public static final String GA_CATEGORY_FAVORITOS_EVENT_FAVORITOS_PARADA_REMOVE = "FAVORITOS_PARADA_REMOVE";
    public static final String GA_CATEGORY_FAVORITOS_EVENT_FAVORITOS_LINEA_REMOVE = "FAVORITOS_LINEA_REMOVE";
    public static final String GA_CATEGORY_FAVORITOS_EVENT_FAVORITOS_LUGAR_REMOVE = "FAVORITOS_LUGAR_REMOVE";

    //EVENTS NOTIFICACIONES
    public static final String GA_CATEGORY_NOTIFICACIONES_EVENT_NOTIFICACIONES_PARADA_ADD = "NOTIFICACIONES_PARADA_ADD";
    /**
     * Only PARADA and LINEA have notification events. The longest value,
     * NOTIFICACIONES_PARADA_REMOVE, is 28 characters, inside the 40-character cut in
     * parseEventName.
     */
    public static final String GA_CATEGORY_NOTIFICACIONES_EVENT_NOTIFICACIONES_LINEA_ADD = "NOTIFICACIONES_LINEA_ADD";
    public static final String GA_CATEGORY_NOTIFICACIONES_EVENT_NOTIFICACIONES_PARADA_REMOVE = "NOTIFICACIONES_PARADA_REMOVE";
    public static final String GA_CATEGORY_NOTIFICACIONES_EVENT_NOTIFICACIONES_LINEA_REMOVE = "NOTIFICACIONES_LINEA_REMOVE";

    //EVENTS AVISOS
    public static final String GA_CATEGORY_AVISOS_EVENT_AVISO_ADD = "AVISO_ADD";
    /**
     * STOP and RESTART are separate events from REMOVE and ADD, so each pair logs under its own
     * Firebase event name.
     */
    public static final String GA_CATEGORY_AVISOS_EVENT_AVISO_REMOVE = "AVISO_REMOVE";
    public static final String GA_CATEGORY_AVISOS_EVENT_AVISO_STOP = "AVISO_STOP";
    public static final String GA_CATEGORY_AVISOS_EVENT_AVISO_RESTART = "AVISO_RESTART";

    //EVENTS SUGERENCIAS
    public static final String GA_CATEGORY_SUGERENCIAS_EVENT_SUGERENCIA_ENVIADA = "SUGERENCIA_ENVIADA";

    //EVENTS SHARE
    public static final String GA_CATEGORY_SHARE_EVENT_SHARE_CO2 = "SHARE_CO2";
    /**
     * The category is not part of an event value, so the Firebase event name comes from the value
     * alone, whatever category is passed with it.
     */
    public static final String GA_CATEGORY_SHARE_EVENT_SHARE_PROMO = "SHARE_PROMO";
    public static final String GA_CATEGORY_SHARE_EVENT_SHARE_APP = "SHARE_APP";
    public static final String GA_CATEGORY_SHARE_EVENT_SHARE_RUTA = "SHARE_RUTA";

}
