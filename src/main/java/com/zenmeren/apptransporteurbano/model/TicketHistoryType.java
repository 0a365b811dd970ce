/*
 * Ticket history type entity, with everything inherited from BaseTicketHistoryType.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketHistoryType extends BaseTicketHistoryType {
}
