/*
 * A map coordinate that can travel inside an Intent or Bundle, e.g. a point picked on the map
 * returned as a route's origin or destination.
 */
package com.zenmeren.apptransporteurbano.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class ParcelableGeoPoint implements Parcelable {

	private final double mLatitude;
	private final double mLongitude;

	public ParcelableGeoPoint(LatLng latLng) {
		this(latLng.latitude, latLng.longitude);
	}

	public ParcelableGeoPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	protected ParcelableGeoPoint(Parcel in) {
		mLatitude = in.readDouble();
		mLongitude = in.readDouble();
	}

	public LatLng getLatLng() {
		return new LatLng(mLatitude, mLongitude);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Read back in this order by the Parcel constructor
		dest.writeDouble(mLatitude);
		dest.writeDouble(mLongitude);
	}

	public static final Creator<ParcelableGeoPoint> CREATOR = new Creator<ParcelableGeoPoint>() {
		public ParcelableGeoPoint createFromParcel(Parcel in) {
			return new ParcelableGeoPoint(in);
		}

		public ParcelableGeoPoint[] newArray(int size) {
			return new ParcelableGeoPoint[size];
		}
	};
}
