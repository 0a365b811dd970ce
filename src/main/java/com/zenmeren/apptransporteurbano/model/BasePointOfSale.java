/*
 * Holds one point-of-sale row as values keyed by the column descriptors of the current
 * PointOfSaleTable, with typed getters and setters that cast or store into valuesByColumn. The oid
 * is wrapped in an MDFTableKey, and the latitude and longitude pair is also exposed as a cached
 * LatLng that every coordinate write clears. CREATOR rebuilds PointOfSale objects from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.google.android.gms.maps.model.LatLng;

public abstract class BasePointOfSale extends BaseTableObject {

	/**
	 * Set once by the constructor by casting the inherited table; the cast throws
	 * ClassCastException if PointOfSaleTable.getCurrent() is not a BasePointOfSaleTable.
	 */
	private BasePointOfSaleTable thisTable;

	/**
	 * Cached coordinate pair; null means not yet built or cleared by a setter.
	 */
	private LatLng location;

    public BasePointOfSale() {
        super(PointOfSaleTable.getCurrent());

		this.thisTable = (BasePointOfSaleTable)this.table;
    }

	public Long getOid() {
        // The key is stored wrapped, so this unwraps it and gives null when no key was set.
        MDFTableKey cellValue = (MDFTableKey)this.valuesByColumn.get(thisTable.columnOid);
        if(cellValue == null) return null;
        else return cellValue.getValue();
	}
	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey)this.valuesByColumn.get(thisTable.columnOid);
	}
	public void setOid(Long inOid) {
		// A null id is stored as a null entry rather than a key bound to this table.
		this.valuesByColumn.put(thisTable.columnOid, inOid == null? null : new MDFTableKey(inOid, thisTable));
	}
	public void setOidWithMDFTableKey(MDFTableKey inOid) {
		this.valuesByColumn.put(thisTable.columnOid, inOid);
	}

	public String getName() {
		// Each getter casts whatever is stored, so a value of another type put under the same
		// column throws ClassCastException on read.
		return (String)this.valuesByColumn.get(thisTable.columnName);
	}
	public void setName(String inName) {
		this.valuesByColumn.put(thisTable.columnName, inName);
	}

	public Double getLocationLatitude() {
		return (Double)this.valuesByColumn.get(thisTable.columnLocationLatitude);
	}
	public Double getLocationLongitude() {
		return (Double)this.valuesByColumn.get(thisTable.columnLocationLongitude);
	}
	public LatLng getLocation() {
		// The LatLng is cached on first use and built only when both coordinates exist; otherwise
		// it stays null and is retried on the next call. The coordinate setters and setLocation
		// clear this cache.
		if(this.location == null) {
			Double lat = this.getLocationLatitude();
			Double lon = this.getLocationLongitude();
			if(lat != null && lon != null)
				this.location = new LatLng(lat, lon);
		}
		return this.location;
	}
	public void setLocationLatitude(Double inLocation_latitude) {
		this.valuesByColumn.put(thisTable.columnLocationLatitude, inLocation_latitude);
		this.location = null;
	}
	public void setLocationLongitude(Double inLocation_longitude) {
		this.valuesByColumn.put(thisTable.columnLocationLongitude, inLocation_longitude);
		this.location = null;
	}
	/**
	 * The coordinates are written through their setters, and a null location clears both of them.
	 */
	public void setLocation(LatLng location) {
		if(location == null) {
			this.setLocationLatitude(null);
			this.setLocationLongitude(null);
		} else {
			this.setLocationLatitude(location.latitude);
			this.setLocationLongitude(location.longitude);
		}
		this.location = null;
	}

	public String getStatus() {
		return (String)this.valuesByColumn.get(thisTable.columnStatus);
	}
	public void setStatus(String inStatus) {
		this.valuesByColumn.put(thisTable.columnStatus, inStatus);
	}

	public Long getUseralta() {
		return (Long)this.valuesByColumn.get(thisTable.columnUseralta);
	}
	public void setUseralta(Long inUseralta) {
		this.valuesByColumn.put(thisTable.columnUseralta, inUseralta);
	}

	public Long getUsermod() {
		return (Long)this.valuesByColumn.get(thisTable.columnUsermod);
	}
	public void setUsermod(Long inUsermod) {
		this.valuesByColumn.put(thisTable.columnUsermod, inUsermod);
	}

	public Long getUserbaja() {
		return (Long)this.valuesByColumn.get(thisTable.columnUserbaja);
	}
	public void setUserbaja(Long inUserbaja) {
		this.valuesByColumn.put(thisTable.columnUserbaja, inUserbaja);
	}

	public Long getFechaalta() {
		return (Long)this.valuesByColumn.get(thisTable.columnFechaalta);
	}
	public void setFechaalta(Long inFechaalta) {
		this.valuesByColumn.put(thisTable.columnFechaalta, inFechaalta);
	}

	public Long getFechamod() {
		return (Long)this.valuesByColumn.get(thisTable.columnFechamod);
	}
	public void setFechamod(Long inFechamod) {
		this.valuesByColumn.put(thisTable.columnFechamod, inFechamod);
	}

	public Long getFechabaja() {
		return (Long)this.valuesByColumn.get(thisTable.columnFechabaja);
	}
	public void setFechabaja(Long inFechabaja) {
		this.valuesByColumn.put(thisTable.columnFechabaja, inFechabaja);
	}

	public Integer getSinVersion() {
		return (Integer)this.valuesByColumn.get(thisTable.columnSinVersion);
	}
	public void setSinVersion(Integer inSinVersion) {
		this.valuesByColumn.put(thisTable.columnSinVersion, inSinVersion);
	}



	/**
	 * Each object is created with the no-argument constructor, which binds it to the current
	 * PointOfSaleTable, and is then filled by readFromParcel.
	 */
	public static final Parcelable.Creator<PointOfSale> CREATOR = new Parcelable.Creator<PointOfSale>() {
		public PointOfSale createFromParcel(Parcel in) {
			PointOfSale result = new PointOfSale();
			result.readFromParcel(in);
			return result;
		}

		public PointOfSale[] newArray(int size) {
			return new PointOfSale[size];
		}
	};

}
