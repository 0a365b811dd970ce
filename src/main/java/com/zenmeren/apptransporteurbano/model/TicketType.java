/*
 * Ticket type entity, with everything inherited from BaseTicketType.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketType extends BaseTicketType {
}
