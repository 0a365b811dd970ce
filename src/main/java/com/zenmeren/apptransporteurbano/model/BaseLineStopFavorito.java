/*
 * Holds one favorito record that points to a single LineStop. The link is kept in two places: the
 * line stop id column, as an MDFTableKey, and a cached LineStop object in the line_stop
 * relationship. Setting the id clears the cached object. When the column is empty, reading the id
 * falls back to the cached object's oid. getLineStop drops a cached object whose oid no longer
 * matches the id and re-fetches it by primary key.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseLineStopFavorito extends BaseTableObject {

    public static final Parcelable.Creator<LineStopFavorito> CREATOR = new Parcelable.Creator<LineStopFavorito>() {
        @Override
        public LineStopFavorito createFromParcel(Parcel parcel) {
            LineStopFavorito lineStopFavorito = new LineStopFavorito();
            lineStopFavorito.readFromParcel(parcel);
            return lineStopFavorito;
        }

        @Override
        public LineStopFavorito[] newArray(int size) {
            return new LineStopFavorito[size];
        }
    };

    private BaseLineStopFavoritoTable thisTable = (BaseLineStopFavoritoTable)table;

    public BaseLineStopFavorito() {

        super(LineStopFavoritoTable.getCurrent());
    }

      /** OID **/
     public Long getOid() {

         MDFTableKey oid = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
         if (oid == null) {
             return null;
         }
         return oid.getValue();
     }
     public MDFTableKey getOidAsMDFTableKey() {

         return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
     }
     public void setOid(Long oid) {

         this.valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
     }
     public void setOidWithMDFTableKey(MDFTableKey oid) {

         this.valuesByColumn.put(thisTable.columnOid, oid);
     }
      /** LINE_STOP_ID **/
     public Long getLineStopId() {

         MDFTableKey fk = (MDFTableKey)valuesByColumn.get(thisTable.columnLineStopId);
         if (fk == null) {
             // When the column is empty, the id comes from the cached LineStop. Example:
             // setLineStop with an unsaved stop stores a null column; once that stop gets oid 7,
             // this returns 7.
             LineStop rel = (LineStop)getValue(thisTable.line_stopRelationship);
             if (rel != null) {
                 return rel.getOid();
             } else {
                 return null;
             }
         }
         return fk.getValue();
     }
     public MDFTableKey getLineStopIdAsMDFTableKey() {

         return (MDFTableKey)valuesByColumn.get(thisTable.columnLineStopId);
     }
     public void setLineStopId(Long lineStopId) {

         // The key is bound to LineStopTable rather than this table, and the cached LineStop is
         // cleared so a stale object cannot be returned for the new id.
         this.valuesByColumn.put(thisTable.columnLineStopId, lineStopId == null ? null : new MDFTableKey(lineStopId, LineStopTable.getCurrent()));
         setValue(thisTable.line_stopRelationship, null);
     }
     public void setLineStopIdWithMDFTableKey(MDFTableKey lineStopId) {

         this.valuesByColumn.put(thisTable.columnLineStopId, lineStopId);
         setValue(thisTable.line_stopRelationship, null);
     }
      /** STATUS **/
     public String getStatus() {

         return (String)valuesByColumn.get(thisTable.columnStatus);
     }
     public void setStatus(String status) {

         this.valuesByColumn.put(thisTable.columnStatus, status);
     }
      /** USERALTA **/
     public Long getUseralta() {

         return (Long)valuesByColumn.get(thisTable.columnUseralta);
     }
     public void setUseralta(Long useralta) {

         this.valuesByColumn.put(thisTable.columnUseralta, useralta);
     }
      /** USERMOD **/
     public Long getUsermod() {

         return (Long)valuesByColumn.get(thisTable.columnUsermod);
     }
     public void setUsermod(Long usermod) {

         this.valuesByColumn.put(thisTable.columnUsermod, usermod);
     }
      /** USERBAJA **/
     public Long getUserbaja() {

         return (Long)valuesByColumn.get(thisTable.columnUserbaja);
     }
     public void setUserbaja(Long userbaja) {

         this.valuesByColumn.put(thisTable.columnUserbaja, userbaja);
     }
      /** FECHAALTA **/
     public Long getFechaalta() {

         return (Long)valuesByColumn.get(thisTable.columnFechaalta);
     }
     public void setFechaalta(Long fechaalta) {

         this.valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
     }
      /** FECHAMOD **/
     public Long getFechamod() {

         return (Long)valuesByColumn.get(thisTable.columnFechamod);
     }
     public void setFechamod(Long fechamod) {

         this.valuesByColumn.put(thisTable.columnFechamod, fechamod);
     }
      /** FECHABAJA **/
     public Long getFechabaja() {

         return (Long)valuesByColumn.get(thisTable.columnFechabaja);
     }
     public void setFechabaja(Long fechabaja) {

         this.valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
     }
      /** SIN_VERSION **/
     public Integer getSinVersion() {

         return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
     }
     public void setSinVersion(Integer sinVersion) {

         this.valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
     }
  /** RELATIONSHIP line_stop **/
    public void setLineStop(LineStop line_stop) {

        // The id is set first because setLineStopId clears the relationship; storing the object
        // afterwards keeps it cached.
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
     * getter
     */
    public LineStop getLineStop() {
        LineStop result = (LineStop)getValue(thisTable.line_stopRelationship);
        // The id used for checking may itself come from the cached object when the column is
        // empty, so a cached stop with a non-null oid then matches itself.
        Long fkValue = getLineStopId();
        if (result != null) {
            // A cached LineStop whose oid no longer matches the key is discarded. A null oid on
            // the cached object is discarded as well.
            if (result.getOid() != null && result.getOid().equals(fkValue)) {
                return result;
            } else {
                setValue(thisTable.line_stopRelationship, null);
                result = null;
            }
        }
        if (fkValue != null) {
            // A fetch happens only with a known id, and its result replaces the cache. Example:
            // cached stop oid 5 with column key 9 drops the cached stop and loads stop 9.
            result = (LineStop)LineStopTable.getCurrent().findOneByPk(fkValue);
            setValue(thisTable.line_stopRelationship, result);
        }
        return result;
    }
    /**
     * getter without fetch
     */
    public LineStop getLineStopWithoutFetch() {

        // Returns the cached object as is, without checking it against the id column.
        return (LineStop)getValue(thisTable.line_stopRelationship);
    }
}
