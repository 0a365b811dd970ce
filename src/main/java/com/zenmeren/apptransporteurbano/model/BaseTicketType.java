/*
 * Holds one ticket-type record as a map from the table's DatabaseColumn objects to values, which
 * the typed getters and setters read and write. It also manages the one-to-many list of Ticket
 * records that refer to it. The constructor binds the object to TicketTypeTable.getCurrent() and
 * keeps a typed reference that every accessor uses to pick its column. The ticket list is loaded
 * lazily from TicketTable by this record's oid and kept in the same value map. While
 * checkRelationshipFieldChanges is on, edits to the list are reported through
 * addChangedRelationshipField. CREATOR rebuilds instances from a Parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseTicketType extends BaseTableObject {
	/**
	 * Same object as the inherited table, cast once so that each accessor can reach the column
	 * fields directly.
	 */
	private BaseTicketTypeTable thisTable;

	public BaseTicketType() {
		super(TicketTypeTable.getCurrent());
		// Runs after super has set the inherited table field. The cast succeeds only if
		// TicketTypeTable.getCurrent() returns a BaseTicketTypeTable.
		thisTable = (BaseTicketTypeTable)table;
	}

	/**
	 * The oid is stored wrapped in an MDFTableKey. An unset key yields null; otherwise its Long
	 * value is unwrapped.
	 */
	public Long getOid() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		if (key == null) return null;
		return key.getValue(); 
	}

	public MDFTableKey getOidAsMDFTableKey() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		return key; 
	}

	public void setOid(Long oid) {
		// A null oid clears the key. Any other value is wrapped in a key built with this table.
		valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid,thisTable));
	}

	public void setOidWithMDFTableKey(MDFTableKey oid) {
		valuesByColumn.put(thisTable.columnOid, oid);
	}

	public String getName() {
		return (String)valuesByColumn.get(thisTable.columnName);
	}
	public void setName(String p_name) {
		valuesByColumn.put(thisTable.columnName, p_name);
	}

	public String getStatus() {
		return (String)valuesByColumn.get(thisTable.columnStatus);
	}
	public void setStatus(String p_status) {
		valuesByColumn.put(thisTable.columnStatus, p_status);
	}

	public Long getUseralta() {
		return (Long)valuesByColumn.get(thisTable.columnUseralta);
	}
	public void setUseralta(Long p_useralta) {
		valuesByColumn.put(thisTable.columnUseralta, p_useralta);
	}

	public Long getUsermod() {
		return (Long)valuesByColumn.get(thisTable.columnUsermod);
	}
	public void setUsermod(Long p_usermod) {
		valuesByColumn.put(thisTable.columnUsermod, p_usermod);
	}

	public Long getUserbaja() {
		return (Long)valuesByColumn.get(thisTable.columnUserbaja);
	}
	public void setUserbaja(Long p_userbaja) {
		valuesByColumn.put(thisTable.columnUserbaja, p_userbaja);
	}

	public Long getFechaalta() {
		return (Long)valuesByColumn.get(thisTable.columnFechaalta);
	}
	public void setFechaalta(Long p_fechaalta) {
		valuesByColumn.put(thisTable.columnFechaalta, p_fechaalta);
	}

	public Long getFechamod() {
		return (Long)valuesByColumn.get(thisTable.columnFechamod);
	}
	public void setFechamod(Long p_fechamod) {
		valuesByColumn.put(thisTable.columnFechamod, p_fechamod);
	}

	public Long getFechabaja() {
		return (Long)valuesByColumn.get(thisTable.columnFechabaja);
	}
	public void setFechabaja(Long p_fechabaja) {
		valuesByColumn.put(thisTable.columnFechabaja, p_fechabaja);
	}

	public Integer getSinVersion() {
		return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
	}
	public void setSinVersion(Integer p_sin_version) {
		valuesByColumn.put(thisTable.columnSinVersion, p_sin_version);
	}

	/**
	 * Ticket_type_tickets relationship get/set methods
	 **/
	public void setTicketTypeTickets(ArrayList<Ticket> ticket_type_tickets){
		// The change is recorded before the value is replaced, and only while change tracking is
		// enabled.
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField(TicketTypeTable.TICKETTYPE_TICKET_TYPE_TICKETS_RELATIONSHIP_NAME, ticket_type_tickets);
		}
		setValue(thisTable.ticket_type_ticketsRelationship, ticket_type_tickets);
	}

	public void addTicket(Ticket ticket_type_tickets){
		ArrayList<Ticket> set = (ArrayList<Ticket>)getValueAsArray(thisTable.ticket_type_ticketsRelationship);
		// If no list has been loaded or set yet, an empty list is created and stored instead of
		// fetching saved tickets. Adding to a relationship that was never read therefore leaves
		// only the new ticket in memory. The stored list is the same one mutated below.
		if (set==null) {
			set = new ArrayList<Ticket>();
			setValue(thisTable.ticket_type_ticketsRelationship,set);
		}
		set.add(ticket_type_tickets);
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField(TicketTypeTable.TICKETTYPE_TICKET_TYPE_TICKETS_RELATIONSHIP_NAME, set);
		}
	}

	public void removeTicket(Ticket ticket_type_tickets) {
		ArrayList<Ticket> set = (ArrayList<Ticket>) getValueAsArray(thisTable.ticket_type_ticketsRelationship);
		// With no list in memory there is nothing to remove, and no change is recorded.
		if (set != null) {
			set.remove(ticket_type_tickets);
			if (checkRelationshipFieldChanges) {
				addChangedRelationshipField(TicketTypeTable.TICKETTYPE_TICKET_TYPE_TICKETS_RELATIONSHIP_NAME, set);
			}
		}
	}

	/**
	 * Cached result of getTicketTypeTicketsCount. addTicket, removeTicket and setTicketTypeTickets
	 * do not update it.
	 */
	private Integer countticket_type_tickets;

	public ArrayList<Ticket> getTicketTypeTickets(){
		boolean existsOldValueFlag = false;
		ArrayList<Ticket> set = (ArrayList<Ticket>)getValueAsArray(thisTable.ticket_type_ticketsRelationship);
		// Only a saved record (non-null oid) is fetched from storage. Tracking is switched off
		// around the load so that filling the cache is not reported as a relationship change, then
		// restored to its earlier value.
		if (set==null && getOid() != null) {
			existsOldValueFlag = checkRelationshipFieldChanges;
			checkRelationshipFieldChanges = false;
			set = retrieveTicket_type_tickets();
			setValue(thisTable.ticket_type_ticketsRelationship,set);
			checkRelationshipFieldChanges = existsOldValueFlag;
		} else if (set==null) {
			set = new ArrayList<Ticket>(); 
		}
		return set;
	}

	public int getTicketTypeTicketsCount() {
		// Counts the Ticket rows whose ticket type column equals this oid, without loading them.
		// For example, with 3 matching rows the first call queries and stores 3, and later calls
		// return 3 without querying again.
		if (countticket_type_tickets == null) {
			TicketTable table = TicketTable.getCurrent();
			Criteria criteria = new Criteria(table);
			criteria.addWhereEquals(table.columnTicketTypeId, getOid());
			countticket_type_tickets = table.countWithCriteria(criteria);
		}
		return countticket_type_tickets;
	}

	public ArrayList<Ticket> getTicketTypeTicketsWithoutFetch(){
		// Returns only what is already in memory, which is null when nothing has been loaded or
		// set.
		ArrayList<Ticket> set = (ArrayList<Ticket>)getValueAsArray(thisTable.ticket_type_ticketsRelationship);
		return set;
	}

	public ArrayList<Ticket> retrieveTicket_type_tickets() {
		// Queries TicketTable on every call and bypasses the cached list; the result is not
		// stored.
		return TicketTable.getCurrent().findWithColumn(TicketTable.getCurrent().columnTicketTypeId, getOid());
	}

	public ArrayList<Ticket> ticket_type_ticketsWithoutFetch(){
		ArrayList<Ticket> set = (ArrayList<Ticket>)getValueAsArray(thisTable.ticket_type_ticketsRelationship);
		return set;
	}

    /**
     * A fresh TicketType is created and its state is filled by readFromParcel.
     */
    public static final Parcelable.Creator<TicketType> CREATOR = new Parcelable.Creator<TicketType>() {
        @Override
        public TicketType createFromParcel(Parcel in) {
            TicketType object =  new TicketType();
            object.readFromParcel(in);
            return object;
        }

        @Override
        public TicketType[] newArray(int size) {
            return new TicketType[size];
        }
    };

}
