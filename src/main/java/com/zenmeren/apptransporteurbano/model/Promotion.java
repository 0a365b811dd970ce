/*
 * Promotion entity, with everything inherited from BasePromotion.
 */
package com.zenmeren.apptransporteurbano.model;

public class Promotion extends BasePromotion {
}
