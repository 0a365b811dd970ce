/*
 * Holds one place record as column values in the inherited valuesByColumn map, keyed by the
 * columns of the table passed to the super constructor, with typed getters and setters that cast
 * on read. Latitude and longitude are stored as two separate columns and combined into a LatLng
 * that is built lazily and cached; each coordinate setter clears that cache. The favorites
 * relationship is a list stored through setValue, loaded from MyPlaceFavoritoTable by this
 * record's oid on first access, and a count of those rows is queried once and cached. Relationship
 * mutators record changes only while checkRelationshipFieldChanges is set.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public abstract class BaseMyPlace extends BaseTableObject {

	/**
	 * Field initializers run after the super constructor, so `table` is already set from
	 * MyPlaceTable.getCurrent() when this cast runs; the cast throws ClassCastException if that
	 * table is not a BaseMyPlaceTable.
	 */
	private BaseMyPlaceTable thisTable = (BaseMyPlaceTable) table;
	/**
	 * Cache for getLocation; null means either not built yet or a coordinate column is missing.
	 */
	private LatLng location;
	
	public BaseMyPlace() {
		super(MyPlaceTable.getCurrent());
	}

	public Long getOid() {
		// The oid is stored wrapped in an MDFTableKey, so a missing or null entry yields null
		// here.
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		return key == null ? null : key.getValue();
	}
    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }
	public void setOid(Long oid) {
        // A null oid stores null rather than a key, so both oid getters then return null.
        valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
	}
    public void setOidWithMDFTableKey(MDFTableKey oid) {
        valuesByColumn.put(thisTable.columnOid, oid);
    }
	public String getName() {
		return (String)valuesByColumn.get(thisTable.columnName);
	}
	public void setName(String value) {
        valuesByColumn.put(thisTable.columnName, value);
	}
	public Double getLocationLatitude() {
		return (Double)valuesByColumn.get(thisTable.columnLocationLatitude);
	}
	public Double getLocationLongitude() {
		return (Double)valuesByColumn.get(thisTable.columnLocationLongitude);
	}
	public LatLng getLocation() {
		// Built only when both coordinates are present; if either is null the cache stays null and
		// the columns are read again on the next call.
		if (location == null) {
			Double latitude = getLocationLatitude();
			Double longitude = getLocationLongitude();
			if (latitude != null && longitude != null) 
				this.location = new LatLng(latitude, longitude);
		}
		return location;
	}
	/**
	 * Setting a single coordinate clears the cached LatLng, so the next getLocation rebuilds it
	 * from the columns.
	 */
	public void  setLocationLatitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLatitude, value);
		this.location = null;
	}
	public void  setLocationLongitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLongitude, value);
		this.location = null;
	}
	/**
	 * Asigna 'locationLatitude' y 'locationLongitude' a partir de un LatLng
	 * @param location Lugar que nos interesa almacenar
	 */
	public void  setLocation(LatLng location) {
		// A null location writes null into both columns, so getLocation returns null afterwards.
		if(location == null) {
			setLocationLatitude(null);
			setLocationLongitude(null);
		} else {
			setLocationLatitude(location.latitude);
			setLocationLongitude(location.longitude);
		}
		this.location = null;
	}

	public String getStatus() {
		return (String)valuesByColumn.get(thisTable.columnStatus);
	}
	public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
	}
	public Long getUseralta() {
		return (Long)valuesByColumn.get(thisTable.columnUseralta);
	}
	public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
	}
	public Long getUsermod() {
		return (Long)valuesByColumn.get(thisTable.columnUsermod);
	}
	public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
	}
	public Long getUserbaja() {
		return (Long)valuesByColumn.get(thisTable.columnUserbaja);
	}
	public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
	}
	public Long getFechaalta() {
		return (Long)valuesByColumn.get(thisTable.columnFechaalta);
	}
	public void setFechaalta(Long value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
	}
	public Long getFechamod() {
		return (Long)valuesByColumn.get(thisTable.columnFechamod);
	}
	public void setFechamod(Long value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
	}
	public Long getFechabaja() {
		return (Long)valuesByColumn.get(thisTable.columnFechabaja);
	}
	public void setFechabaja(Long value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
	}
	public Integer getSinVersion() {
		return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
	}
	public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
	}
	public void setMyPlaceFavoritos(ArrayList<MyPlaceFavorito> values) {
		// The change is recorded before the list is stored; with tracking off the list is stored
		// without a record.
		if(checkRelationshipFieldChanges) {
			this.addChangedRelationshipField("my_place_favoritos", values);
		}
		setValue(thisTable.my_place_favoritosRelationship, values);
	}
	public void addMyPlaceFavorito(MyPlaceFavorito value) {
		// This does not load saved favorites first: when no list is held yet, a new empty list is
		// stored and the added value becomes its only element.
		ArrayList<MyPlaceFavorito> valuesMyPlaceFavoritos = getValueAsArray(thisTable.my_place_favoritosRelationship);
		if(valuesMyPlaceFavoritos == null) {
			valuesMyPlaceFavoritos = new ArrayList<MyPlaceFavorito>();
			setValue(thisTable.my_place_favoritosRelationship, valuesMyPlaceFavoritos);
		}
		valuesMyPlaceFavoritos.add(value);
		if(checkRelationshipFieldChanges) {
			this.addChangedRelationshipField("my_place_favoritos", valuesMyPlaceFavoritos);
		}
	}
	public void removeMyPlaceFavorito(MyPlaceFavorito value) {
		ArrayList<MyPlaceFavorito> currentValues = getValueAsArray(thisTable.my_place_favoritosRelationship);
		// With no list held, nothing is removed and no change is recorded; removal matches by
		// equals.
		if(currentValues != null) {
			currentValues.remove(value);
			if(checkRelationshipFieldChanges) {
				this.addChangedRelationshipField("my_place_favoritos", currentValues);
			}
		}
	}

	/**
	 * Filled by the first getMyPlaceFavoritosCount call; nothing in this class resets it, so later
	 * adds or removes do not change the count it returns.
	 */
	private Integer countmy_place_favoritos;
	public ArrayList<MyPlaceFavorito> getMyPlaceFavoritos() {
		ArrayList<MyPlaceFavorito> values = getValueAsArray(thisTable.my_place_favoritosRelationship);
		if(values == null) {
			// Only a record with an oid is looked up; a record without one gets a new empty list
			// that is returned but not stored.
			if(this.getOid() != null) { 
				// Tracking is switched off while the fetched list is stored, so loading is not
				// recorded as a change, then the previous flag is restored.
				boolean oldValue = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				values = retrieveMy_place_favoritos(); 
				setValue(thisTable.my_place_favoritosRelationship,values);
				checkRelationshipFieldChanges = oldValue;
			} else { 
				values = new ArrayList<MyPlaceFavorito>();
			}
		}
		return values;
	}
	public int getMyPlaceFavoritosCount() {
		if(countmy_place_favoritos == null) {
			MyPlaceFavoritoTable table = MyPlaceFavoritoTable.getCurrent();
			Criteria criteria = new Criteria(table);
			// Counts rows of the favorites table whose place-id column equals this record's oid.
			criteria.addWhereEquals(table.columnMyPlaceId, this.getOid());
			countmy_place_favoritos = table.countWithCriteria(criteria);
		}
		return countmy_place_favoritos;
	}
	public ArrayList<MyPlaceFavorito> getMyPlaceFavoritosWithoutFetch() {
		return getValueAsArray(thisTable.my_place_favoritosRelationship);
	}
	public ArrayList<MyPlaceFavorito> retrieveMy_place_favoritos() {
		// Queries by the favorites table's place-id column and returns the result without storing
		// it; getMyPlaceFavoritos stores what this returns.
		return MyPlaceFavoritoTable.getCurrent().findWithColumn(MyPlaceFavoritoTable.getCurrent().columnMyPlaceId, getOid());
    }
    public ArrayList<MyPlaceFavorito> my_place_favoritosWithoutFetch() {
        return getValueAsArray(thisTable.my_place_favoritosRelationship);
    }
	public static final Parcelable.Creator<MyPlace> CREATOR = new Parcelable.Creator<MyPlace>() {
		@Override
		public MyPlace createFromParcel(Parcel source) {
			// Creates an empty MyPlace, then fills it from the parcel.
			MyPlace value = new MyPlace();
			value.readFromParcel(source);
			return value;
		}
		@Override
		public MyPlace[] newArray(int size) {
			return new MyPlace[size];
		}
	};

}
