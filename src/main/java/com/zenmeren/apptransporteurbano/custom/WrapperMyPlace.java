/*
 * Pairs a MyPlace with an origin flag. The field named lineStop holds the MyPlace and is read and
 * written through getMyPlace and setMyPlace.
 */
package com.zenmeren.apptransporteurbano.custom;

import com.zenmeren.apptransporteurbano.model.MyPlace;

public class WrapperMyPlace {

	private MyPlace lineStop;
	private boolean isOrigin;
	
	/**
	 * 
	 * @param search
	 * @param isOrigin
	 */
	public WrapperMyPlace(MyPlace search, boolean isOrigin){
		this.lineStop = search;
		this.isOrigin = isOrigin;
	
	}

	public MyPlace getMyPlace() {
		return lineStop;
	}

	public void setMyPlace(MyPlace lineStop) {
		this.lineStop = lineStop;
	}

	public boolean isOrigin() {
		return isOrigin;
	}

	public void setOrigin(boolean isOrigin) {
		this.isOrigin = isOrigin;
	}
	
	
}
