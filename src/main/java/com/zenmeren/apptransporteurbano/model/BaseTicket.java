package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.commons.utils.ColorUtils;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Represents one record in the db table ticket 
 */
public abstract class BaseTicket extends BaseTableObject {
	
	/**
	 * The cast relies on the superclass constructor having already set table from
	 * TicketTable.getCurrent(); field initializers run after super(), so this sees the assigned
	 * table.
	 */
	private BaseTicketTable thisTable = (BaseTicketTable)table; 
    /**
     * Cached count of ticket_history rows; null means not yet counted. It is never reset here, so
     * later inserts or deletes are not reflected.
     */
    private Integer countticket_histories;
    private Integer countuser_tickets;
    
    /**
      * Create an empty instance of Ticket, associated to the current table in DB
      */
    public BaseTicket() {
    	// Binds every instance to whatever table is current at construction time; the thisTable
    	// cast depends on this being a BaseTicketTable.
    	super(TicketTable.getCurrent());
    }
    
    public Long getOid() {
    	// The primary key is stored wrapped in an MDFTableKey, not as a raw Long, so the getter
    	// unwraps it and maps a missing key to null.
    	final MDFTableKey mdfTableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    	if (mdfTableKey == null) {
    		return null;
    	} 
    	return mdfTableKey.getValue();
    }
    
    public MDFTableKey getOidAsMDFTableKey() {
    	return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }
    
    public void setOid(Long oid) {
    	// A null oid clears the key instead of wrapping null, so getOid returns null rather than a
    	// key holding null.
    	valuesByColumn.put(thisTable.columnOid, (oid == null) ? null : new MDFTableKey(oid,thisTable));
    }
    
    public void setOidWithMDFTableKey(MDFTableKey mdfTableKey) {
    	valuesByColumn.put(thisTable.columnOid, mdfTableKey);
    }
    
    public String getName() {
    	return (String)valuesByColumn.get(thisTable.columnName);
    }
    
    public void setName(String name) {
    	valuesByColumn.put(thisTable.columnName, name);
    }
    
    public String getTicketDescription() {
    	return (String)valuesByColumn.get(thisTable.columnTicketDescription);
    }
    
    public void setTicketDescription(String ticketDescription) {
    	valuesByColumn.put(thisTable.columnTicketDescription, ticketDescription);
    }
    
    public Double getPrice() {
    	return (Double)valuesByColumn.get(thisTable.columnPrice);
    }
    
    public void setPrice(Double price) {
    	valuesByColumn.put(thisTable.columnPrice, price);
    }
    
    public Integer getNumViajes() {
    	return (Integer)valuesByColumn.get(thisTable.columnNumViajes);
    }
    
    public void setNumViajes(Integer numViajes) {
    	valuesByColumn.put(thisTable.columnNumViajes, numViajes);
    }
    
    public String getColor() {
    	return (String)valuesByColumn.get(thisTable.columnColor);
    }
    
    /**
     * Try to parse the value of color as an android color. 
     * If value is null defaultValue is returned.
     */
    public int getColorAsAndroidColor(int defaultValue) {
    	final String color = getColor();
    	if (color == null) {
    		return defaultValue;
    	}
    	// Only the null case falls back to defaultValue; a non-null string that ColorUtils cannot
    	// parse is handled entirely by ColorUtils.
    	return ColorUtils.parseColor(color);
    }

    
    public void setColor(String color) {
    	valuesByColumn.put(thisTable.columnColor, color);
    }
    
    public Long getCaducidadOffset() {
    	return (Long)valuesByColumn.get(thisTable.columnCaducidadOffset);
    }
    
    public void setCaducidadOffset(Long caducidadOffset) {
    	valuesByColumn.put(thisTable.columnCaducidadOffset, caducidadOffset);
    }
    
    public Long getSegundosValidez() {
    	return (Long)valuesByColumn.get(thisTable.columnSegundosValidez);
    }
    
    public void setSegundosValidez(Long segundosValidez) {
    	valuesByColumn.put(thisTable.columnSegundosValidez, segundosValidez);
    }
    
