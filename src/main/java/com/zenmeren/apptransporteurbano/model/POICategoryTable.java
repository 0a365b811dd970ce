/*
 * Resolves a list of Google Places type names to one category by picking the first row, in oid
 * order, whose place category name is in the list. The static instance must exist before this is
 * called.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class POICategoryTable extends BasePOICategoryTable {
    private static POICategoryTable CURRENT;

    public POICategoryTable() {
        CURRENT = this;
    }

    public static POICategoryTable getCurrent() {
        return CURRENT;
    }

    public POICategory getCategoryForTypes(ArrayList<String> types) {
        // Construir el Criteria
        Criteria criteria = new Criteria(CURRENT);
        // A category matches if its name equals any of the given types. When several categories
        // match, the one with the lowest oid is chosen, whatever the order of the list.
        criteria.addWhereInListString(columnGooglePlacesCategoryName, types);

        // Ordenar por oid ascendente
        criteria.setOrderBy(columnOid, true);

        // Obtener la primera categoría que coincida
        return findOneWithCriteria(criteria);
    }
}
