/*
 * Stores one favorite entry for a transit line: an oid, a foreign key to a line, a status and
 * audit fields, all in the inherited column-to-value map. The line link is held two ways, as a key
 * in the line id column and as a cached Line object. Setting the id clears the cached object,
 * setting the object also sets the id, and getLine checks the cache against the id before loading
 * the line by primary key. A Parcelable creator rebuilds LineFavorito objects from a parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseLineFavorito extends BaseTableObject {

    private BaseLineFavoritoTable thisTable = (BaseLineFavoritoTable) table;

	public BaseLineFavorito() {
		super(LineFavoritoTable.getCurrent());
	}

    public Long getOid() {
        MDFTableKey pk = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		if(pk == null) {
			return null;
		}
        return pk.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long pk) {
        valuesByColumn.put(thisTable.columnOid, pk == null ? null : new MDFTableKey(pk, thisTable));
    }

	public void setOidWithMDFTableKey(MDFTableKey pk) {
		valuesByColumn.put(thisTable.columnOid, pk);
	}
    public Long getLineId() {
        MDFTableKey pk = (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
        // With no key stored, falls back to the cached Line's oid; e.g. after setLine with an
        // unsaved line that is later saved with oid 5, this returns 5 although the column is still
        // null.
        if(pk == null) {
            Line objR = (Line) getValue(thisTable.lineRelationship);
            return objR != null ? objR.getOid() : null;
        }
        return pk.getValue();
    }

    public MDFTableKey getLineIdAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
    }

    public void setLineId(Long fkId) {
        // The key is built with the Line table, not this table, because it points at a line.
        valuesByColumn.put(thisTable.columnLineId, fkId == null ? null : new MDFTableKey(fkId, LineTable.getCurrent()));
        setValue(thisTable.lineRelationship, null);  // delete the object cache.
    }

    public void setLineIdWithMDFTableKey(MDFTableKey fkId) {
        valuesByColumn.put(thisTable.columnLineId, fkId);
        setValue(thisTable.lineRelationship, null);  // delete the object cache.
    }

    public String getStatus() {
        return (String) valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
    }

    public Long getUseralta() {
        return (Long) valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }

    public Long getUsermod() {
        return (Long) valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }

    public Long getUserbaja() {
        return (Long) valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }

    public Long getFechaalta() {
        return (Long) valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Long value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }

    public Long getFechamod() {
        return (Long) valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Long value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }

    public Long getFechabaja() {
        return (Long) valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Long value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }

    public Integer getSinVersion() {
        return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }

    //
    // N:1 Relationship: line
    //

    public void setLine(Line newObj) {
        // setLineId runs first because it clears the cached object; storing newObj afterwards
        // keeps it. A newObj with no oid leaves the id column null.
        if (newObj == null)
            setLineId(null);
        else
            setLineId(newObj.getOid());
        if (checkRelationshipFieldChanges) addChangedRelationshipField("line", newObj);
        setValue(thisTable.lineRelationship, newObj);
    }

    public Line getLine() {
        Line objR = (Line) getValue(thisTable.lineRelationship);
        Long id = getLineId();
        if (objR != null) {
            // the cached line may not be stored yet and have no oid
            if (objR.getOid() != null ? objR.getOid().equals(id) : id == null)
                return objR;
            else
                setValue(thisTable.lineRelationship, null);  // delete the object cache.
        }
        if (id == null)
            return null;
        // The lookup result is cached even when null, so a missing line is searched for again on
        // the next call.
        objR = (Line) LineTable.getCurrent().findOneByPk(id);
        setValue(thisTable.lineRelationship, objR);
        return objR;
    }

    public Line getLineWithoutFetch() {
        // Returns only the cached line, possibly null, without a query.
        Line objR = (Line) getValue(thisTable.lineRelationship);
        return objR;
    }

    /*
     * PARCELABLE METHODS
     */

    public static final android.os.Parcelable.Creator<LineFavorito> CREATOR = new android.os.Parcelable.Creator<LineFavorito>() {
        public LineFavorito createFromParcel(android.os.Parcel in) {
            // Creates an empty LineFavorito bound to the current table; readFromParcel then fills
            // its values.
            LineFavorito obj = new LineFavorito();
            obj.readFromParcel(in);
            return obj;
        }

        public LineFavorito[] newArray(int size) {
            return new LineFavorito[size];
        }
    };
}
