/*
 * One step of a guided route: the point to reach (latitude, longitude and the radius in metres
 * around it that counts as reached), its position in the route, and what is shown and played for
 * it: a title and a description (HTML), an image url and a voice message url. Unset values stay
 * null.
 */
package com.zenmeren.apptransporteurbano.custom;

public class GuidedRouteStep {

	private int order;
	private Integer radius;
	private Double latitude;
	private Double longitude;
	private String voiceMessagePath;
	private String stepImagePath;
	private String title;
	private String description;

	public void setOrder(int order) {
		this.order = order;
	}

	public Integer getRadius() {
		return radius;
	}

	public void setRadius(Integer radius) {
		this.radius = radius;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getVoiceMessagePath() {
		return voiceMessagePath;
	}

	public void setVoiceMessagePath(String voiceMessagePath) {
		this.voiceMessagePath = voiceMessagePath;
	}

	public String getStepImagePath() {
		return stepImagePath;
	}

	public void setStepImagePath(String stepImagePath) {
		this.stepImagePath = stepImagePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
