/*
 * Ticket entity, with everything inherited from BaseTicket.
 */
package com.zenmeren.apptransporteurbano.model;

public class Ticket extends BaseTicket {
}