    public Long getTicketTypeId() {
    	// When the foreign key column is unset, the id is taken from an in-memory related object,
    	// so an object assigned before it had an oid still reports null here.
    	final MDFTableKey mdfTableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnTicketTypeId);
    	if (mdfTableKey == null) {
    		final TicketType object = (TicketType)getValue(thisTable.ticket_typeRelationship);
    		if (object != null) {
    			return object.getOid();
    		}
    		return null;    		
    	} 
    	return mdfTableKey.getValue();
    }
    
    public MDFTableKey getTicketTypeIdAsMDFTableKey() {
    	return (MDFTableKey)valuesByColumn.get(thisTable.columnTicketTypeId);
    }
    
    public void setTicketTypeId(Long ticketTypeId) {
    	// The cached related object is cleared so a later getTicketType reloads the row matching
    	// the new key instead of returning a stale one.
    	valuesByColumn.put(thisTable.columnTicketTypeId, (ticketTypeId == null) ? null : new MDFTableKey(ticketTypeId, TicketTypeTable.getCurrent()));
    	setValue(thisTable.ticket_typeRelationship, null);
    }
    
    public void setTicketTypeIdWithMDFTableKey(MDFTableKey mdfTableKey) {
    	valuesByColumn.put(thisTable.columnTicketTypeId, mdfTableKey);
    	// Same invalidation as setTicketTypeId, so the key and the cached object cannot disagree.
    	setValue(thisTable.ticket_typeRelationship, null);
    }
    
    public String getCodigoTipoTitulo() {
    	return (String)valuesByColumn.get(thisTable.columnCodigoTipoTitulo);
    }
    
    public void setCodigoTipoTitulo(String codigoTipoTitulo) {
    	valuesByColumn.put(thisTable.columnCodigoTipoTitulo, codigoTipoTitulo);
    }
    
    public String getCodigoTitulo() {
    	return (String)valuesByColumn.get(thisTable.columnCodigoTitulo);
    }
    
    public void setCodigoTitulo(String codigoTitulo) {
    	valuesByColumn.put(thisTable.columnCodigoTitulo, codigoTitulo);
    }
    
    public String getCodigoTarifa() {
    	return (String)valuesByColumn.get(thisTable.columnCodigoTarifa);
    }
    
    public void setCodigoTarifa(String codigoTarifa) {
    	valuesByColumn.put(thisTable.columnCodigoTarifa, codigoTarifa);
    }
    
    public String getStatus() {
    	return (String)valuesByColumn.get(thisTable.columnStatus);
    }
    
    public void setStatus(String status) {
    	valuesByColumn.put(thisTable.columnStatus, status);
    }
    
    public Long getUseralta() {
    	return (Long)valuesByColumn.get(thisTable.columnUseralta);
    }
    
    public void setUseralta(Long useralta) {
    	valuesByColumn.put(thisTable.columnUseralta, useralta);
    }
    
    public Long getUsermod() {
    	return (Long)valuesByColumn.get(thisTable.columnUsermod);
    }
    
    public void setUsermod(Long usermod) {
    	valuesByColumn.put(thisTable.columnUsermod, usermod);
    }
    
    public Long getUserbaja() {
    	return (Long)valuesByColumn.get(thisTable.columnUserbaja);
    }
    
    public void setUserbaja(Long userbaja) {
    	valuesByColumn.put(thisTable.columnUserbaja, userbaja);
    }
    
    public Long getFechaalta() {
    	return (Long)valuesByColumn.get(thisTable.columnFechaalta);
    }
    
    public void setFechaalta(Long fechaalta) {
    	valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
    }
    
    public Long getFechamod() {
    	return (Long)valuesByColumn.get(thisTable.columnFechamod);
    }
    
    public void setFechamod(Long fechamod) {
    	valuesByColumn.put(thisTable.columnFechamod, fechamod);
    }
    
    public Long getFechabaja() {
    	return (Long)valuesByColumn.get(thisTable.columnFechabaja);
    }
    
    public void setFechabaja(Long fechabaja) {
    	valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
    }
    
    public Integer getSinVersion() {
    	return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
    }
    
    public void setSinVersion(Integer sinVersion) {
    	valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
    }
    
    
    
    /**
     * Assign the object passed as parameter to the relationship ticket_type.
     */
    public void setTicketType(final TicketType ticketType) {
        if (ticketType == null) {
        	// Setting the id first also clears the cached relationship; the object is stored again
        	// afterwards, so this order matters.
        	setTicketTypeId(null);
        } else {
        	setTicketTypeId(ticketType.getOid());
        }
        // The change is recorded only while tracking is on; loading code switches tracking off so
        // fetched data is not reported as edits.
        if (checkRelationshipFieldChanges) {
        	addChangedRelationshipField("ticket_type", ticketType);
        }
        // Must come after setTicketTypeId, which would otherwise wipe this value back to null.
        setValue(thisTable.ticket_typeRelationship, ticketType);
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column ticket_type.<br>
     * If the object is not currently in memory it is retrieved from the db. If already in memory the object is not fetched again.
     */
    public TicketType getTicketType() {
        final TicketType ticketTypeInContext = (TicketType)getValue(thisTable.ticket_typeRelationship);
        final Long fkValue = getTicketTypeId();
        if (ticketTypeInContext != null) {
        	// A cached object whose oid no longer matches the key is dropped and reloaded. A cached
        	// object with a null oid is kept while the key is also null.
        	final Long oidInContext = ticketTypeInContext.getOid();
        	if (oidInContext == null ? fkValue == null : oidInContext.equals(fkValue)) {
        		return ticketTypeInContext;
        	} else {
        		setValue(thisTable.ticket_typeRelationship, null);
        	}
        }
        if (fkValue == null) {
        	return null;
        }
        // The result of the lookup is cached even if it is null, so a missing row is looked up
        // again on the next call.
        final TicketType ticketType = (TicketType)TicketTypeTable.getCurrent().findOneByPk(fkValue);
        setValue(thisTable.ticket_typeRelationship, ticketType);
        return ticketType;
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column ticket_type.<br>
     * If the object is not currently in memory, <code>null</code> is returned.
     */
    public TicketType getTicketTypeWithoutFetch() {
        return (TicketType)getValue(thisTable.ticket_typeRelationship);
    }
    
    /** 
     * Set a related list of objects 'user_ticket' with an associated record of table 'ticket'.<br>
     * This method doesn't do any transaction with database.<br>
     * It only associates records in memory.
     */
    public void setUserTickets(final ArrayList<UserTicket> userTicket) {
        if (checkRelationshipFieldChanges) {
        	addChangedRelationshipField("user_tickets", userTicket);
        }
        setValue(thisTable.user_ticketsRelationship, userTicket);
    }
    
    /**
     * Adds an object 'user_ticket' to the list associated with an object of the owner table 'ticket'.<br>
     * If the list is not set it is automatically initialized.<br>
     * This method doesn't do any transaction with database, it only associates the object in memory.<br>
     */
    public void addUserTicket(final UserTicket userTicket) {
    	// The list is stored before the add, so the new element lands in the same list instance
    	// the object holds.
    	ArrayList<UserTicket> listOfUserTickets = getValueAsArray(thisTable.user_ticketsRelationship);
    	if (listOfUserTickets == null) {
    		listOfUserTickets = new ArrayList<UserTicket>();
    		setValue(thisTable.user_ticketsRelationship, listOfUserTickets);
    	}
    	listOfUserTickets.add(userTicket);
        if (checkRelationshipFieldChanges) {
        	// The whole list is recorded as the changed value, not just the added element.
        	addChangedRelationshipField("user_tickets", listOfUserTickets);
        }
     }
    
    /**
     * Removes an object 'user_ticket' from the list associated with an object of the owner table 'ticket'.<br>
     * If the list has not yet been fetched, nothing is done.<br>
     * This method doesn't do any transaction with database. It only associates records in memory.<br>
     */
    public void removeUserTicket(final UserTicket userTicket) {
    	final ArrayList<UserTicket> listOfUserTickets = getValueAsArray(thisTable.user_ticketsRelationship);
        if (listOfUserTickets != null) {        
        	// Removal uses equals on UserTicket; when the list was never loaded, the call does
        	// nothing and records no change.
        	listOfUserTickets.remove(userTicket);
        	if (checkRelationshipFieldChanges) {
        		addChangedRelationshipField("user_tickets", listOfUserTickets);
        	}
        }
     }
    
    /**
     * Get a list of user_tickets associated with an object of type ticket.<br>
     * This method always returns a list, never returns <code>null</code><br>
     * If the list is not currently in memory it is retrieved from database.
     */
    public ArrayList<UserTicket> getUserTickets() {
    	ArrayList<UserTicket> listOfUserTickets;
        listOfUserTickets = getValueAsArray(thisTable.user_ticketsRelationship);
    	if (listOfUserTickets == null) {
    		// Without an oid there is nothing to query by, so an empty list is returned but not
    		// stored; a later add creates a separate list.
    		if (getOid() != null) {
                final boolean checkRelationshipFieldChangesOldValue = checkRelationshipFieldChanges;
                // Tracking is paused while the fetched list is stored so loading from the database
                // is not reported as a relationship change, then restored to its previous value.
                checkRelationshipFieldChanges = false;
    			listOfUserTickets = retrieveUser_tickets();
                setValue(thisTable.user_ticketsRelationship, listOfUserTickets);
                checkRelationshipFieldChanges = checkRelationshipFieldChangesOldValue;
    		} else {
    			listOfUserTickets = new ArrayList<UserTicket>();
    		}
    	}
        return listOfUserTickets;
    }
    
    /**
     * Get the number of rows associated in db in the table 'user_ticket' with an object of table 'ticket'.<br>
     * The value is counted once and then cached.
     */
    public int getUserTicketsCount() {
    	// Counted once per instance; after add or remove calls this value can differ from
    	// getUserTickets().size().
    	if (countuser_tickets == null) {
    		final UserTicketTable slaveTable = UserTicketTable.getCurrent();
    		final Criteria filter = new Criteria(slaveTable);
    		// With a null oid the filter compares ticket_id to null, and the result depends on how
    		// Criteria treats a null value.
    		filter.addWhereEquals(slaveTable.columnTicketId, getOid());
    		countuser_tickets = slaveTable.countWithCriteria(filter);
    	}
    	return countuser_tickets;
    }
    
    /**
     * Get a list of user_tickets associated with an object of type ticket.<br>
     * If the list is not currently in memory it is <b>not</b> retrieved from database and <code>null</code> value returns.
     */
    public ArrayList<UserTicket> getUserTicketsWithoutFetch() {
        return getValueAsArray(thisTable.user_ticketsRelationship);
    }
    
    /**
     * Get a list of 'user_ticket' objects associated in db with a 'ticket' object.<br> 
     * To do this, user_ticket table is queried filtering the records by the column 'ticket_id' using the primary key in ticket table.
     */
    public ArrayList<UserTicket> retrieveUser_tickets() {
       // This always queries the database and does not cache the result; getUserTickets is the
       // caching path.
       return UserTicketTable.getCurrent().findWithColumn(UserTicketTable.getCurrent().columnTicketId, getOid());
    }

    /**
     * Get the list of 'user_ticket' objects currently in memory for a 'ticket' object, without fetching it.<br> 
     */
    public ArrayList<UserTicket> user_ticketsWithoutFetch() {
        // Same result as getUserTicketsWithoutFetch.
        return getValueAsArray(thisTable.user_ticketsRelationship);
    }
    
    /** 
     * Set a related list of objects 'ticket_history' with an associated record of table 'ticket'.<br>
     * This method doesn't do any transaction with database.<br>
     * It only associates records in memory.
     */
    public void setTicketHistories(final ArrayList<TicketHistory> ticketHistory) {
        if (checkRelationshipFieldChanges) {
        	addChangedRelationshipField("ticket_histories", ticketHistory);
        }
        setValue(thisTable.ticket_historiesRelationship, ticketHistory);
    }
    
    /**
     * Adds an object 'ticket_history' to the list associated with an object of the owner table 'ticket'.<br>
     * If the list is not set it is automatically initialized.<br>
     * This method doesn't do any transaction with database, it only associates the object in memory.<br>
     */
    public void addTicketHistory(final TicketHistory ticketHistory) {
    	ArrayList<TicketHistory> listOfTicketHistories = getValueAsArray(thisTable.ticket_historiesRelationship);
    	if (listOfTicketHistories == null) {
    		listOfTicketHistories = new ArrayList<TicketHistory>();
    		setValue(thisTable.ticket_historiesRelationship, listOfTicketHistories);
    	}
    	listOfTicketHistories.add(ticketHistory);
        if (checkRelationshipFieldChanges) {
        	addChangedRelationshipField("ticket_histories", listOfTicketHistories);
        }
     }
    
    /**
     * Removes an object 'ticket_history' from the list associated with an object of the owner table 'ticket'.<br>
     * If the list has not yet been fetched, nothing is done.<br>
     * This method doesn't do any transaction with database. It only associates records in memory.<br>
     */
    public void removeTicketHistory(final TicketHistory ticketHistory) {
    	final ArrayList<TicketHistory> listOfTicketHistories = getValueAsArray(thisTable.ticket_historiesRelationship);
        if (listOfTicketHistories != null) {        
        	listOfTicketHistories.remove(ticketHistory);
        	if (checkRelationshipFieldChanges) {
        		addChangedRelationshipField("ticket_histories", listOfTicketHistories);
        	}
        }
     }
    
    /**
     * Get a list of ticket_histories associated with an object of type ticket.<br>
     * This method always returns a list, never returns <code>null</code><br>
     * If the list is not currently in memory it is retrieved from database.
     */
    public ArrayList<TicketHistory> getTicketHistories() {
    	ArrayList<TicketHistory> listOfTicketHistories;
        listOfTicketHistories = getValueAsArray(thisTable.ticket_historiesRelationship);
    	if (listOfTicketHistories == null) {
    		// As with user tickets: with no oid an unstored empty list is returned, and tracking
    		// is paused only during the fetch.
    		if (getOid() != null) {
                final boolean checkRelationshipFieldChangesOldValue = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
    			listOfTicketHistories = retrieveTicket_histories();
                setValue(thisTable.ticket_historiesRelationship, listOfTicketHistories);
                checkRelationshipFieldChanges = checkRelationshipFieldChangesOldValue;
    		} else {
    			listOfTicketHistories = new ArrayList<TicketHistory>();
    		}
    	}
        return listOfTicketHistories;
    }
    
    /**
     * Get the number of rows associated in db in the table 'ticket_history' with an object of table 'ticket'.<br>
     * The value is counted once and then cached.
     */
    public int getTicketHistoriesCount() {
    	// Cached once per instance and never refreshed by addTicketHistory or removeTicketHistory.
    	if (countticket_histories == null) {
    		final TicketHistoryTable slaveTable = TicketHistoryTable.getCurrent();
    		final Criteria filter = new Criteria(slaveTable);
    		filter.addWhereEquals(slaveTable.columnTicketId, getOid());
    		countticket_histories = slaveTable.countWithCriteria(filter);
    	}
    	return countticket_histories;
    }
    
    /**
     * Get a list of ticket_histories associated with an object of type ticket.<br>
     * If the list is not currently in memory it is <b>not</b> retrieved from database and <code>null</code> value returns.
     */
    public ArrayList<TicketHistory> getTicketHistoriesWithoutFetch() {
        return getValueAsArray(thisTable.ticket_historiesRelationship);
    }
    
    /**
     * Get a list of 'ticket_history' objects associated in db with a 'ticket' object.<br> 
     * To do this, ticket_history table is queried filtering the records by the column 'ticket_id' using the primary key in ticket table.
     */
    public ArrayList<TicketHistory> retrieveTicket_histories() {
       // Always hits the database; getTicketHistories stores the result for reuse.
       return TicketHistoryTable.getCurrent().findWithColumn(TicketHistoryTable.getCurrent().columnTicketId, getOid());
    }

    /**
     * Get the list of 'ticket_history' objects currently in memory for a 'ticket' object, without fetching it.<br> 
     */
    public ArrayList<TicketHistory> ticket_historiesWithoutFetch() {
        return getValueAsArray(thisTable.ticket_historiesRelationship);
    }
    
    /** 
     * Parcelable creator 
     */
    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {  
            // The object is built with the no-arg constructor, which binds it to the current
            // TicketTable, and then its values are filled from the parcel.
            final Ticket object = new Ticket();
            object.readFromParcel(source);
            return object;
        }
        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
    
    
}
