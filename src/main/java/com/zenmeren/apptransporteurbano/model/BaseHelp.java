package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;

import java.io.File;

/**
 * Clase que mapea la entidad Help
 *
 */
abstract public class BaseHelp extends BaseTableObject {

    private BaseHelpTable thisTable;

    /**
    * Parcelable CREATOR para recrear el objeto a partir de un Parcel
    *
    */
    public static final Parcelable.Creator<Help> CREATOR = new Parcelable.Creator<Help>() {
        public Help createFromParcel(Parcel in) {
            // A new Help is built, and its fields are then filled from the Parcel by
            // readFromParcel.
            Help object = new Help();
            object.readFromParcel(in);

            return object;
         }

         public Help[] newArray(int size) {
            return new Help[size];
        }
    };

    /**
     * Constructor
     *
     */
    public BaseHelp() {
        super(HelpTable.getCurrent());
        // The table passed to the superclass is cast once, so the getters can use its column
        // fields directly.
        thisTable = (BaseHelpTable) table;
    }

    /**
     * Obtiene el valor de la columna "oid" para este objeto
     *
     * @return Long Valor de la columna
     *
     * @see MDFTableKey
     * @see BaseHelp#getOidAsMDFTableKey()
     *
     */
    public Long getOid() {
        // The oid is held as an MDFTableKey and unwrapped here. A missing key gives null.
        MDFTableKey key = (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);

        if (key == null) {
            return null;
        }

        return key.getValue();
    }

