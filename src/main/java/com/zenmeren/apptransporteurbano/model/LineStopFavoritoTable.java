/*
 * Table for favourite stops; it publishes its newest instance through getCurrent and narrows
 * findAll to favourites whose stop is visible.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class LineStopFavoritoTable extends BaseLineStopFavoritoTable {

    private static LineStopFavoritoTable CURRENT;

    public static LineStopFavoritoTable getCurrent() {
        return CURRENT;
    }

    public LineStopFavoritoTable() {
        super();
        CURRENT = this;
    }


    @Override
    /**
     * Se necesita quitar ls Stops no visibles.
     */
    public ArrayList<LineStopFavorito> findAll() {
        ArrayList<LineStopFavorito> lineStopFavoritos = new ArrayList<LineStopFavorito>();
        // A Criteria with no conditions loads every row; the filtering happens in memory
        // afterwards.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria( criteria, lineStopFavoritos );
        ArrayList<LineStopFavorito> retval = new ArrayList<LineStopFavorito>();
        for (LineStopFavorito lineStopFavorito : lineStopFavoritos) {
            // A favourite is kept only when its stop exists and its visible flag is exactly
            // Boolean.TRUE, so a null flag also drops it.
            if (lineStopFavorito.getLineStop() != null && Boolean.TRUE.equals(lineStopFavorito.getLineStop().getVisible())) {
                retval.add(lineStopFavorito);
            }
        }
        return retval;
    }

}
