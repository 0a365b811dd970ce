/*
 * Keeps a point of interest's column values in the inherited valuesByColumn map, keyed by this
 * table's column objects, and exposes typed getters and setters for those columns. The object's
 * own id and its category foreign key are stored wrapped in MDFTableKey. The category, promotions,
 * images and favorites relationships are cached through getValue/setValue and fetched from their
 * tables when nothing is cached. Relationship setters and add/remove methods report changes
 * through addChangedRelationshipField only while checkRelationshipFieldChanges is on, and lazy
 * loads switch it off for the duration of the fetch. Child counts are queried once and then held
 * in fields, and CREATOR rebuilds POI instances from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;

/**
 * Abstract, so only subclasses such as POI are instantiated; the constructor binds every instance
 * to POITable.getCurrent(), which supplies the column objects used as map keys below.
 */
public abstract class BasePOI extends BaseTableObject
{
    /**
     * Field initializers run after the super constructor, so table is already set here; the cast
     * expects the table passed to the superclass to be a BasePOITable and throws
     * ClassCastException otherwise.
     */
    private BasePOITable thisTable = (BasePOITable)table;
    /**
     * Typed to POI rather than BasePOI because the abstract base cannot be instantiated; each
     * parcel yields a fresh POI whose fields readFromParcel fills.
     */
    public static final Parcelable.Creator<POI> CREATOR = new Parcelable.Creator<POI>()
        {
            public POI createFromParcel(Parcel in)
            {
                POI obj = new POI();
                obj.readFromParcel(in);
                
            	return obj;
            }

            // Returns an array of nulls of the requested length, as the Parcelable contract
            // expects.
            public POI[] newArray(int size)
            {
            	return new POI[size];
            }
        };
    
    public Long getOid()
    {
    	// Returns null when no key is stored, otherwise the Long held inside the MDFTableKey
    	// wrapper.
    	MDFTableKey value = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    	
    	if (value == null)
        {
            return null;
        }
        
    	return value.getValue();
    }
    
    /**
     * Raw wrapper, possibly null; callers needing the table reference use this instead of getOid.
     */
    public MDFTableKey getOidAsMDFTableKey()
    {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long oid)
    {
    	// A null oid stores null; any other value is wrapped together with this POI's own table.
    	valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
    }
    
    /**
     * Stored as given; the key's table is not compared with this POI's table.
     */
    public void setOidWithMDFTableKey(MDFTableKey oid)
    {
    	valuesByColumn.put(thisTable.columnOid, oid);
    }
    
