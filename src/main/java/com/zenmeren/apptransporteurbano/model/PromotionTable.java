/*
 * Returns the promotions active at the current moment, sorted by start date. The condition is
 * built as raw SQL text with the current time in milliseconds written in as a number.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class PromotionTable extends BasePromotionTable {
    private static PromotionTable CURRENT;

    public PromotionTable() {
        CURRENT = this;
    }

    public static PromotionTable getCurrent() {
        return CURRENT;
    }

    public ArrayList<Promotion> getCurrentPromotions() {
        Long time = System.currentTimeMillis();
        // The four clauses cover each combination of bounds. A promotion is active when start is
        // at or before now and now is before end, and a null bound counts as open. For example, at
        // time 1000: start 500 with end 2000 matches; end 1000 does not, because the end is
        // exclusive; start 1000 with no end matches; no start and no end always matches.
        String where = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)",
                columnStartDate.getSqlColumnNameWithTableName(), time, columnEndDate.getSqlColumnNameWithTableName(),
                columnEndDate.getSqlColumnNameWithTableName(), time, columnStartDate.getSqlColumnNameWithTableName(),
                time, columnStartDate.getSqlColumnNameWithTableName(), time, columnEndDate.getSqlColumnNameWithTableName(),
                columnStartDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName());

        // Construir el Criteria
        Criteria criteria = new Criteria(CURRENT);
        // addWhere receives the text as it is, so the column names and the time literal must form
        // valid SQL.
        criteria.addWhere(where);
        criteria.setOrderBy(columnStartDate, true);
        // Buscar
        return findWithCriteria(criteria);
    }
}
