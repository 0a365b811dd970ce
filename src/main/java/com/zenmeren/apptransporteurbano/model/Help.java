/*
 * Concrete help row; all behavior is inherited from BaseHelp.
 */
package com.zenmeren.apptransporteurbano.model;

public class Help extends BaseHelp {


}
