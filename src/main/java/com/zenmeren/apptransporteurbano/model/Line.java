/*
 * Answers, for one transport line, whether incidences are in force now and which ones, and orders
 * lines by alias. Incidences reach a line either directly through IncidenceLine rows or through
 * the stops it serves, which are found through LineStopLine rows. Each check or list builds the
 * same current-time window on IncidenceTable columns. Every query goes through the tables' static
 * getCurrent instances, which must already exist.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class Line extends BaseLine implements Comparable{

    /**
     * Short-circuits: the stop-based queries run only when no direct incidence is found.
     */
    public boolean hasIncidences() {
        return hasItselfIncidences() || hasItsLineStopIncidences();
    }

    public boolean hasItselfIncidences() {

        Long currentDateLong = new Long(System.currentTimeMillis());

        // Same window as in IncidenceTable: now lies within [start, end), a null bound is open,
        // and now is embedded as decimal milliseconds.
        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName()
        });


        Criteria criteria = new Criteria(IncidenceLineTable.getCurrent());
        // The join to Incidence is what lets the window, written on Incidence columns, filter the
        // IncidenceLine rows.
        criteria.addInnerJoin(IncidenceLineTable.getCurrent().getIncidenceRelationship());
        criteria.addWhereEquals(IncidenceLineTable.getCurrent().columnLineId, getOid());
        criteria.addWhere(wherePrincipal);

        return IncidenceLineTable.getCurrent().countWithCriteria(criteria) > 0;
    }

    public boolean hasItsLineStopIncidences() {

        Criteria lineStopLineCriteria = new Criteria(LineStopLineTable.getCurrent());
        lineStopLineCriteria.addWhereEquals(LineStopLineTable.getCurrent().columnLineId, getOid());

        // First step: collects the ids of every stop served by this line, so the second query can
        // match incidences on those stops.
        ArrayList<Long> linesStopIds = LineStopLineTable.getCurrent().findAllValuesOfColumnWithCriteriaAsLongList(LineStopLineTable.getCurrent().columnLineStopId, lineStopLineCriteria);

        Long currentDateLong = new Long(System.currentTimeMillis());

        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName()
        });

        Criteria incidenceLineStopCriteria = new Criteria(IncidenceLineStopTable.getCurrent());
        incidenceLineStopCriteria.addInnerJoin(IncidenceLineStopTable.getCurrent().getIncidenceRelationship());
        // Matches IncidenceLineStop rows whose stop is any of the collected ids.
        incidenceLineStopCriteria.addWhereInListLong(IncidenceLineStopTable.getCurrent().columnLineStopId, linesStopIds);
        incidenceLineStopCriteria.addWhere(wherePrincipal);

        return IncidenceLineStopTable.getCurrent().countWithCriteria(incidenceLineStopCriteria) > 0;
    }



    public ArrayList<Incidence> getAllCurrentIncidencesForLine() {

        ArrayList<Incidence> incidences = new ArrayList<Incidence>();

        /*
        obtener todas las IncidenceLine para esta line ¡¡¡Esto es distinto a la IncidenceLineStopIncidence!!!
        obtener de esas todas las Incidence y que no haya "acabado aun"
        obtener Incidences de esta Line que no haya acabado aun
        obtener todos los LineStopLine para esta Line
        obtener sus LineStop
        obtener todos los IncidencesLineStop
        obtener sus Incidences
        filtrar que no hayan acabado aun
        */

        Long currentDateLong = new Long(System.currentTimeMillis());

        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName()
        });

        Criteria incidenceCriteria = new Criteria(IncidenceTable.getCurrent());
        // Two joins run from Incidence through IncidenceLine to Line, so the line's columns can be
        // matched.
        incidenceCriteria.addInnerJoin(IncidenceTable.getCurrent().getIncidenceLinesRelationship());
        incidenceCriteria.addInnerJoin(IncidenceLineTable.getCurrent().getLineRelationship());
        // Matched by alias, not by oid, so any line that shares this alias contributes its
        // incidences.
        incidenceCriteria.addWhereEquals(LineTable.getCurrent().columnAlias, getAlias());

        incidenceCriteria.addWhere(wherePrincipal);

        incidenceCriteria.setOrderBy(IncidenceTable.getCurrent().columnStartDate, false);

        // Direct incidences come first in the returned list, followed by those from the stops.
        incidences.addAll(IncidenceTable.getCurrent().findWithCriteria(incidenceCriteria));



        Criteria lineStopLineCriteria = new Criteria(LineStopLineTable.getCurrent());
        lineStopLineCriteria.addWhereEquals(LineStopLineTable.getCurrent().columnLineId, getOid());

        // Stop ids for this line, gathered the same way as in hasItsLineStopIncidences.
        ArrayList<Long> lineStopIds = LineStopLineTable.getCurrent().findAllValuesOfColumnWithCriteriaAsLongList(LineStopLineTable.getCurrent().columnLineStopId, lineStopLineCriteria);

        Criteria incidencesCriteria = new Criteria(IncidenceTable.getCurrent());
        incidencesCriteria.addInnerJoin(IncidenceTable.getCurrent().getIncidenceLineStopsRelationship());
        incidencesCriteria.addWhereInListLong(IncidenceLineStopTable.getCurrent().columnLineStopId, lineStopIds);
        incidencesCriteria.addWhere(wherePrincipal);

        incidencesCriteria.setOrderBy(IncidenceTable.getCurrent().columnStartDate, false);

        // Appended with no de-duplication, so an incidence linked both to the line and to one of
        // its stops appears twice.
        incidences.addAll(IncidenceTable.getCurrent().findWithCriteria(incidencesCriteria));

        return incidences;
    }

    @Override
    public int compareTo(Object another) {

        // Non-Line arguments compare as equal (0). Lines are ordered by the natural String order
        // of their aliases, so "10" sorts before "2". Both aliases must be non-null, because
        // String.compareTo throws on null.
        if (another instanceof Line) {
            return getAlias().compareTo(((Line)another).getAlias());
        }
        return 0;
    }
}
