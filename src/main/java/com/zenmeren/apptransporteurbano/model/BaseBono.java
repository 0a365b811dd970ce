/*
 * Wraps one bono record as typed getters and setters over the inherited valuesByColumn map, keyed
 * by the columns of the BonoTable given to the superclass. The primary key is held as an
 * MDFTableKey tied to this table. The image has both a stored reference and an optional local
 * path, and getImageLocalFile resolves those two into a File.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;

import java.io.File;

public abstract class BaseBono extends BaseTableObject {
    /**
     * Assigned after the super constructor returns, so it is the same table object passed up, cast
     * once for typed column access.
     */
    private BaseBonoTable thisTable = (BaseBonoTable) table;

    /**
     * Each restored object is a fresh Bono filled by readFromParcel.
     */
    public static final Parcelable.Creator<Bono> CREATOR = new Parcelable.Creator<Bono>() {
        @Override
        public Bono createFromParcel(Parcel source) {
            Bono obj = new Bono();
            obj.readFromParcel(source);
            return obj;
        }

        @Override
        public Bono[] newArray(int size) {
            return new Bono[size];
        }
    };

    public BaseBono() {
        super(BonoTable.getCurrent());
    }
    
    /**
     * Null when no key is stored; otherwise the Long inside the MDFTableKey.
     */
    public Long getOid() {
        MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
        return tableKey == null ? null : tableKey.getValue();
    }
    
    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }
    
    /**
     * Wraps the id with this table; null stores null.
     */
    public void setOid(Long oid) {
        valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
    }
    
    public void setOidWithMDFTableKey(MDFTableKey mdfTableKey) {
        valuesByColumn.put(thisTable.columnOid, mdfTableKey);
    }
    
    public String getName() {
        return (String) valuesByColumn.get(thisTable.columnName);
    }
    
    public void setName(String name) {
        valuesByColumn.put(thisTable.columnName, name);
    }
    
    public String getBonoDescription() {
        return (String) valuesByColumn.get(thisTable.columnBonoDescription);
    }
    
    public void setBonoDescription(String bonoDescription) {
        valuesByColumn.put(thisTable.columnBonoDescription, bonoDescription);
    }
    
    /**
     * Null when no price was set, and unboxing that into a double would throw
     * NullPointerException.
     */
    public Double getPrice() {
        return (Double) valuesByColumn.get(thisTable.columnPrice);
    }
    
    public void setPrice(Double price) {
        valuesByColumn.put(thisTable.columnPrice, price);
    }
    
    public String getImage() {
        return (String) valuesByColumn.get(thisTable.columnImage);
    }
    
    /**
     * Resolution order: a set local path wins, even when an image reference also exists. Otherwise
     * the image reference is mapped to a file by MDFFileManager, and with neither it returns null.
     * Example: with both local path and image set, this gives new File(localPath) and
     * MDFFileManager is not called.
     */
    public File getImageLocalFile() {
        File file;
        if (getImageLocalPath() != null) {
            file = new File(getImageLocalPath());
        } else if (getImage() != null) {
            file = MDFFileManager.getInstance().getFileForMDFUrl(getImage());
        } else {
            file = null;
        }
        return file;
    }
    
    /**
     * The local path lives in its own column beside the image reference, and setting it makes
     * getImageLocalFile ignore the image reference.
     */
    public void setImageLocalPath(String path) {
        valuesByColumn.put(thisTable.columnImageLocalPath, path);
    }
    
    public String getImageLocalPath() {
        return (String) valuesByColumn.get(thisTable.columnImageLocalPath);
    }
    
    /**
     * Does not touch the local path column, so an earlier local path still takes precedence in
     * getImageLocalFile.
     */
    public void setImage(String image) {
        valuesByColumn.put(thisTable.columnImage, image);
    }
    
    public String getStatus() {
        return (String) valuesByColumn.get(thisTable.columnStatus);
    }
    
    public void setStatus(String status) {
        valuesByColumn.put(thisTable.columnStatus, status);
    }
    
    /**
     * The remaining getters return the raw boxed value, or null for a column never set.
     */
    public Long getUseralta() {
        return (Long) valuesByColumn.get(thisTable.columnUseralta);
    }
    
    public void setUseralta(Long useralta) {
        valuesByColumn.put(thisTable.columnUseralta, useralta);
    }
    
    public Long getUsermod() {
        return (Long) valuesByColumn.get(thisTable.columnUsermod);
    }
    
    public void setUsermod(Long usermod) {
        valuesByColumn.put(thisTable.columnUsermod, usermod);
    }
    
    public Long getUserbaja() {
        return (Long) valuesByColumn.get(thisTable.columnUserbaja);
    }
    
    public void setUserbaja(Long userbaja) {
        valuesByColumn.put(thisTable.columnUserbaja, userbaja);
    }
    
    public Long getFechaalta() {
        return (Long) valuesByColumn.get(thisTable.columnFechaalta);
    }
    
    public void setFechaalta(Long fechaalta) {
        valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
    }
    
    public Long getFechamod() {
        return (Long) valuesByColumn.get(thisTable.columnFechamod);
    }
    
    public void setFechamod(Long fechamod) {
        valuesByColumn.put(thisTable.columnFechamod, fechamod);
    }
    
    public Long getFechabaja() {
        return (Long) valuesByColumn.get(thisTable.columnFechabaja);
    }
    
    public void setFechabaja(Long fechabaja) {
        valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
    }
    
    public Integer getSinVersion() {
        return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
    }
    
    public void setSinVersion(Integer sinVersion) {
        valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
    }
    
}
