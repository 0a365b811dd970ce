package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

/**
 * BaseIncidenceLineStop implements a database dependent part of the object from IncidenceLineStopTable table
 *
 */
public abstract class BaseIncidenceLineStop extends BaseTableObject {

    /**
     * Parcel reconstruction always builds a fresh IncidenceLineStop and lets readFromParcel refill
     * its column values, so the concrete subclass must keep a public no-argument constructor.
     */
    public static final Parcelable.Creator<IncidenceLineStop> CREATOR
            = new Parcelable.Creator<IncidenceLineStop>() {
        public IncidenceLineStop createFromParcel(Parcel in) {
            IncidenceLineStop obj = new IncidenceLineStop();
            obj.readFromParcel(in);
            return obj;
        }

        public IncidenceLineStop[] newArray(int size) {
            return new IncidenceLineStop[size];
        }
    };

    private BaseIncidenceLineStopTable thisTable;

    public BaseIncidenceLineStop() {
        // The table comes from IncidenceLineStopTable.getCurrent(), so that table singleton must
        // exist before any IncidenceLineStop is constructed, including during Parcel
        // reconstruction.
        super(IncidenceLineStopTable.getCurrent());
       // Narrowing the inherited table once here lets every accessor reach the typed column fields
       // without repeating the cast.
       thisTable = (BaseIncidenceLineStopTable)table;
    }
    /**
     * Return the oid of the object (its primary key) as Long (not as MDFTableKey)
     */
    public Long getOid() {
        // The primary key is held as an MDFTableKey, not a raw Long; a missing entry means the
        // object has no oid yet and yields null.
        MDFTableKey key = (MDFTableKey)this.valuesByColumn.get(thisTable.columnOid);
        if (key == null) {
            return null;
        }
        return key.getValue();

      
    }
    /**
     * Return the oid of the object (its primary key) as MDFTableKey
     */
    public MDFTableKey getOidAsMDFTableKey() {
        MDFTableKey key = (MDFTableKey)this.valuesByColumn.get(thisTable.columnOid);
        return key;
      
    }

    /**
     * Set the oid of the object (its primary key) as Long
     * Prefer use setters from relationships.
     */
    public void setOid(Long oid) {
      	  // A null oid stores null instead of wrapping it, so getOid and getOidAsMDFTableKey both
      	  // report null afterwards.
      	  this.valuesByColumn.put(thisTable.columnOid, (oid == null)?null:new MDFTableKey(oid, thisTable));
      
    }

    /**
     * Set the oid of the object (its primary key) as MDFTableKey
     * Prefer use setters from relationships.
     */
    public void setOidWithMDFTableKey(MDFTableKey key) {
      	  this.valuesByColumn.put(thisTable.columnOid, key);
      
    }

