package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

import java.util.Date;

/**
 * Represents one record in the db table ticket_history 
 */
public abstract class BaseTicketHistory extends BaseTableObject {
	
	/**
	 * Relies on the superclass constructor having assigned table from
	 * TicketHistoryTable.getCurrent() before field initializers run.
	 */
	private BaseTicketHistoryTable thisTable = (BaseTicketHistoryTable)table; 
    
    /**
      * Create an empty instance of TicketHistory, associated to the current table in DB
      */
    public BaseTicketHistory() {
    	super(TicketHistoryTable.getCurrent());
    }
    
    public Long getOid() {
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
    
    public Long getUserTicketId() {
    	// Falls back to the in-memory UserTicket's oid when no key is stored; if neither exists,
    	// returns null.
    	final MDFTableKey mdfTableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnUserTicketId);
    	if (mdfTableKey == null) {
    		final UserTicket object = (UserTicket)getValue(thisTable.userTicketRelationship);
    		if (object != null) {
    			return object.getOid();
    		}
    		return null;    		
    	} 
    	return mdfTableKey.getValue();
    }
    
    public MDFTableKey getUserTicketIdAsMDFTableKey() {
    	return (MDFTableKey)valuesByColumn.get(thisTable.columnUserTicketId);
    }
    
    public void setUserTicketId(Long userTicketId) {
    	valuesByColumn.put(thisTable.columnUserTicketId, (userTicketId == null) ? null : new MDFTableKey(userTicketId, UserTicketTable.getCurrent()));
    	// Clearing the cached UserTicket forces getUserTicket to reload the row that matches the
    	// new key.
    	setValue(thisTable.userTicketRelationship, null);
    }
    
    public void setUserTicketIdWithMDFTableKey(MDFTableKey mdfTableKey) {
    	valuesByColumn.put(thisTable.columnUserTicketId, mdfTableKey);
    	setValue(thisTable.userTicketRelationship, null);
    }
    
