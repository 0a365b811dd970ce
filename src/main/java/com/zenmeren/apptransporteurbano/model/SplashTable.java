/*
 * Picks the one splash screen active now, ordered by priority. It uses the same raw SQL time
 * window as the promotions, where the start is inclusive, the end is exclusive and a null bound is
 * open.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

public class SplashTable extends BaseSplashTable {
    private static SplashTable CURRENT;

    public SplashTable() {
        CURRENT = this;
    }

    public static SplashTable getCurrent() {
        return CURRENT;
    }

    public Splash getCurrentSplash() {
        // Crear el criteria
        Criteria criteria = new Criteria(SplashTable.getCurrent());
        Long time = System.currentTimeMillis();
        // The time is written in milliseconds. For example, a splash with no start and end 900 is
        // skipped at time 900 but matches at 899.
        String where = String.format("(%s IS NULL AND %s < %s) OR (%s IS NULL AND %s >= %s) OR (%s >= %s AND %s < %s) OR (%s IS NULL AND %s IS NULL)",
                columnStartDate.getSqlColumnNameWithTableName(), time, columnEndDate.getSqlColumnNameWithTableName(),
                columnEndDate.getSqlColumnNameWithTableName(), time, columnStartDate.getSqlColumnNameWithTableName(),
                time, columnStartDate.getSqlColumnNameWithTableName(), time, columnEndDate.getSqlColumnNameWithTableName(),
                columnStartDate.getSqlColumnNameWithTableName(), columnEndDate.getSqlColumnNameWithTableName());
        criteria.addWhere(where);
        // Of all active splashes, the first row in priority order is returned, or null when none
        // is active.
        criteria.setOrderBy(columnPriority, true);

        // Buscar Splash
        return findOneWithCriteria(criteria);
    }
}
