/*
 * Pairs a MyPlace with an origin flag. The field myPlace holds the MyPlace and is read and
 * written through getMyPlace and setMyPlace.
 */
package com.zenmeren.apptransporteurbano.custom;

import com.zenmeren.apptransporteurbano.model.MyPlace;

public class WrapperMyPlace {

	private MyPlace myPlace;
	private boolean isOrigin;
	
	/**
	 * 
	 * @param myPlace
	 * @param isOrigin
	 */
	public WrapperMyPlace(MyPlace myPlace, boolean isOrigin){
		this.myPlace = myPlace;
		this.isOrigin = isOrigin;
	
	}

	public MyPlace getMyPlace() {
		return myPlace;
	}

	public void setMyPlace(MyPlace myPlace) {
		this.myPlace = myPlace;
	}

	public boolean isOrigin() {
		return isOrigin;
	}

	public void setOrigin(boolean isOrigin) {
		this.isOrigin = isOrigin;
	}
	
	
}
