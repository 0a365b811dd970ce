/*
 * Holds one user ticket row as values in the inherited valuesByColumn map, keyed by the column
 * objects of BaseUserTicketTable. Foreign keys are stored as MDFTableKey wrappers tagged with the
 * target table, beside a per-relationship cache of the related object. Setting an id clears that
 * cache, and setting an object stores its id and then caches it. The fetching getters reload by
 * primary key whenever the cached object's oid no longer matches the key. The two one-to-many
 * lists load lazily by querying on this ticket's oid, and their counts are cached in fields after
 * the first query.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public abstract class BaseUserTicket extends BaseTableObject {

	public BaseUserTicket() {
		// The table comes from UserTicketTable.getCurrent() at construction time, so whichever
		// UserTicketTable instance is current then supplies this object's columns.
		super(UserTicketTable.getCurrent());
	}
	
	/**
	 * Field initializers run after the super constructor returns, so this cast sees the inherited
	 * table field as the base class left it; every column and relationship lookup below goes
	 * through it.
	 */
	private BaseUserTicketTable thisTable = (BaseUserTicketTable) table;
	
	/**
	 * Cached results of the two count queries. Null means not yet queried, and once set they are
	 * not refreshed by adding, removing or reloading list entries in this class.
	 */
	private Integer countticket_histories;
	private Integer countuser_ticket;
	
		
	public Long getOid() {
		// Null when no key has been stored; otherwise the Long wrapped by the key.
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		if (key == null) {
			return null;
		}
		return key.getValue();
	}
	
	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
	}
	public void setOid(Long oid) {
		// A null id stores null in the map instead of removing the entry; a non-null id is wrapped
		// with this object's own table.
		valuesByColumn.put(thisTable.columnOid, oid==null ? null : new MDFTableKey(oid, thisTable));
	}
	public void setOidWithMDFTableKey(MDFTableKey oid) {
		valuesByColumn.put(thisTable.columnOid, oid);
	}
	public Long getUserId() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnUserId);
		if (key == null) {
			// With no stored key, this falls back to the cached User's oid. setUser on an unsaved
			// user stores a null key but caches the user, so once that user is saved with, say,
			// oid 42, this returns 42 even though the map still holds null.
			User relatedObject = (User) getValue(thisTable.userRelationship);
			if (relatedObject != null) {
				return relatedObject.getOid();
			}
				
			return null;
		}
		return key.getValue();
	}
	
	public MDFTableKey getUserIdAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnUserId);
	}
	public void setUserId(Long user_id) {
		valuesByColumn.put(thisTable.columnUserId, user_id==null ? null : new MDFTableKey(user_id, UserTable.getCurrent()));
		// Drops the cached User so getUser cannot hand back an object belonging to the previous
		// id.
		setValue(thisTable.userRelationship, null);
	}
	public void setUserIdWithMDFTableKey(MDFTableKey user_id) {
		valuesByColumn.put(thisTable.columnUserId, user_id);
		setValue(thisTable.userRelationship, null);
	}
	public Long getTicketId() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnTicketId);
		if (key == null) {
			Ticket relatedObject = (Ticket) getValue(thisTable.ticketRelationship);
			if (relatedObject != null) {
				return relatedObject.getOid();
			}
				
			return null;
		}
		return key.getValue();
	}
	
	public MDFTableKey getTicketIdAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnTicketId);
	}
	public void setTicketId(Long ticket_id) {
		valuesByColumn.put(thisTable.columnTicketId, ticket_id==null ? null : new MDFTableKey(ticket_id, TicketTable.getCurrent()));
		setValue(thisTable.ticketRelationship, null);
	}
	public void setTicketIdWithMDFTableKey(MDFTableKey ticket_id) {
		valuesByColumn.put(thisTable.columnTicketId, ticket_id);
		setValue(thisTable.ticketRelationship, null);
	}
	public Date getFechaCompra() {
		return (Date)valuesByColumn.get(thisTable.columnFechaCompra);
	}
	public void setFechaCompra(Date fecha_compra) {
		valuesByColumn.put(thisTable.columnFechaCompra, fecha_compra);
	}
	public Date getFechaCaducidad() {
		return (Date)valuesByColumn.get(thisTable.columnFechaCaducidad);
	}
	public void setFechaCaducidad(Date fecha_caducidad) {
		valuesByColumn.put(thisTable.columnFechaCaducidad, fecha_caducidad);
	}
	public Integer getNumViajesRestantes() {
		return (Integer)valuesByColumn.get(thisTable.columnNumViajesRestantes);
	}
	public void setNumViajesRestantes(Integer num_viajes_restantes) {
		valuesByColumn.put(thisTable.columnNumViajesRestantes, num_viajes_restantes);
	}
	public Long getTicketStatusId() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnTicketStatusId);
		if (key == null) {
			TicketStatus relatedObject = (TicketStatus) getValue(thisTable.ticket_statusRelationship);
			if (relatedObject != null) {
				return relatedObject.getOid();
			}
				
			return null;
		}
		return key.getValue();
	}
	
	public MDFTableKey getTicketStatusIdAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnTicketStatusId);
	}
	public void setTicketStatusId(Long ticket_status_id) {
		valuesByColumn.put(thisTable.columnTicketStatusId, ticket_status_id==null ? null : new MDFTableKey(ticket_status_id, TicketStatusTable.getCurrent()));
		setValue(thisTable.ticket_statusRelationship, null);
	}
	public void setTicketStatusIdWithMDFTableKey(MDFTableKey ticket_status_id) {
		valuesByColumn.put(thisTable.columnTicketStatusId, ticket_status_id);
		setValue(thisTable.ticket_statusRelationship, null);
	}
	public String getTicketQrCode() {
		return (String)valuesByColumn.get(thisTable.columnTicketQrCode);
	}
	
 	/**
 	 * Prefers the stored local path, and only without one resolves the QR code value through
 	 * MDFFileManager; returns null when neither is set.
 	 */
 	public File getTicketQrCodeLocalFile() {		
 		if (getTicketQrCodeLocalPath() != null) {
 			return new File(getTicketQrCodeLocalPath());			
 		} else if (getTicketQrCode() != null){
 			return MDFFileManager.getInstance().getFileForMDFUrl(getTicketQrCode());
 		}
 		return null;		
 	} 
 	
 	public void setTicketQrCodeLocalPath(String ticket_qr_code_local_path) {
 		valuesByColumn.put(thisTable.columnTicketQrCodeLocalPath, ticket_qr_code_local_path);
 	}
 	
 	public String getTicketQrCodeLocalPath() {
 		return (String)valuesByColumn.get(thisTable.columnTicketQrCodeLocalPath);
 	} 

	public void setTicketQrCode(String ticket_qr_code) {
		valuesByColumn.put(thisTable.columnTicketQrCode, ticket_qr_code);
	}
	public String getTicketCode() {
		return (String)valuesByColumn.get(thisTable.columnTicketCode);
	}
	public void setTicketCode(String ticket_code) {
		valuesByColumn.put(thisTable.columnTicketCode, ticket_code);
	}
	public Date getFechaHistorizado() {
		return (Date)valuesByColumn.get(thisTable.columnFechaHistorizado);
	}
	public void setFechaHistorizado(Date fecha_historizado) {
		valuesByColumn.put(thisTable.columnFechaHistorizado, fecha_historizado);
	}
	public Long getBonoAsociadoId() {
		MDFTableKey key = (MDFTableKey)valuesByColumn.get(thisTable.columnBonoAsociadoId);
		if (key == null) {
			// The associated bono is another UserTicket, so this key points back into the same
			// table, as the MDFTableKey built in setBonoAsociadoId shows.
			UserTicket relatedObject = (UserTicket) getValue(thisTable.bono_asociadoRelationship);
			if (relatedObject != null) {
				return relatedObject.getOid();
			}
				
			return null;
		}
		return key.getValue();
	}
	
	public MDFTableKey getBonoAsociadoIdAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnBonoAsociadoId);
	}
	public void setBonoAsociadoId(Long bono_asociado_id) {
		valuesByColumn.put(thisTable.columnBonoAsociadoId, bono_asociado_id==null ? null : new MDFTableKey(bono_asociado_id, UserTicketTable.getCurrent()));
		setValue(thisTable.bono_asociadoRelationship, null);
	}
	public void setBonoAsociadoIdWithMDFTableKey(MDFTableKey bono_asociado_id) {
		valuesByColumn.put(thisTable.columnBonoAsociadoId, bono_asociado_id);
		setValue(thisTable.bono_asociadoRelationship, null);
	}
	public String getStatus() {
		return (String)valuesByColumn.get(thisTable.columnStatus);
	}
	public void setStatus(String status) {
		valuesByColumn.put(thisTable.columnStatus, status);
	}
	/**
	 * These audit fields, including the fecha ones, are held as Long rather than Date, so the
	 * getters' casts expect Long values in the map.
	 */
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
	 * The id is set first because setTicketStatusId clears the cached object; caching the object
	 * afterwards keeps it. With tracking on, the object is also recorded as a changed relationship
	 * field.
	 */
	public void setTicketStatus(TicketStatus ticket_status) {
		if (ticket_status == null) {
			setTicketStatusId(null);
		} else {
			setTicketStatusId(ticket_status.getOid());
		}
	
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("ticket_status", ticket_status);
		}
		setValue(thisTable.ticket_statusRelationship, ticket_status);
	}
	/**
	 * Returns the cached status when its oid agrees with the key; otherwise it drops the cache,
	 * loads by primary key and caches whatever findOneByPk returns. When no key is stored,
	 * getTicketStatusId already answers with the cached object's oid, so a cached object always
	 * passes the check. Example: key 7 with a cached status of oid 5 clears the cache and loads
	 * row 7.
	 */
	public TicketStatus getTicketStatus()  {			
		TicketStatus relatedObject = (TicketStatus) getValue(thisTable.ticket_statusRelationship);
		Long relatedKey = getTicketStatusId();
		if (relatedObject != null) {			
			// A cached object with no oid yet matches only while there is no key.
			if (relatedKey == null ? relatedObject.getOid() == null : relatedKey.equals(relatedObject.getOid())) {
				return relatedObject;
			}				
			setValue(thisTable.ticket_statusRelationship, null);
		}
		
		TicketStatusTable currentTable = TicketStatusTable.getCurrent();
		// A null key with nothing cached skips the query and ends in null.
		if (relatedKey != null) {
			relatedObject = (TicketStatus) currentTable.findOneByPk(relatedKey);
			setValue(thisTable.ticket_statusRelationship, relatedObject);
			return relatedObject;
		}
	
		return null;
	}
	/**
	 * Reads only the cache: no query, and no check against the current key.
	 */
	public TicketStatus getTicketStatusWithoutFetch() {
		return (TicketStatus) getValue(thisTable.ticket_statusRelationship); 
	}
	public void setTicket(Ticket ticket) {
		if (ticket == null) {
			setTicketId(null);
		} else {
			setTicketId(ticket.getOid());
		}
	
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("ticket", ticket);
		}
		setValue(thisTable.ticketRelationship, ticket);
	}
	/**
	 * Same cache-check-then-load steps as getTicketStatus, against the ticket table.
	 */
	public Ticket getTicket()  {			
		Ticket relatedObject = (Ticket) getValue(thisTable.ticketRelationship);
		Long relatedKey = getTicketId();
		if (relatedObject != null) {			
			if (relatedKey == null ? relatedObject.getOid() == null : relatedKey.equals(relatedObject.getOid())) {
				return relatedObject;
			}				
			setValue(thisTable.ticketRelationship, null);
		}
		
		TicketTable currentTable = TicketTable.getCurrent();
		if (relatedKey != null) {
			relatedObject = (Ticket) currentTable.findOneByPk(relatedKey);
			setValue(thisTable.ticketRelationship, relatedObject);
			return relatedObject;
		}
	
		return null;
	}
	public Ticket getTicketWithoutFetch() {
		return (Ticket) getValue(thisTable.ticketRelationship); 
	}
	public void setUser(User user) {
		if (user == null) {
			setUserId(null);
		} else {
			setUserId(user.getOid());
		}
	
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("user", user);
		}
		setValue(thisTable.userRelationship, user);
	}
	/**
	 * Same steps as getTicketStatus, loading from UserTable.
	 */
	public User getUser()  {			
		User relatedObject = (User) getValue(thisTable.userRelationship);
		Long relatedKey = getUserId();
		if (relatedObject != null) {			
			if (relatedKey == null ? relatedObject.getOid() == null : relatedKey.equals(relatedObject.getOid())) {
				return relatedObject;
			}				
			setValue(thisTable.userRelationship, null);
		}
		
		UserTable currentTable = UserTable.getCurrent();
		if (relatedKey != null) {
			relatedObject = (User) currentTable.findOneByPk(relatedKey);
			setValue(thisTable.userRelationship, relatedObject);
			return relatedObject;
		}
	
		return null;
	}
	public User getUserWithoutFetch() {
		return (User) getValue(thisTable.userRelationship); 
	}
	/**
	 * Same ordering as setTicketStatus: the id first, then the cached object.
	 */
	public void setBonoAsociado(UserTicket bono_asociado) {
		if (bono_asociado == null) {
			setBonoAsociadoId(null);
		} else {
			setBonoAsociadoId(bono_asociado.getOid());
		}
	
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("bono_asociado", bono_asociado);
		}
		setValue(thisTable.bono_asociadoRelationship, bono_asociado);
	}
	/**
	 * Loads the associated bono from this same UserTicketTable when the cached one does not match
	 * the key.
	 */
	public UserTicket getBonoAsociado()  {			
		UserTicket relatedObject = (UserTicket) getValue(thisTable.bono_asociadoRelationship);
		Long relatedKey = getBonoAsociadoId();
		if (relatedObject != null) {			
			if (relatedKey == null ? relatedObject.getOid() == null : relatedKey.equals(relatedObject.getOid())) {
				return relatedObject;
			}				
			setValue(thisTable.bono_asociadoRelationship, null);
		}
		
		UserTicketTable currentTable = UserTicketTable.getCurrent();
		if (relatedKey != null) {
			relatedObject = (UserTicket) currentTable.findOneByPk(relatedKey);
			setValue(thisTable.bono_asociadoRelationship, relatedObject);
			return relatedObject;
		}
	
		return null;
	}
	public UserTicket getBonoAsociadoWithoutFetch() {
		return (UserTicket) getValue(thisTable.bono_asociadoRelationship); 
	}
	
	/**
	 * Replaces the whole cached list; the histories' own foreign keys are not touched here.
	 */
	public void setTicketHistories(ArrayList<TicketHistory> ticket_histories) {
	
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("ticket_histories", ticket_histories);
		}
		setValue(thisTable.ticket_historiesRelationship, ticket_histories);
	}
						
	/**
	 * Creates and stores an empty list when none is cached. From then on the list counts as
	 * loaded, so getTicketHistories returns only the entries added here and does not query stored
	 * histories.
	 */
	public void addTicketHistory(TicketHistory ticket_history) {
		ArrayList<TicketHistory> internalList = getValueAsArray(thisTable.ticket_historiesRelationship);
		if (internalList == null) {
			internalList = new ArrayList<TicketHistory>();
			setValue(thisTable.ticket_historiesRelationship, internalList);
		}	
		internalList.add(ticket_history);
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("ticket_histories", internalList);
		}
	}	

	/**
	 * Does nothing when no list is cached; otherwise removes the first element equal to the
	 * argument, as ArrayList.remove(Object) does.
	 */
	public void removeTicketHistory(TicketHistory ticket_history) {
		ArrayList<TicketHistory> internalList = getValueAsArray(thisTable.ticket_historiesRelationship);
		if (internalList != null) {
			internalList.remove(ticket_history);
			if (checkRelationshipFieldChanges) {
				addChangedRelationshipField("ticket_histories", internalList);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<TicketHistory> getTicketHistories()  {
		ArrayList<TicketHistory> internalList =  getValueAsArray(thisTable.ticket_historiesRelationship); 
		if (internalList == null) {
			if (getOid() != null) {
				// Tracking is off only while the list is loaded and cached, then restored to
				// whatever value it had before.
				boolean originalCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;						 
				internalList = retrieveTicket_histories();
				setValue(thisTable.ticket_historiesRelationship, internalList);
				checkRelationshipFieldChanges = originalCheckRelationshipFieldChanges;
			} else {
				internalList = new ArrayList<TicketHistory>(); 
			}
		}
		return internalList;
	}
	/**
	 * Counts TicketHistory rows whose user ticket id equals this oid, on the first call only.
	 * Later calls return the cached number even if histories were added or removed since.
	 */
	public int getTicketHistoriesCount()  {
		if (countticket_histories == null) {
			TicketHistoryTable relatedTable = TicketHistoryTable.getCurrent();
			Criteria criteria = new Criteria(relatedTable);
			criteria.addWhereEquals(relatedTable.columnUserTicketId, getOid());			
			countticket_histories = relatedTable.countWithCriteria(criteria);
		}
		return countticket_histories;
	}
	
	public ArrayList<TicketHistory> getTicketHistoriesWithoutFetch() {
		return getValueAsArray(thisTable.ticket_historiesRelationship);
	}
	
	/**
	 * Queries every time and does not touch the cache; getTicketHistories is the caching path.
	 */
	public ArrayList<TicketHistory> retrieveTicket_histories() {
		TicketHistoryTable relatedTable = TicketHistoryTable.getCurrent();
		
		return relatedTable.findWithColumn(TicketHistoryTable.getCurrent().columnUserTicketId, getOid());
	}
	
	public ArrayList<TicketHistory> ticket_historiesWithoutFetch() {
		return getValueAsArray(thisTable.ticket_historiesRelationship);		
	}
	/**
	 * The user_ticket list is the reverse side of bono_asociado: the UserTickets whose associated
	 * bono id is this ticket's oid.
	 */
	public void setUserTicket(ArrayList<UserTicket> user_ticket) {
	
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("user_ticket", user_ticket);
		}
		setValue(thisTable.user_ticketRelationship, user_ticket);
	}
						
	/**
	 * Same lazy creation as addTicketHistory, with the same effect of marking the list as loaded.
	 */
	public void addUserTicket(UserTicket user_ticket) {
		ArrayList<UserTicket> internalList = getValueAsArray(thisTable.user_ticketRelationship);
		if (internalList == null) {
			internalList = new ArrayList<UserTicket>();
			setValue(thisTable.user_ticketRelationship, internalList);
		}	
		internalList.add(user_ticket);
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("user_ticket", internalList);
		}
	}	

	public void removeUserTicket(UserTicket user_ticket) {
		ArrayList<UserTicket> internalList = getValueAsArray(thisTable.user_ticketRelationship);
		if (internalList != null) {
			internalList.remove(user_ticket);
			if (checkRelationshipFieldChanges) {
				addChangedRelationshipField("user_ticket", internalList);
			}
		}
	}
	
	/**
	 * Same loading rules as getTicketHistories, querying UserTicketTable by the associated bono
	 * column.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<UserTicket> getUserTicket()  {
		ArrayList<UserTicket> internalList =  getValueAsArray(thisTable.user_ticketRelationship); 
		if (internalList == null) {
			if (getOid() != null) {
				boolean originalCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;						 
				internalList = retrieveUser_ticket();
				setValue(thisTable.user_ticketRelationship, internalList);
				checkRelationshipFieldChanges = originalCheckRelationshipFieldChanges;
			} else {
				internalList = new ArrayList<UserTicket>(); 
			}
		}
		return internalList;
	}
	/**
	 * Counts UserTickets whose associated bono id equals this oid, cached after the first query
	 * like the histories count.
	 */
	public int getUserTicketCount()  {
		if (countuser_ticket == null) {
			UserTicketTable relatedTable = UserTicketTable.getCurrent();
			Criteria criteria = new Criteria(relatedTable);
			criteria.addWhereEquals(relatedTable.columnBonoAsociadoId, getOid());			
			countuser_ticket = relatedTable.countWithCriteria(criteria);
		}
		return countuser_ticket;
	}
	
	public ArrayList<UserTicket> getUserTicketWithoutFetch() {
		return getValueAsArray(thisTable.user_ticketRelationship);
	}
	
	public ArrayList<UserTicket> retrieveUser_ticket() {
		UserTicketTable relatedTable = UserTicketTable.getCurrent();
		
		return relatedTable.findWithColumn(UserTicketTable.getCurrent().columnBonoAsociadoId, getOid());
	}
	
	public ArrayList<UserTicket> user_ticketWithoutFetch() {
		return getValueAsArray(thisTable.user_ticketRelationship);		
	}

	/**
	 * Rebuilds a concrete UserTicket from a Parcel by creating an empty one and letting
	 * readFromParcel fill it; newArray supplies typed arrays for Android's parceling.
	 */
	public static final Parcelable.Creator<UserTicket> CREATOR = new Parcelable.Creator<UserTicket>() {	
		public UserTicket createFromParcel(Parcel in) {
			UserTicket newObj = new UserTicket();
			newObj.readFromParcel(in);	
			return newObj;
		}
		
		public UserTicket[] newArray(int size) {
			return new UserTicket[size];
		}
	};

}
