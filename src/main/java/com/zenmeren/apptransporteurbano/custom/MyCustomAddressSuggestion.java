/*
 * Holds one address search suggestion: a name, a description, a city, coincidence offset and
 * length, and an optional house number and coordinates. getFullAddress joins the name, number and
 * description into the text of one result row. The Parcelable part lets the object travel between
 * Android components inside an Intent or Bundle. writeToParcel and the Parcel constructor must
 * handle the fields in the same fixed order. The nullable boxed fields go through writeValue and
 * readValue, so an unset value comes back as null.
 */
package com.zenmeren.apptransporteurbano.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.commons.utils.StringUtils;

public class MyCustomAddressSuggestion implements Parcelable {

	private String m_sDescription;
	private String m_sName;
	private String m_sCity;
	/**
	 * Both coincidence ints are 0 until their setters run, and they cross the parcel unchanged
	 * like the other fields.
	 */
	private int m_iCoincidenceLenght;
	private int m_iCoincidenceOffset;
	/**
	 * Boxed types let null mean "not known", which plain double or int could not express.
	 */
	private Double mLatitude;
	private Double mLongitude;
	private Integer mNumber;
	
	
	/**
	 * 
	 * @param sClasification
	 * @param sName
	 * @param sCity
	 */
	public MyCustomAddressSuggestion(String sClasification, String sName, String sCity) {
		// The first argument is stored as the description, not as a separate classification field.
		super();
		m_sDescription = sClasification;
		m_sName = sName;
		m_sCity = sCity;
	}
	
	public MyCustomAddressSuggestion(){}

	
	
	/**
	 * @return the m_sName
	 */
	public String getName() {
		return m_sName;
	}

	/**
	 * @return the m_sCity
	 */
	public String getCity() {
		return m_sCity;
	}

	/**
	 * @return the m_sDescription
	 */
	public String getDescription() {
		return m_sDescription;
	}
	
	
	
	/**
	 * @param m_sName the m_sName to set
	 */
	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

	/**
	 * @param m_sCity the m_sCity to set
	 */
	public void setCity(String m_sCity) {
		this.m_sCity = m_sCity;
	}

	/**
	 * @param sDescription the m_sDescription to set
	 */
	public void setDescription(String sDescription) {
		this.m_sDescription = sDescription;
	}
	
	public int getCoincidenceLenght() {
		return m_iCoincidenceLenght;
	}

	public int getCoincidenceOffset() {
		return m_iCoincidenceOffset;
	}	
	
	public void setCoincidenceLenght(int iLenght) {
		m_iCoincidenceLenght = iLenght;
	}

	public void setCoincidenceOffset(int iOffset) {
		m_iCoincidenceOffset = iOffset;
	}


	public Double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(Double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public Double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(Double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public Integer getNumber() {
		return mNumber;
	}

	public void setNumber(Integer mNumber) {
		this.mNumber = mNumber;
	}

	
	/**
	 * Genera la dirección completa que se mostrará en la lista de resultado de búsqueda.
	 * @return devuelve una cadena con la calle, número y descripción de una manera que se aproxima a una dirección completa.
	 */
	public String getFullAddress(){
		
		// Trace: name "Main St", number 12, description "Street" gives "Main St, 12, Street"; with
		// a null number and an empty description it gives just "Main St".
		StringBuilder sAddress = new StringBuilder();
		sAddress.append(StringUtils.getStringNullSafe(m_sName));
		
		// The number and its comma separator are added only when a number was set, so there is
		// never a dangling ", ".
		if (mNumber != null){
			sAddress.append(", ");
			sAddress.append(mNumber);
		}
		
		// The description is skipped when StringUtils.isEmpty reports it empty, which avoids a
		// trailing ", ".
		if (!StringUtils.isEmpty(m_sDescription)){
			sAddress.append(", ");
			sAddress.append(m_sDescription);
			
		}
		
		return sAddress.toString();
	}


	/*****************************************************************************************
	 * 
	 *   Parcelable implementation
	 * 
	 *****************************************************************************************/

	@Override
	public int describeContents() {
	// Returns 0 because no field holds a file descriptor.
	return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in the Parcel constructor must match these writes exactly; swapping two
		// lines would silently mix up the fields on the receiving side.
		dest.writeString(m_sDescription);
		dest.writeString(m_sName);
		dest.writeString(m_sCity);
		dest.writeInt(m_iCoincidenceLenght);
		dest.writeInt(m_iCoincidenceOffset);
		dest.writeValue(mLatitude);
		dest.writeValue(mLongitude);
		dest.writeValue(mNumber);
	}
	
	/** Static field used to regenerate object, individually or as arrays */
	public static final Creator<MyCustomAddressSuggestion> CREATOR = new Creator<MyCustomAddressSuggestion>() {
		// Delegates to the protected Parcel constructor, which reads the fields back in the order
		// they were written.
		public MyCustomAddressSuggestion createFromParcel(Parcel pc) {
			return new MyCustomAddressSuggestion(pc);
		}
		public MyCustomAddressSuggestion[] newArray(int size) {
			return new MyCustomAddressSuggestion[size];
		}
	};
	protected MyCustomAddressSuggestion(Parcel dest) {
	
		m_sDescription = dest.readString();
		m_sName = dest.readString();
		m_sCity = dest.readString();
		m_iCoincidenceLenght = dest.readInt();
		m_iCoincidenceOffset = dest.readInt();
		// readValue returns the boxed Double that writeValue stored, or null if a null was
		// written, so the cast is safe for both cases.
		mLatitude = (Double)dest.readValue(Double.class.getClassLoader());
		mLongitude = (Double)dest.readValue(Double.class.getClassLoader());
		mNumber = (Integer)dest.readValue(Integer.class.getClassLoader());
		

	}
	
}
