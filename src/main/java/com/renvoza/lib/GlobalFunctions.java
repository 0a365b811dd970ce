/*
 * Static helpers that decode card data given as hex text, plus date helpers. getFieldValue swaps
 * the hex digits of each byte and expands them with hexToBinInverted, so each byte's bits run
 * least significant first. It then cuts a bit slice and passes it to a decoder such as binToChar,
 * binToDigits or binToTime, mostly after reversing it with InvertString so it reads most
 * significant bit first. The date helpers use Calendar in the default time zone and share the unit
 * codes 0 year, 1 hour, 2 day, 3 month.
 */
package com.renvoza.lib;

import java.util.Calendar;
import java.util.Date;

class GlobalFunctions {
    public static boolean isNumeric( String str ) {
        // At least one final digit is required: "-12", ".5" and "3.14" match, "5." does not; a
        // null str throws NullPointerException.
        return str.matches( "[-+]?\\d*\\.?\\d+" );
    }

    public static int StringToDec( String cadena ) {
        int i = 0;
        try {
            // Null gives 0; a non-numeric string such as "12a" throws NumberFormatException to the
            // caller, since only NullPointerException is caught.
            i = cadena == null ? 0 : Integer.parseInt( cadena );
        } catch ( NullPointerException e ) {
        }
        return i;
    }

    public static String getHexString( byte[] b ) {
        return getHexString( b, b.length );
    }

