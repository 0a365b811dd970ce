/*
 * Concrete bono row type; every field and method is inherited from BaseBono.
 */
package com.zenmeren.apptransporteurbano.model;

public class Bono extends BaseBono {

}
