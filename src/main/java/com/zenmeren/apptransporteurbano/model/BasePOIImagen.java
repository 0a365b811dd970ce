/*
 * Holds the field values of one POIImagen row in the inherited valuesByColumn map, keyed by the
 * columns of the current POIImagenTable. Key fields are wrapped in MDFTableKey, and the linked POI
 * is cached through the table's poiRelationship. Setting the foreign key clears that cache, and
 * getPoi reloads it when the key and the cached object disagree. CREATOR rebuilds instances from a
 * Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BasePOIImagen extends BaseTableObject {

    /**
     * This is the same table object as super.table, kept with its subclass type so the column
     * fields can be reached.
     */
    private BasePOIImagenTable thisTable;

    /**
     * Unparcelling creates a fresh POIImagen and then fills it with readFromParcel.
     */
    public static final Parcelable.Creator<POIImagen> CREATOR = new Parcelable.Creator<POIImagen>() {
        @Override
        public POIImagen createFromParcel(Parcel in) {
            POIImagen object = new POIImagen();
            object.readFromParcel(in);
            return object;
        }

        @Override
        public POIImagen[] newArray(int size) {
            return new POIImagen[size];
        }
    };

    public BasePOIImagen(){
        super(POIImagenTable.getCurrent());
        thisTable = (BasePOIImagenTable)super.table;
    }

    public Long getOid() {

        MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
        if(key == null)
            return null;
        else
            return key.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long oid) {

        // A null oid removes the key value; otherwise the Long is wrapped with this table as its
        // owner.
        valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey oid) {

        valuesByColumn.put(thisTable.columnOid, oid);
    }

    public Long getPoiId() {

        MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnPoiId);
        // With no stored key, this falls back to the oid of the cached POI, if there is one.
        if(key == null) {

            POI object = (POI)getValue(thisTable.poiRelationship);

            if(object != null)
                return object.getOid();
            else
                return null;
        }
        else
            return key.getValue();
    }

    public MDFTableKey getPoiIdAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnPoiId);
    }

    public void setPoiId(Long poiId) {

        // The key belongs to POITable, and the cached POI is cleared so getPoi cannot return an
        // object for the old id.
        valuesByColumn.put(thisTable.columnPoiId, poiId == null ? null : new MDFTableKey(poiId, POITable.getCurrent()));
        setValue(thisTable.poiRelationship, null);
    }

    public void setPoiIdWithMDFTableKey(MDFTableKey poiId) {

        valuesByColumn.put(thisTable.columnPoiId, poiId);
        setValue(thisTable.poiRelationship, null);
    }

    public String getPhotoReference() {

        return (String)valuesByColumn.get(thisTable.columnPhotoReference);
    }

    public void setPhotoReference(String photoReference) {

        valuesByColumn.put(thisTable.columnPhotoReference, photoReference);
    }

    public String getStatus() {

        return (String)valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String status) {

        valuesByColumn.put(thisTable.columnStatus, status);
    }

    public Long getUseralta() {

        return (Long)valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long useralta) {

        valuesByColumn.put(thisTable.columnUseralta, useralta);
    }

    public Long getUsermod() {

        return (Long)valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long usermod) {

        valuesByColumn.put(thisTable.columnUsermod, usermod);
    }

    public Long getUserbaja() {

        return (Long)valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long userbaja) {

        valuesByColumn.put(thisTable.columnUserbaja, userbaja);
    }

    public Long getFechaalta() {

        return (Long)valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Long fechaalta) {

        valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
    }

    public Long getFechamod() {

        return (Long)valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Long fechamod) {

        valuesByColumn.put(thisTable.columnFechamod, fechamod);
    }

    public Long getFechabaja() {

        return (Long)valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Long fechabaja) {

        valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
    }

    public Integer getSinVersion() {

        return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer sinVersion) {

        valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
    }

    /**
     * setPoiId clears the cached relationship, so the POI must be stored after that call.
     */
    public void setPoi(POI poi) {

        if(poi == null)
            setPoiId(null);
        else
            setPoiId(poi.getOid());
        // When change tracking is on, the new POI is recorded under the relationship name "poi".
        if(checkRelationshipFieldChanges)
            addChangedRelationshipField("poi", poi);
        setValue(thisTable.poiRelationship, poi);
    }

    /**
     * Uses the cached POI only if its oid matches getPoiId(), and otherwise loads it by primary
     * key and caches it.
     */
    public POI getPoi() {

        POI object = (POI)getValue(thisTable.poiRelationship);
        Long key = getPoiId();

        if(object != null) {

            // Example: the cache holds POI 5 but the key was set to 8, so the cache is cleared and
            // POI 8 is fetched.
            if(key == null ? object.getOid() == null : key.equals(object.getOid())) {

                return object;
            }
            setValue(thisTable.poiRelationship, null);
        }

        if(key != null) {

            // If no row exists, null is cached and returned.
            object = (POI)POITable.getCurrent().findOneByPk(key);
            setValue(thisTable.poiRelationship, object);
            return object;
        }
        else
            return null;
    }

    /**
     * Returns only the cached POI, with no lookup and no key check, so it can be null or stale.
     */
    public POI getPoiWithoutFetch() {

        return (POI)getValue(thisTable.poiRelationship);
    }

}
