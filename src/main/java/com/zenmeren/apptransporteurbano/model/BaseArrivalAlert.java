/*
 * Wraps one arrival alert record as typed getters and setters over the inherited valuesByColumn
 * map, keyed by the column objects of the ArrivalAlertTable passed to the superclass. Primary and
 * foreign keys are stored as MDFTableKey wrappers that pair the Long value with the table it
 * belongs to, while plain columns hold the boxed value itself. The line stop and line references
 * live twice: as a key column and as a cached related object. Setting a key clears the cache, and
 * the object getters fetch by primary key on demand and cache the result.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

import java.util.Date;

public abstract class BaseArrivalAlert extends BaseTableObject {
    /**
     * Field initializers run after the super constructor returns, so this cast sees the table the
     * constructor passed up, and it saves casting table on every access.
     */
    private BaseArrivalAlertTable thisTable = (BaseArrivalAlertTable) table;

    /**
     * Android's Parcelable contract reads this static field; each restored object is a fresh
     * ArrivalAlert whose columns are filled by readFromParcel.
     */
    public static final Parcelable.Creator<ArrivalAlert> CREATOR = new Parcelable.Creator<ArrivalAlert>() {
        @Override
        public ArrivalAlert createFromParcel(Parcel source) {
            ArrivalAlert obj = new ArrivalAlert();
            obj.readFromParcel(source);
            return obj;
        }

        @Override
        public ArrivalAlert[] newArray(int size) {
            return new ArrivalAlert[size];
        }
    };

    /**
     * Every instance binds to whatever ArrivalAlertTable.getCurrent() returns at construction
     * time.
     */
    public BaseArrivalAlert() {
        super(ArrivalAlertTable.getCurrent());
    }
    
    /**
     * Returns null when no key is stored, otherwise the Long inside the MDFTableKey.
     */
    public Long getOid() {
        MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
        return tableKey == null ? null : tableKey.getValue();
    }
    
    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }
    
    /**
     * The key is wrapped with this table so it records which table owns it; passing null stores
     * null rather than an empty key.
     */
    public void setOid(Long oid) {
        valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
    }
    
    /**
     * Stores the key as given, keeping whatever table it already carries.
     */
    public void setOidWithMDFTableKey(MDFTableKey mdfTableKey) {
        valuesByColumn.put(thisTable.columnOid, mdfTableKey);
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
    
    /**
     * Falls back to the cached LineStop when the key column is empty. With no stored key and a
     * cached stop whose oid is 42, this returns 42; with neither, it returns null. A stored key
     * always wins over the cached object.
     */
    public Long getLineStopId() {
        MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopId);
        if (tableKey == null) {
            LineStop value = (LineStop)getValue(thisTable.line_stopRelationship);
            if (value != null) {
                return value.getOid();
            }
        }
        return tableKey == null ? null : tableKey.getValue();
    }
    
    /**
     * Unlike getLineStopId, this never consults the cached LineStop, so it can return null while
     * getLineStopId returns a value.
     */
    public MDFTableKey getLineStopIdAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopId);
    }
    
    /**
     * The key is tied to the line stop table, not this one. The cached LineStop is cleared so the
     * next getLineStop fetches the row for the new id instead of returning a stale object.
     */
    public void setLineStopId(Long lineStopId) {
        valuesByColumn.put(thisTable.columnLineStopId, lineStopId == null ? null : new MDFTableKey(lineStopId, LineStopTable.getCurrent()));
        setValue(thisTable.line_stopRelationship, null);
    }
    
    public void setLineStopIdWithMDFTableKey(MDFTableKey mdfTableKey) {
        valuesByColumn.put(thisTable.columnLineStopId, mdfTableKey);
        setValue(thisTable.line_stopRelationship, null);
    }
    
    /**
     * Same fallback as getLineStopId, using the cached Line when no key is stored.
     */
    public Long getLineId() {
        MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
        if (tableKey == null) {
            Line value = (Line)getValue(thisTable.lineRelationship);
            if (value != null) {
                return value.getOid();
            }
        }
        return tableKey == null ? null : tableKey.getValue();
    }
    
    public MDFTableKey getLineIdAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
    }
    
    /**
     * Clears the cached Line for the same reason setLineStopId clears its stop.
     */
    public void setLineId(Long lineId) {
        valuesByColumn.put(thisTable.columnLineId, lineId == null ? null : new MDFTableKey(lineId, LineTable.getCurrent()));
        setValue(thisTable.lineRelationship, null);
    }
    
    public void setLineIdWithMDFTableKey(MDFTableKey mdfTableKey) {
        valuesByColumn.put(thisTable.columnLineId, mdfTableKey);
        setValue(thisTable.lineRelationship, null);
    }
    
    /**
     * Like every plain getter here, returns null for a column never set, and unboxing that null
     * into an int throws NullPointerException.
     */
    public Integer getMinutosAntelacion() {
        return (Integer) valuesByColumn.get(thisTable.columnMinutosAntelacion);
    }
    
    public void setMinutosAntelacion(Integer minutosAntelacion) {
        valuesByColumn.put(thisTable.columnMinutosAntelacion, minutosAntelacion);
    }
    
    public Boolean getActivo() {
        return (Boolean) valuesByColumn.get(thisTable.columnActivo);
    }
    
    public void setActivo(Boolean activo) {
        valuesByColumn.put(thisTable.columnActivo, activo);
    }
    
    /**
     * The seven day flags are independent nullable Booleans, and nothing here checks that any of
     * them is set.
     */
    public Boolean getLunes() {
        return (Boolean) valuesByColumn.get(thisTable.columnLunes);
    }
    
    public void setLunes(Boolean lunes) {
        valuesByColumn.put(thisTable.columnLunes, lunes);
    }
    
    public Boolean getMartes() {
        return (Boolean) valuesByColumn.get(thisTable.columnMartes);
    }
    
    public void setMartes(Boolean martes) {
        valuesByColumn.put(thisTable.columnMartes, martes);
    }
    
    public Boolean getMiercoles() {
        return (Boolean) valuesByColumn.get(thisTable.columnMiercoles);
    }
    
    public void setMiercoles(Boolean miercoles) {
        valuesByColumn.put(thisTable.columnMiercoles, miercoles);
    }
    
    public Boolean getJueves() {
        return (Boolean) valuesByColumn.get(thisTable.columnJueves);
    }
    
    public void setJueves(Boolean jueves) {
        valuesByColumn.put(thisTable.columnJueves, jueves);
    }
    
    public Boolean getViernes() {
        return (Boolean) valuesByColumn.get(thisTable.columnViernes);
    }
    
    public void setViernes(Boolean viernes) {
        valuesByColumn.put(thisTable.columnViernes, viernes);
    }
    
    public Boolean getSabado() {
        return (Boolean) valuesByColumn.get(thisTable.columnSabado);
    }
    
    public void setSabado(Boolean sabado) {
        valuesByColumn.put(thisTable.columnSabado, sabado);
    }
    
    public Boolean getDomingo() {
        return (Boolean) valuesByColumn.get(thisTable.columnDomingo);
    }
    
    public void setDomingo(Boolean domingo) {
        valuesByColumn.put(thisTable.columnDomingo, domingo);
    }
    
    public Integer getPlatformType() {
        return (Integer) valuesByColumn.get(thisTable.columnPlatformType);
    }
    
    public void setPlatformType(Integer platformType) {
        valuesByColumn.put(thisTable.columnPlatformType, platformType);
    }
    
    public String getParseObjectId() {
        return (String) valuesByColumn.get(thisTable.columnParseObjectId);
    }
    
    public void setParseObjectId(String parseObjectId) {
        valuesByColumn.put(thisTable.columnParseObjectId, parseObjectId);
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
    
    
    /**
     * Order matters: setLineStopId clears the cached relationship, so the object must be stored
     * afterwards or it would be wiped. A null stop clears both the key and the cache. When
     * checkRelationshipFieldChanges is on, the change is recorded under the name line_stop.
     */
    public void setLineStop(LineStop line_stop) {
        if (line_stop == null) {
            setLineStopId(null);
        } else {
            setLineStopId(line_stop.getOid());
        }
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("line_stop", line_stop);
        }
        setValue(thisTable.line_stopRelationship, line_stop);
    }
    
    /**
     * Returns the cached stop only if its oid matches getLineStopId. Because that getter falls
     * back to the cached oid when no key is stored, a cached stop with an oid is then returned
     * as-is. Example: cache holds a stop with oid 7 while the key is 9, so the cache is dropped,
     * findOneByPk(9) is queried, and the result is cached and returned even when it is null. With
     * no key and no cache, this returns null without querying.
     */
    public LineStop getLineStop() {
        LineStop objectValue = (LineStop) getValue(thisTable.line_stopRelationship);
        if (objectValue != null && objectValue.getOid() != null && objectValue.getOid().equals(getLineStopId())) {
            return objectValue;
        }
        if (objectValue != null) {
            setValue(thisTable.line_stopRelationship, null);
        }
        Long keyValue = getLineStopId();
        if (keyValue != null) {
            LineStop queriedObject = (LineStop) LineStopTable.getCurrent().findOneByPk(keyValue);
            setValue(thisTable.line_stopRelationship, queriedObject);
            return queriedObject;
        }
        return null;
    }
    
    /**
     * Returns the cache as it stands, with no query and no key check, so it may be null or may not
     * match getLineStopId.
     */
    public LineStop getLineStopWithoutFetch() {
        return (LineStop) getValue(thisTable.line_stopRelationship);
    }
    
    /**
     * Mirrors setLineStop: the id is set first because setLineId clears the cache, then the Line
     * is stored. Changes are recorded under the name line when checkRelationshipFieldChanges is
     * on.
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
    
    /**
     * Same match-or-fetch logic as getLineStop. A cached Line is kept only when its oid equals
     * getLineId; otherwise LineTable is queried by that id, and the result, possibly null, is
     * cached.
     */
    public Line getLine() {
        Line objectValue = (Line) getValue(thisTable.lineRelationship);
        if (objectValue != null && objectValue.getOid() != null && objectValue.getOid().equals(getLineId())) {
            return objectValue;
        }
        if (objectValue != null) {
            setValue(thisTable.lineRelationship, null);
        }
        Long keyValue = getLineId();
        if (keyValue != null) {
            Line queriedObject = (Line) LineTable.getCurrent().findOneByPk(keyValue);
            setValue(thisTable.lineRelationship, queriedObject);
            return queriedObject;
        }
        return null;
    }
    
    /**
     * No query and no key check, so this may return null or a Line whose oid differs from
     * getLineId.
     */
    public Line getLineWithoutFetch() {
        return (Line) getValue(thisTable.lineRelationship);
    }
}
