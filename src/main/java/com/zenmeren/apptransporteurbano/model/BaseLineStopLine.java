/*
 * Holds one LineStopLine row as values in valuesByColumn, keyed by the column descriptors of the
 * current LineStopLineTable, with typed getters and setters over that map. Primary and foreign
 * keys are stored wrapped in MDFTableKey, tagged with the table they belong to. The line and
 * lineStop references keep a foreign key and a cached related object side by side. Setting an id
 * drops the cached object, and setting an object writes its oid and then caches the object. The
 * getters fetch by primary key when the cache is empty or out of step with the key.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseLineStopLine extends BaseTableObject {
	
	/**
	 * Typed view of the inherited table field, set once in the constructor so the accessors can
	 * reach the column fields.
	 */
	private BaseLineStopLineTable thisTable;

	public BaseLineStopLine(){
		super(LineStopLineTable.getCurrent());
		// The cast throws ClassCastException unless LineStopLineTable.getCurrent() returns a
		// BaseLineStopLineTable.
		thisTable = (BaseLineStopLineTable)table;
	}


	//oid
	public Long getOid(){
		MDFTableKey keyValue = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		// Returns null when no oid key is stored.
		if(keyValue==null) return null;
		return keyValue.getValue();
	}
	public MDFTableKey getOidAsMDFTableKey(){
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}
	public void setOid(Long value){
		// The own key is tagged with this row's table, while the foreign keys below are tagged
		// with the table they reference.
		valuesByColumn.put(thisTable.columnOid,(value==null) ? null : new MDFTableKey(value, thisTable));
	}
	public void setOidWithMDFTableKey(MDFTableKey value){
		valuesByColumn.put(thisTable.columnOid,value);
	}
	//importation_id
	public String getImportationId(){
		return (String) valuesByColumn.get(thisTable.columnImportationId);
	}
	public void setImportationId(String value){
		valuesByColumn.put(thisTable.columnImportationId,value);
	}
	//line_id
	public Long getLineId(){
		MDFTableKey keyValue = (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
		// With no key stored, falls back to the cached Line's oid: no key plus a cached Line with
		// oid 7 gives 7.
		if(keyValue==null){
			Line objValue = (Line) getValue(thisTable.lineRelationship);
			return (objValue==null) ? null : objValue.getOid();
		}else return keyValue.getValue();
	}
	public MDFTableKey getLineIdAsMDFTableKey(){
		return (MDFTableKey) valuesByColumn.get(thisTable.columnLineId);
	}
	public void setLineId(Long value){
		valuesByColumn.put(thisTable.columnLineId,(value==null) ? null : new MDFTableKey(value, com.zenmeren.apptransporteurbano.model.LineTable.getCurrent()));
		// Clearing the cached Line makes getLine load the Line matching the new key.
		setValue(thisTable.lineRelationship,null);
	}
	public void setLineIdWithMDFTableKey(MDFTableKey value){
		valuesByColumn.put(thisTable.columnLineId,value);
		setValue(thisTable.lineRelationship,null);
	}
	//line_stop_id
	public Long getLineStopId(){
		MDFTableKey keyValue = (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopId);
		if(keyValue==null){
			LineStop objValue = (LineStop) getValue(thisTable.lineStopRelationship);
			return (objValue==null) ? null : objValue.getOid();
		}else return keyValue.getValue();
	}
	public MDFTableKey getLineStopIdAsMDFTableKey(){
		return (MDFTableKey) valuesByColumn.get(thisTable.columnLineStopId);
	}
	public void setLineStopId(Long value){
		valuesByColumn.put(thisTable.columnLineStopId,(value==null) ? null : new MDFTableKey(value, com.zenmeren.apptransporteurbano.model.LineStopTable.getCurrent()));
		setValue(thisTable.lineStopRelationship,null);
	}
	public void setLineStopIdWithMDFTableKey(MDFTableKey value){
		valuesByColumn.put(thisTable.columnLineStopId,value);
		setValue(thisTable.lineStopRelationship,null);
	}
	//orden_parada
	public Integer getOrdenParada(){
		// Getters cast the stored value, so a value of another type put under this column raises
		// ClassCastException here.
		return (Integer) valuesByColumn.get(thisTable.columnOrdenParada);
	}
	public void setOrdenParada(Integer value){
		valuesByColumn.put(thisTable.columnOrdenParada,value);
	}
	//status
	public String getStatus(){
		return (String) valuesByColumn.get(thisTable.columnStatus);
	}
	public void setStatus(String value){
		valuesByColumn.put(thisTable.columnStatus,value);
	}
	//useralta
	public Long getUseralta(){
		return (Long) valuesByColumn.get(thisTable.columnUseralta);
	}
	public void setUseralta(Long value){
		valuesByColumn.put(thisTable.columnUseralta,value);
	}
	//usermod
	public Long getUsermod(){
		return (Long) valuesByColumn.get(thisTable.columnUsermod);
	}
	public void setUsermod(Long value){
		valuesByColumn.put(thisTable.columnUsermod,value);
	}
	//userbaja
	public Long getUserbaja(){
		return (Long) valuesByColumn.get(thisTable.columnUserbaja);
	}
	public void setUserbaja(Long value){
		valuesByColumn.put(thisTable.columnUserbaja,value);
	}
	//fechaalta
	public Long getFechaalta(){
		return (Long) valuesByColumn.get(thisTable.columnFechaalta);
	}
	public void setFechaalta(Long value){
		valuesByColumn.put(thisTable.columnFechaalta,value);
	}
	//fechamod
	public Long getFechamod(){
		return (Long) valuesByColumn.get(thisTable.columnFechamod);
	}
	public void setFechamod(Long value){
		valuesByColumn.put(thisTable.columnFechamod,value);
	}
	//fechabaja
	public Long getFechabaja(){
		return (Long) valuesByColumn.get(thisTable.columnFechabaja);
	}
	public void setFechabaja(Long value){
		valuesByColumn.put(thisTable.columnFechabaja,value);
	}
	//sin_version
	public Integer getSinVersion(){
		return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
	}
	public void setSinVersion(Integer value){
		valuesByColumn.put(thisTable.columnSinVersion,value);
	}
	
	//lineStop
	public void setLineStop(LineStop value){
		if(value==null){
			setLineStopId(null);
		}else{
			setLineStopId(value.getOid());
		}
		// The change is recorded only while checkRelationshipFieldChanges is set.
		if(this.checkRelationshipFieldChanges) this.addChangedRelationshipField("lineStop", value);
		// Must follow setLineStopId, which clears the cached object. A stop with a null oid leaves
		// the key null, and getLineStop then returns that cached stop.
		setValue(thisTable.lineStopRelationship,value);
	}
	
	/**
	 * A cached stop whose oid differs from the key is dropped and reloaded by primary key; the
	 * fetched result, possibly null, is cached. If the cached object's oid is null, it matches
	 * only a null key.
	 */
	public LineStop getLineStop(){
		LineStop objValue = (LineStop) getValue(thisTable.lineStopRelationship);
		Long keyValue = getLineStopId();
		if(objValue!=null){
			if(objValue.getOid() == null ? keyValue == null : objValue.getOid().equals(keyValue)) return objValue;
			else  setValue(thisTable.lineStopRelationship, null);
		}
		if(keyValue!=null){
			//Obtenemos el objeto
			objValue = (LineStop) LineStopTable.getCurrent().findOneByPk(keyValue);
			//lo añadimos
			setValue(thisTable.lineStopRelationship,objValue);
			return objValue;
		}
		return null;
	}
	
	public LineStop getLineStopWithoutFetch(){
		// Reads only the cache, with no database access, so the result may be null or may not
		// match the current key.
		LineStop objValue = (LineStop) getValue(thisTable.lineStopRelationship);
		return objValue;
	}


	//line
	public void setLine(Line value){
		if(value==null){
			setLineId(null);
		}else{
			setLineId(value.getOid());
		}
		if(this.checkRelationshipFieldChanges) this.addChangedRelationshipField("line", value);
		// Same order rule as setLineStop: the object is cached only after setLineId has cleared
		// the old one.
		setValue(thisTable.lineRelationship,value);
	}
	
	public Line getLine(){
		Line objValue = (Line) getValue(thisTable.lineRelationship);
		Long keyValue = getLineId();
		if(objValue!=null){
			// With a cached Line of oid 3 and a key of 5, the cache is cleared, the Line with oid
			// 5 is loaded by findOneByPk and cached, and a null result is cached as well.
			if(objValue.getOid() == null ? keyValue == null : objValue.getOid().equals(keyValue)) return objValue;
			else  setValue(thisTable.lineRelationship, null);
		}
		if(keyValue!=null){
			//Obtenemos el objeto
			objValue = (Line) LineTable.getCurrent().findOneByPk(keyValue);
			//lo añadimos
			setValue(thisTable.lineRelationship,objValue);
			return objValue;
		}
		return null;
	}
	
	public Line getLineWithoutFetch(){
		Line objValue = (Line) getValue(thisTable.lineRelationship);
		return objValue;
	}

 
	/**
	 * Android rebuilds parcelled objects through a public static field named CREATOR; each call
	 * creates a fresh LineStopLine and lets readFromParcel restore its state.
	 */
	public static final Parcelable.Creator<LineStopLine> CREATOR = new Parcelable.Creator<LineStopLine>() {
		public LineStopLine createFromParcel(Parcel in) {
			LineStopLine tableObj = new LineStopLine();
			tableObj.readFromParcel(in);
			return tableObj;
		}
		public LineStopLine[] newArray(int size) {
			return new LineStopLine[size];
		}
	};


	
	
}
