package com.renvoza.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facilita la conversión de una cadena JSON en una lista de Fields
 */
class JSONUtils {

    /**
     * carga un inputstream en un String
     *
     * @param in
     * @return
     * @throws IOException
     */
    public static String loadInputStream( InputStream in ) throws IOException {
        // available() is only an estimate and a single read may return fewer bytes, so this works
        // as intended only on streams that give their whole content at once, such as assets.
        byte[] buffer = new byte[in.available()];
        in.read( buffer );
        in.close();

        return new String( buffer, "UTF-8" );
    }

    /**
     * Devuelve los fields para un asset pasado como parametro
     *
     * @param context
     * @param assetFile
     * @return
     * @throws JSONException
     * @throws IOException
     */
    public static List<Field> newFieldsForAssert( Context context, String assetFile ) throws JSONException, IOException {
        return newFieldsForInputStream( context.getAssets().open( assetFile ) );
    }

    /**
     * Devuelve los fields a partir de un stream con un archivo de tipo json
     *
     * @param in
     * @return
     * @throws JSONException
     * @throws IOException
     */
    public static List<Field> newFieldsForInputStream( InputStream in ) throws JSONException, IOException {
        return newFieldsForString( loadInputStream( in ) );
    }

    /**
     * Devuelve los Fields basandose en un string con el texto json
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static List<Field> newFieldsForString( String json ) throws JSONException {
        return newFieldsForJson( new JSONArray( json ) );
    }

    /**
     * Devuelve los Fields
     *
     * @param jsonArray
     * @return
     * @throws JSONException
     */
    public static List<Field> newFieldsForJson( JSONArray jsonArray ) throws JSONException {
        // The JSON holds an array of objects; the DNI entry needs only its name, while every other
        // entry needs mnemonico, type, sector, bloque, position and length.
        List<Field> fields = new ArrayList<>( jsonArray.length() );
        for ( int i = 0; i < jsonArray.length(); i++ ) {
            JSONObject jsonObject = jsonArray.getJSONObject( i );

            String name = jsonObject.getString( "name" );
            if ( name.equals( FieldDni.NAME ) ) {
                fields.add( new FieldDni() );
            } else {
                fields.add( new Field(
                        jsonObject.getString( "mnemonico" ),
                        name,
                        GlobalFunctions.dataType.valueOf( jsonObject.getString( "type" ) ),
                        jsonObject.getInt( "sector" ),
                        jsonObject.getInt( "bloque" ),
                        jsonObject.getInt( "position" ),
                        jsonObject.getInt( "length" )
                ) );
            }


        }

        // Sorting uses Field.compareTo, so the result runs in ascending absolute block order.
        Collections.sort( fields );

        return fields;
    }
}
