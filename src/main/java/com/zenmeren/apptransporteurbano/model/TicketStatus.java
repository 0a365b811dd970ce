/*
 * Ticket status entity, with everything inherited from BaseTicketStatus.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketStatus extends BaseTicketStatus {
}
