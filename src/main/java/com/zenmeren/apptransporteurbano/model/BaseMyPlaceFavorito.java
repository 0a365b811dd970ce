/*
 * Holds one favorite record that points to a place through a foreign-key column holding an
 * MDFTableKey bound to MyPlaceTable, plus a cached MyPlace kept as a relationship value through
 * setValue. Setting the key clears the cached parent, while setMyPlace sets the key and then the
 * parent. getMyPlace returns the cached parent only while its oid matches the key; otherwise it
 * loads the parent with findOneByPk and caches it. The remaining columns are typed get/set pairs
 * on valuesByColumn, and CREATOR rebuilds instances from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseMyPlaceFavorito extends BaseTableObject {

	/**
	 * Runs after the super constructor has set `table`, so the cast sees the table from
	 * MyPlaceFavoritoTable.getCurrent().
	 */
	private BaseMyPlaceFavoritoTable thisTable = (BaseMyPlaceFavoritoTable) table;
	
	public BaseMyPlaceFavorito() {
		super(MyPlaceFavoritoTable.getCurrent());
	}

	public Long getOid() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		return key == null ? null : key.getValue();
	}
    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }
	public void setOid(Long oid) {
        valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
	}
    public void setOidWithMDFTableKey(MDFTableKey oid) {
        valuesByColumn.put(thisTable.columnOid, oid);
    }
	public Long getMyPlaceId() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnMyPlaceId);
		// With no stored key, the id comes from the cached parent. A favorite linked through
		// setMyPlace to a place without an oid reports null at first, then that place's oid once
		// it has one.
		if(key == null){
			MyPlace parentValue = (MyPlace)getValue(thisTable.my_placeRelationship);
			return  parentValue != null ? parentValue .getOid() : null;
		} else {
			return key.getValue();
		}
	}
    public MDFTableKey getMyPlaceIdAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnMyPlaceId);
    }
	public void setMyPlaceId(Long foreignKey) {
        // The key is bound to the place table, not to this one; the cached parent is cleared so
        // getMyPlace reloads it for the new key.
        valuesByColumn.put(thisTable.columnMyPlaceId, foreignKey == null ? null : new MDFTableKey(foreignKey, MyPlaceTable.getCurrent()));
		setValue(thisTable.my_placeRelationship, null);
	}
    public void setMyPlaceIdWithMDFTableKey(MDFTableKey foreignKey) {
        valuesByColumn.put(thisTable.columnMyPlaceId, foreignKey);
        setValue(thisTable.my_placeRelationship, null);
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
	public void setMyPlace(MyPlace value) {
		// The key is written first because setMyPlaceId clears the relationship; the parent is
		// stored last, so it is not cleared.
		if(value == null) { 
			setMyPlaceId(null); 
		} else {
			setMyPlaceId(value.getOid());
		}
		if(checkRelationshipFieldChanges) {
			this.addChangedRelationshipField("my_place", value);
		}
		setValue(thisTable.my_placeRelationship, value);	
	}

	public MyPlace getMyPlace() {
		MyPlace instance = (MyPlace) getValue(thisTable.my_placeRelationship);
		// The key may come from the cached parent itself, in which case the match below always
		// holds.
		Long fk = getMyPlaceId();
		if(instance != null) { 
			// A cached parent is kept only while its oid still matches the key; otherwise it is
			// dropped and reloaded by key. A cached parent with a null oid matches a null key.
			if(fk == null ? instance.getOid() == null : fk.equals(instance.getOid())) {
				return instance;
			} else {
				setValue(thisTable.my_placeRelationship, null);
			}
		}
		// For example, with key 7 and a cached parent whose oid is 5, that parent was dropped
		// above, and the place with key 7 is loaded and cached here.
		if(fk != null) { 
			MyPlace target = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(fk);
			setValue(thisTable.my_placeRelationship, target);
			return target;
		}
		return null;
	}
	
	public MyPlace getMyPlaceWithoutFetch() {
		return (MyPlace) getValue(thisTable.my_placeRelationship);
	}
	public static final Parcelable.Creator<MyPlaceFavorito> CREATOR = new Parcelable.Creator<MyPlaceFavorito>() {
		@Override
		public MyPlaceFavorito createFromParcel(Parcel source) {
			// Creates an empty MyPlaceFavorito, then fills it from the parcel.
			MyPlaceFavorito value = new MyPlaceFavorito();
			value.readFromParcel(source);
			return value;
		}
		@Override
		public MyPlaceFavorito[] newArray(int size) {
			return new MyPlaceFavorito[size];
		}
	};

}
