/*
 * Represents one ticket-status row as typed getters and setters over the inherited valuesByColumn
 * map, keyed by the column objects of the ticket-status table. It also exposes the row's
 * one-to-many link to user tickets. getUserTickets loads that list on first use by querying the
 * user-ticket table with this row's oid, then keeps it in the relationship slot. Setting, adding
 * or removing tickets records a relationship change only while checkRelationshipFieldChanges is
 * on. CREATOR rebuilds TicketStatus instances from a Parcel through readFromParcel.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseTicketStatus extends BaseTableObject {
    /**
     * Cached result of getUserTicketsCount; null means not counted yet. Nothing in this class
     * resets it, so tickets added or removed later do not change the returned count.
     */
    private Integer countuser_tickets;
    /**
     * Field initializers run after the superclass constructor returns, so this cast sees the table
     * passed up by the constructor below. Any other table type would throw ClassCastException
     * here.
     */
    private BaseTicketStatusTable thisTable = (BaseTicketStatusTable) table;

    /**
     * Parcel factory that produces the concrete TicketStatus subclass, not this abstract base.
     */
    public static final Parcelable.Creator<TicketStatus> CREATOR = new Parcelable.Creator<TicketStatus>()
    {
        public TicketStatus createFromParcel(Parcel in)
        {
            TicketStatus out = new TicketStatus();
            out.readFromParcel(in);
            return out;
        }
        public TicketStatus[] newArray(int size)
        {
            return new TicketStatus[size];
        }
    };

    public BaseTicketStatus() {
        super(TicketStatusTable.getCurrent());
    }

    public Long getOid() {
        // The oid is stored wrapped in an MDFTableKey tied to this table, so an unset key yields
        // null instead of unboxing.
        MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
        if (key == null) {
            return null;
        } else {
            return key.getValue();
        }
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long oid) {
        // Wraps a raw id in a key bound to this table; passing null clears the stored key.
        this.valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey oid) {
        this.valuesByColumn.put(thisTable.columnOid, oid);
    }

    public String getName() {
        return (String) valuesByColumn.get(thisTable.columnName);
    }

    public void setName(String name) {
        this.valuesByColumn.put(thisTable.columnName, name);
    }

    public String getStatus() {
        return (String) valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String status) {
        this.valuesByColumn.put(thisTable.columnStatus, status);
    }

    public Long getUseralta() {
        return (Long) valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long useralta) {
        this.valuesByColumn.put(thisTable.columnUseralta, useralta);
    }

    public Long getUsermod() {
        return (Long) valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long usermod) {
        this.valuesByColumn.put(thisTable.columnUsermod, usermod);
    }

    public Long getUserbaja() {
        return (Long) valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long userbaja) {
        this.valuesByColumn.put(thisTable.columnUserbaja, userbaja);
    }

    public Long getFechaalta() {
        return (Long) valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Long fechaalta) {
        this.valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
    }

    public Long getFechamod() {
        return (Long) valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Long fechamod) {
        this.valuesByColumn.put(thisTable.columnFechamod, fechamod);
    }

    public Long getFechabaja() {
        return (Long) valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Long fechabaja) {
        this.valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
    }

    public Integer getSinVersion() {
        return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer sinVersion) {
        this.valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
    }

    public void setUserTickets(ArrayList<UserTicket> userTickets) {
        // Records the change before storing, so a tracked change carries the same list instance
        // that is stored.
        if (checkRelationshipFieldChanges) { addChangedRelationshipField(thisTable.TICKETSTATUS_USER_TICKETS_RELATIONSHIP_NAME, userTickets); }
        setValue(thisTable.user_ticketsRelationship, userTickets);
    }

    public void addUserTicket(UserTicket user_ticket) {
        // Does not query the database. On a saved row whose tickets were never loaded, the new
        // list holds only tickets added this way, and later getUserTickets calls return it instead
        // of fetching.
        ArrayList<UserTicket> array = getValueAsArray(thisTable.user_ticketsRelationship);
        if (array == null) {
            array = new ArrayList<UserTicket>();
            setValue(thisTable.user_ticketsRelationship, array);
        }
        array.add(user_ticket);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField(thisTable.TICKETSTATUS_USER_TICKETS_RELATIONSHIP_NAME, array);
        }
    }

    public void removeUserTicket(UserTicket user_ticket) {
        ArrayList<UserTicket> array = getValueAsArray(thisTable.user_ticketsRelationship);
        // Does nothing if the list was never loaded or set.
        if (array != null) {
            array.remove(user_ticket);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField(thisTable.TICKETSTATUS_USER_TICKETS_RELATIONSHIP_NAME, array);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<UserTicket> getUserTickets() {
        ArrayList<UserTicket> array = getValueAsArray(thisTable.user_ticketsRelationship);
        if (array == null) {
            // An unsaved row (null oid) gets a fresh empty list that is not stored, so tickets
            // added to the returned list are lost. Use addUserTicket instead.
            if (getOid() != null) {
                boolean oldValue = checkRelationshipFieldChanges;
                // Tracking is switched off so that caching the fetched list is not recorded as a
                // user edit; the previous flag value is restored afterwards.
                checkRelationshipFieldChanges = false;
                array = retrieveUser_tickets();
                setValue(thisTable.user_ticketsRelationship, array);
                checkRelationshipFieldChanges = oldValue;
            } else {
                array = new ArrayList<UserTicket>();
            }
        }
        return array;
    }

    public int getUserTicketsCount() {
        if (countuser_tickets == null) {
            UserTicketTable table = UserTicketTable.getCurrent();
            Criteria criteria = new Criteria(table);
            // Counts user-ticket rows whose ticket-status foreign key equals this oid, without
            // loading them.
            criteria.addWhereEquals(table.columnTicketStatusId, getOid());
            countuser_tickets = table.countWithCriteria(criteria);
        }
        return countuser_tickets;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<UserTicket> getUserTicketsWithoutFetch() {
        // Returns the stored list or null, and never triggers a query.
        return getValueAsArray(thisTable.user_ticketsRelationship);
    }

    public ArrayList<UserTicket> retrieveUser_tickets() {
        // Always queries, bypassing and not updating the cached relationship list.
        return UserTicketTable.getCurrent().findWithColumn(UserTicketTable.getCurrent().columnTicketStatusId, getOid());
    }

    /**
     * Same as getUserTicketsWithoutFetch: the stored list or null.
     */
    public ArrayList<UserTicket> user_ticketsWithoutFetch() {
        return getValueAsArray(thisTable.user_ticketsRelationship);
    }

}
