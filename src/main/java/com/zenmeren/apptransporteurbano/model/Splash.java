/*
 * Splash screen entity, with everything inherited from BaseSplash.
 */
package com.zenmeren.apptransporteurbano.model;

public class Splash extends BaseSplash {
}
