/*
 * Holds one row of the POI category table in the inherited valuesByColumn map, keyed by the column
 * objects of thisTable, with a typed getter and setter per column. Each file column has a raw
 * value plus an optional local path, and its LocalFile method turns the pair into a File. The POIs
 * that point at this category are loaded lazily from POITable by matching columnPoiCategoryId to
 * getOid, and are then kept through setValue on poisRelationship. CREATOR rebuilds a POICategory
 * from a Parcel through the no-argument constructor, which binds it to the current
 * POICategoryTable.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.commons.utils.ColorUtils;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.io.File;
import java.util.ArrayList;

/**
 * Base class for each record of the POI categories table.
 * <p/>
 * Do not make changes to this class, modify the POICategory class instead.
 */
public abstract class BasePOICategory extends BaseTableObject {

    /**
     * The same object as the inherited table, kept under its concrete type so every accessor can
     * reach column fields such as columnOid without casting each time.
     */
    private BasePOICategoryTable thisTable;

    /**
     * Constructor.
     */
	public BasePOICategory() {
	    super(POICategoryTable.getCurrent());
        // Depends on POICategoryTable.getCurrent() returning a BasePOICategoryTable; otherwise
        // this cast throws ClassCastException while the object is being built.
        thisTable = (BasePOICategoryTable)table;
    }

    // *****************
    // OID onetoonekey
    public Long getOid() {
        // The key is stored wrapped in an MDFTableKey, so an unset or cleared oid reads back as
        // null instead of throwing.
        MDFTableKey value = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
        if(value == null) {
            return null;
        } else {
            return value.getValue();
        }
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long value) {
        // A non-null Long is wrapped in an MDFTableKey tied to this table, which is the form
        // getOid unwraps; passing null stores a null entry, and getOid then returns null.
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        // Only called when reading records from cursor, fields won't be flagged as changed.
        valuesByColumn.put(thisTable.columnOid, value);
    }
    // **************

    // *****************
    // NAME string
    public String getName() {
        return (String)valuesByColumn.get(thisTable.columnName);
    }

    public void setName(String value) {
        valuesByColumn.put(thisTable.columnName, value);
    }
    // **************

    // *****************
    // IMAGE file
    public String getImage() {
        return (String)valuesByColumn.get(thisTable.columnImage);
    }

