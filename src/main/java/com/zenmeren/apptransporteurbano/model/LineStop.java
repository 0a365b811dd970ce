/*
 * Adds to a stop a cached distance to the user, checks and lists for incidences in force now,
 * lists its visible lines and builds a display name prefixed with its importation id. Incidences
 * reach a stop either directly through IncidenceLineStop rows or through the lines that serve it.
 * Those lines are found from the stop's LineStopLine rows and matched by alias. Each query uses
 * the same current-time window on IncidenceTable columns and the tables' static getCurrent
 * instances, which must exist before these methods run.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class LineStop extends BaseLineStop {

    /**
     * User position for which m_distance was last computed; it serves as the cache key.
     */
    private LatLng m_userLocation;
    /**
     * Last computed distance; null until a computation has happened.
     */
    private Double m_distance;

    public Double getDistance(LatLng userLocation) {
        // Recomputes only when both positions are known and the user position differs, by equals,
        // from the cached one. A call with position A computes; a second call with A returns the
        // cached value; a call with B recomputes. With a null position on either side, the
        // previous value is returned, and it may be null. A change of the stop's own location is
        // not detected while the user position stays the same.
        if (getLocation() != null && userLocation != null && !userLocation.equals(m_userLocation)) {
            m_userLocation = userLocation;
            LatLng stopLatLng = new LatLng(getLocation().latitude, getLocation().longitude);
            m_distance = GeoUtils.getDistance(userLocation.latitude, userLocation.longitude, stopLatLng.latitude, stopLatLng.longitude);
        }
        return m_distance;
    }

    public boolean hasIncidences() {
        // Short-circuits: the line-based query runs only when no incidence is attached to the stop
        // itself.
        return hasIncidencesItself() || hasIncidencesInLine();
    }

    public boolean hasIncidencesItself() {

        Long currentDateLong = new Long(System.currentTimeMillis());

        // Now lies within [start, end) with a null bound treated as open, the same window as in
        // IncidenceTable.
        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName()
        });

        Criteria criteria = new Criteria(IncidenceLineStopTable.getCurrent());
        criteria.addInnerJoin(IncidenceLineStopTable.getCurrent().getIncidenceRelationship());
        // Joined to Incidence so the window can filter this stop's IncidenceLineStop rows.
        criteria.addWhereEquals(IncidenceLineStopTable.getCurrent().columnLineStopId, getOid());
        criteria.addWhere(wherePrincipal);

        return IncidenceLineTable.getCurrent().countWithCriteria(criteria) > 0;
    }

    public boolean hasIncidencesInLine() {

        ArrayList<Long> lineIds = new ArrayList<Long>();
        ArrayList<String> lineAliases = new ArrayList<String>();

        // May be null, in which case the alias list stays empty.
        ArrayList<LineStopLine> lineStopLines = getLineStopLines();
        if (lineStopLines != null) {
            for (LineStopLine lineStopLine : lineStopLines) {
                lineIds.add(lineStopLine.getLineId());
                // Si se manejasen nombres en lugar de alias sería el nombre aquí
                Line line = lineStopLine.getLine();
                // Lines that are null or have an empty alias are skipped, since the matching below
                // is by alias only.
                if (line != null && !StringUtils.isEmpty(line.getAlias())) {
                    lineAliases.add(line.getAlias());
                }
            }
        }

        Long currentDateLong = new Long(System.currentTimeMillis());

        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName()
        });



        Criteria criteria = new Criteria(IncidenceTable.getCurrent());
        criteria.addInnerJoin(IncidenceTable.getCurrent().getIncidenceLinesRelationship());
        criteria.addInnerJoin(IncidenceLineTable.getCurrent().getLineRelationship());

        // Any line sharing one of the collected aliases counts, not only the lines linked to this
        // stop.
        criteria.addWhereInListString(LineTable.getCurrent().columnAlias, lineAliases);
        criteria.addWhere(wherePrincipal);

        return IncidenceLineTable.getCurrent().countWithCriteria(criteria) > 0;
    }

    public ArrayList<Incidence> getCurrentIncidencesForLineStop() {

        ArrayList<Incidence> incidences = new ArrayList<Incidence>();


        /*
        obtener todas las IncidenceLineStop para esta LineStop ¡¡¡Esto es distinto a la IncidenceLine para la Line!!!
        obtener de esas todas las Incidence y que no haya "acabado aun"
        obtener todos los LineStopLine para esta LineStop
        obtener sus Line
        obtener todos los IncidencesLine
        obtener sus Incidences
        filtrar que no hayan acabado aun
        */


        ArrayList<Long> lineIds = new ArrayList<Long>();
        ArrayList<String> lineAliases = new ArrayList<String>();

        ArrayList<LineStopLine> lineStopLines = getLineStopLines();
        if (lineStopLines != null) {
            for (LineStopLine lineStopLine : lineStopLines) {
                lineIds.add(lineStopLine.getLineId());
                // Si se manejasen nombres en lugar de alias sería el nombre aquí
                Line line = lineStopLine.getLine();
                if (line != null && !StringUtils.isEmpty(line.getAlias())) {
                    lineAliases.add(line.getAlias());
                }
            }
        }


        Long currentDateLong = new Long(System.currentTimeMillis());

        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName(),
                IncidenceTable.getCurrent().columnStartDate.getSqlColumnNameWithTableName(), IncidenceTable.getCurrent().columnEndDate.getSqlColumnNameWithTableName()
        });

        Criteria incidenceCriteria = new Criteria(IncidenceTable.getCurrent());
        incidenceCriteria.addInnerJoin(IncidenceTable.getCurrent().getIncidenceLineStopsRelationship());
        // Direct incidences of this stop, added first to the result and ordered with the flag
        // true.
        incidenceCriteria.addWhereEquals(IncidenceLineStopTable.getCurrent().columnLineStopId, getOid());

        incidenceCriteria.addWhere(wherePrincipal);

        incidenceCriteria.setOrderBy(IncidenceTable.getCurrent().columnStartDate, true);

        incidences.addAll(IncidenceTable.getCurrent().findWithCriteria(incidenceCriteria));


        Criteria incidencesCriteria = new Criteria(IncidenceTable.getCurrent());
        incidencesCriteria.addInnerJoin(IncidenceTable.getCurrent().getIncidenceLinesRelationship());
        incidencesCriteria.addInnerJoin(IncidenceLineTable.getCurrent().getLineRelationship());

        // Incidences of the serving lines, matched by alias and appended after the direct ones
        // with the order flag false. Nothing is de-duplicated, so an incidence on both the stop
        // and one of its lines appears twice.
        incidencesCriteria.addWhereInListString(LineTable.getCurrent().columnAlias, lineAliases);
        incidencesCriteria.addWhere(wherePrincipal);

        incidencesCriteria.setOrderBy(IncidenceTable.getCurrent().columnStartDate, false);

        incidences.addAll(IncidenceTable.getCurrent().findWithCriteria(incidencesCriteria));

        return incidences;
    }

    public ArrayList<Line> getLines() {

        Criteria criteria = new Criteria(LineTable.getCurrent());
        // Joined through LineStopLine so the stop id filter applies to line rows.
        criteria.addInnerJoin(LineTable.getCurrent().getLineStopLinesRelationship());

        criteria.addWhereEquals(LineStopLineTable.getCurrent().columnLineStopId, getOid());

        // Only lines flagged visible are returned.
        criteria.addWhereEquals(LineTable.getCurrent().columnVisible, true);

        criteria.setOrderBy(LineTable.getCurrent().columnOid, true);

        return LineTable.getCurrent().findWithCriteria(criteria);
    }

    @Override
    public String getName() {
        // The result is "<importationId> - <name>", so id "123" and name "Plaza" give "123 -
        // Plaza". Null parts pass through getStringNullSafe, and the separator is always present.
        String parentValue = super.getName();
        String val = StringUtils.getStringNullSafe(getImportationId());
        val += " - ";
        val += StringUtils.getStringNullSafe(parentValue);
        return val;
    }
}
