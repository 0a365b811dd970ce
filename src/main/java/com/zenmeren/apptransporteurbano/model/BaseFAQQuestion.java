/*
 * A row object for the FAQ question table that keeps every field in the base class's
 * valuesByColumn map, keyed by the DatabaseColumn objects of the current BaseFAQQuestionTable.
 * Each setter stores its value under its column and each getter casts it back, so stored types
 * must match the getters. The key is wrapped in an MDFTableKey tied to the table. The image file
 * is resolved from the local path first and the image reference second, and CREATOR rebuilds
 * objects from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;

import java.io.File;

public abstract class BaseFAQQuestion extends BaseTableObject{

	/**
	 * FAQQuestionTable.getCurrent() must return a table whose columns are already set up. The cast
	 * throws ClassCastException if it is not a BaseFAQQuestionTable.
	 */
	public BaseFAQQuestion() {
		super(FAQQuestionTable.getCurrent());
		thisTable = (BaseFAQQuestionTable) this.table;
		
	}

	private BaseFAQQuestionTable thisTable;

	/**
	 * Unwraps the stored MDFTableKey and returns null when no key has been set.
	 */
	public Long getOid(){
		MDFTableKey keyPk = (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
		if(keyPk == null){
			return null;
		}
		return keyPk.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey(){
		return (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
	}

	/**
	 * A null oid stores null. Any other value is wrapped in a new MDFTableKey for this table, so
	 * the getter above can unwrap it.
	 */
	public void setOid(Long oid){
		this.valuesByColumn.put(thisTable.columnOid, (oid == null)? null : new MDFTableKey(oid, thisTable));
	}

	public void setOidWithMDFTableKey(MDFTableKey mdfTableKey){
		this.valuesByColumn.put(thisTable.columnOid, mdfTableKey);
	}
	/**
	 * Each getter casts the map value to its declared type, so a value stored with another type
	 * under the same column throws ClassCastException when it is read.
	 */
	public String getTitle(){
		return (String) this.valuesByColumn.get(thisTable.columnTitle);
	}

	public void setTitle(String title){
		this.valuesByColumn.put(thisTable.columnTitle, title);
	}
	public String getResponse(){
		return (String) this.valuesByColumn.get(thisTable.columnResponse);
	}

	public void setResponse(String response){
		this.valuesByColumn.put(thisTable.columnResponse, response);
	}
	public String getImage(){
		return (String) this.valuesByColumn.get(thisTable.columnImage);
	}

/**
 * The local path wins. With path "/a/b.png" the result is that file even if an image reference
 * exists. Without a path, MDFFileManager maps the image reference to a file. With neither, the
 * result is null.
 */
public File getImageLocalFile(){
	if(getImageLocalPath()!=null){
		return new File(getImageLocalPath());
	}else if(getImage()!=null){
		MDFFileManager fileManager = MDFFileManager.getInstance();
		return fileManager.getFileForMDFUrl(getImage());
	}

	return null;
	
}

	public void setImageLocalPath(String imageLocalPath){
		this.valuesByColumn.put(thisTable.columnImageLocalPath, imageLocalPath);
	}

	public String getImageLocalPath(){
		return (String) this.valuesByColumn.get(thisTable.columnImageLocalPath);
	}
	
	public void setImage(String image){
		this.valuesByColumn.put(thisTable.columnImage, image);
	}
	public String getStatus(){
		return (String) this.valuesByColumn.get(thisTable.columnStatus);
	}

	public void setStatus(String status){
		this.valuesByColumn.put(thisTable.columnStatus, status);
	}
	/**
	 * The user and date fields are read as Long and the version as Integer, matching the SQLite
	 * integer columns.
	 */
	public Long getUseralta(){
		return (Long) this.valuesByColumn.get(thisTable.columnUseralta);
	}

	public void setUseralta(Long useralta){
		this.valuesByColumn.put(thisTable.columnUseralta, useralta);
	}
	public Long getUsermod(){
		return (Long) this.valuesByColumn.get(thisTable.columnUsermod);
	}

	public void setUsermod(Long usermod){
		this.valuesByColumn.put(thisTable.columnUsermod, usermod);
	}
	public Long getUserbaja(){
		return (Long) this.valuesByColumn.get(thisTable.columnUserbaja);
	}

	public void setUserbaja(Long userbaja){
		this.valuesByColumn.put(thisTable.columnUserbaja, userbaja);
	}
	public Long getFechaalta(){
		return (Long) this.valuesByColumn.get(thisTable.columnFechaalta);
	}

	public void setFechaalta(Long fechaalta){
		this.valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
	}
	public Long getFechamod(){
		return (Long) this.valuesByColumn.get(thisTable.columnFechamod);
	}

	public void setFechamod(Long fechamod){
		this.valuesByColumn.put(thisTable.columnFechamod, fechamod);
	}
	public Long getFechabaja(){
		return (Long) this.valuesByColumn.get(thisTable.columnFechabaja);
	}

	public void setFechabaja(Long fechabaja){
		this.valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
	}
	public Integer getSinVersion(){
		return (Integer) this.valuesByColumn.get(thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer sinVersion){
		this.valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
	}

	/**
	 * Builds an empty FAQQuestion and lets readFromParcel fill it. newArray only allocates an
	 * array of nulls.
	 */
	public static final Parcelable.Creator<FAQQuestion> CREATOR = new Parcelable.Creator<FAQQuestion>() {
		@Override
		public FAQQuestion createFromParcel(Parcel inParcel) {
			FAQQuestion returnObject = new FAQQuestion();
			returnObject.readFromParcel(inParcel);
			return returnObject;
		}

		@Override
		public FAQQuestion[] newArray(int size) {
			return new FAQQuestion[size];
		}
	};
}