    /**
     * Return the lineStopId of the object( line_stop_id) as Long (not as MDFTableKey)
     */
    public Long getLineStopId() {
        // When the foreign key column holds nothing, the id falls back to the oid of a related
        // LineStop set in memory, so an object linked only through the relationship still reports
        // an id.
        MDFTableKey key = (MDFTableKey)this.valuesByColumn.get(thisTable.columnLineStopId);
        if (key == null) {
            LineStop relKey = (LineStop)getValue(thisTable.lineStopRelationship);
            if (relKey != null) {
                return relKey.getOid();
            }  else {
                return null;
            }
            
        }
        return key.getValue();
    }
    /**
     * Return the getLineStopId of the object( line_stop_id) as MDFTableKey
     */
    public MDFTableKey getLineStopIdAsMDFTableKey() {
        // Unlike getLineStopId, this returns only the stored column value and never falls back to
        // the related LineStop.
        MDFTableKey key = (MDFTableKey)this.valuesByColumn.get(thisTable.columnLineStopId);
        return key;
    }
    /**
     * Set the lineStopId value of the object (line_stop_id) as Long
     * Prefer use setters from relationships.
     */
    public void setLineStopId(Long lineStopId) {
        // The key is tagged with LineStopTable, not this table, so it refers to a row of the
        // referenced table.
        this.valuesByColumn.put(thisTable.columnLineStopId, (lineStopId == null)?null:new MDFTableKey(lineStopId, LineStopTable.getCurrent()));
        // Clearing the cached LineStop keeps it from disagreeing with the newly set id; the next
        // getLineStop loads it again by the new id.
        this.setValue(thisTable.lineStopRelationship, null);          
    }
    /**
     * Set the lineStopId value of the object (line_stop_id) as MDFTableKey
     * Prefer use setters from relationships.
     */
    public void setLineStopIdWithMDFTableKey(MDFTableKey key) {
        this.valuesByColumn.put(thisTable.columnLineStopId, key);
        // Cleared for the same reason as in setLineStopId: a cached object must never outlive a
        // change of its key.
        this.setValue(thisTable.lineStopRelationship, null);        
    }
    /**
     * Return the incidenceId of the object( incidence_id) as Long (not as MDFTableKey)
     */
    public Long getIncidenceId() {
        // Same fallback as getLineStopId: an Incidence held only in memory supplies its oid when
        // the column is empty.
        MDFTableKey key = (MDFTableKey)this.valuesByColumn.get(thisTable.columnIncidenceId);
        if (key == null) {
            Incidence relKey = (Incidence)getValue(thisTable.incidenceRelationship);
            if (relKey != null) {
                return relKey.getOid();
            }  else {
                return null;
            }
            
        }
        return key.getValue();
    }
    /**
     * Return the getIncidenceId of the object( incidence_id) as MDFTableKey
     */
    public MDFTableKey getIncidenceIdAsMDFTableKey() {
        MDFTableKey key = (MDFTableKey)this.valuesByColumn.get(thisTable.columnIncidenceId);
        return key;
    }
    /**
     * Set the incidenceId value of the object (incidence_id) as Long
     * Prefer use setters from relationships.
     */
    public void setIncidenceId(Long incidenceId) {
        // The key is tagged with IncidenceTable, the table the id refers to.
        this.valuesByColumn.put(thisTable.columnIncidenceId, (incidenceId == null)?null:new MDFTableKey(incidenceId, IncidenceTable.getCurrent()));
        // Dropping the cached Incidence forces getIncidence to load the row matching the new id.
        this.setValue(thisTable.incidenceRelationship, null);          
    }
    /**
     * Set the incidenceId value of the object (incidence_id) as MDFTableKey
     * Prefer use setters from relationships.
     */
    public void setIncidenceIdWithMDFTableKey(MDFTableKey key) {
        this.valuesByColumn.put(thisTable.columnIncidenceId, key);
        this.setValue(thisTable.incidenceRelationship, null);        
    }
    /**
     * Return the status of the object( status) as "text"
     */
    public String getStatus() {
        return (String)this.valuesByColumn.get(thisTable.columnStatus);
    }
    /**
     * Set the status value of the object  (status) as "text"
     */
    public void setStatus(String status) {
        this.valuesByColumn.put(thisTable.columnStatus, status);
    }
    /**
     * Return the useralta of the object( useralta) as "integer"
     */
    public Long getUseralta() {
        return (Long)this.valuesByColumn.get(thisTable.columnUseralta);
    }
    /**
     * Set the useralta value of the object  (useralta) as "integer"
     */
    public void setUseralta(Long useralta) {
        this.valuesByColumn.put(thisTable.columnUseralta, useralta);
    }
    /**
     * Return the usermod of the object( usermod) as "integer"
     */
    public Long getUsermod() {
        return (Long)this.valuesByColumn.get(thisTable.columnUsermod);
    }
    /**
     * Set the usermod value of the object  (usermod) as "integer"
     */
    public void setUsermod(Long usermod) {
        this.valuesByColumn.put(thisTable.columnUsermod, usermod);
    }
    /**
     * Return the userbaja of the object( userbaja) as "integer"
     */
    public Long getUserbaja() {
        return (Long)this.valuesByColumn.get(thisTable.columnUserbaja);
    }
    /**
     * Set the userbaja value of the object  (userbaja) as "integer"
     */
    public void setUserbaja(Long userbaja) {
        this.valuesByColumn.put(thisTable.columnUserbaja, userbaja);
    }
    /**
     * Return the fechaalta of the object( fechaalta) as "timestamp"
     */
    public Long getFechaalta() {
        return (Long)this.valuesByColumn.get(thisTable.columnFechaalta);
    }
    /**
     * Set the fechaalta value of the object  (fechaalta) as "timestamp"
     */
    public void setFechaalta(Long fechaalta) {
        this.valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
    }
    /**
     * Return the fechamod of the object( fechamod) as "timestamp"
     */
    public Long getFechamod() {
        return (Long)this.valuesByColumn.get(thisTable.columnFechamod);
    }
    /**
     * Set the fechamod value of the object  (fechamod) as "timestamp"
     */
    public void setFechamod(Long fechamod) {
        this.valuesByColumn.put(thisTable.columnFechamod, fechamod);
    }
    /**
     * Return the fechabaja of the object( fechabaja) as "timestamp"
     */
    public Long getFechabaja() {
        return (Long)this.valuesByColumn.get(thisTable.columnFechabaja);
    }
    /**
     * Set the fechabaja value of the object  (fechabaja) as "timestamp"
     */
    public void setFechabaja(Long fechabaja) {
        this.valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
    }
    /**
     * Return the sinVersion of the object( sin_version) as "int"
     */
    public Integer getSinVersion() {
        return (Integer)this.valuesByColumn.get(thisTable.columnSinVersion);
    }
    /**
     * Set the sinVersion value of the object  (sin_version) as "int"
     */
    public void setSinVersion(Integer sinVersion) {
        this.valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
    }
    /**
     * Set the incidence value for incidence relationship
     */
    public void setIncidence(Incidence obj) {
        // The id is written first; setIncidenceId clears the cached relationship, and the object
        // is stored again on the last line, so this order must be kept.
        if (obj == null) {
            setIncidenceId(null);
        }  else {
            setIncidenceId(obj.getOid());
        }
        // Change tracking for relationship fields happens only when the inherited flag is on; the
        // name passed matches INCIDENCELINESTOP_INCIDENCE_RELATIONSHIP_NAME.
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("incidence", obj);
        }                
        this.setValue(thisTable.incidenceRelationship, obj);        
    }
    /**
     * Return the getIncidence javaobject for incidence relationship
     */
    public Incidence getIncidence() {
        // The cached object is trusted only while its oid equals the current incidence id;
        // otherwise it is discarded and the row is fetched again.
        Incidence key1 = (Incidence)getValue(thisTable.incidenceRelationship);
        Long key2 = getIncidenceId();
        
        if (key1 != null) {
            // An unsaved cached Incidence has a null oid and matches only a null id.
            if (key1.getOid() == null ? key2 == null : key1.getOid().equals(key2)) {
                return key1;
            }  else {
                 this.setValue(thisTable.incidenceRelationship, null);
            }
        }
        if (key2 != null) {
            // The fetched object is cached even when findOneByPk returns null, so a missing row
            // gives null until the id changes.
            Incidence obj = (Incidence)IncidenceTable.getCurrent().findOneByPk(key2);
            this.setValue(thisTable.incidenceRelationship, obj);
            return obj;
        }
        return null;
    }
    /**
     * Get the getIncidence javaobject for incidence relationship as currently cached, without fetching it from database
     */
    public Incidence getIncidenceWithoutFetch() {
        Incidence obj = (Incidence)getValue(thisTable.incidenceRelationship);
        return obj;
    }
    /**
     * Set the lineStop value for lineStop relationship
     */
    public void setLineStop(LineStop obj) {
        // Same order as setIncidence: the id setter clears the cache, then the given object is
        // cached again.
        if (obj == null) {
            setLineStopId(null);
        }  else {
            setLineStopId(obj.getOid());
        }
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("lineStop", obj);
        }                
        this.setValue(thisTable.lineStopRelationship, obj);        
    }
    /**
     * Return the getLineStop javaobject for lineStop relationship
     */
    public LineStop getLineStop() {
        LineStop key1 = (LineStop)getValue(thisTable.lineStopRelationship);
        Long key2 = getLineStopId();
        
        if (key1 != null) {
            // A cached LineStop is reused only while its oid still matches line_stop_id; a cached
            // LineStop with a null oid matches only a null id.
            if (key1.getOid() == null ? key2 == null : key1.getOid().equals(key2)) {
                return key1;
            }  else {
                 this.setValue(thisTable.lineStopRelationship, null);
            }
        }
        if (key2 != null) {
            // A lookup miss is cached as null and returned as null.
            LineStop obj = (LineStop)LineStopTable.getCurrent().findOneByPk(key2);
            this.setValue(thisTable.lineStopRelationship, obj);
            return obj;
        }
        return null;
    }
    /**
     * Get the getLineStop javaobject for lineStop relationship as currently cached, without fetching it from database
     */
    public LineStop getLineStopWithoutFetch() {
        LineStop obj = (LineStop)getValue(thisTable.lineStopRelationship);
        return obj;
    }     
}
