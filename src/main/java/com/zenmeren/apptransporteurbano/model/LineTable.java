/*
 * Looks up a single visible line by alias or by importation id. Both lookups use a LIKE condition
 * that ignores case and accents instead of plain equality, and both run on the static instance.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

public class LineTable extends BaseLineTable {
    private static LineTable CURRENT;

    public LineTable() {
        CURRENT = this;
    }

    public static LineTable getCurrent() {
        return CURRENT;
    }


    public Line getLineByAlias(String lineAlias){
        Criteria criteria = new Criteria(CURRENT);

        // Because the match is a LIKE, any wildcard characters in the alias take part in the
        // match.
        criteria.addWhereLikeIgnoreCaseIgnoringAccents(columnAlias, lineAlias);
        criteria.addWhereEquals(columnVisible, true);
        return CURRENT.findOneWithCriteria(criteria);
    }

    public Line getLineByImportationId(String importationIdAlias){
        Criteria criteria = new Criteria(CURRENT);

        // The importation id is a String here and is matched loosely, unlike LineStopTable, which
        // compares a Long for equality.
        criteria.addWhereLikeIgnoreCaseIgnoringAccents(columnImportationId, importationIdAlias);
        criteria.addWhereEquals(columnVisible, true);
        return CURRENT.findOneWithCriteria(criteria);
    }

}
