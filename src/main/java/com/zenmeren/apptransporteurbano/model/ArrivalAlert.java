/*
 * Arrival alert model that turns its seven weekday flags into Calendar-style day numbers.
 */
package com.zenmeren.apptransporteurbano.model;

import java.util.ArrayList;

public class ArrivalAlert extends BaseArrivalAlert {

	// Identificadores de día de la semana (domingo = 1 ... sábado = 7)
	public ArrayList<Integer> getScheduleTypesIdAsIntegerList() {
		// Only flags that are exactly TRUE count, so null means off; Monday and Sunday set gives
		// [2, 1], in Monday-first order rather than sorted.
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (Boolean.TRUE.equals(getLunes()))
			result.add(2);
		if (Boolean.TRUE.equals(getMartes()))
			result.add(3);
		if (Boolean.TRUE.equals(getMiercoles()))
			result.add(4);
		if (Boolean.TRUE.equals(getJueves()))
			result.add(5);
		if (Boolean.TRUE.equals(getViernes()))
			result.add(6);
		if (Boolean.TRUE.equals(getSabado()))
			result.add(7);
		if (Boolean.TRUE.equals(getDomingo()))
			result.add(1);

		return result;
	}
}