    public String getName()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnName));
    }

    public void setName(String name)
    {
    	valuesByColumn.put(thisTable.columnName, name);
    }
    
    public Double getLocationLatitude()
    {
    	return ((java.lang.Double)valuesByColumn.get(thisTable.columnLocationLatitude));
    }
    
    public Double getLocationLongitude()
    {
    	return ((java.lang.Double)valuesByColumn.get(thisTable.columnLocationLongitude));
    }
    
    /**
     * Cached LatLng built from the two coordinate columns; null means not built yet or not
     * buildable.
     */
    private LatLng location;
    public LatLng getLocation()    {

        // Built only when both columns are present; with latitude 40.4 and longitude null the
        // method returns null and tries again on the next call.
        if(location == null)
        {
            Double lat=getLocationLatitude();
            Double lng=getLocationLongitude();
            if(lat != null && lng != null)
                location = new LatLng(lat,lng);
        };
        return location;
    }

    /**
     * These setters clear the cached LatLng, so getLocation rebuilds it from the stored columns;
     * setLocation does clear it too.
     */
    public void setLocationLatitude(Double locationLatitude)
    {
    	valuesByColumn.put(thisTable.columnLocationLatitude, locationLatitude);
    	this.location = null;
    }
    
    public void setLocationLongitude(Double locationLongitude)
    {
    	valuesByColumn.put(thisTable.columnLocationLongitude, locationLongitude);
    	this.location = null;
    }


    /**
     * A null location clears both coordinate columns; otherwise both are written from the LatLng
     * fields.
     */
    public void setLocation(LatLng location) {
        if(location == null) {
            setLocationLatitude(null);
            setLocationLongitude(null);
        } else {
            // The primitive double fields are autoboxed into the Double columns.
            setLocationLatitude(location.latitude);
            setLocationLongitude(location.longitude);
        }
        // Cached LatLng is rebuilt from the stored columns on next access
        this.location = null;
    }

    public String getImage()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnImage));
    }
    
	/**
	 * A stored local path wins; otherwise the image URL is mapped to a file by the MDFFileManager
	 * singleton, and with neither set the result is null. Whether the file exists is not checked.
	 */
	public File getImageLocalFile(){
		if(getImageLocalPath()!=null)
			return new File(getImageLocalPath());
		else
		{
			if(getImage()!=null)
				return MDFFileManager.getInstance().getFileForMDFUrl(getImage());
			else
				return null;
		}
	}

	public void setImageLocalPath(String image)
	{
		valuesByColumn.put(thisTable.columnImageLocalPath, image);
	}
	
	public String getImageLocalPath()
	{
		return ((java.lang.String)valuesByColumn.get(thisTable.columnImageLocalPath));
	}
    
    public void setImage(String image)
    {
    	valuesByColumn.put(thisTable.columnImage, image);
    }
    
    /**
     * When no key is stored, falls back to the oid of the cached category, so a category set
     * before it had an oid reports that oid once the category gets one.
     */
    public Long getPoiCategoryId()
    {
    	MDFTableKey value = (MDFTableKey)valuesByColumn.get(thisTable.columnPoiCategoryId);
    	
    	if (value == null)
        {
    		POICategory obj = (POICategory)getValue(thisTable.poicategoryRelationship);
    		
    		if (obj != null)
    		{
    			return obj.getOid();
    		}
    		
            return null;
        }
        
    	return value.getValue();
    }
    
    public MDFTableKey getPoiCategoryIdAsMDFTableKey()
    {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnPoiCategoryId);
    }

    public void setPoiCategoryId(Long poiCategoryId)
    {
    	// The new key is wrapped with the category table, not this POI's table.
    	valuesByColumn.put(thisTable.columnPoiCategoryId, poiCategoryId == null ? null : new MDFTableKey(poiCategoryId, POICategoryTable.getCurrent()));
    	// Drops the cached category so getPoicategory fetches the one matching the new key.
    	setValue(thisTable.poicategoryRelationship, null);
    }
    
    public void setPoiCategoryIdWithMDFTableKey(MDFTableKey poiCategoryId)
    {
    	valuesByColumn.put(thisTable.columnPoiCategoryId, poiCategoryId);
    	// Same cache drop as setPoiCategoryId, so a key and a stale object never disagree.
    	setValue(thisTable.poicategoryRelationship, null);
    }
    
    /**
     * From here to setSinVersion the accessors are plain: each getter casts the stored value, and
     * each setter overwrites it without validation or any cache to clear.
     */
    public String getReference()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnReference));
    }

    public void setReference(String reference)
    {
    	valuesByColumn.put(thisTable.columnReference, reference);
    }
    
    public String getPhotoReference()
    {
        return ((java.lang.String)valuesByColumn.get(thisTable.columnPhotoReference));
    }

    public void setPhotoReference(String photoReference)
    {
        valuesByColumn.put(thisTable.columnPhotoReference, photoReference);
    }

    public String getDireccion()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnDireccion));
    }

    public void setDireccion(String direccion)
    {
    	valuesByColumn.put(thisTable.columnDireccion, direccion);
    }
    
    public String getTelefono()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnTelefono));
    }

    public void setTelefono(String telefono)
    {
    	valuesByColumn.put(thisTable.columnTelefono, telefono);
    }

    public String getGooglePlusUrl()
    {
        return ((java.lang.String)valuesByColumn.get(thisTable.columnGooglePlusUrl));
    }

    public void setGooglePlusUrl(String googlePlusUrl)
    {
        valuesByColumn.put(thisTable.columnGooglePlusUrl, googlePlusUrl);
    }

    public String getWebsite()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnWebsite));
    }

    public void setWebsite(String website)
    {
    	valuesByColumn.put(thisTable.columnWebsite, website);
    }
    
    public String getHorario()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnHorario));
    }

    public void setHorario(String horario)
    {
    	valuesByColumn.put(thisTable.columnHorario, horario);
    }
    
    public String getStatus()
    {
    	return ((java.lang.String)valuesByColumn.get(thisTable.columnStatus));
    }

    public void setStatus(String status)
    {
    	valuesByColumn.put(thisTable.columnStatus, status);
    }
    
    public Long getUseralta()
    {
    	return ((java.lang.Long)valuesByColumn.get(thisTable.columnUseralta));
    }

    public void setUseralta(Long useralta)
    {
    	valuesByColumn.put(thisTable.columnUseralta, useralta);
    }
    
    public Long getUsermod()
    {
    	return ((java.lang.Long)valuesByColumn.get(thisTable.columnUsermod));
    }

    public void setUsermod(Long usermod)
    {
    	valuesByColumn.put(thisTable.columnUsermod, usermod);
    }
    
    public Long getUserbaja()
    {
    	return ((java.lang.Long)valuesByColumn.get(thisTable.columnUserbaja));
    }

    public void setUserbaja(Long userbaja)
    {
    	valuesByColumn.put(thisTable.columnUserbaja, userbaja);
    }
    
    public Long getFechaalta()
    {
    	return ((java.lang.Long)valuesByColumn.get(thisTable.columnFechaalta));
    }

    public void setFechaalta(Long fechaalta)
    {
    	valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
    }
    
    public Long getFechamod()
    {
    	return ((java.lang.Long)valuesByColumn.get(thisTable.columnFechamod));
    }

    public void setFechamod(Long fechamod)
    {
    	valuesByColumn.put(thisTable.columnFechamod, fechamod);
    }
    
    public Long getFechabaja()
    {
    	return ((java.lang.Long)valuesByColumn.get(thisTable.columnFechabaja));
    }

    public void setFechabaja(Long fechabaja)
    {
    	valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
    }
    
    public Integer getSinVersion()
    {
    	return ((java.lang.Integer)valuesByColumn.get(thisTable.columnSinVersion));
    }

    public void setSinVersion(Integer sinVersion)
    {
    	valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
    }
    
    /**
     * Order matters: setPoiCategoryId clears the cached relationship, so the object must be stored
     * last to stay cached. A category without an oid leaves the key null, and the id is then read
     * back from the cached object.
     */
    public void setPoicategory(POICategory value)
    {
    	if (value == null)
        {
            setPoiCategoryId(null);
        } else {
        	setPoiCategoryId(value.getOid());
        }
        
        if (checkRelationshipFieldChanges)
        {
    		// The change is recorded with the object itself, including null when the category is
    		// removed.
    		addChangedRelationshipField("poicategory", value);        	
        }
    	setValue(thisTable.poicategoryRelationship, value);

    }
    
    /**
     * Example: with a stored key of 7 and a cached category whose oid is 7, the cache is returned;
     * if the cached oid is 9, the cache is dropped and the category with key 7 is looked up by
     * primary key.
     */
    public POICategory getPoicategory()
    {
    	POICategory obj = (POICategory)getValue(thisTable.poicategoryRelationship);
        // With no key stored, getPoiCategoryId returns the cached category's own oid, so the check
        // below then keeps that cache.
        Long oidValue = getPoiCategoryId();

        if (obj != null)
        {
            // A cached category without an oid is kept only while the stored foreign key is also
            // null; any other mismatch drops the cache.
            if (oidValue == null ? obj.getOid() == null : oidValue.equals(obj.getOid()))
                return obj;
            else
            {
                obj = null;
                setValue(thisTable.poicategoryRelationship, obj);
            }
        }

        // The lookup result is cached even when it is null, but a null cache is retried on the
        // next call because of this same branch.
        if (oidValue != null)
        {
            obj = (POICategory)POICategoryTable.getCurrent().findOneByPk(oidValue);
            setValue(thisTable.poicategoryRelationship, obj);
        }
        
        return obj;
    }
    
    /**
     * Returns only what is cached, with no key comparison or database lookup.
     */
    public POICategory getPoicategoryWithoutFetch()
    {
        return (POICategory)getValue(thisTable.poicategoryRelationship);
    }
    
    /**
     * Replaces the cached list outright; the change is recorded with the new list.
     */
    public void setPromotions(ArrayList<Promotion> value)
    {
        if (checkRelationshipFieldChanges)
        {
            addChangedRelationshipField("promotions", value);
        }
    	
        setValue(thisTable.promotionsRelationship, value);
    }
    
    /**
     * Stored promotions are not loaded first: when nothing is cached a new list is started, and
     * getPromotions then returns that list as is.
     */
    public void addPromotion(Promotion obj)
    {
        ArrayList<Promotion> value = getValueAsArray(thisTable.promotionsRelationship);

        if (value == null)
        {
            value = new ArrayList<Promotion>();
            setValue(thisTable.promotionsRelationship, value);
        }

        // The cached list is changed in place, so the relationship sees the addition without
        // another setValue.
        value.add(obj);

        if (checkRelationshipFieldChanges)
        {
            addChangedRelationshipField("promotions", value);
        }
    }
    
    /**
     * Does nothing when the list has not been loaded; ArrayList.remove drops only the first
     * element equal to obj.
     */
    public void removePromotion(Promotion obj)
    {
        ArrayList<Promotion>value = getValueAsArray(thisTable.promotionsRelationship);
        if (value != null)
        {
            value.remove(obj);
            if (checkRelationshipFieldChanges)
            {
                addChangedRelationshipField("promotions", value);
            }
        }
    }
    
    public ArrayList<Promotion> getPromotions()
    {
    	// A cached list, even an empty one, is returned without touching the database.
    	ArrayList<Promotion> obj = getValueAsArray(thisTable.promotionsRelationship);
    	
    	if (obj == null)
    	{
    		if (getOid() != null)
    		{
    			// Loading from the database must not be recorded as a change
    			boolean checkRelationship = checkRelationshipFieldChanges;
    			checkRelationshipFieldChanges = false;
    			obj = retrievePromotions();
        		setValue(thisTable.promotionsRelationship, obj);
        		checkRelationshipFieldChanges = checkRelationship;
    		}
    		else
    		{
    			// A POI without an oid gets a new empty list that is not cached, so additions to
    			// it are not kept.
    			obj = new ArrayList<Promotion>();
    		}
    	}
    			
    	return obj;
    }
    
    /**
     * Filled by the first getPromotionsCount call and then reused; add and remove calls do not
     * change it.
     */
    private Integer countpromotions;
    public int getPromotionsCount()
    {
    	if(countpromotions==null){
    		PromotionTable t = PromotionTable.getCurrent();
			Criteria crit = new Criteria(t);
			
    		// Counts promotions whose POI column equals this oid at the time of the first call.
    		crit.addWhereEquals(t.columnPoiId, getOid());
			countpromotions = t.countWithCriteria(crit);
    	}
    			
    	return countpromotions;
    }
    
    public ArrayList<Promotion> getPromotionsWithoutFetch()
    {
        return getValueAsArray(thisTable.promotionsRelationship);
    }
    
    /**
     * Queries every time and caches nothing; getPromotions stores its result.
     */
    public ArrayList<Promotion> retrievePromotions()
    {
    	return PromotionTable.getCurrent().findWithColumn(PromotionTable.getCurrent().columnPoiId, this.getOid());
    }

    /**
     * Same result as getPromotionsWithoutFetch.
     */
    public ArrayList<Promotion> promotionsWithoutFetch()
    {
        return getValueAsArray(thisTable.promotionsRelationship);
    }
    
    /**
     * The image relationship follows the same pattern as promotions: replace, add, remove, lazy
     * load and a count held once.
     */
    public void setPoiImagenes(ArrayList<POIImagen> value)
    {
    if (checkRelationshipFieldChanges)
    {
        addChangedRelationshipField("poi_imagenes", value);
    }
	
    setValue(thisTable.poi_imagenesRelationship, value);
    }

    public void addPOIImagen(POIImagen obj)
    {
        // As with promotions, a missing list starts empty and stored images are not loaded first.
        ArrayList<POIImagen> value = getValueAsArray(thisTable.poi_imagenesRelationship);

        if (value == null)
        {
            value = new ArrayList<POIImagen>();
            setValue(thisTable.poi_imagenesRelationship, value);
        }

        value.add(obj);

        if (checkRelationshipFieldChanges)
        {
            addChangedRelationshipField("poi_imagenes", value);
        }
    }
    
    public void removePOIImagen(POIImagen obj)
    {
        ArrayList<POIImagen>value = getValueAsArray(thisTable.poi_imagenesRelationship);
        if (value != null)
        {
            value.remove(obj);
            if (checkRelationshipFieldChanges)
            {
                addChangedRelationshipField("poi_imagenes", value);
            }
        }
    }
    
    public ArrayList<POIImagen> getPoiImagenes()
    {
    	// Loads from POIImagenTable only when nothing is cached and this POI has an oid; change
    	// tracking is paused during the load.
    	ArrayList<POIImagen> obj = getValueAsArray(thisTable.poi_imagenesRelationship);
    	
    	if (obj == null)
    	{
    		if (getOid() != null)
    		{
    			boolean checkRelationship = checkRelationshipFieldChanges;
    			checkRelationshipFieldChanges = false;
    			obj = retrievePoi_imagenes();
        		setValue(thisTable.poi_imagenesRelationship, obj);
        		checkRelationshipFieldChanges = checkRelationship;
    		}
    		else
    		{
    			obj = new ArrayList<POIImagen>();
    		}
    	}
    			
    	return obj;
    }
    
    /**
     * Held after the first query, so later additions or removals do not change it.
     */
    private Integer countpoi_imagenes;
    public int getPoiImagenesCount()
    {
    	if(countpoi_imagenes==null){
    		POIImagenTable t = POIImagenTable.getCurrent();
			Criteria crit = new Criteria(t);
			
    		crit.addWhereEquals(t.columnPoiId, getOid());
			countpoi_imagenes = t.countWithCriteria(crit);
    	}
    			
    	return countpoi_imagenes;
    }
    
    public ArrayList<POIImagen> getPoiImagenesWithoutFetch()
    {
        return getValueAsArray(thisTable.poi_imagenesRelationship);
    }
    
    public ArrayList<POIImagen> retrievePoi_imagenes()
    {
    	return POIImagenTable.getCurrent().findWithColumn(POIImagenTable.getCurrent().columnPoiId, this.getOid());
    }

    public ArrayList<POIImagen> poi_imagenesWithoutFetch()
    {
        return getValueAsArray(thisTable.poi_imagenesRelationship);
    }
    
   /**
    * Favorites repeat the same pattern under the relationship name "POI_favoritos".
    */
   public void setPOIFavoritos(ArrayList<POIFavorito> value)
    {
    if (checkRelationshipFieldChanges)
    {
        addChangedRelationshipField("POI_favoritos", value);
    }
	
    setValue(thisTable.POI_favoritosRelationship, value);
    }

    public void addPOIFavorito(POIFavorito obj)
    {
        ArrayList<POIFavorito> value = getValueAsArray(thisTable.POI_favoritosRelationship);

        if (value == null)
        {
            value = new ArrayList<POIFavorito>();
            setValue(thisTable.POI_favoritosRelationship, value);
        }

        value.add(obj);

        if (checkRelationshipFieldChanges)
        {
            addChangedRelationshipField("POI_favoritos", value);
        }
    }
    
    public void removePOIFavorito(POIFavorito obj)
    {
        ArrayList<POIFavorito>value = getValueAsArray(thisTable.POI_favoritosRelationship);
        if (value != null)
        {
            value.remove(obj);
            if (checkRelationshipFieldChanges)
            {
                addChangedRelationshipField("POI_favoritos", value);
            }
        }
    }
    
    public ArrayList<POIFavorito> getPOIFavoritos()
    {
    	// Same lazy load as getPromotions, fetched through retrievePOI_favoritos.
    	ArrayList<POIFavorito> obj = getValueAsArray(thisTable.POI_favoritosRelationship);
    	
    	if (obj == null)
    	{
    		if (getOid() != null)
    		{
    			boolean checkRelationship = checkRelationshipFieldChanges;
    			checkRelationshipFieldChanges = false;
    			obj = retrievePOI_favoritos();
        		setValue(thisTable.POI_favoritosRelationship, obj);
        		checkRelationshipFieldChanges = checkRelationship;
    		}
    		else
    		{
    			obj = new ArrayList<POIFavorito>();
    		}
    	}
    			
    return obj;
    }
    
    private Integer countPOI_favoritos;
    public int getPOIFavoritosCount()
    {
    	if(countPOI_favoritos==null){
    		POIFavoritoTable t = POIFavoritoTable.getCurrent();
			Criteria crit = new Criteria(t);
			
    		// The favorites table names its foreign key columnPOIId, unlike columnPoiId used by
    		// promotions and images.
    		crit.addWhereEquals(t.columnPOIId, getOid());
    		countPOI_favoritos = t.countWithCriteria(crit);
    	}
    			
    	return countPOI_favoritos;
    }
    
    public ArrayList<POIFavorito> getPOIFavoritosWithoutFetch()
    {
        return getValueAsArray(thisTable.POI_favoritosRelationship);
    }
    
    public ArrayList<POIFavorito> retrievePOI_favoritos()
    {
    	// Direct query, not cached; getPOIFavoritos is the caching path.
    	return POIFavoritoTable.getCurrent().findWithColumn(POIFavoritoTable.getCurrent().columnPOIId, this.getOid());
    }

    public ArrayList<POIFavorito> POI_favoritosWithoutFetch()
    {
        return getValueAsArray(thisTable.POI_favoritosRelationship);
    }
    
    /**
     * Every POI is tied to the table returned by POITable.getCurrent() at construction time.
     */
    public BasePOI()
    {
        super(POITable.getCurrent());
    }
}
