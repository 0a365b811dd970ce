/*
 * Holds one promotion row as values in the inherited valuesByColumn map, keyed by the
 * DatabaseColumn objects of the current PromotionTable. Each getter and setter reads or writes one
 * column entry, with a cast on read, and the image accessors add a lookup for a local file. The
 * poi foreign key is stored as an MDFTableKey next to a cached POI in poiRelationship. Setting the
 * key clears the cache, and getPoi reuses the cache only while its oid matches the key; otherwise
 * it fetches by primary key. CREATOR rebuilds Promotion instances from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;

import java.io.File;
import java.util.Date;

public abstract class BasePromotion extends BaseTableObject {

    /**
     * Creates an empty Promotion so that the constructor binds the table before readFromParcel
     * fills the fields.
     */
    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            Promotion object = new Promotion();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * The inherited table, cast once so that accessors can reach its typed column fields.
     */
    private BasePromotionTable thisTable;

	public BasePromotion(){
		// Binds to PromotionTable.getCurrent(); the cast below throws ClassCastException if that
		// table is not a BasePromotionTable.
		super(PromotionTable.getCurrent());
		thisTable = (BasePromotionTable) table;
	}

	public Long getOid()
	{
		// The key is stored wrapped. A missing or null entry gives null; otherwise the wrapped
		// Long is returned.
		MDFTableKey fk = (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
		if(fk == null) return null;
		return fk.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey()
	{
		return (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
	}

	public void setOid(Long oid)
	{
		// Wraps the Long with this promotion's table; null is stored as a null entry, not removed.
		this.valuesByColumn.put(thisTable.columnOid, oid==null?null:new MDFTableKey(oid, thisTable));
	}

	public void setOidWithMDFTableKey(MDFTableKey oid)
	{
		this.valuesByColumn.put(thisTable.columnOid, oid);
	}

	public String getTitle()
	{
		return (String) this.valuesByColumn.get(thisTable.columnTitle);
	}

	public void setTitle(String title)
	{
		this.valuesByColumn.put(thisTable.columnTitle, title);
	}

	public Long getPoiId()
	{
		// With no stored key, falls back to the oid of the cached POI, and gives null if that is
		// absent too.
		MDFTableKey fk = (MDFTableKey) this.valuesByColumn.get(thisTable.columnPoiId);
		if(fk == null){
			POI obj = (POI)getValue(thisTable.poiRelationship);
			if(obj == null) return null;
			return obj.getOid();
		}
		return fk.getValue();
	}

	public MDFTableKey getPoiIdAsMDFTableKey()
	{
		return (MDFTableKey) this.valuesByColumn.get(thisTable.columnPoiId);
	}

	public void setPoiId(Long poiId)
	{
				// The key is tied to POITable, not to this table. Setting it drops the cached POI
				// so that getPoi loads it again.
				this.valuesByColumn.put(thisTable.columnPoiId, poiId==null?null:new MDFTableKey(poiId, POITable.getCurrent()));
		//Si estamos modificando el valor de la FK, borramos el objeto relacionado.
		setValue(thisTable.poiRelationship, null);
	}

	public void setPoiIdWithMDFTableKey(MDFTableKey poiId)
	{
		this.valuesByColumn.put(thisTable.columnPoiId, poiId);
		//Si estamos modificando el valor de la FK, borramos el objeto relacionado.
		setValue(thisTable.poiRelationship, null);
	}

	public String getPromotionDescription()
	{
		return (String) this.valuesByColumn.get(thisTable.columnPromotionDescription);
	}

	public void setPromotionDescription(String promotionDescription)
	{
		this.valuesByColumn.put(thisTable.columnPromotionDescription, promotionDescription);
	}

	public String getImage()
	{
		return (String) this.valuesByColumn.get(thisTable.columnImage);
	}

	/**
	 * Prefers the stored local path, then resolves the image URL through MDFFileManager, else
	 * returns null. For example, when both are set, the result is a File on the local path.
	 */
	public File getImageLocalFile(){
		if(getImageLocalPath()!=null){
			return new File(getImageLocalPath());
		} else {
			if(getImage()!=null)
				return MDFFileManager.getInstance().getFileForMDFUrl(getImage());
		}
		return null;
	}

	public void setImageLocalPath(String localPath){
		this.valuesByColumn.put(thisTable.columnImageLocalPath, localPath);
	}

	public String getImageLocalPath(){
		return (String) this.valuesByColumn.get(thisTable.columnImageLocalPath);
	}

	public void setImage(String imageUrl){
		this.valuesByColumn.put(thisTable.columnImage, imageUrl);
	}

	public Date getStartDate()
	{
		return (Date) this.valuesByColumn.get(thisTable.columnStartDate);
	}

	public void setStartDate(Date startDate)
	{
		this.valuesByColumn.put(thisTable.columnStartDate, startDate);
	}

	public Date getEndDate()
	{
		return (Date) this.valuesByColumn.get(thisTable.columnEndDate);
	}

	public void setEndDate(Date endDate)
	{
		this.valuesByColumn.put(thisTable.columnEndDate, endDate);
	}

	public String getStatus()
	{
		return (String) this.valuesByColumn.get(thisTable.columnStatus);
	}

	public void setStatus(String status)
	{
		this.valuesByColumn.put(thisTable.columnStatus, status);
	}

	public Long getUseralta()
	{
		return (Long) this.valuesByColumn.get(thisTable.columnUseralta);
	}

	public void setUseralta(Long useralta)
	{
		this.valuesByColumn.put(thisTable.columnUseralta, useralta);
	}

	public Long getUsermod()
	{
		return (Long) this.valuesByColumn.get(thisTable.columnUsermod);
	}

	public void setUsermod(Long usermod)
	{
		this.valuesByColumn.put(thisTable.columnUsermod, usermod);
	}

	public Long getUserbaja()
	{
		return (Long) this.valuesByColumn.get(thisTable.columnUserbaja);
	}

	public void setUserbaja(Long userbaja)
	{
		this.valuesByColumn.put(thisTable.columnUserbaja, userbaja);
	}

	public Long getFechaalta()
	{
		return (Long) this.valuesByColumn.get(thisTable.columnFechaalta);
	}

	public void setFechaalta(Long fechaalta)
	{
		this.valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
	}

	public Long getFechamod()
	{
		return (Long) this.valuesByColumn.get(thisTable.columnFechamod);
	}

	public void setFechamod(Long fechamod)
	{
		this.valuesByColumn.put(thisTable.columnFechamod, fechamod);
	}

	public Long getFechabaja()
	{
		return (Long) this.valuesByColumn.get(thisTable.columnFechabaja);
	}

	public void setFechabaja(Long fechabaja)
	{
		this.valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
	}

	public Integer getSinVersion()
	{
		return (Integer) this.valuesByColumn.get(thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer sinVersion)
	{
		this.valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
	}

	public void setPoi(POI poi)
	{
		// setPoiId runs first because it clears poiRelationship; the POI is stored afterwards so
		// the cache keeps it. A POI with a null oid leaves the key null.
		if(poi == null){
			setPoiId(null);
		} else {
			setPoiId(poi.getOid());
		}
		// The change is recorded only while checkRelationshipFieldChanges is set.
		if(checkRelationshipFieldChanges)
			addChangedRelationshipField("poi", poi);
		setValue(thisTable.poiRelationship, poi);
	}

	public POI getPoi()
	{
		POI objRel = (POI) getValue(thisTable.poiRelationship);
		Long objFk = getPoiId();
		if(objRel != null){
			// Keeps the cached POI only if its oid equals the current key, with two nulls counting
			// as equal. For example, key 7 with a cached POI of oid 5 drops the cache and loads
			// oid 7.
			if(objRel.getOid() == null ? objFk == null : objRel.getOid().equals(objFk))
				return objRel;
			setValue(thisTable.poiRelationship, null);
		}
		if(objFk != null) {
			// Whatever findOneByPk returns, null included, is cached for later calls.
			objRel = (POI) POITable.getCurrent().findOneByPk(objFk);
			setValue(thisTable.poiRelationship, objRel);
			return objRel;
		}
		return null;
	}

	/**
	 * Returns the cached POI only, with no key check and no database lookup.
	 */
	public POI getPoiWithoutFetch()
	{
		return (POI) getValue(thisTable.poiRelationship);
	}
}
