/*
 * Decodes an identity document number from sector 2, block 2, overriding the generic slice
 * decoding of Field. GetValue reads flag bits at positions 1 and 46 to pick the format, pulls
 * digit and character slices through GlobalFunctions.getFieldValue, and prefixes the result with
 * CIF, NIE, PASAPORTE or NIF.
 */
package com.renvoza.lib;

import android.util.Log;

class FieldDni extends Field {
    private static final String TAG = "FieldDni";
    private static final String UNO = "1";

    /**
     * JSONUtils builds a FieldDni instead of a plain Field when a field's name equals this value.
     */
    public static String NAME = "NIF_NIE_CIF_PASAPORTE";

    public FieldDni() {
        iSector = 2;
        iBloque = 2;
        name = NAME;
    }

    @Override
    public String GetValue(String dataBlocks) {
        String bit1 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.B, 1, 1 );
        String bit8 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.B, 46, 1 );

        // Both flags set means CIF, only position 46 means NIE, only position 1 means passport,
        // and neither means NIF.
        if ( UNO.equals( bit1 ) && UNO.equals( bit8 ) ) {
            // CIF
            String char12 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.G, 80, 32 );
            // char12 is 8 digits from 32 bits at position 80, char3 is one character at 112, and
            // char45 is five characters from 40 bits at position 3.
            String char3 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.S, 112, 8 );
            String char45 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.S, 3, 40 );

            Log.d( TAG, String.format( "CIF UD:%s UDL:%s UN2:%s", char12, char3, char45 ) );

            return "CIF:" + char12 + char3 + char45;
        } else if ( !UNO.equals( bit1 ) && UNO.equals( bit8 ) ) {
            // NIE
            String char12 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.G, 80, 32 );
            String char3 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.S, 112, 8 );
            Log.d( TAG, String.format( "NIE UD:%s UDL:%s", char12, char3 ) );

            // Primer caracter se reemplaza por la letra X, Y o Z
            String nie;
            // A first digit of 0, 1 or 2 becomes X, Y or Z, and any other first digit is dropped:
            // "12345678" with "Z" gives "NIE:Y2345678Z".
            switch ( char12.charAt( 0 ) ) {
                case '0':
                    nie = "X";
                    break;
                case '1':
                    nie = "Y";
                    break;
                case '2':
                    nie = "Z";
                    break;
                default:
                    nie = "";
            }

            return "NIE:" + nie + char12.substring( 1 ) + char3;
        } else if ( UNO.equals( bit1 ) && !UNO.equals( bit8 ) ) {
            // PASAPORTE
            String char12 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.S, 80, 32 );
            String char3 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.S, 112, 8 );
            String char45 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.S, 3, 40 );

            Log.d( TAG, String.format( "PASAPORTE UD:%s UDL:%s UN2:%s", char12, char3, char45 ) );

            // Here char12 is decoded as four characters, not digits.
            StringBuilder cadena = new StringBuilder();

            // Unir datos en orden
            for ( char c : char45.toCharArray() ) {
                cadena.append( c );
            }

            // Unir digito control
            cadena.append( char3 );

            for ( char c : char12.toCharArray() ) {
                cadena.append( c );
            }

            // The pieces are joined as char45, char3, char12, then the whole string is reversed:
            // "ABCDE", "F", "GHIJ" give "JIHGFEDCBA".
            return "PASAPORTE:" + cadena.reverse().toString();
        } else {
            // DNI / NIF
            String char12 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.G, 80, 32 );
            String char3 = GlobalFunctions.getFieldValue( dataBlocks, GlobalFunctions.dataType.S, 112, 8 );

            Log.d( TAG, String.format( "DNI/NIF UD:%s UDL:%s", char12, char3 ) );

            // No letter substitution here; the digits and char3 are joined as read.
            return "NIF:" + char12 + char3;
        }

    }
}
