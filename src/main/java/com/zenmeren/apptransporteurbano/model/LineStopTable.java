/*
 * Queries line stops in two ways: the visible stops served by a given line, sorted by name, and
 * the visible stop with a given importation id. Both queries build their Criteria on the static
 * instance rather than on this object, so a LineStopTable must have been constructed before either
 * method is called.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class LineStopTable extends BaseLineStopTable {
    private static LineStopTable CURRENT;

    public LineStopTable() {
        CURRENT = this;
    }

    public static LineStopTable getCurrent() {
        return CURRENT;
    }

    public ArrayList<LineStop> retrieveParadasForLinea(Line linea){
        ArrayList<LineStop> listaParadas = new ArrayList<>();
        // A null line returns an empty list, not null.
        if (linea !=null){
            Criteria criteria = new Criteria(CURRENT);
            // The join through the line-stop-line relationship lets the next condition filter on
            // that table's line id. It reads LineStopLineTable.getCurrent, so that table must also
            // have been constructed.
            criteria.addInnerJoin(getLineStopLinesRelationship());
            criteria.addWhereEquals(LineStopLineTable.getCurrent().columnLineId, linea.getOid());
            criteria.addWhereEquals(columnVisible, true);
            criteria.setOrderBy(columnName, true);
            listaParadas = findWithCriteria(criteria);
        }

        return listaParadas;

    }

    public LineStop getLineStopByImportationId(Long importationId){
        Criteria criteria = new Criteria(CURRENT);

        // Equality on a Long, so a null id matches only as the Criteria handles null.
        criteria.addWhereEquals(columnImportationId, importationId);
        criteria.addWhereEquals(columnVisible, true);
        return findOneWithCriteria(criteria);
    }

}