    public static String getHexString( byte[] b, int length ) {
        StringBuilder result = new StringBuilder();

        for ( int i = 0; i < b.length; i++ ) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so 0x0A
            // becomes "10a" and then "0a".
            result.append(
                    Integer.toString( ( b[i] & 0xff ) + 0x100, 16 ).substring( 1 )
            );
        }
        return result.toString();
    }

    public static String InvertHexaValues( String Hexa ) {
        StringBuilder cadena = new StringBuilder();

        // Swaps each pair, so "A1B2" becomes "1A2B"; an odd last character is left out.
        for ( int i = 0; i < Hexa.length() - 1; i += 2 ) {
            cadena.append( Hexa.substring( i + 1, i + 2 ) );
            cadena.append( Hexa.substring( i, i + 1 ) );
        }
        return cadena.toString();
    }

    public static String PadLeft( String Original, String Relleno, int longitud ) {

        // ("7", "0", 2) gives "07"; a string that is already long enough is returned as is.
        while ( Original.length() < longitud ) {
            Original = Relleno + Original;
        }
        return Original;
    }

    public enum dataType {S, I, Il, D, G, L, T, M, B}

    /**
     * Funcion que devuelve el valor de un campo
     *
     * @param hexData
     * @param dataType
     * @param iPosition
     * @param iLength
     * @return String valor del campo
     */
    public static String getFieldValue(String hexData, dataType dataType, int iPosition, int iLength) {
        String result = "0";
        // Swapping digits here and bit-reversing each digit in hexToBinInverted lists each byte's
        // bits least significant first: A1 (10100001) becomes "1A", then "10000101".
        String hexDataInvert = GlobalFunctions.InvertHexaValues(hexData);

        String binData = GlobalFunctions.hexToBin(hexData); // as appears on memory card
        String binDataInvert = GlobalFunctions.hexToBinInverted(hexDataInvert); // inverted fro internal usage

        // iPosition counts from 1 at the first byte's lowest bit; a slice past the end throws
        // StringIndexOutOfBoundsException.
        String binValue = binDataInvert.substring(iPosition - 1, iPosition - 1 + iLength);
        // Range check on the raw data; the value itself is not used
        binData.substring(iPosition - 1, iPosition - 1 + iLength);

        switch (dataType) {
            case S:
            // Reversing the whole slice also reverses the byte order, so bytes 41 42 decode as
            // "BA".
            result = binToChar(GlobalFunctions.InvertString(binValue));
                break;
            case I:
                // The reversed value must fit a non-negative int, otherwise parseInt throws; Il
                // parses into a long instead.
                result = intToString(binToDec(GlobalFunctions.InvertString(binValue)));
            break;
            case Il:
                result = intToString(binToLong(GlobalFunctions.InvertString(binValue)));
            break;
            case G:
                // Only each 4-bit group is reversed, so the digits keep byte order with the low
                // nibble first: byte 21 yields "12".
                result = binToDigits(binValue);
            break;
            case L:
                String strBin = GlobalFunctions.InvertString(binValue);
                // Only a 25-bit slice is read as dd/MM/yyyy HH:mm:00 from the reversed bits: 11-15
                // day, 16-19 month, 20-24 year after 2000, 6-10 hour and 0-5 minute; other lengths
                // fall through to D.
                if (strBin.length() == 25) {
                    result = PadLeft(intToString(binToDec(strBin.substring(11, 16))), "0", 2) + '/'
                            + PadLeft(intToString(binToDec(strBin.substring(16, 20))), "0", 2) + '/'
                            + intToString(2000 + binToDec(strBin.substring(20, 25))) + ' '
                            + PadLeft(intToString(binToDec(strBin.substring(6, 11))), "0", 2) + ':'
                            + PadLeft(intToString(binToDec(strBin.substring(0, 6))), "0", 2) + ':'
                            + "00";
                    break;
                }
            case D:
                strBin = GlobalFunctions.InvertString(binValue);
                // Bits 0-4, 5-8 and 9-13 of the reversed slice give day, month and year after
                // 2000, so "00001"+"0001"+"00000" gives "01/01/2000"; fewer than 14 bits throws.
                result = PadLeft(intToString(binToDec(strBin.substring(0, 5))), "0", 2) + '/'
                        + PadLeft(intToString(binToDec(strBin.substring(5, 9))), "0", 2) + '/'
                        + intToString(2000 + binToDec(strBin.substring(9, 14)));
            break;
            case T:
                // binToTime splits the reversed slice after 6 bits and reverses each part again
                // before parsing.
                result = binToTime(GlobalFunctions.InvertString(binValue));
                break;
            case M:
                result = GlobalFunctions.InvertString(binValue);
                break;
            case B:
                // Tests the single bit at iPosition; iLength is not consulted, and an unset bit
                // leaves the initial "0".
                if (binDataInvert.substring(iPosition - 1, iPosition ).equals("1"))
                    result = "1";
                break;
            default:
                result = "";
                break;

        }

        return result;
    }

    public static String InvertString( String Val ) {
        String Result = "";
        for ( int i = 0; i < Val.length(); i += 1 ) {
            Result = Val.substring( i, i + 1) + Result ;
        }
        return Result;
    }

    public static String binToDate( String Binario ){
        String result;

        // Slices 0-5, 6-9 and the rest are each reversed, parsed and joined by "/" without zero
        // padding.
        result = DecToString(binToDec(InvertString( Binario.substring( 0, 6 ) )))  + "/";
        result += DecToString(binToDec(InvertString( Binario.substring( 6, 10 ) ))) + "/";
        // The year slice starts at 10, right after the month slice.
        result += DecToString(binToDec(InvertString( Binario.substring( 10 )  )));

        return result;
    }

    public static String binToTime(String Binario){
        String result;

        result = DecToString(binToDec(InvertString(Binario.substring( 0, 6)))) + ":";
        result += DecToString(binToDec(InvertString(Binario.substring( 6))));

        return result;
    }

    public static String DecToString(int ImCod1){
        return String.valueOf(ImCod1);
    }

    public static String binToDigits( String Binario ){

        // Cada grupo de 4 bits da un digito
        String cadena = "";
        // Bits after the last full group are ignored; charAt(0) keeps one character, so group
        // values 10 to 15 give "1".
        for ( int i = 0; i <= Binario.length() - 4; i += 4 ) {
            cadena += intToString( binToDec( InvertString( Binario.substring( i, i + 4 ) ) ) ).charAt( 0 );
        }
        return cadena;
    }

    public static String binToChar(String Binario){
        // Cada grupo de 8 bits da un caracter
        String cadena ="";
        // Each group is read most significant bit first, so "01000001" gives 'A'.
        for (int i=0; i <= Binario.length()-8; i += 8){
            cadena += (char)Integer.parseInt(Binario.substring(i, i + 8), 2);
        }
        return  cadena;
    }

    /**
     * RUtina que devuelve el valor numérico de la binario string pasado como parámetro
     * siempre que no sea un número negativo (complemento a 2)
     * @param x, string con el string binario almacenado en un campo del sector/bloque leído
     * @return valor numérico decimal del string binario pasado como parámetro
     */
    public static int binToDec(String x) {
        // An empty string, or 32 bits starting with 1, throws NumberFormatException because it
        // does not fit an int.
        return Integer.parseInt(x, 2);
    }

    public static long binToLong(String x) {
        return Long.parseLong(x, 2);
    }

    public static String intToString(long Numero){
        return String.valueOf(Numero);
        }

    private static String FillWithZeros(String BinStr, int lenght){
        String value = BinStr;
        for ( int i = 0; i < (lenght - BinStr.length()); i++){
            value = "0" + value;
        }
        return value;
    }

    public static String intToString( int Numero ) {
        return String.valueOf( Numero );
    }

    public static String hexToBin(String s) {
        // Function returns each hex character as four bits, in the same order

        s = s.trim();
        s = s.replaceFirst( "0x", "" );
        String binary = "";
        for ( int i = 0; i < s.length(); i++ ) {
            int k = Integer.parseInt("" + s.charAt( i ), 16 );
            // toBinaryString drops leading zeros, so padding to 4 keeps each digit 4 bits wide: 1
            // gives "0001".
            String key = Integer.toBinaryString(k);
            key = GlobalFunctions.FillWithZeros(key,4);
            while ( key.length() < 4 ) {
                key = "0" + key;
            }
            binary = binary + key;
        }
        return binary;
    }

    public static String hexToBinInverted(String s) {
        // Function returns each hex character as four bits with their order inverted

        // Also it fills the bits to compor a set of four bits

        s = s.trim();
        s = s.replaceFirst( "0x", "" );
        String binary = "";
        String temp = "";
        for ( int i = 0; i < s.length(); i++ ) {
            temp = "" + s.charAt(i);
            int k = Integer.parseInt(temp, 16);
            String key = Integer.toBinaryString(k);
            // Padding comes before the reversal so the zeros land at the low end: "1" becomes
            // "0001", then "1000".
            key = GlobalFunctions.InvertString(GlobalFunctions.FillWithZeros(key,4));
            while ( key.length() < 4 ) {
                key = "0" + key;
            }
            // Append
            binary = binary + key;
        }
        return binary;
    }

    public static Date fechaInicioFin(Date inicio 
, int tipoUnidades, int unidades){
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inicio 
);
		// tipoUnidades: 0 = año, 1 = hora, 2 = día, 3 = mes
		switch (tipoUnidades) {
		// Adds unidades - 1 units, so unidades 1 returns inicio itself and 3 months from 15
		// January gives 15 March; an unknown code also returns inicio unchanged.
		case 0:
			calendar.add(Calendar.YEAR, unidades - 1);
			break;
		case 3:
			calendar.add(Calendar.MONTH, unidades - 1);
			break;
		case 2:
			calendar.add(Calendar.DAY_OF_MONTH, unidades - 1);
			break;
		case 1:
			calendar.add(Calendar.HOUR, unidades - 1);
			break;
		}
		
		return calendar.getTime();
		
	}

    /**
     * Si un vale no tiene fecha final, se ha almacenado como null o con una fecha menor que 2001
     * @param fecha
     * @return
     */
	public static boolean fechaInicioFinEsNull(Date fecha){
		boolean result = true;
		
		if (fecha != null){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha);
			
			// In the default time zone, 31 December 2000 gives true and 1 January 2001 gives
			// false.
			result = calendar.get(Calendar.YEAR) < 2001;
		}
		
		return result;		
	}
	
	/**
	 * A null date loses; ties and two nulls return fec2, so max(null, d) and max(d, null) both
	 * give d.
	 */
	public static Date max(Date fec1, Date fec2){
		return
			(fec1 == null || 
				(fec2 != null && !fec1.after(fec2)))
					?
				fec2
					:
				fec1;
	}
	/**
	 * Same rules as max, with the earlier date winning.
	 */
	public static Date min(Date fec1, Date fec2){
		return
			(fec1 == null || 
				(fec2 != null && !fec1.before(fec2)))
					?
				fec2
					:
				fec1;
	}
	
	/**
	 * A null tipoUnidades throws NullPointerException at the switch.
	 */
	public static int getDatePart(EnumPeriodos tipoUnidades, Date fec){
		 Calendar calendar = Calendar.getInstance();
		 calendar.setTime(fec);
		 
		 switch (tipoUnidades) {
		 	case Horario:
		 		// HOUR_OF_DAY is on the 24-hour clock (0-23), and MONTH counts from 0.
		 		return calendar.get(Calendar.HOUR_OF_DAY);
			case Diario:
				return calendar.get(Calendar.DAY_OF_MONTH);
			case Mensual:
				return calendar.get(Calendar.MONTH);
			case Anual:
				return calendar.get(Calendar.YEAR);
		 default:
			 throw new RuntimeException("GlobalFunctions.getDatePart tipoUnidades desconocida");
		}
	}
	/**
	 * Returns the same fields as the EnumPeriodos overload for codes 1, 2, 3 and 0; any other code
	 * throws RuntimeException.
	 */
	public static int getDatePart(int tipoUnidades, Date fec){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fec);
		
		// tipoUnidades: 0 = año, 1 = hora, 2 = día, 3 = mes
		if(tipoUnidades == 1) {
			return calendar.get(Calendar.HOUR_OF_DAY);
        }
        else if(tipoUnidades == 2) {
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
        else if(tipoUnidades == 3) {
            return calendar.get(Calendar.MONTH);
        }
        else if(tipoUnidades == 0) {
		    return calendar.get(Calendar.YEAR);
        }
	 	else{
		 	throw new RuntimeException("GlobalFunctions.getDatePart tipoUnidades desconocida");
		}
	}
	/**
	 * Only Mensual and Anual are handled; Horario and Diario throw.
	 */
	public static boolean isDatePartEquals(EnumPeriodos tipoUnidades, Date fec1, Date fec2){
		Calendar calendar = Calendar.getInstance();

		switch (tipoUnidades) {
			case Mensual:
				calendar.setTime(fec1);
				// year*12+month gives each month its own key.
				int tipoEntero1 = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
				calendar.setTime(fec2);
				int tipoEntero2 = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
				// December 2020 gives 24251 and December 2021 gives 24263, so the same month in
				// different years does not match.
				return (tipoEntero1 == tipoEntero2);
			case Anual:
				calendar.setTime(fec1);
				tipoEntero1 = calendar.get(Calendar.YEAR);
				calendar.setTime(fec2);
				tipoEntero2 = calendar.get(Calendar.YEAR);
				return (tipoEntero1 == tipoEntero2);
			default:
				throw new RuntimeException("GlobalFunctions.getDatePart tipoUnidades desconocida");
		}
	}
	/**
	 * Codes 1 and 2, hour and day, throw like any unknown code.
	 */
	public static boolean isDatePartEquals(int tipoUnidades, Date fec1, Date fec2){
		Calendar calendar = Calendar.getInstance();
		
		// tipoUnidades: 0 = año, 3 = mes
		switch (tipoUnidades) {
		case 3:
			calendar.setTime(fec1);
            int tipoEntero1 = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
            calendar.setTime(fec2);
            int tipoEntero2 = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
            return (tipoEntero1 == tipoEntero2);
		case 0:
            calendar.setTime(fec1);
            tipoEntero1 = calendar.get(Calendar.YEAR);
            calendar.setTime(fec2);
            tipoEntero2 = calendar.get(Calendar.YEAR);
            return (tipoEntero1 == tipoEntero2);
        default:
            throw new RuntimeException("GlobalFunctions.getDatePart tipoUnidades desconocida");
		}
	}
}
