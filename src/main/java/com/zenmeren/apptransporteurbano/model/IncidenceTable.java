/*
 * Queries incidences that are in force at the moment of the call, as lists of one, two or all of
 * them, or as a count. Each method builds the same SQL window from columnStartDate and
 * columnEndDate with the current epoch milliseconds. It wraps that window in a Criteria on the
 * shared instance and runs it through findWithCriteria or countWithCriteria from the base table.
 * The constructor publishes the newest instance in a static field, so the queries here and those
 * built by Line and LineStop need an instance to have been created first.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class IncidenceTable extends BaseIncidenceTable {

    /**
     * Last constructed instance; null until the constructor has run once, and replaced by each
     * later construction.
     */
    private static IncidenceTable CURRENT;

    public static IncidenceTable getCurrent() {
        return CURRENT;
    }

    public IncidenceTable() {
        super();
        // Published on construction so that getCurrent, used by the query methods here and by Line
        // and LineStop, returns a usable table.
        CURRENT = this;
    }

    public ArrayList<Incidence> getLastTwoIncidences() {

        // Read once so every branch of the window compares against the same instant.
        Long currentDateLong = new Long(System.currentTimeMillis());

        // A row is current when now lies in [start, end), with a null bound treated as open. For
        // start 1000, end 2000 and now 1500, the third branch matches; for now 2000, no branch
        // matches; for a null start with end 2000 and now 1500, the first branch matches. The
        // millisecond value is written into the SQL as decimal text.
        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnStartDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName()
        });

        // Built on the instance returned by getCurrent rather than on this, so results follow the
        // most recently constructed table.
        Criteria criteria = new Criteria(IncidenceTable.getCurrent());
        criteria.addWhere(wherePrincipal);

        // The limit applies to the ordered result, so the two rows are the first two by priority
        // and then by columnFechaalta, both with the order flag false.
        criteria.addLimit(2);

        criteria.setOrderBy(columnPriority, false);
        criteria.addOrderBy(columnFechaalta, false);
        return findWithCriteria(criteria);
    }

    public ArrayList<Incidence> getLastIncidence() {

        Long currentDateLong = new Long(System.currentTimeMillis());

        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnStartDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName()
        });

        Criteria criteria = new Criteria(IncidenceTable.getCurrent());
        criteria.addWhere(wherePrincipal);

        // Single-row variant; the result is still a list, and it is empty when no incidence is
        // current.
        criteria.addLimit(1);
        criteria.setOrderBy(columnPriority, false);
        criteria.addOrderBy(columnFechaalta, false);

        return findWithCriteria(criteria);
    }

    public ArrayList<Incidence> getAllCurrentIncidences() {

        Long currentDateLong = new Long(System.currentTimeMillis());

        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnStartDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName()
        });

        Criteria criteria = new Criteria(IncidenceTable.getCurrent());
        criteria.addWhere(wherePrincipal);

        // Only the start date orders the full list; priority plays no part here.
        criteria.setOrderBy(columnStartDate, false);
        return findWithCriteria(criteria);
    }

    public int countAllCurrentIncidences() {

        Long currentDateLong = new Long(System.currentTimeMillis());

        String wherePrincipal = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)", new Object[]{
                columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnEndDate.getSqlColumnNameWithTableName(), currentDateLong, columnStartDate.getSqlColumnNameWithTableName(),
                currentDateLong, columnStartDate.getSqlColumnNameWithTableName(), currentDateLong, columnEndDate.getSqlColumnNameWithTableName(),
                columnStartDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName()
        });

        Criteria criteria = new Criteria(IncidenceTable.getCurrent());
        criteria.addWhere(wherePrincipal);

        // The ordering does not change the count returned; it is kept from the list query above.
        criteria.setOrderBy(columnStartDate, false);
        return countWithCriteria(criteria);
    }
}