    public Long getTicketId() {
    	final MDFTableKey mdfTableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnTicketId);
    	if (mdfTableKey == null) {
    		// The key column takes priority; the related Ticket is consulted only when no key is
    		// stored.
    		final Ticket object = (Ticket)getValue(thisTable.ticketRelationship);
    		if (object != null) {
    			return object.getOid();
    		}
    		return null;    		
    	} 
    	return mdfTableKey.getValue();
    }
    
    public MDFTableKey getTicketIdAsMDFTableKey() {
    	return (MDFTableKey)valuesByColumn.get(thisTable.columnTicketId);
    }
    
    public void setTicketId(Long ticketId) {
    	// The key is built against the current TicketTable, and the stale cached Ticket is
    	// dropped.
    	valuesByColumn.put(thisTable.columnTicketId, (ticketId == null) ? null : new MDFTableKey(ticketId, TicketTable.getCurrent()));
    	setValue(thisTable.ticketRelationship, null);
    }
    
    public void setTicketIdWithMDFTableKey(MDFTableKey mdfTableKey) {
    	valuesByColumn.put(thisTable.columnTicketId, mdfTableKey);
    	setValue(thisTable.ticketRelationship, null);
    }
    
    public Date getFechaRegistro() {
    	return (Date)valuesByColumn.get(thisTable.columnFechaRegistro);
    }
    
    public void setFechaRegistro(Date fechaRegistro) {
    	valuesByColumn.put(thisTable.columnFechaRegistro, fechaRegistro);
    }
    
    public Integer getNumTickets() {
    	return (Integer)valuesByColumn.get(thisTable.columnNumTickets);
    }
    
    public void setNumTickets(Integer numTickets) {
    	valuesByColumn.put(thisTable.columnNumTickets, numTickets);
    }
    
    public Integer getNumViajesRestantes() {
    	return (Integer)valuesByColumn.get(thisTable.columnNumViajesRestantes);
    }
    
    public void setNumViajesRestantes(Integer numViajesRestantes) {
    	valuesByColumn.put(thisTable.columnNumViajesRestantes, numViajesRestantes);
    }
    
    public Double getImporte() {
    	return (Double)valuesByColumn.get(thisTable.columnImporte);
    }
    
    public void setImporte(Double importe) {
    	valuesByColumn.put(thisTable.columnImporte, importe);
    }
    
    public String getInfoAdicional() {
    	return (String)valuesByColumn.get(thisTable.columnInfoAdicional);
    }
    
    public void setInfoAdicional(String infoAdicional) {
    	valuesByColumn.put(thisTable.columnInfoAdicional, infoAdicional);
    }
    
    public Long getTicketHistoryTypeId() {
    	final MDFTableKey mdfTableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnTicketHistoryTypeId);
    	if (mdfTableKey == null) {
    		final TicketHistoryType object = (TicketHistoryType)getValue(thisTable.ticket_history_typeRelationship);
    		if (object != null) {
    			return object.getOid();
    		}
    		return null;    		
    	} 
    	return mdfTableKey.getValue();
    }
    
    public MDFTableKey getTicketHistoryTypeIdAsMDFTableKey() {
    	return (MDFTableKey)valuesByColumn.get(thisTable.columnTicketHistoryTypeId);
    }
    
    public void setTicketHistoryTypeId(Long ticketHistoryTypeId) {
    	// Clears the cached type so the key and the object stay consistent.
    	valuesByColumn.put(thisTable.columnTicketHistoryTypeId, (ticketHistoryTypeId == null) ? null : new MDFTableKey(ticketHistoryTypeId, TicketHistoryTypeTable.getCurrent()));
    	setValue(thisTable.ticket_history_typeRelationship, null);
    }
    
    public void setTicketHistoryTypeIdWithMDFTableKey(MDFTableKey mdfTableKey) {
    	valuesByColumn.put(thisTable.columnTicketHistoryTypeId, mdfTableKey);
    	setValue(thisTable.ticket_history_typeRelationship, null);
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
     * Assign the object passed as parameter to the relationship ticket_history_type.
     */
    public void setTicketHistoryType(final TicketHistoryType ticketHistoryType) {
        if (ticketHistoryType == null) {
        	// The id setter clears the relationship, so the object is stored only at the end of
        	// this method.
        	setTicketHistoryTypeId(null);
        } else {
        	setTicketHistoryTypeId(ticketHistoryType.getOid());
        }
        if (checkRelationshipFieldChanges) {
        	addChangedRelationshipField("ticket_history_type", ticketHistoryType);
        }
        setValue(thisTable.ticket_history_typeRelationship, ticketHistoryType);
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column ticket_history_type.<br>
     * If the object is not currently in memory it is retrieved from the db. If already in memory the object is not fetched again.
     */
    public TicketHistoryType getTicketHistoryType() {
        final TicketHistoryType ticketHistoryTypeInContext = (TicketHistoryType)getValue(thisTable.ticket_history_typeRelationship);
        final Long fkValue = getTicketHistoryTypeId();
        if (ticketHistoryTypeInContext != null) {
        	// If the cached type's oid is null it matches only a null key; otherwise a mismatch
        	// discards the cache and reloads by key.
        	if (ticketHistoryTypeInContext.getOid() == null ? fkValue == null : ticketHistoryTypeInContext.getOid().equals(fkValue)) {
        		return ticketHistoryTypeInContext;
        	} else {
        		setValue(thisTable.ticket_history_typeRelationship, null);
        	}
        }
        if (fkValue == null) {
        	return null;
        }
        // A missing row yields null, which is cached and looked up again on the next call.
        final TicketHistoryType ticketHistoryType = (TicketHistoryType)TicketHistoryTypeTable.getCurrent().findOneByPk(fkValue);
        setValue(thisTable.ticket_history_typeRelationship, ticketHistoryType);
        return ticketHistoryType;
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column ticket_history_type.<br>
     * If the object is not currently in memory, <code>null</code> is returned.
     */
    public TicketHistoryType getTicketHistoryTypeWithoutFetch() {
        return (TicketHistoryType)getValue(thisTable.ticket_history_typeRelationship);
    }
    
    /**
     * Assign the object passed as parameter to the relationship ticket.
     */
    public void setTicket(final Ticket ticket) {
        if (ticket == null) {
        	setTicketId(null);
        } else {
        	setTicketId(ticket.getOid());
        }
        if (checkRelationshipFieldChanges) {
        	addChangedRelationshipField("ticket", ticket);
        }
        // This must follow setTicketId, which resets the relationship to null.
        setValue(thisTable.ticketRelationship, ticket);
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column ticket.<br>
     * If the object is not currently in memory it is retrieved from the db. If already in memory the object is not fetched again.
     */
    public Ticket getTicket() {
        final Ticket ticketInContext = (Ticket)getValue(thisTable.ticketRelationship);
        final Long fkValue = getTicketId();
        if (ticketInContext != null) {
        	// Equality is tested on the cached object's oid; a cached Ticket not yet saved has a
        	// null oid and matches only a null key.
        	if (ticketInContext.getOid() == null ? fkValue == null : ticketInContext.getOid().equals(fkValue)) {
        		return ticketInContext;
        	} else {
        		setValue(thisTable.ticketRelationship, null);
        	}
        }
        if (fkValue == null) {
        	return null;
        }
        final Ticket ticket = (Ticket)TicketTable.getCurrent().findOneByPk(fkValue);
        setValue(thisTable.ticketRelationship, ticket);
        return ticket;
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column ticket.<br>
     * If the object is not currently in memory, <code>null</code> is returned.
     */
    public Ticket getTicketWithoutFetch() {
        return (Ticket)getValue(thisTable.ticketRelationship);
    }
    
    /**
     * Assign the object passed as parameter to the relationship userTicket.
     */
    public void setUserTicket(final UserTicket userTicket) {
        if (userTicket == null) {
        	setUserTicketId(null);
        } else {
        	setUserTicketId(userTicket.getOid());
        }
        if (checkRelationshipFieldChanges) {
        	addChangedRelationshipField("userTicket", userTicket);
        }
        // This is stored last because setUserTicketId clears it; tracking records the object only
        // when it is enabled.
        setValue(thisTable.userTicketRelationship, userTicket);
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column userTicket.<br>
     * If the object is not currently in memory it is retrieved from the db. If already in memory the object is not fetched again.
     */
    public UserTicket getUserTicket() {
        final UserTicket userTicketInContext = (UserTicket)getValue(thisTable.userTicketRelationship);
        final Long fkValue = getUserTicketId();
        if (userTicketInContext != null) {
        	// A stale cached UserTicket is discarded when the key has since changed.
        	if (userTicketInContext.getOid() == null ? fkValue == null : userTicketInContext.getOid().equals(fkValue)) {
        		return userTicketInContext;
        	} else {
        		setValue(thisTable.userTicketRelationship, null);
        	}
        }
        if (fkValue == null) {
        	return null;
        }
        final UserTicket userTicket = (UserTicket)UserTicketTable.getCurrent().findOneByPk(fkValue);
        setValue(thisTable.userTicketRelationship, userTicket);
        return userTicket;
    }
    
    /**
     * Get the object associated with the 'master' table, related on the column userTicket.<br>
     * If the object is not currently in memory, <code>null</code> is returned.
     */
    public UserTicket getUserTicketWithoutFetch() {
        return (UserTicket)getValue(thisTable.userTicketRelationship);
    }
    
    /** 
     * Parcelable creator 
     */
    public static final Parcelable.Creator<TicketHistory> CREATOR = new Parcelable.Creator<TicketHistory>() {
        @Override
        public TicketHistory createFromParcel(Parcel source) {  
            // Deserialization goes through the no-arg constructor, which binds the object to the
            // current TicketHistoryTable before readFromParcel fills its values.
            final TicketHistory object = new TicketHistory();
            object.readFromParcel(source);
            return object;
        }
        @Override
        public TicketHistory[] newArray(int size) {
            return new TicketHistory[size];
        }
    };
    
    
}
