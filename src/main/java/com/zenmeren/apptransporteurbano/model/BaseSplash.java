package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;

import java.io.File;
import java.util.Date;

/**
 * Generated class for the entity com.zenmeren.apptransporteurbano.model.Splash. 
 */
public abstract class BaseSplash extends BaseTableObject {

	/**
	 * Valid because super(SplashTable.getCurrent()) has assigned table before field initializers
	 * run.
	 */
	private BaseSplashTable thisTable = (BaseSplashTable) table;
    
	/** 
	 * Constructor.
	 */
	public BaseSplash() {
		super(SplashTable.getCurrent());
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
		valuesByColumn.put(thisTable.columnOid, value);
	}
	/** 
	 * Fecha Inicio
	 * 
	 * @return Date
	 */
	public Date getStartDate() {
		return (Date) valuesByColumn.get(thisTable.columnStartDate);
	}
	/** 
	 * Fecha Inicio
	 * 
	 * @param  value Date
	 */
	public void setStartDate(Date value) {
		valuesByColumn.put(thisTable.columnStartDate, value);
	}
	/** 
	 * Fecha Fin
	 * 
	 * @return Date
	 */
	public Date getEndDate() {
		return (Date) valuesByColumn.get(thisTable.columnEndDate);
	}
	/** 
	 * Fecha Fin
	 * 
	 * @param  value Date
	 */
	public void setEndDate(Date value) {
		valuesByColumn.put(thisTable.columnEndDate, value);
	}
	/** 
	 * Imagen
	 * 
	 * @return String
	 */
	public String getImage() {
		return (String) valuesByColumn.get(thisTable.columnImage);
	}
	/**
	 * Prefers an explicit local path over the remote image URL. When neither is set the result is
	 * null, and no file existence check is made here.
	 */
	public File getImageLocalFile() {
		if (getImageLocalPath() != null) {
			return new File(getImageLocalPath());	
		} else if (getImage() != null) {
			// Maps the stored image URL to the file MDFFileManager keeps for it. Whether that file
			// has been downloaded is not checked here.
			return MDFFileManager.getInstance().getFileForMDFUrl(getImage());
		} else {
			return null;
		}
	}
	/**
	 * The local path lives in its own column, separate from image, so setting a new image URL does
	 * not clear a previously set local path, and that path still wins in getImageLocalFile.
	 */
	public void setImageLocalPath(String value) {
		valuesByColumn.put(thisTable.columnImageLocalPath, value);
	}
	public String getImageLocalPath() {
		return (String) valuesByColumn.get(thisTable.columnImageLocalPath);
	}
	/** 
	 * Imagen
	 * 
	 * @param  value String
	 */
	public void setImage(String value) {
		valuesByColumn.put(thisTable.columnImage, value);
	}
	/** 
	 * Prioridad
	 *
     * <P>
     * The default value is '0'.
	 * @return int
	 */
	public Integer getPriority() {
		// The boxed result can be null when the column is unset. The '0' default is not applied
		// here, so callers unboxing it must check for null.
		return (Integer) valuesByColumn.get(thisTable.columnPriority);
	}
	/** 
	 * Prioridad
	 *
     * <P>
     * The default value is '0'.
	 * @param  value int
	 */
	public void setPriority(Integer value) {
		valuesByColumn.put(thisTable.columnPriority, value);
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
    public static final Parcelable.Creator<Splash> CREATOR = new Parcelable.Creator<Splash>() {
        public Splash createFromParcel(Parcel in) {
        	Splash s = new Splash();
        	s.readFromParcel(in);
            return s;
        }

        public Splash[] newArray(int size) {
            return new Splash[size];
        }
    };
}
