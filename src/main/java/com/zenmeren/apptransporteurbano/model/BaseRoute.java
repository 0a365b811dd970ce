package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * Generated class for the entity com.zenmeren.apptransporteurbano.model.Route. 
 */
public abstract class BaseRoute extends BaseTableObject {

	/**
	 * The cast relies on the superclass constructor having already set table to the RouteTable
	 * passed in the constructor below; field initializers run after super(), so table is set by
	 * then.
	 */
	private BaseRouteTable thisTable = (BaseRouteTable) table;
    
	/** 
	 * Constructor.
	 */
	public BaseRoute() {
		super(RouteTable.getCurrent());
	}
	/** 
	 * OID
	 *
     * <P>
     * Not null value.
     * <P>
     * This field must be assigned an unique value.
	 * @return long
	 */
	public Long getOid() {
		// The OID column stores an MDFTableKey, not a Long. This unwraps it and maps an absent key
		// to null.
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * OID
	 *
     * <P>
     * Not null value.
     * <P>
     * This field must be assigned an unique value.
	 * @return MDFTableKey
	 */
	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}
	/** 
	 * OID
	 *
     * <P>
     * Not null value.
     * <P>
     * This field must be assigned an unique value.
	 * @param  value long
	 */
	public void setOid(Long value) {
		// Wraps a plain id in a key bound to this table. Null stores null instead of a key, so the
		// getter returns null again.
		valuesByColumn.put(thisTable.columnOid, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * OID
	 *
     * <P>
     * Not null value.
     * <P>
     * This field must be assigned an unique value.
	 * @param  value MDFTableKey
	 */
	public void setOidWithMDFTableKey(MDFTableKey value) {
		// Stores the key as given, including a key built for another table. Only setOid builds one
		// from thisTable.
		valuesByColumn.put(thisTable.columnOid, value);
	}
	/** 
	 * Name
	 * 
	 * @return String
	 */
	public String getName() {
		return (String) valuesByColumn.get(thisTable.columnName);
	}
	/** 
	 * Name
	 * 
	 * @param  value String
	 */
	public void setName(String value) {
		valuesByColumn.put(thisTable.columnName, value);
	}
	/** 
	 * Url Request
	 * 
	 * @return String
	 */
	public String getUrlRequest() {
		return (String) valuesByColumn.get(thisTable.columnUrlRequest);
	}
	/** 
	 * Url Request
	 * 
	 * @param  value String
	 */
	public void setUrlRequest(String value) {
		valuesByColumn.put(thisTable.columnUrlRequest, value);
	}
	/** 
	 * Mts.
	 * 
	 * @return float
	 */
	public Float getDistance() {
		return (Float) valuesByColumn.get(thisTable.columnDistance);
	}
	/** 
	 * Mts.
	 * 
	 * @param  value float
	 */
	public void setDistance(Float value) {
		valuesByColumn.put(thisTable.columnDistance, value);
	}
	/** 
	 * Mts.
	 * 
	 * @return float
	 */
	public Float getTime() {
		return (Float) valuesByColumn.get(thisTable.columnTime);
	}
	/** 
	 * Mts.
	 * 
	 * @param  value float
	 */
	public void setTime(Float value) {
		valuesByColumn.put(thisTable.columnTime, value);
	}
	/** 
	 * Fecha de inicio
	 * 
	 * @return Date
	 */
	public Date getStartDate() {
		return (Date) valuesByColumn.get(thisTable.columnStartDate);
	}
	/** 
	 * Fecha de inicio
	 * 
	 * @param  value Date
	 */
	public void setStartDate(Date value) {
		valuesByColumn.put(thisTable.columnStartDate, value);
	}
	/** 
	 * Fecha de Fin
	 * 
	 * @return Date
	 */
	public Date getEndDate() {
		return (Date) valuesByColumn.get(thisTable.columnEndDate);
	}
	/** 
	 * Fecha de Fin
	 * 
	 * @param  value Date
	 */
	public void setEndDate(Date value) {
		valuesByColumn.put(thisTable.columnEndDate, value);
	}
	/** 
	 * % co2 Ahorrado
	 * 
	 * @return float
	 */
	public Float getCo2Saving() {
		return (Float) valuesByColumn.get(thisTable.columnCo2Saving);
	}
	/** 
	 * % co2 Ahorrado
	 * 
	 * @param  value float
	 */
	public void setCo2Saving(Float value) {
		valuesByColumn.put(thisTable.columnCo2Saving, value);
	}
	/** 
	 * LineStopOrigin
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getLineStopOriginId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopOriginId);
        // Same unwrapping as getOid. A route may leave this link empty, and then null is returned.
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * LineStopOrigin
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getLineStopOriginIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopOriginId);
	}
	/** 
	 * LineStopOrigin
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setLineStopOriginId(Long value) {
		// Foreign key ids are wrapped with thisTable, the route table, not the table of the linked
		// entity.
		valuesByColumn.put(thisTable.columnLineStopOriginId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * LineStopOrigin
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setLineStopOriginIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnLineStopOriginId, value);
	}
	/** 
	 * LineStopDestination
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getLineStopDestinationId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopDestinationId);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * LineStopDestination
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getLineStopDestinationIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopDestinationId);
	}
	/** 
	 * LineStopDestination
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setLineStopDestinationId(Long value) {
		valuesByColumn.put(thisTable.columnLineStopDestinationId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * LineStopDestination
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setLineStopDestinationIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnLineStopDestinationId, value);
	}
	/** 
	 * MyPlaceOrigin
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getMyPlaceOriginId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnMyPlaceOriginId);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * MyPlaceOrigin
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getMyPlaceOriginIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnMyPlaceOriginId);
	}
	/** 
	 * MyPlaceOrigin
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setMyPlaceOriginId(Long value) {
		valuesByColumn.put(thisTable.columnMyPlaceOriginId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * MyPlaceOrigin
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setMyPlaceOriginIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnMyPlaceOriginId, value);
	}
	/** 
	 * MyPlaceDestination
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getMyPlaceDestinationId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnMyPlaceDestinationId);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * MyPlaceDestination
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getMyPlaceDestinationIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnMyPlaceDestinationId);
	}
	/** 
	 * MyPlaceDestination
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setMyPlaceDestinationId(Long value) {
		valuesByColumn.put(thisTable.columnMyPlaceDestinationId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * MyPlaceDestination
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setMyPlaceDestinationIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnMyPlaceDestinationId, value);
	}
	/** 
	 * PointOfSaleOrigin
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getPointOfSaleOriginId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnPointOfSaleOriginId);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * PointOfSaleOrigin
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getPointOfSaleOriginIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnPointOfSaleOriginId);
	}
	/** 
	 * PointOfSaleOrigin
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setPointOfSaleOriginId(Long value) {
		valuesByColumn.put(thisTable.columnPointOfSaleOriginId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * PointOfSaleOrigin
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setPointOfSaleOriginIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnPointOfSaleOriginId, value);
	}
	/** 
	 * PointOfSaleDestination
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getPointOfSaleDestinationId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnPointOfSaleDestinationId);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * PointOfSaleDestination
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getPointOfSaleDestinationIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnPointOfSaleDestinationId);
	}
	/** 
	 * PointOfSaleDestination
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setPointOfSaleDestinationId(Long value) {
		valuesByColumn.put(thisTable.columnPointOfSaleDestinationId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * PointOfSaleDestination
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setPointOfSaleDestinationIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnPointOfSaleDestinationId, value);
	}
	/** 
	 * POIOrigen
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getPOIOriginId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnPOIOriginId);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * POIOrigen
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getPOIOriginIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnPOIOriginId);
	}
	/** 
	 * POIOrigen
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setPOIOriginId(Long value) {
		valuesByColumn.put(thisTable.columnPOIOriginId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * POIOrigen
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setPOIOriginIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnPOIOriginId, value);
	}
	/** 
	 * POIDestination
	 *
     * <P>
     * Can be null.
	 * @return long
	 */
	public Long getPOIDestinationId() {
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnPOIDestinationId);
        return tableKey == null ? null : tableKey.getValue();
	}
	/** 
	 * POIDestination
	 *
     * <P>
     * Can be null.
	 * @return MDFTableKey
	 */
	public MDFTableKey getPOIDestinationIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnPOIDestinationId);
	}
	/** 
	 * POIDestination
	 *
     * <P>
     * Can be null.
	 * @param  value long
	 */
	public void setPOIDestinationId(Long value) {
		valuesByColumn.put(thisTable.columnPOIDestinationId, (value == null ? null : new MDFTableKey(value, thisTable)));
	}
	/** 
	 * POIDestination
	 *
     * <P>
     * Can be null.
	 * @param  value MDFTableKey
	 */
	public void setPOIDestinationIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnPOIDestinationId, value);
	}
	/** 
	 * Summary
	 * 
	 * @return String
	 */
	public String getStepsSummary() {
		return (String) valuesByColumn.get(thisTable.columnStepsSummary);
	}
	/** 
	 * Summary
	 * 
	 * @param  value String
	 */
	public void setStepsSummary(String value) {
		valuesByColumn.put(thisTable.columnStepsSummary, value);
	}
	/** 
	 * Start Latitude
	 * 
	 * @return double
	 */
	public Double getLocationOriginLatitude() {
		return (Double) valuesByColumn.get(thisTable.columnLocationOriginLatitude);
	}
	/** 
	 * Start Longitude
	 * 
	 * @return double
	 */
	public Double getLocationOriginLongitude() {
		return (Double) valuesByColumn.get(thisTable.columnLocationOriginLongitude);
	}
	/**
	 * Cached LatLng built from the two coordinate columns. It stays null until both coordinates
	 * are non-null, and every setter that changes the location through setLocationOrigin resets
	 * it.
	 */
	private LatLng location_origin;
	/** 
	 * Start Location
	 * 
	 * @return LatLng
	 */
	public LatLng getLocationOrigin() {
		// Builds the LatLng lazily on first use. If either coordinate is missing it returns null
		// and retries on the next call, so a later partial fill is picked up.
		if (location_origin == null) {
			Double lat = getLocationOriginLatitude();
			Double lon = getLocationOriginLongitude();
			// Both parts are required. A latitude alone yields no location rather than a point
			// with a null longitude.
			if (lat != null && lon != null) {
				location_origin = new LatLng(lat, lon);
			}
		}
		return location_origin;
	}
	/** 
	 * Start Latitude
	 * 
	 * @param  value double
	 */
	public void setLocationOriginLatitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationOriginLatitude, value);
		location_origin = null;
	}
	/** 
	 * Start Longitude
	 * 
	 * @param  value double
	 */
	public void setLocationOriginLongitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationOriginLongitude, value);
		location_origin = null;
	}
	/** 
	 * Start Location
	 * 
	 * @param  value LatLng
	 */
	public void setLocationOrigin(LatLng value) {
		// A null location clears both columns together, so the pair never holds half a point.
		if (value == null) {
			setLocationOriginLatitude(null);
			setLocationOriginLongitude(null);
		} else {
			setLocationOriginLatitude(value.latitude);
			setLocationOriginLongitude(value.longitude);
		}
		// Clears the cache after writing the columns so the next getLocationOrigin rebuilds from
		// the new values. Calling setLocationOriginLatitude or setLocationOriginLongitude directly
		// clears it as well.
		location_origin = null;
	}
	/** 
	 * End Latitude
	 * 
	 * @return double
	 */
	public Double getLocationDestinationLatitude() {
		return (Double) valuesByColumn.get(thisTable.columnLocationDestinationLatitude);
	}
	/** 
	 * End Longitude
	 * 
	 * @return double
	 */
	public Double getLocationDestinationLongitude() {
		return (Double) valuesByColumn.get(thisTable.columnLocationDestinationLongitude);
	}
	/**
	 * Cached destination LatLng, kept by the same rules as location_origin: built only when both
	 * columns are non-null and reset by setLocationDestination.
	 */
	private LatLng location_destination;
	/** 
	 * End Location
	 * 
	 * @return LatLng
	 */
	public LatLng getLocationDestination() {
		// Built lazily. While either coordinate is null nothing is cached and null is returned.
		if (location_destination == null) {
			Double lat = getLocationDestinationLatitude();
			Double lon = getLocationDestinationLongitude();
			if (lat != null && lon != null) {
				location_destination = new LatLng(lat, lon);
			}
		}
		return location_destination;
	}
	/** 
	 * End Latitude
	 * 
	 * @param  value double
	 */
	public void setLocationDestinationLatitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationDestinationLatitude, value);
		location_destination = null;
	}
	/** 
	 * End Longitude
	 * 
	 * @param  value double
	 */
	public void setLocationDestinationLongitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationDestinationLongitude, value);
		location_destination = null;
	}
	/** 
	 * End Location
	 * 
	 * @param  value LatLng
	 */
	public void setLocationDestination(LatLng value) {
		// Null clears latitude and longitude together.
		if (value == null) {
			setLocationDestinationLatitude(null);
			setLocationDestinationLongitude(null);
		} else {
			setLocationDestinationLatitude(value.latitude);
			setLocationDestinationLongitude(value.longitude);
		}
		// Reset after the column writes so a stale point is not returned. The single-coordinate
		// setters reset the cache as well.
		location_destination = null;
	}
	/** 
	 * Valor Origen (calculado)
	 * 
	 * @return String
	 */
	public String getOriginName() {
		return (String) valuesByColumn.get(thisTable.columnOriginName);
	}
	/** 
	 * Valor Origen (calculado)
	 * 
	 * @param  value String
	 */
	public void setOriginName(String value) {
		valuesByColumn.put(thisTable.columnOriginName, value);
	}
	/** 
	 * Valor Destino (Calculado)
	 * 
	 * @return String
	 */
	public String getDestinationName() {
		return (String) valuesByColumn.get(thisTable.columnDestinationName);
	}
	/** 
	 * Valor Destino (Calculado)
	 * 
	 * @param  value String
	 */
	public void setDestinationName(String value) {
		valuesByColumn.put(thisTable.columnDestinationName, value);
	}
	/** 
	 * Detalle Html
	 *
     * <P>
     * Memo field.
	 * 
	 * @return String
	 */
	public String getDirectionsHtml() {
		return (String) valuesByColumn.get(thisTable.columnDirectionsHtml);
	}
	/** 
	 * Detalle Html
	 *
     * <P>
     * Memo field.
	 * 
	 * @param  value String
	 */
	public void setDirectionsHtml(String value) {
		valuesByColumn.put(thisTable.columnDirectionsHtml, value);
	}
	/** 
	 * Status tabla
	 * 
	 * @return String
	 */
	public String getStatus() {
		return (String) valuesByColumn.get(thisTable.columnStatus);
	}
	/** 
	 * Status tabla
	 * 
	 * @param  value String
	 */
	public void setStatus(String value) {
		valuesByColumn.put(thisTable.columnStatus, value);
	}
	/** 
	 * Usuario alta
	 * 
	 * @return long
	 */
	public Long getUseralta() {
		return (Long) valuesByColumn.get(thisTable.columnUseralta);
	}
	/** 
	 * Usuario alta
	 * 
	 * @param  value long
	 */
	public void setUseralta(Long value) {
		valuesByColumn.put(thisTable.columnUseralta, value);
	}
	/** 
	 * Usuario modif
	 * 
	 * @return long
	 */
	public Long getUsermod() {
		return (Long) valuesByColumn.get(thisTable.columnUsermod);
	}
	/** 
	 * Usuario modif
	 * 
	 * @param  value long
	 */
	public void setUsermod(Long value) {
		valuesByColumn.put(thisTable.columnUsermod, value);
	}
	/** 
	 * Usuario baja
	 * 
	 * @return long
	 */
	public Long getUserbaja() {
		return (Long) valuesByColumn.get(thisTable.columnUserbaja);
	}
	/** 
	 * Usuario baja
	 * 
	 * @param  value long
	 */
	public void setUserbaja(Long value) {
		valuesByColumn.put(thisTable.columnUserbaja, value);
	}
	/** 
	 * Fecha alta
	 * 
	 * @return long
	 */
	public Long getFechaalta() {
		return (Long) valuesByColumn.get(thisTable.columnFechaalta);
	}
	/** 
	 * Fecha alta
	 * 
	 * @param  value long
	 */
	public void setFechaalta(Long value) {
		valuesByColumn.put(thisTable.columnFechaalta, value);
	}
	/** 
	 * Fecha modif.
	 * 
	 * @return long
	 */
	public Long getFechamod() {
		return (Long) valuesByColumn.get(thisTable.columnFechamod);
	}
	/** 
	 * Fecha modif.
	 * 
	 * @param  value long
	 */
	public void setFechamod(Long value) {
		valuesByColumn.put(thisTable.columnFechamod, value);
	}
	/** 
	 * Fecha baja
	 * 
	 * @return long
	 */
	public Long getFechabaja() {
		return (Long) valuesByColumn.get(thisTable.columnFechabaja);
	}
	/** 
	 * Fecha baja
	 * 
	 * @param  value long
	 */
	public void setFechabaja(Long value) {
		valuesByColumn.put(thisTable.columnFechabaja, value);
	}
	/** 
	 * sincro. ver.
	 * 
	 * @return int
	 */
	public Integer getSinVersion() {
		return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
	}
	/** 
	 * sincro. ver.
	 * 
	 * @param  value int
	 */
	public void setSinVersion(Integer value) {
		valuesByColumn.put(thisTable.columnSinVersion, value);
	}
	
	/**
     * The Creator interface methods
     */
    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        public Route createFromParcel(Parcel in) {
        	Route r = new Route();
        	r.readFromParcel(in);
            return r;
        }

        // Creates an array of nulls of the requested size, as the Parcelable contract requires.
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
