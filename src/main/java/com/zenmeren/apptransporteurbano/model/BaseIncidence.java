/*
 * Incidence record fields are read and written through the inherited per-column value map, keyed
 * by column objects of the current IncidenceTable. The oid is held wrapped in an MDFTableKey, and
 * the other columns are stored as given and cast back on read. Two child collections, incidence
 * lines and incidence line stops, share one pattern: they live in relationship slots and are
 * fetched lazily from their child tables by matching columnIncidenceId to this oid. Edits made
 * through the setters and the add/remove methods are reported via addChangedRelationshipField
 * while checkRelationshipFieldChanges is on. Child counts are queried once and cached in fields,
 * and CREATOR rebuilds an Incidence from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;
import java.util.Date;

public abstract class BaseIncidence extends BaseTableObject {


	/**
	 * Same object as the inherited table, kept as BaseIncidenceTable so the column and
	 * relationship fields can be reached without a cast at every access.
	 */
	private BaseIncidenceTable thisTable;

	public BaseIncidence() {
		super(IncidenceTable.getCurrent());
		// The cast assumes IncidenceTable.getCurrent() returns a BaseIncidenceTable; any other
		// table type would throw ClassCastException here, during construction.
		this.thisTable = (BaseIncidenceTable)table;
	}

	public Long getOid() {
		// The oid column holds an MDFTableKey rather than a Long, so it is unwrapped here; an
		// unset oid gives null.
		MDFTableKey oid = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		return oid == null ? null : oid.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}

	public void setOid(Long oid) {
		// A Long is wrapped in an MDFTableKey bound to this table before it is stored, and null
		// clears the column instead of being wrapped.
		valuesByColumn.put(thisTable.columnOid, (oid == null ? null : new MDFTableKey(oid, thisTable)));
	}

	public void setOidWithMDFTableKey(MDFTableKey oid) {
		valuesByColumn.put(thisTable.columnOid, oid);
	}

	public String getMessage() {
		return (String) valuesByColumn.get(thisTable.columnMessage);
	}

	public void setMessage(String message) {
		valuesByColumn.put(thisTable.columnMessage, message);
	}

	public Date getStartDate() {
		return (Date) valuesByColumn.get(thisTable.columnStartDate);
	}

	public void setStartDate(Date startDate) {
		valuesByColumn.put(thisTable.columnStartDate, startDate);
	}

	public Date getEndDate() {
		return (Date) valuesByColumn.get(thisTable.columnEndDate);
	}

	public void setEndDate(Date endDate) {
		valuesByColumn.put(thisTable.columnEndDate, endDate);
	}

	public Date getStartDateApply() {
		return (Date) valuesByColumn.get(thisTable.columnStartDateApply);
	}

	public void setStartDateApply(Date startDateApply) {
		valuesByColumn.put(thisTable.columnStartDateApply, startDateApply);
	}

	public Date getEndDateApply() {
		return (Date) valuesByColumn.get(thisTable.columnEndDateApply);
	}

	public void setEndDateApply(Date endDateApply) {
		valuesByColumn.put(thisTable.columnEndDateApply, endDateApply);
	}

	public String getTexto() {
		return (String) valuesByColumn.get(thisTable.columnTexto);
	}

	public void setTexto(String texto) {
		valuesByColumn.put(thisTable.columnTexto, texto);
	}

	public Integer getPriority() {
		return (Integer) valuesByColumn.get(thisTable.columnPriority);
	}

	public void setPriority(Integer priority) {
		valuesByColumn.put(thisTable.columnPriority, priority);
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

	public void setIncidenceLines(ArrayList<IncidenceLine> incidenceLines) {
		// The change is recorded before the list is stored; while the flag is off, as during a
		// lazy load, the list is stored without being marked changed.
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("incidenceLines", incidenceLines);
		}
		setValue(thisTable.incidenceLinesRelationship, incidenceLines);
	}

	public void addIncidenceLine(IncidenceLine incidenceLine) {
		// Reads the slot directly instead of calling getIncidenceLines, so if the lines were never
		// loaded, a new list is created holding only the added line and stored rows are not
		// fetched first.
		ArrayList<IncidenceLine> incidenceLines = getValueAsArray(thisTable.incidenceLinesRelationship);
		if (incidenceLines == null) {
			incidenceLines = new ArrayList<IncidenceLine>();
			// The new list is stored before adding so the caller's line stays on this object; the
			// list is then mutated in place and that same reference is reported as changed.
			setValue(thisTable.incidenceLinesRelationship, incidenceLines);
		}
		incidenceLines.add(incidenceLine);
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("incidenceLines", incidenceLines);
		}
	}

	public void removeIncidenceLine(IncidenceLine incidenceLine) {
		ArrayList<IncidenceLine> incidenceLines = getValueAsArray(thisTable.incidenceLinesRelationship);
		// When nothing is cached the call does nothing and records no change, so only lines
		// already loaded or added can be removed this way.
		if (incidenceLines != null) {
			incidenceLines.remove(incidenceLine);
			if (checkRelationshipFieldChanges) {
				addChangedRelationshipField("incidenceLines", incidenceLines);
			}
		}
	}

	public ArrayList<IncidenceLine> getIncidenceLines() {
		// Returns the cached list when present; otherwise, for a saved record with a non-null oid,
		// it queries the child table once and caches the result, so later calls return the same
		// list.
		ArrayList<IncidenceLine> incidenceLines = getValueAsArray(thisTable.incidenceLinesRelationship);
		if (incidenceLines == null) {
			if (getOid() != null) {
				// Change tracking is switched off around the fetch so that storing freshly loaded
				// rows is not reported as an edit, then restored to its previous value rather than
				// forced on.
				boolean tmp = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				incidenceLines = retrieveIncidenceLines();
				setValue(thisTable.incidenceLinesRelationship, incidenceLines);
				checkRelationshipFieldChanges = tmp;
			} else {
				// For an unsaved record a fresh empty list is returned without being stored, so
				// items added to it are lost; addIncidenceLine keeps them.
				incidenceLines = new ArrayList<IncidenceLine>();
			}
		}
		return incidenceLines;
	}

	/**
	 * Null until the first getIncidenceLinesCount call; the query result is then kept for the life
	 * of this object, and no method here resets it.
	 */
	private Integer countincidenceLines;

	public int getIncidenceLinesCount() {
		// Counts child rows whose incidence id equals this oid with a count query, without loading
		// the lines or touching the cached list.
		if (countincidenceLines == null) {
			IncidenceLineTable childTable = IncidenceLineTable.getCurrent();
			Criteria criteria = new Criteria(childTable);
			criteria.addWhereEquals(childTable.columnIncidenceId, getOid());
			countincidenceLines = childTable.countWithCriteria(criteria);
		}
		return countincidenceLines;
	}

	public ArrayList<IncidenceLine> getIncidenceLinesWithoutFetch() {
		// Returns only what is cached, possibly null, and never queries;
		// incidenceLinesWithoutFetch below behaves the same.
		return getValueAsArray(thisTable.incidenceLinesRelationship);
	}

	public ArrayList<IncidenceLine> retrieveIncidenceLines() {
		// Always runs a fresh query on columnIncidenceId and neither reads nor updates the cached
		// list; getIncidenceLines is the caching path.
		return IncidenceLineTable.getCurrent().findWithColumn(
			IncidenceLineTable.getCurrent().columnIncidenceId, getOid());
	}

	public ArrayList<IncidenceLine> incidenceLinesWithoutFetch() {
		return getValueAsArray(thisTable.incidenceLinesRelationship);
	}

	/**
	 * The line-stop methods from here down mirror the incidence-line ones over
	 * incidenceLineStopsRelationship and IncidenceLineStopTable, with the same tracking, lazy-load
	 * and empty-slot rules.
	 */
	public void setIncidenceLineStops(ArrayList<IncidenceLineStop> incidenceLineStops) {
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("incidenceLineStops", incidenceLineStops);
		}
		setValue(thisTable.incidenceLineStopsRelationship, incidenceLineStops);
	}

	public void addIncidenceLineStop(IncidenceLineStop incidenceLineStop) {
		ArrayList<IncidenceLineStop> incidenceLineStops = getValueAsArray(thisTable.incidenceLineStopsRelationship);
		if (incidenceLineStops == null) {
			incidenceLineStops = new ArrayList<IncidenceLineStop>();
			setValue(thisTable.incidenceLineStopsRelationship, incidenceLineStops);
		}
		incidenceLineStops.add(incidenceLineStop);
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("incidenceLineStops", incidenceLineStops);
		}
	}

	public void removeIncidenceLineStop(IncidenceLineStop incidenceLineStop) {
		ArrayList<IncidenceLineStop> incidenceLineStops = getValueAsArray(thisTable.incidenceLineStopsRelationship);
		if (incidenceLineStops != null) {
			incidenceLineStops.remove(incidenceLineStop);
			if (checkRelationshipFieldChanges) {
				addChangedRelationshipField("incidenceLineStops", incidenceLineStops);
			}
		}
	}

	public ArrayList<IncidenceLineStop> getIncidenceLineStops() {
		ArrayList<IncidenceLineStop> incidenceLineStops = getValueAsArray(thisTable.incidenceLineStopsRelationship);
		if (incidenceLineStops == null) {
			if (getOid() != null) {
				boolean tmp = checkRelationshipFieldChanges;
				// Same guard as for lines: the fetched stops are stored without being reported as
				// a change.
				checkRelationshipFieldChanges = false;
				incidenceLineStops = retrieveIncidenceLineStops();
				setValue(thisTable.incidenceLineStopsRelationship, incidenceLineStops);
				checkRelationshipFieldChanges = tmp;
			} else {
				incidenceLineStops = new ArrayList<IncidenceLineStop>();
			}
		}
		return incidenceLineStops;
	}

	private Integer countincidenceLineStops;

	public int getIncidenceLineStopsCount() {
		if (countincidenceLineStops == null) {
			IncidenceLineStopTable childTable = IncidenceLineStopTable.getCurrent();
			Criteria criteria = new Criteria(childTable);
			criteria.addWhereEquals(childTable.columnIncidenceId, getOid());
			countincidenceLineStops = childTable.countWithCriteria(criteria);
		}
		return countincidenceLineStops;
	}

	public ArrayList<IncidenceLineStop> getIncidenceLineStopsWithoutFetch() {
		return getValueAsArray(thisTable.incidenceLineStopsRelationship);
	}

	public ArrayList<IncidenceLineStop> retrieveIncidenceLineStops() {
		return IncidenceLineStopTable.getCurrent().findWithColumn(
			IncidenceLineStopTable.getCurrent().columnIncidenceId, getOid());
	}

	public ArrayList<IncidenceLineStop> incidenceLineStopsWithoutFetch() {
		return getValueAsArray(thisTable.incidenceLineStopsRelationship);
	}

	
	

    /**
     * Creates an empty Incidence and lets readFromParcel fill its values; newArray only allocates
     * the array.
     */
    public static final Parcelable.Creator<Incidence> CREATOR = new Parcelable.Creator<Incidence>() {
        public Incidence createFromParcel(Parcel source) {
			Incidence obj = new Incidence();
        	obj.readFromParcel(source);
        	return obj;
        }

        public Incidence[] newArray(int size) {
            return new Incidence[size];
        }
    };
}