    /**
     * The local path wins over the stored image value: if both are set, the image value is ignored
     * and a File for the local path is returned. With only the image value set, MDFFileManager
     * maps it to a file, and with neither set the result is null.
     */
    public File getImageLocalFile() {
        if(getImageLocalPath() != null) {
            return new File(getImageLocalPath());
        } else if(getImage() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getImage());
        } else return null;
    }

    public void setImageLocalPath(String value) {
        valuesByColumn.put(thisTable.columnImageLocalPath, value);
    }

    public String getImageLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnImageLocalPath);
    }

    public void setImage(String value) {
        valuesByColumn.put(thisTable.columnImage, value);
    }
    // **************

    // *****************
    // ICONMAP file
    public String getIconMap() {
        return (String)valuesByColumn.get(thisTable.columnIconMap);
    }

    /**
     * Same resolution order as getImageLocalFile: the local path first, then the stored value
     * through MDFFileManager, otherwise null.
     */
    public File getIconMapLocalFile() {
        if(getIconMapLocalPath() != null) {
            return new File(getIconMapLocalPath());
        } else if(getIconMap() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getIconMap());
        } else return null;
    }

    public void setIconMapLocalPath(String value) {
        valuesByColumn.put(thisTable.columnIconMapLocalPath, value);
    }

    public String getIconMapLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconMapLocalPath);
    }

    public void setIconMap(String value) {
        valuesByColumn.put(thisTable.columnIconMap, value);
    }
    // **************

    // *****************
    // COLOR color
    public String getColor() {
        return (String)valuesByColumn.get(thisTable.columnColor);
    }

    /**
     * defaultValue is returned only when the column is null; any non-null string, including an
     * empty one, goes straight to ColorUtils.parseColor, so whatever that call does with text it
     * cannot parse reaches the caller.
     */
    public int getColorAsAndroidColor(int defaultValue) {
        String color = getColor();
        if(color == null) return defaultValue;

        // The parsed int is returned as-is, with no check against defaultValue.
        return ColorUtils.parseColor(color);
    }

    public void setColor(String value) {
        valuesByColumn.put(thisTable.columnColor, value);
    }
    // **************

    // *****************
    // GOOGLEPLACESCATEGORYNAME string
    public String getGooglePlacesCategoryName() {
        return (String)valuesByColumn.get(thisTable.columnGooglePlacesCategoryName);
    }

    public void setGooglePlacesCategoryName(String value) {
        valuesByColumn.put(thisTable.columnGooglePlacesCategoryName, value);
    }
    // **************

    // *****************
    // ICONMAPANDROIDMDPI_UNSEL file
    public String getIconMapAndroidMdpiUnsel() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidMdpiUnsel);
    }

    /**
     * Unselected variant, resolved like the other file columns: the local path, then the stored
     * value, then null.
     */
    public File getIconMapAndroidMdpiUnselLocalFile() {
        if(getIconMapAndroidMdpiUnselLocalPath() != null) {
            return new File(getIconMapAndroidMdpiUnselLocalPath());
        } else if(getIconMapAndroidMdpiUnsel() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getIconMapAndroidMdpiUnsel());
        } else return null;
    }

    public void setIconMapAndroidMdpiUnselLocalPath(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidMdpiUnselLocalPath, value);
    }

    public String getIconMapAndroidMdpiUnselLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidMdpiUnselLocalPath);
    }

    public void setIconMapAndroidMdpiUnsel(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidMdpiUnsel, value);
    }
    // **************

    // *****************
    // ICONMAPANDROIDMDPI_SEL file
    public String getIconMapAndroidMdpiSel() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidMdpiSel);
    }

    /**
     * Selected variant of the mdpi icon, with the same resolution as its unselected counterpart.
     */
    public File getIconMapAndroidMdpiSelLocalFile() {
        if(getIconMapAndroidMdpiSelLocalPath() != null) {
            return new File(getIconMapAndroidMdpiSelLocalPath());
        } else if(getIconMapAndroidMdpiSel() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getIconMapAndroidMdpiSel());
        } else return null;
    }

    public void setIconMapAndroidMdpiSelLocalPath(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidMdpiSelLocalPath, value);
    }

    public String getIconMapAndroidMdpiSelLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidMdpiSelLocalPath);
    }

    public void setIconMapAndroidMdpiSel(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidMdpiSel, value);
    }
    // **************

    // *****************
    // ICONMAPANDROIDHDPI_UNSEL file
    public String getIconMapAndroidHdpiUnsel() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidHdpiUnsel);
    }

    /**
     * Resolution matches the mdpi icons: local path, then the stored value, then null.
     */
    public File getIconMapAndroidHdpiUnselLocalFile() {
        if(getIconMapAndroidHdpiUnselLocalPath() != null) {
            return new File(getIconMapAndroidHdpiUnselLocalPath());
        } else if(getIconMapAndroidHdpiUnsel() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getIconMapAndroidHdpiUnsel());
        } else return null;
    }

    public void setIconMapAndroidHdpiUnselLocalPath(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidHdpiUnselLocalPath, value);
    }

    public String getIconMapAndroidHdpiUnselLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidHdpiUnselLocalPath);
    }

    public void setIconMapAndroidHdpiUnsel(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidHdpiUnsel, value);
    }
    // **************

    // *****************
    // ICONMAPANDROIDHDPI_SEL file
    public String getIconMapAndroidHdpiSel() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidHdpiSel);
    }

    /**
     * Selected hdpi icon, using the same local-path-first rule.
     */
    public File getIconMapAndroidHdpiSelLocalFile() {
        if(getIconMapAndroidHdpiSelLocalPath() != null) {
            return new File(getIconMapAndroidHdpiSelLocalPath());
        } else if(getIconMapAndroidHdpiSel() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getIconMapAndroidHdpiSel());
        } else return null;
    }

    public void setIconMapAndroidHdpiSelLocalPath(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidHdpiSelLocalPath, value);
    }

    public String getIconMapAndroidHdpiSelLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconMapAndroidHdpiSelLocalPath);
    }

    public void setIconMapAndroidHdpiSel(String value) {
        valuesByColumn.put(thisTable.columnIconMapAndroidHdpiSel, value);
    }
    // **************

    // *****************
    // ICONLIST file
    public String getIconList() {
        return (String)valuesByColumn.get(thisTable.columnIconList);
    }

    /**
     * Local path first, then the stored value through MDFFileManager, otherwise null.
     */
    public File getIconListLocalFile() {
        if(getIconListLocalPath() != null) {
            return new File(getIconListLocalPath());
        } else if(getIconList() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getIconList());
        } else return null;
    }

    public void setIconListLocalPath(String value) {
        valuesByColumn.put(thisTable.columnIconListLocalPath, value);
    }

    public String getIconListLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconListLocalPath);
    }

    public void setIconList(String value) {
        valuesByColumn.put(thisTable.columnIconList, value);
    }
    // **************

    // *****************
    // STATUS varchar
    public String getStatus() {
        return (String)valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
    }
    // **************

    // *****************
    // USERALTA bigint
    public Long getUseralta() {
        return (Long)valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }
    // **************

    // *****************
    // USERMOD bigint
    public Long getUsermod() {
        return (Long)valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }
    // **************

    // *****************
    // USERBAJA bigint
    public Long getUserbaja() {
        return (Long)valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }
    // **************

    // *****************
    // FECHAALTA datetime
    public Long getFechaalta() {
        return (Long)valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Long value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }
    // **************

    // *****************
    // FECHAMOD datetime
    public Long getFechamod() {
        return (Long)valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Long value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }
    // **************

    // *****************
    // FECHABAJA datetime
    public Long getFechabaja() {
        return (Long)valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Long value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }
    // **************

    // *****************
    // SIN_VERSION int
    public Integer getSinVersion() {
        return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }
    // **************


    // *****************************************************
    // ********************* POIS relationship ***********************
    // *****************************************************

	public void setPois(ArrayList<POI> value) {
        // The change is recorded only while the inherited checkRelationshipFieldChanges flag is
        // set; getPois clears that flag while it loads, so lazy loading never records one.
        if(checkRelationshipFieldChanges) addChangedRelationshipField("pois", value);
		setValue(thisTable.poisRelationship, value);
	}

    // Convenience method: adds a POI to the relationship
	public void addPOI(POI object) {
		// No list is held yet for a category whose POIs were never set or loaded, so an empty one
		// is created and registered before the add.
		ArrayList<POI> objectsArray = getValueAsArray(thisTable.poisRelationship);
        if(objectsArray == null) {
            objectsArray = new ArrayList<POI>();
            setValue(thisTable.poisRelationship, objectsArray);
        }

		// Duplicates are not checked: adding the same POI twice leaves it in the list twice.
		objectsArray.add(object);
        // The whole list is passed as the new value, after the add has been applied.
        if(checkRelationshipFieldChanges) addChangedRelationshipField("pois", objectsArray);
	}

    // Convenience method: removes a POI from the relationship
	public void removePOI(POI object) {
		// Does not trigger a fetch; if the relationship was never loaded or set, the method does
		// nothing.
		ArrayList<POI> objectsArray = getValueAsArray(thisTable.poisRelationship);
		if(objectsArray != null) {
            // ArrayList.remove(Object) matches with equals and removes only the first match; a POI
            // that is not in the list leaves it unchanged.
            objectsArray.remove(object);
            if(checkRelationshipFieldChanges) addChangedRelationshipField("pois", objectsArray);
        }
	}

	public ArrayList<POI> getPois() {
		// A list that is already held is returned without a query, so changes made through addPOI
		// or removePOI show up here.
		ArrayList<POI> value = getValueAsArray(thisTable.poisRelationship);
        if(value == null) {
            // With a null oid, the category cannot be matched against columnPoiCategoryId. A fresh
            // empty list is returned but never stored, so adding to it does not change the
            // relationship; addPOI does.
            if(getOid() != null) {
                // Fetching the relationship must not be tracked as a change; the previous flag is restored afterwards.
                boolean changedFields = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                // Loads the POIs whose columnPoiCategoryId equals this oid, with change tracking
                // switched off so the load itself is not reported as an edit.
                value = retrievePois();
                setValue(thisTable.poisRelationship, value);
                checkRelationshipFieldChanges = changedFields;
            } else {
                value = new ArrayList<POI>();
            }
        }

		return value;
	}

    // Optimized method for know the number of elements
    public int getPoisCount() {
        // The count is cached after the first query
        if(countpois == null) {
            // The first call runs a count query in POITable for rows whose columnPoiCategoryId
            // equals getOid. The result is kept in countpois and returned on every later call.
            // Nothing in this class resets it: after addPOI, removePOI or setPois it can differ
            // from getPois().size(). For example, it stays at 3 after a fourth POI is added.
            POITable table = POITable.getCurrent();
            Criteria criteria = new Criteria(table);
            criteria.addWhereEquals(table.columnPoiCategoryId, this.getOid());
            countpois = table.countWithCriteria(criteria);
        }
        return countpois;
    }

    /**
     * Null means the count has not been queried yet; once set, it is never cleared here.
     */
    private Integer countpois;

    // Gets the entity's relationship. If the relationship hasn't been retrieved yet it will be simply null.
	public ArrayList<POI> getPoisWithoutFetch() {
		// Returns null, not an empty list, when nothing has been loaded or set.
		return getValueAsArray(thisTable.poisRelationship);
	}

    // Extracts the relationship from the foreign table
	public ArrayList<POI> retrievePois() {
		POITable table = POITable.getCurrent();
        // Queries on every call and does not store the result. Calling getPois instead keeps the
        // result for later calls.
        return table.findWithColumn(table.columnPoiCategoryId, getOid());
	}

    // Gets the entity's relationship without fetching it.
	public ArrayList<POI> poisWithoutFetch() {
		// Same body as getPoisWithoutFetch; both read the held relationship without querying.
		return getValueAsArray(thisTable.poisRelationship);
	}

    // *****************************************************
    // *****************************************************

	public static final Parcelable.Creator<POICategory> CREATOR = new Parcelable.Creator<POICategory>() {
		// Parcelable factory for the concrete POICategory. The no-argument constructor binds the
		// new object to the current table before readFromParcel fills its values, so the table
		// must be available when a parcel is read.
		public POICategory createFromParcel(Parcel in) {
			POICategory poiCategory = new POICategory();
			poiCategory.readFromParcel(in);
			return poiCategory;
		}

		public POICategory[] newArray(int size) {
			// Follows the Parcelable.Creator contract: an array of the requested size whose
			// elements are all null.
			return new POICategory[size];
		}
	};

}
