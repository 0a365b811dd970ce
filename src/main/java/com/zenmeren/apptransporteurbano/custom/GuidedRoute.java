/*
 * Holds an ordered list of route steps and answers which step a position is near or has reached.
 * It multiplies the GeoUtils.getDistance result by 1000 and compares that with each step's radius.
 * Searches run forward from a given step index, and the radius checks in
 * getNextClosestStepInRadius go through isStepEndReached.
 */
package com.zenmeren.apptransporteurbano.custom;

import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class GuidedRoute {

	
	private ArrayList<GuidedRouteStep> steps;

	public GuidedRoute() {
		steps = new ArrayList<GuidedRouteStep>();
	}
	
	public ArrayList<GuidedRouteStep> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<GuidedRouteStep> steps) {
		this.steps = steps;
	}

	/**
	 * setSteps accepts null, so this method and getStep treat a null list as empty. getStep
	 * returns null for any index outside 0..size-1.
	 */
	public int getNumberOfSteps() {
		if (steps != null) {
			return steps.size();
		}
		return 0;
	}
	
	public GuidedRouteStep getStep(int i) {
		if (i >= 0 && i < getNumberOfSteps()) {
			return steps.get(i);
		}
		return null;
	}

	/**
	 * Returns the index after the first step, from actualStepIndex on, whose radius contains the
	 * position, or -1 if there is none. Reaching the last step returns the list size, and a
	 * negative start index makes getStep return null for those positions, so they are skipped.
	 */
	public int getNextClosestStepInRadius(int actualStepIndex, LatLng position) {
		if (steps != null) {
			for (int i = actualStepIndex; i < steps.size(); i++) {
				GuidedRouteStep step = getStep(i);
				if (step != null) {
					double distanceKm = GeoUtils.getDistance(
							position.latitude,
							position.longitude, step.getLatitude(), step
							.getLongitude());
					// This distance only feeds the log line; isStepEndReached computes it again
					// for the actual check.
					double distanceMts = distanceKm * 1000;
					LogUtils.d(String.format("Distancia a punto %s: %s (radio %s)",
							String.valueOf(i),
							String.valueOf(distanceMts),
							String.valueOf(step.getRadius())));

			        if (isStepEndReached(i, position)){
			        	return i+1;
			        }
				}
			}
		}
		return -1;
	}

	public int getNextClosestStep(int actualStepIndex, LatLng position) {
		if (steps != null) {
			for (int i = actualStepIndex; i < steps.size(); i++) {
				GuidedRouteStep step = getStep(i);
				if (step != null) {
					double distanceKm = GeoUtils.getDistance(
							position.latitude,
							position.longitude, step.getLatitude(), step
							.getLongitude());
					double distanceMts = distanceKm * 1000;

					double stepRadius = step.getRadius();
					// Example: a step with radius 25 and a position 40 away after scaling is
					// returned here, since 40 <= 50, while isStepEndReached reports false for the
					// same step.
					if (distanceMts <= stepRadius * 2) {	// se admite hasta el doble del radio del paso
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	public boolean isStepEndReached(int stepIndex, LatLng actualPosition) {
		GuidedRouteStep step = getStep(stepIndex);
		if (step != null) {
			double distanceKm = GeoUtils.getDistance(actualPosition.latitude,
					actualPosition.longitude, step.getLatitude(), step
							.getLongitude());
			double distanceMts = distanceKm * 1000;
			// Hay que calcular si estamos en el radio del punto
			double stepRadius = step.getRadius();
			if (distanceMts <= stepRadius){
				return true;
			}
		}
		return false;
	}

}
