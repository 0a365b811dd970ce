/*
 * Concrete incidence line stop row; all behavior is inherited from BaseIncidenceLineStop.
 */
package com.zenmeren.apptransporteurbano.model;

public class IncidenceLineStop extends BaseIncidenceLineStop {


}
