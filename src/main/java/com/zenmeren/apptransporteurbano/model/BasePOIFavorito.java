package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

/**
 * Base class for each record of the favorite POIs table (a POI marked by the user as a favorite).
 * <p/>
 * Do not make changes to this class, modify the POIFavorito class instead.
 */
public abstract class BasePOIFavorito extends BaseTableObject {

    /**
     * Typed view of the inherited table, so the column fields of the favorite table can be read
     * without casting.
     */
    private BasePOIFavoritoTable thisTable;

    /**
     * Constructor.
     */
	public BasePOIFavorito() {
	    super(POIFavoritoTable.getCurrent());
        thisTable = (BasePOIFavoritoTable)table;
    }

    // *****************
    // OID onetoonekey
    public Long getOid() {
        // A missing key wrapper gives null instead of failing on unboxing.
        MDFTableKey value = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
        if(value == null) {
            return null;
        } else {
            return value.getValue();
        }
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long value) {
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        // Only called when reading records from cursor, fields won't be flagged as changed.
        valuesByColumn.put(thisTable.columnOid, value);
    }
    // **************

    // *****************
    // POI_id manytoonekey
    public Long getPOIId() {
        // When no foreign key is stored, the id is taken from a POI already attached through
        // setPoi, if there is one.
        MDFTableKey value = (MDFTableKey)valuesByColumn.get(thisTable.columnPOIId);
        if(value == null) {
            POI relationshipValue = (POI)getValue(thisTable.poiRelationship);
            if(relationshipValue != null) return relationshipValue.getOid();
            else return null;
        } else {
            return value.getValue();
        }
    }

    public MDFTableKey getPOIIdAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnPOIId);
    }

    public void setPOIId(Long value) {
        // If the key changes, let's remove the relationship cache so in the future we'll fetch it if needed
        valuesByColumn.put(thisTable.columnPOIId, value == null ? null : new MDFTableKey(value, POITable.getCurrent()));
        // Clearing the cache after every key change keeps getPoi from returning a POI for an old
        // key.
        setValue(thisTable.poiRelationship, null);
    }

    public void setPOIIdWithMDFTableKey(MDFTableKey value) {
        // Only called when reading records from cursor, fields won't be flagged as changed.
        // If the key changes, let's remove the relationship cache so in the future we'll fetch it if needed
        valuesByColumn.put(thisTable.columnPOIId, value);
        setValue(thisTable.poiRelationship, null);
    }
    // **************

    // *****************
    // STATUS varchar
    public String getStatus() {
        return (String)valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
    }
    // **************

    // *****************
    // USERALTA bigint
    public Long getUseralta() {
        return (Long)valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }
    // **************

    // *****************
    // USERMOD bigint
    public Long getUsermod() {
        return (Long)valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }
    // **************

    // *****************
    // USERBAJA bigint
    public Long getUserbaja() {
        return (Long)valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }
    // **************

    // *****************
    // FECHAALTA datetime
    public Long getFechaalta() {
        return (Long)valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Long value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }
    // **************

    // *****************
    // FECHAMOD datetime
    public Long getFechamod() {
        return (Long)valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Long value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }
    // **************

    // *****************
    // FECHABAJA datetime
    public Long getFechabaja() {
        return (Long)valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Long value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }
    // **************

    // *****************
    // SIN_VERSION int
    public Integer getSinVersion() {
        return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }
    // **************


    // *****************************************************
    // ********************* POI relationship ***********************
    // *****************************************************

	public void setPoi(POI object) {
        // The foreign key is set before the object is stored, because setPOIId clears the
        // relationship. The other order would store the POI and then erase it.
        if(object == null) {
            setPOIId(null);
        } else {
            setPOIId(object.getOid());
        }
        if(checkRelationshipFieldChanges) addChangedRelationshipField("poi", object);
		setValue(thisTable.poiRelationship, object);
	}

    // Gets the relationship. If it hasn't been extracted yet it will be fetched.
	public POI getPoi() {
		// Cached relationship, if any
		POI object = (POI)getValue(thisTable.poiRelationship);
		// Current foreign key
		Long objectForeignKey = getPOIId();
		// A cached POI is kept only while its oid equals the current foreign key. Example: the
		// cache holds POI 5 and the key is now 7, so POI 7 is fetched again.
		if(object != null) {
			// Checks that key hasn't changed
			if(object.getOid() == null ? objectForeignKey != null : object.getOid().equals(objectForeignKey) == false) {
				// Clear the relationship and retrieve again below
				setValue(thisTable.poiRelationship, null);
			} else {
				return object;
			}
		}
		// At this point the relationship is null

		if(objectForeignKey != null) {
			POITable foreignTable = POITable.getCurrent();
			// findOneByPk may find nothing, and that null result is cached and returned.
			object = (POI)foreignTable.findOneByPk(objectForeignKey);
			setValue(thisTable.poiRelationship, object);
			return object;
		} else {
			// No foreign key, nothing to fetch
			return null;
		}
	}

    // Gets the entity's relationship. If the relationship hasn't been retrieved yet it will be simply null.
	public POI getPoiWithoutFetch() {
		return (POI)getValue(thisTable.poiRelationship);
	}

    // *****************************************************
    // *****************************************************

	public static final Parcelable.Creator<POIFavorito> CREATOR = new Parcelable.Creator<POIFavorito>() {
		// Creates a POIFavorito bound to the current table before reading its fields from the
		// parcel.
		public POIFavorito createFromParcel(Parcel in) {
			POIFavorito poiFavorito = new POIFavorito();
			poiFavorito.readFromParcel(in);
			return poiFavorito;
		}

		public POIFavorito[] newArray(int size) {
			return new POIFavorito[size];
		}
	};

}
