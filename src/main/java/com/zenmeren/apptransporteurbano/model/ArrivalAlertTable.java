/*
 * Queries over stored arrival alerts. The table keeps its most recent instance in CURRENT, and
 * both queries build their Criteria on that instance. getCurrentAvisos narrows active alerts to
 * those flagged for today's weekday whose date window holds the current time; getAvisosActivos
 * returns every active alert. Both order by start date.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ArrivalAlertTable extends BaseArrivalAlertTable {
	private static ArrivalAlertTable CURRENT;

	public static ArrivalAlertTable getCurrent() {
		return CURRENT;
	}

	public ArrivalAlertTable() {
		CURRENT = this;
	}

	public ArrayList<ArrivalAlert> getCurrentAvisos() {
		Long now = Long.valueOf(System.currentTimeMillis());
		// Compares both date columns with the current time in milliseconds, a null bound being
		// open: start null and now before end, end null and now at or after start, now within
		// [start, end), or both null. Example: start 1000, end 5000, now 3000 matches the third
		// clause; now 5000 matches none.
		String currentDateWhere = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)",
				columnStartDate.getSqlColumnNameWithTableName(),
				now, columnEndDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName(),
				now, columnStartDate.getSqlColumnNameWithTableName(), now, columnStartDate.getSqlColumnNameWithTableName(), now,
				columnEndDate.getSqlColumnNameWithTableName(), columnStartDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName());

		Criteria criteria = new Criteria(CURRENT);
		criteria.addWhereEquals(columnActivo, true);

		// Filtro por día de la semana: sólo buscamos los que se deben mostrar hoy
		GregorianCalendar gc = new GregorianCalendar();
		System.out.println(String.format("D\u00eda de la semana %s", gc.get(GregorianCalendar.DAY_OF_WEEK)));
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, the same numbers ArrivalAlert uses.
		switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
		case GregorianCalendar.SUNDAY:
			criteria.addWhereEquals(columnDomingo, true);
			break;
		case GregorianCalendar.MONDAY:
			criteria.addWhereEquals(columnLunes, true);
			break;
		case GregorianCalendar.TUESDAY:
			criteria.addWhereEquals(columnMartes, true);
			break;
		case GregorianCalendar.WEDNESDAY:
			criteria.addWhereEquals(columnMiercoles, true);
			break;
		case GregorianCalendar.THURSDAY:
			criteria.addWhereEquals(columnJueves, true);
			break;
		case GregorianCalendar.FRIDAY:
			criteria.addWhereEquals(columnViernes, true);
			break;
		case GregorianCalendar.SATURDAY:
			criteria.addWhereEquals(columnSabado, true);
			break;
		default:
			break;
		}
		criteria.addWhere(currentDateWhere);

		criteria.setOrderBy(columnStartDate, true);
		return findWithCriteria(criteria);
	}

	public ArrayList<ArrivalAlert> getAvisosActivos() {
		Criteria criteria = new Criteria(CURRENT);
		criteria.addWhereEquals(columnActivo, true);
		criteria.setOrderBy(columnStartDate, true);
		return findWithCriteria(criteria);
	}
}
