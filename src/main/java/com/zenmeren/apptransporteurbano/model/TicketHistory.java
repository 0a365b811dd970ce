/*
 * Ticket history entity, with everything inherited from BaseTicketHistory.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketHistory extends BaseTicketHistory {
}
