/*
 * Holds one line stop record for the MDF table framework: each column value lives in the inherited
 * valuesByColumn map, keyed by column objects of the table that LineStopTable.getCurrent()
 * returns, and the accessors cast values in and out of it. The two coordinate columns also feed a
 * LatLng that is built lazily and cached. Four one-to-many relationships (line stop lines,
 * incidences, arrival alerts, favoritos) are stored as lists through setValue and getValueAsArray.
 * On first read, each list is loaded from the related table by matching its columnLineStopId to
 * this oid. Edits are recorded as changes only while checkRelationshipFieldChanges is true.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseLineStop extends BaseTableObject {

    /**
     * Unparcelling builds the concrete LineStop, not this abstract base, and fills it with
     * readFromParcel, so parcel layout is whatever that method reads.
     */
    public static final Parcelable.Creator<LineStop> CREATOR = new Parcelable.Creator<LineStop>() {
        @Override
        public LineStop createFromParcel(Parcel parcel) {
            LineStop lineStop = new LineStop();
            lineStop.readFromParcel(parcel);
            return lineStop;
        }

        @Override
        public LineStop[] newArray(int size) {
            return new LineStop[size];
        }
    };

    /**
     * Instance initializers run after super(...) returns, so this cast reads the table left by the
     * superclass constructor; it throws ClassCastException if that table is not a
     * BaseLineStopTable.
     */
    private BaseLineStopTable thisTable = (BaseLineStopTable)table;

    public BaseLineStop() {

        super(LineStopTable.getCurrent());
    }

      /** OID **/
     public Long getOid() {

         // The primary key is stored as an MDFTableKey wrapping the Long; the getter unwraps it
         // and gives null when no key is set.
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

         // A non-null id is wrapped in a key bound to this object's own table; null stores a null
         // value under the column rather than removing the entry.
         this.valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
     }
     public void setOidWithMDFTableKey(MDFTableKey oid) {

         this.valuesByColumn.put(thisTable.columnOid, oid);
     }
      /** IMPORTATION_ID **/
     public String getImportationId() {

         return (String)valuesByColumn.get(thisTable.columnImportationId);
     }
     public void setImportationId(String importationId) {

         this.valuesByColumn.put(thisTable.columnImportationId, importationId);
     }
      /** NAME **/
     public String getName() {

         return (String)valuesByColumn.get(thisTable.columnName);
     }
     public void setName(String name) {

         this.valuesByColumn.put(thisTable.columnName, name);
     }

     /**
      * Cached LatLng built from the two coordinate columns. setLocation and the latitude and
      * longitude setters clear it.
      */
     private LatLng location;

     /**
      * Latitude and longitude are plain Double columns; these getters read them directly and
      * ignore the cached LatLng.
      */
     public Double getLocationLatitude() {

         return (Double)valuesByColumn.get(thisTable.columnLocationLatitude);
     }

     public Double getLocationLongitude() {

         return (Double)valuesByColumn.get(thisTable.columnLocationLongitude);
     }

     public LatLng getLocation() {

         // The LatLng is built only when both columns are non-null; otherwise null is returned and
         // nothing is cached, so a later call tries again. Example: latitude 40.4 with longitude
         // null gives null until the longitude is set.
         if (location == null) {
             Double lat = getLocationLatitude();
             Double lon = getLocationLongitude();
             if (lat != null && lon != null) {
                 location = new LatLng(lat, lon);
             }
         }
         return location;
     }

     public void setLocationLatitude(Double location) {

         this.valuesByColumn.put(thisTable.columnLocationLatitude, location);
         // Clearing the cache here is what keeps getLocation from returning a LatLng built from
         // the old latitude.
         this.location = null;
     }

     public void setLocationLongitude(Double location) {

         this.valuesByColumn.put(thisTable.columnLocationLongitude, location);
         this.location = null;
     }

     public void setLocation(LatLng location) {

         // A null LatLng clears both coordinate columns, so getLocation will return null
         // afterwards.
         if (location == null) {
             this.setLocationLatitude(null);
             this.setLocationLongitude(null);
         } else {
             this.setLocationLatitude(location.latitude);
             this.setLocationLongitude(location.longitude);
         }
         this.location = null;
     }
      /** VISIBLE **/
     public Boolean getVisible() {

         return (Boolean)valuesByColumn.get(thisTable.columnVisible);
     }
     public void setVisible(Boolean visible) {

         this.valuesByColumn.put(thisTable.columnVisible, visible);
     }
      /** IMAGE **/
     public String getImage() {

         return (String)valuesByColumn.get(thisTable.columnImage);
     }

	 public File getImageLocalFile() {
		 
		 // A stored local path wins over the image URL; only without it is the URL resolved
		 // through MDFFileManager, and null comes back when neither column is set.
		 if (getImageLocalPath() != null)
		 {
		 	return new File(getImageLocalPath());
		 }
		 if (getImage() != null) {
			 return MDFFileManager.getInstance().getFileForMDFUrl(getImage());
		 }
		 return null;
	 }

	 public void setImageLocalPath(String imageLocalPath) {

		 this.valuesByColumn.put(thisTable.columnImageLocalPath, imageLocalPath);
	 }

	 public String getImageLocalPath() {

		 return (String)valuesByColumn.get(thisTable.columnImageLocalPath);
	 }

	 public void setImage(String image) {

         this.valuesByColumn.put(thisTable.columnImage, image);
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
  /** RELATIONSHIP lineStopLines **/

    private Integer countlineStopLines;
    /**
     * setter
     */
    public void setLineStopLines(ArrayList<LineStopLine> lineStopLines) {
        // When tracking is on, the new list is recorded under the key "lineStopLines" before it
        // replaces the stored one.
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("lineStopLines", lineStopLines);
        }
        setValue(thisTable.lineStopLinesRelationship, lineStopLines);
    }
    /**
     * add an element to the relationship
     */
    public void addLineStopLine(LineStopLine lineStopLine) {
        // If the relationship was never loaded, an empty list is stored first, so the add mutates
        // the stored list in place. This does not fetch rows already in the database.
        ArrayList<LineStopLine> currentArray = getValueAsArray(thisTable.lineStopLinesRelationship);
        if (currentArray == null) {
            currentArray = new ArrayList<LineStopLine>();
            setValue(thisTable.lineStopLinesRelationship, currentArray);
        }
        currentArray.add(lineStopLine);
        if (checkRelationshipFieldChanges) {
            // The whole list is recorded after the mutation, so the change entry holds the list
            // including the new element.
            addChangedRelationshipField("lineStopLines",  currentArray);
        }
    }
    /**
     * remove an element from the relationship
     */
    public void removeLineStopLine(LineStopLine lineStopLine) {
        // No fetch happens here: when the relationship is not in memory the call does nothing and
        // records no change.
        ArrayList<LineStopLine> currentArray = getValueAsArray(thisTable.lineStopLinesRelationship);
        if (currentArray != null) {
            currentArray.remove(lineStopLine);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("lineStopLines",  currentArray);
            }
        }
    }
    /**
     * getter
     */
    public ArrayList<LineStopLine> getLineStopLines() {
        // Lazy load: a stored list, even an empty one, is returned as is; only a missing value
        // triggers a query.
        ArrayList<LineStopLine> result = getValueAsArray(thisTable.lineStopLinesRelationship);
        if (result == null) {
            if (getOid() != null) {
                // Tracking is switched off while the fetched list is stored, so loading from the
                // database is not recorded as a user change, and the previous flag value is
                // restored afterwards.
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                result = retrieveLineStopLines();
                setValue(thisTable.lineStopLinesRelationship, result);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                // Without an oid there is nothing to query; this empty list is not stored, so
                // changes made to it are not kept by this object.
                result = new ArrayList<LineStopLine>();
            }
        }
        return result;
    }
     /**
     * count
     */
    public int getLineStopLinesCount() {
        // The count is queried once by matching columnLineStopId to this oid and then cached in
        // countlineStopLines; none of the add, remove or set methods shown here reset it.
        if (countlineStopLines == null) {
            LineStopLineTable otherTable = LineStopLineTable.getCurrent();
            Criteria criteria = new Criteria(otherTable);
            criteria.addWhereEquals(otherTable.columnLineStopId, getOid());
            countlineStopLines = otherTable.countWithCriteria(criteria);
        }
        return countlineStopLines;
    }
   /**
     * getterWithoutFetch
     */
    public ArrayList<LineStopLine> getLineStopLinesWithoutFetch() {

        // Returns only what is in memory, or null if the relationship was never set or loaded.
        return getValueAsArray(thisTable.lineStopLinesRelationship);
    }
    /**
     * getter helper
     */
    public ArrayList<LineStopLine> retrieveLineStopLines() {

        // Always queries the related table and neither reads nor updates the stored list;
        // getLineStopLines is what caches its result.
        return LineStopLineTable.getCurrent().findWithColumn(LineStopLineTable.getCurrent().columnLineStopId, getOid());
    }
    /**
     * getterWithoutFetch helper
     */
    public ArrayList<LineStopLine> lineStopLinesWithoutFetch() {

        return getValueAsArray(thisTable.lineStopLinesRelationship);
    }

  /** RELATIONSHIP incidenceLineStops **/

    private Integer countincidenceLineStops;
    /**
     * setter
     */
    public void setIncidenceLineStops(ArrayList<IncidenceLineStop> incidenceLineStops) {
        // The same pattern as lineStopLines, with changes recorded under the key
        // "incidenceLineStops".
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("incidenceLineStops", incidenceLineStops);
        }
        setValue(thisTable.incidenceLineStopsRelationship, incidenceLineStops);
    }
    /**
     * add an element to the relationship
     */
    public void addIncidenceLineStop(IncidenceLineStop incidenceLineStop) {
        // An empty list is created and stored on first add, so later adds and removes act on the
        // stored instance.
        ArrayList<IncidenceLineStop> currentArray = getValueAsArray(thisTable.incidenceLineStopsRelationship);
        if (currentArray == null) {
            currentArray = new ArrayList<IncidenceLineStop>();
            setValue(thisTable.incidenceLineStopsRelationship, currentArray);
        }
        currentArray.add(incidenceLineStop);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("incidenceLineStops",  currentArray);
        }
    }
    /**
     * remove an element from the relationship
     */
    public void removeIncidenceLineStop(IncidenceLineStop incidenceLineStop) {
        ArrayList<IncidenceLineStop> currentArray = getValueAsArray(thisTable.incidenceLineStopsRelationship);
        if (currentArray != null) {
            currentArray.remove(incidenceLineStop);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("incidenceLineStops",  currentArray);
            }
        }
    }
    /**
     * getter
     */
    public ArrayList<IncidenceLineStop> getIncidenceLineStops() {
        ArrayList<IncidenceLineStop> result = getValueAsArray(thisTable.incidenceLineStopsRelationship);
        if (result == null) {
            // The incidences are fetched only for a record with an oid; tracking is paused during
            // the store so the load is not logged as a change.
            if (getOid() != null) {
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                result = retrieveIncidenceLineStops();
                setValue(thisTable.incidenceLineStopsRelationship, result);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                result = new ArrayList<IncidenceLineStop>();
            }
        }
        return result;
    }
     /**
     * count
     */
    public int getIncidenceLineStopsCount() {
        // The cached count comes from IncidenceLineStopTable rows whose columnLineStopId equals
        // this oid; it is computed once per object.
        if (countincidenceLineStops == null) {
            IncidenceLineStopTable otherTable = IncidenceLineStopTable.getCurrent();
            Criteria criteria = new Criteria(otherTable);
            criteria.addWhereEquals(otherTable.columnLineStopId, getOid());
            countincidenceLineStops = otherTable.countWithCriteria(criteria);
        }
        return countincidenceLineStops;
    }
   /**
     * getterWithoutFetch
     */
    public ArrayList<IncidenceLineStop> getIncidenceLineStopsWithoutFetch() {

        return getValueAsArray(thisTable.incidenceLineStopsRelationship);
    }
    /**
     * getter helper
     */
    public ArrayList<IncidenceLineStop> retrieveIncidenceLineStops() {

        // Each call runs a fresh lookup on IncidenceLineStopTable, bypassing the stored list.
        return IncidenceLineStopTable.getCurrent().findWithColumn(IncidenceLineStopTable.getCurrent().columnLineStopId, getOid());
    }
    /**
     * getterWithoutFetch helper
     */
    public ArrayList<IncidenceLineStop> incidenceLineStopsWithoutFetch() {

        return getValueAsArray(thisTable.incidenceLineStopsRelationship);
    }

  /** RELATIONSHIP line_stop_arrival_alerts **/

    private Integer countline_stop_arrival_alerts;
    /**
     * setter
     */
    public void setLineStopArrivalAlerts(ArrayList<ArrivalAlert> line_stop_arrival_alerts) {
        if (checkRelationshipFieldChanges) {
            // The change key is the snake-case relationship name "line_stop_arrival_alerts", not
            // the method name.
            addChangedRelationshipField("line_stop_arrival_alerts", line_stop_arrival_alerts);
        }
        setValue(thisTable.line_stop_arrival_alertsRelationship, line_stop_arrival_alerts);
    }
    /**
     * add an element to the relationship
     */
    public void addArrivalAlert(ArrivalAlert line_stop_arrival_alert) {
        // On first add an empty list is created and stored; the alert is then appended to that
        // stored list.
        ArrayList<ArrivalAlert> currentArray = getValueAsArray(thisTable.line_stop_arrival_alertsRelationship);
        if (currentArray == null) {
            currentArray = new ArrayList<ArrivalAlert>();
            setValue(thisTable.line_stop_arrival_alertsRelationship, currentArray);
        }
        currentArray.add(line_stop_arrival_alert);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("line_stop_arrival_alerts",  currentArray);
        }
    }
    /**
     * remove an element from the relationship
     */
    public void removeArrivalAlert(ArrivalAlert line_stop_arrival_alert) {
        ArrayList<ArrivalAlert> currentArray = getValueAsArray(thisTable.line_stop_arrival_alertsRelationship);
        if (currentArray != null) {
            currentArray.remove(line_stop_arrival_alert);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("line_stop_arrival_alerts",  currentArray);
            }
        }
    }
    /**
     * getter
     */
    public ArrayList<ArrivalAlert> getLineStopArrivalAlerts() {
        // The arrival alerts load through retrieveLine_stop_arrival_alerts on first access, but
        // only when this record has an oid; otherwise an unstored empty list is returned.
        ArrayList<ArrivalAlert> result = getValueAsArray(thisTable.line_stop_arrival_alertsRelationship);
        if (result == null) {
            if (getOid() != null) {
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                result = retrieveLine_stop_arrival_alerts();
                setValue(thisTable.line_stop_arrival_alertsRelationship, result);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                result = new ArrayList<ArrivalAlert>();
            }
        }
        return result;
    }
     /**
     * count
     */
    public int getLineStopArrivalAlertsCount() {
        // ArrivalAlertTable is counted by its columnLineStopId, and the result is cached in
        // countline_stop_arrival_alerts for the object's lifetime.
        if (countline_stop_arrival_alerts == null) {
            ArrivalAlertTable otherTable = ArrivalAlertTable.getCurrent();
            Criteria criteria = new Criteria(otherTable);
            criteria.addWhereEquals(otherTable.columnLineStopId, getOid());
            countline_stop_arrival_alerts = otherTable.countWithCriteria(criteria);
        }
        return countline_stop_arrival_alerts;
    }
   /**
     * getterWithoutFetch
     */
    public ArrayList<ArrivalAlert> getLineStopArrivalAlertsWithoutFetch() {

        return getValueAsArray(thisTable.line_stop_arrival_alertsRelationship);
    }
    /**
     * getter helper
     */
    public ArrayList<ArrivalAlert> retrieveLine_stop_arrival_alerts() {

        // Unlike the getter, this does not store what it finds.
        return ArrivalAlertTable.getCurrent().findWithColumn(ArrivalAlertTable.getCurrent().columnLineStopId, getOid());
    }
    /**
     * getterWithoutFetch helper
     */
    public ArrayList<ArrivalAlert> line_stop_arrival_alertsWithoutFetch() {

        return getValueAsArray(thisTable.line_stop_arrival_alertsRelationship);
    }

  /** RELATIONSHIP line_stop_favoritos **/

    private Integer countline_stop_favoritos;
    /**
     * setter
     */
    public void setLineStopFavoritos(ArrayList<LineStopFavorito> line_stop_favoritos) {
        if (checkRelationshipFieldChanges) {
            // Changes to favoritos are recorded under the key "line_stop_favoritos".
            addChangedRelationshipField("line_stop_favoritos", line_stop_favoritos);
        }
        setValue(thisTable.line_stop_favoritosRelationship, line_stop_favoritos);
    }
    /**
     * add an element to the relationship
     */
    public void addLineStopFavorito(LineStopFavorito line_stop_favorito) {
        ArrayList<LineStopFavorito> currentArray = getValueAsArray(thisTable.line_stop_favoritosRelationship);
        if (currentArray == null) {
            currentArray = new ArrayList<LineStopFavorito>();
            setValue(thisTable.line_stop_favoritosRelationship, currentArray);
        }
        currentArray.add(line_stop_favorito);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("line_stop_favoritos",  currentArray);
        }
    }
    /**
     * remove an element from the relationship
     */
    public void removeLineStopFavorito(LineStopFavorito line_stop_favorito) {
        ArrayList<LineStopFavorito> currentArray = getValueAsArray(thisTable.line_stop_favoritosRelationship);
        if (currentArray != null) {
            // Removal uses the list's own remove, so only the first element equal to the argument
            // is dropped.
            currentArray.remove(line_stop_favorito);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("line_stop_favoritos",  currentArray);
            }
        }
    }
    /**
     * getter
     */
    public ArrayList<LineStopFavorito> getLineStopFavoritos() {
        ArrayList<LineStopFavorito> result = getValueAsArray(thisTable.line_stop_favoritosRelationship);
        if (result == null) {
            // The favoritos load lazily from LineStopFavoritoTable when an oid exists; tracking is
            // paused for the store and restored to its prior value.
            if (getOid() != null) {
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                result = retrieveLine_stop_favoritos();
                setValue(thisTable.line_stop_favoritosRelationship, result);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                result = new ArrayList<LineStopFavorito>();
            }
        }
        return result;
    }
     /**
     * count
     */
    public int getLineStopFavoritosCount() {
        // The first call queries LineStopFavoritoTable rows pointing at this oid; the cached value
        // is returned on every later call.
        if (countline_stop_favoritos == null) {
            LineStopFavoritoTable otherTable = LineStopFavoritoTable.getCurrent();
            Criteria criteria = new Criteria(otherTable);
            criteria.addWhereEquals(otherTable.columnLineStopId, getOid());
            countline_stop_favoritos = otherTable.countWithCriteria(criteria);
        }
        return countline_stop_favoritos;
    }
   /**
     * getterWithoutFetch
     */
    public ArrayList<LineStopFavorito> getLineStopFavoritosWithoutFetch() {

        return getValueAsArray(thisTable.line_stop_favoritosRelationship);
    }
    /**
     * getter helper
     */
    public ArrayList<LineStopFavorito> retrieveLine_stop_favoritos() {

        // This is a fresh query on every call; use the getter for the cached list.
        return LineStopFavoritoTable.getCurrent().findWithColumn(LineStopFavoritoTable.getCurrent().columnLineStopId, getOid());
    }
    /**
     * getterWithoutFetch helper
     */
    public ArrayList<LineStopFavorito> line_stop_favoritosWithoutFetch() {

        return getValueAsArray(thisTable.line_stop_favoritosRelationship);
    }
}
