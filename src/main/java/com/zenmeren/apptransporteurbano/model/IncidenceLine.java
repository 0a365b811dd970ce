/*
 * Concrete incidence line row; all behavior is inherited from BaseIncidenceLine.
 */
package com.zenmeren.apptransporteurbano.model;

public class IncidenceLine extends BaseIncidenceLine {

}
