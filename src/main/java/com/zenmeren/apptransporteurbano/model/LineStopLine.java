/*
 * Entity for a link between a line and a stop, with everything inherited from BaseLineStopLine.
 */
package com.zenmeren.apptransporteurbano.model;

public class LineStopLine extends BaseLineStopLine {

}
