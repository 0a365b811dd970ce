/*
 * User ticket entity, with everything inherited from BaseUserTicket.
 */
package com.zenmeren.apptransporteurbano.model;

public class UserTicket extends BaseUserTicket {
}
