/*
 * Pairs a LineStop with a flag that says whether it plays the origin role. Both values are set at
 * construction and can be changed later through the setters.
 */
package com.zenmeren.apptransporteurbano.custom;

import com.zenmeren.apptransporteurbano.model.LineStop;

public class WrapperLineStop {

	private LineStop lineStop;
	private boolean isOrigin;
	
	/**
	 * 
	 * @param lineStop
	 * @param isOrigin
	 */
	public WrapperLineStop(LineStop lineStop, boolean isOrigin){
		this.lineStop = lineStop;
		this.isOrigin = isOrigin;
	
	}

	public LineStop getLineStop() {
		return lineStop;
	}

	public void setLineStop(LineStop lineStop) {
		this.lineStop = lineStop;
	}

	public boolean isOrigin() {
		return isOrigin;
	}

	public void setOrigin(boolean isOrigin) {
		this.isOrigin = isOrigin;
	}
	
	
}
