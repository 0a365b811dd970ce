/*
 * An incidence line record joins one incidence to one line, and each link is kept twice: as a
 * foreign-key MDFTableKey in a column and as a cached object in a relationship slot. Setting an id
 * clears the cached object, while setting an object stores its oid and then caches it. Reading an
 * id falls back to the cached object's oid when the column is empty. getIncidence and getLine
 * discard a cached object whose oid no longer matches the id and load by primary key. CREATOR
 * rebuilds an IncidenceLine from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseIncidenceLine extends BaseTableObject {


	private BaseIncidenceLineTable thisTable;

	public BaseIncidenceLine() {
		super(IncidenceLineTable.getCurrent());
		this.thisTable = (BaseIncidenceLineTable)table;
	}

	public Long getOid() {
		MDFTableKey oid = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		return oid == null ? null : oid.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}

	public void setOid(Long oid) {
		valuesByColumn.put(thisTable.columnOid, (oid == null ? null : new MDFTableKey(oid, thisTable)));
	}

	public void setOidWithMDFTableKey(MDFTableKey oid) {
		valuesByColumn.put(thisTable.columnOid, oid);
	}

	public Long getLineId() {
		// The stored key wins; only when the column is empty does the cached Line supply the id,
		// and an empty column with no cached Line gives null.
		MDFTableKey lineId = (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
		if (lineId == null) {
			Line line = (Line) getValue(thisTable.lineRelationship);
			if (line != null) {
				return line.getOid();
			} else {
				return null;
			}
		} else {
			return lineId.getValue();
		}
	}

	public MDFTableKey getLineIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
	}

	public void setLineId(Long lineId) {
		// The key is bound to LineTable, not this table, and the cached Line is cleared because it
		// may no longer match the new id.
		valuesByColumn.put(thisTable.columnLineId, (lineId == null ? null : new MDFTableKey(lineId, LineTable.getCurrent())));
		setValue(thisTable.lineRelationship, null);
	}

	public void setLineIdWithMDFTableKey(MDFTableKey lineId) {
		valuesByColumn.put(thisTable.columnLineId, lineId);
		setValue(thisTable.lineRelationship, null);
	}

	public Long getIncidenceId() {
		MDFTableKey incidenceId = (MDFTableKey) valuesByColumn.get(thisTable.columnIncidenceId);
		if (incidenceId == null) {
			Incidence incidence = (Incidence) getValue(thisTable.incidenceRelationship);
			if (incidence != null) {
				return incidence.getOid();
			} else {
				return null;
			}
		} else {
			return incidenceId.getValue();
		}
	}

	public MDFTableKey getIncidenceIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnIncidenceId);
	}

	public void setIncidenceId(Long incidenceId) {
		// The key is bound to IncidenceTable; clearing the cached Incidence keeps getIncidence
		// from returning an object for the old id.
		valuesByColumn.put(thisTable.columnIncidenceId, (incidenceId == null ? null : new MDFTableKey(incidenceId, IncidenceTable.getCurrent())));
		setValue(thisTable.incidenceRelationship, null);
	}

	public void setIncidenceIdWithMDFTableKey(MDFTableKey incidenceId) {
		valuesByColumn.put(thisTable.columnIncidenceId, incidenceId);
		setValue(thisTable.incidenceRelationship, null);
	}

	public String getStatus() {
		return (String) valuesByColumn.get(thisTable.columnStatus);
	}

	public void setStatus(String status) {
		valuesByColumn.put(thisTable.columnStatus, status);
	}

	public Long getUseralta() {
		return (Long) valuesByColumn.get(thisTable.columnUseralta);
	}

	public void setUseralta(Long useralta) {
		valuesByColumn.put(thisTable.columnUseralta, useralta);
	}

	public Long getUsermod() {
		return (Long) valuesByColumn.get(thisTable.columnUsermod);
	}

	public void setUsermod(Long usermod) {
		valuesByColumn.put(thisTable.columnUsermod, usermod);
	}

	public Long getUserbaja() {
		return (Long) valuesByColumn.get(thisTable.columnUserbaja);
	}

	public void setUserbaja(Long userbaja) {
		valuesByColumn.put(thisTable.columnUserbaja, userbaja);
	}

	public Long getFechaalta() {
		return (Long) valuesByColumn.get(thisTable.columnFechaalta);
	}

	public void setFechaalta(Long fechaalta) {
		valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
	}

	public Long getFechamod() {
		return (Long) valuesByColumn.get(thisTable.columnFechamod);
	}

	public void setFechamod(Long fechamod) {
		valuesByColumn.put(thisTable.columnFechamod, fechamod);
	}

	public Long getFechabaja() {
		return (Long) valuesByColumn.get(thisTable.columnFechabaja);
	}

	public void setFechabaja(Long fechabaja) {
		valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
	}

	public Integer getSinVersion() {
		return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer sinVersion) {
		valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
	}

	public void setIncidence(Incidence incidence) {
		// setIncidenceId runs first because it clears the relationship slot; the object is cached
		// only at the end, so reordering these steps would leave the slot empty.
		if (incidence == null) {
			setIncidenceId(null);
		} else {
			// For an unsaved Incidence this stores a null key, so getIncidenceId later reads the
			// id from the cached object instead.
			setIncidenceId(incidence.getOid());
		}

		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("incidence", incidence);
		}

		setValue(thisTable.incidenceRelationship, incidence);
	}

	public Incidence getIncidence() {
		// Example: a cached Incidence with oid 5 and a column id of 7 clears the cache, then
		// findOneByPk(7) is cached and returned; a cached oid of 7 with id 7 is returned with no
		// query.
		Incidence incidence = (Incidence) getValue(thisTable.incidenceRelationship);
		Long id = getIncidenceId();
		if (incidence != null) {
			// An unsaved cached Incidence has a null oid and matches only a null id.
			if (incidence.getOid() == null ? id != null : !incidence.getOid().equals(id)) {
				setValue(thisTable.incidenceRelationship, null);
			} else {
				return incidence;
			}
		}
		if (id != null) {
			// The loaded result, which may be null when no row has that key, replaces the cache
			// even when it is null.
			incidence = (Incidence) IncidenceTable.getCurrent().findOneByPk(id);
			setValue(thisTable.incidenceRelationship, incidence);
			return incidence;
		}
		// Reached only when there is no matching cached object and no id.
		return null;
	}

	/**
	 * Returns the cached object without comparing it to the id column and without any query.
	 */
	public Incidence getIncidenceWithoutFetch() {
		return (Incidence) getValue(thisTable.incidenceRelationship);
	}

	/**
	 * Same order as setIncidence: setLineId clears the slot before the Line is cached at the end.
	 */
	public void setLine(Line line) {
		if (line == null) {
			setLineId(null);
		} else {
			setLineId(line.getOid());
		}

		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("line", line);
		}

		setValue(thisTable.lineRelationship, line);
	}

	public Line getLine() {
		Line line = (Line) getValue(thisTable.lineRelationship);
		Long id = getLineId();
		if (line != null) {
			// Same check as getIncidence: a cached Line is kept only if its oid equals the current
			// line id, with null matching only null.
			if (line.getOid() == null ? id != null : !line.getOid().equals(id)) {
				setValue(thisTable.lineRelationship, null);
			} else {
				return line;
			}
		}
		if (id != null) {
			line = (Line) LineTable.getCurrent().findOneByPk(id);
			setValue(thisTable.lineRelationship, line);
			return line;
		}
		return null;
	}

	public Line getLineWithoutFetch() {
		return (Line) getValue(thisTable.lineRelationship);
	}

	
	

    /**
     * Creates an empty IncidenceLine and lets readFromParcel fill its columns; newArray only
     * allocates the array.
     */
    public static final Parcelable.Creator<IncidenceLine> CREATOR = new Parcelable.Creator<IncidenceLine>() {
        public IncidenceLine createFromParcel(Parcel source) {
			IncidenceLine obj = new IncidenceLine();
        	obj.readFromParcel(source);
        	return obj;
        }

        public IncidenceLine[] newArray(int size) {
            return new IncidenceLine[size];
        }
    };
}
