/*
 * One vehicle's arrival in an estimation: the seconds until it reaches the stop. Unset seconds
 * read as 0.
 */
package com.zenmeren.apptransporteurbano.custom;

public class PublicEstimationVH {

	private Integer seconds;

	public int getSeconds() {
		return seconds != null ? seconds : 0;
	}

	public void setSeconds(Integer seconds) {
		this.seconds = seconds;
	}
}