    /**
     * Obtiene el valor de la columna "oid" para este objeto
     *
     * @return MDFTableKey Valor de la columna
     *
     * @see MDFTableKey
     * @see BaseHelp#getOid()
     *
     */
    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
    }

    /**
     * Establece el valor de la columna "oid" para este objeto
     *
     *
     * @see MDFTableKey
     *
     */
    public void setOid(Long value) {
        // A null value stores null. Otherwise the number is wrapped in a key bound to this table.
        this.valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    /**
     * Establece el valor de la columna "oid" para este objeto
     *
     * @param value Clave de la columna
     *
     * @see MDFTableKey
     *
     */
    public void setOidWithMDFTableKey(MDFTableKey value) {
        // The key is stored as given, without a new wrapper.
        this.valuesByColumn.put(thisTable.columnOid, value);
    }

    /**
     * Obtiene el valor de la columna "orderPage" para este objeto
     *
     * @return Integer Valor de la columna, es nullable
     *
     */
    public Integer getOrderPage() {
        return (Integer) this.valuesByColumn.get(thisTable.columnOrderPage);
    }

    /**
     * Establece el valor de la columna "orderPage" para este objeto
     *
     *
     */
    public void setOrderPage(Integer value) {
        this.valuesByColumn.put(thisTable.columnOrderPage, value);
    }

    /**
     * Obtiene el valor de la columna "image" para este objeto
     *
     * @return String Valor de la columna, es nullable
     *
     */
    public String getImage() {
        return (String) this.valuesByColumn.get(thisTable.columnImage);
    }

    /**
     * Obtiene el File de la columna "image" para este objeto
     *
     * @return File File de la columna, es nullable
     *
     */
    public File getImageLocalFile() {
        // A stored local path wins over the image value.
        if (getImageLocalPath() != null) {
            return new File(getImageLocalPath());
        } else if (getImage() != null) {
            // With no local path, the file is found from the image value through MDFFileManager.
            // If both are null, the result is null.
            return MDFFileManager.getInstance().getFileForMDFUrl(getImage());
        }

        return null;
    }

    /**
     * Establece el valor de la columna "imageLocalPath" para este objeto
     *
     *
     */
    public void setImageLocalPath(String value) {
        this.valuesByColumn.put(thisTable.columnImageLocalPath, value);
    }

    /**
     * Obtiene el valor de la columna "imageLocalPath" para este objeto
     *
     * @return String Valor de la columna, es nullable
     *
     */
    public String getImageLocalPath() {
        return (String) this.valuesByColumn.get(thisTable.columnImageLocalPath);
    }

    /**
     * Establece el valor de la columna "image" para este objeto
     *
     *
     */
    public void setImage(String value) {
        this.valuesByColumn.put(thisTable.columnImage, value);
    }

    /**
     * Obtiene el valor de la columna "status" para este objeto
     *
     * @return String Valor de la columna
     *
     */
    public String getStatus() {
        return (String) this.valuesByColumn.get(thisTable.columnStatus);
    }

    /**
     * Establece el valor de la columna "status" para este objeto
     *
     *
     */
    public void setStatus(String value) {
        this.valuesByColumn.put(thisTable.columnStatus, value);
    }

    /**
     * Obtiene el valor de la columna "useralta" para este objeto
     *
     * @return Long Valor de la columna, es nullable
     *
     */
    public Long getUseralta() {
        return (Long) this.valuesByColumn.get(thisTable.columnUseralta);
    }

    /**
     * Establece el valor de la columna "useralta" para este objeto
     *
     *
     */
    public void setUseralta(Long value) {
        this.valuesByColumn.put(thisTable.columnUseralta, value);
    }

    /**
     * Obtiene el valor de la columna "usermod" para este objeto
     *
     * @return Long Valor de la columna, es nullable
     *
     */
    public Long getUsermod() {
        return (Long) this.valuesByColumn.get(thisTable.columnUsermod);
    }

    /**
     * Establece el valor de la columna "usermod" para este objeto
     *
     *
     */
    public void setUsermod(Long value) {
        this.valuesByColumn.put(thisTable.columnUsermod, value);
    }

    /**
     * Obtiene el valor de la columna "userbaja" para este objeto
     *
     * @return Long Valor de la columna, es nullable
     *
     */
    public Long getUserbaja() {
        return (Long) this.valuesByColumn.get(thisTable.columnUserbaja);
    }

    /**
     * Establece el valor de la columna "userbaja" para este objeto
     *
     *
     */
    public void setUserbaja(Long value) {
        this.valuesByColumn.put(thisTable.columnUserbaja, value);
    }

    /**
     * Obtiene el valor de la columna "fechaalta" para este objeto
     *
     * @return Long Valor de la columna, es nullable
     *
     */
    public Long getFechaalta() {
        return (Long) this.valuesByColumn.get(thisTable.columnFechaalta);
    }

    /**
     * Establece el valor de la columna "fechaalta" para este objeto
     *
     *
     */
    public void setFechaalta(Long value) {
        this.valuesByColumn.put(thisTable.columnFechaalta, value);
    }

    /**
     * Obtiene el valor de la columna "fechamod" para este objeto
     *
     * @return Long Valor de la columna, es nullable
     *
     */
    public Long getFechamod() {
        return (Long) this.valuesByColumn.get(thisTable.columnFechamod);
    }

    /**
     * Establece el valor de la columna "fechamod" para este objeto
     *
     *
     */
    public void setFechamod(Long value) {
        this.valuesByColumn.put(thisTable.columnFechamod, value);
    }

    /**
     * Obtiene el valor de la columna "fechabaja" para este objeto
     *
     * @return Long Valor de la columna, es nullable
     *
     */
    public Long getFechabaja() {
        return (Long) this.valuesByColumn.get(thisTable.columnFechabaja);
    }

    /**
     * Establece el valor de la columna "fechabaja" para este objeto
     *
     *
     */
    public void setFechabaja(Long value) {
        this.valuesByColumn.put(thisTable.columnFechabaja, value);
    }

    /**
     * Obtiene el valor de la columna "sinVersion" para este objeto
     *
     * @return Integer Valor de la columna, es nullable
     *
     */
    public Integer getSinVersion() {
        return (Integer) this.valuesByColumn.get(thisTable.columnSinVersion);
    }

    /**
     * Establece el valor de la columna "sinVersion" para este objeto
     *
     *
     */
    public void setSinVersion(Integer value) {
        this.valuesByColumn.put(thisTable.columnSinVersion, value);
    }

}
