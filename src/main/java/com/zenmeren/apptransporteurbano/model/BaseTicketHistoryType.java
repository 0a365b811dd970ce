/*
 * Represents one ticket-history-type record whose column values are kept by column in the
 * inherited valuesByColumn map, with each getter casting the stored value back to its Java type.
 * The constructor binds the object to the current TicketHistoryTypeTable, and the column objects
 * of that table are the keys for every read and write. The one-to-many list of TicketHistory
 * objects is loaded lazily from the TicketHistory table by foreign key, on the first call to
 * getTicketHistories, and is then kept in the relationship slot. Each edit to that list is
 * reported through addChangedRelationshipField while checkRelationshipFieldChanges is set, and the
 * related row count is cached separately in a field.
 */
package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseTicketHistoryType extends BaseTableObject {

    /**
     * Cache for getTicketHistoriesCount; it is private and set only there, so once computed it
     * keeps its value even after histories are added or removed through this object.
     */
    private Integer countticket_histories;

    /**
     * Rebuilds the concrete TicketHistoryType subclass, not this abstract class, by creating an
     * empty instance and letting readFromParcel fill its values.
     */
    public static final Parcelable.Creator<TicketHistoryType> CREATOR = new Parcelable.Creator<TicketHistoryType>() {
        public TicketHistoryType createFromParcel(Parcel in) {
            TicketHistoryType object = new TicketHistoryType();
            object.readFromParcel(in);
            return object;
        }

        public TicketHistoryType[] newArray(int size) {
            return new TicketHistoryType[size];
        }
    };

    /**
     * Same object as the inherited table, held under the generated table type so that its public
     * column fields can be reached without casting each time.
     */
    private BaseTicketHistoryTypeTable thisTable;

    public BaseTicketHistoryType() {
        super(TicketHistoryTypeTable.getCurrent());

        // The cast is valid only because the table passed to super is
        // TicketHistoryTypeTable.getCurrent(), a subclass of BaseTicketHistoryTypeTable.
        thisTable = (BaseTicketHistoryTypeTable) table;
    }

    public Long getOid() {
        // The primary key is stored wrapped in an MDFTableKey, so an unset key yields null here
        // instead of a failed unboxing.
        MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
        if (key == null) {
            return null;
        }
        return key.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long value) {
        // A null value stores null and clears the key; any other value is wrapped together with
        // this table, so for example setOid(5L) stores a key holding 5 bound to the
        // ticket-history-type table.
        MDFTableKey key = null;
        if (value != null) {
            key = new MDFTableKey(value, thisTable);
        }
        valuesByColumn.put(thisTable.columnOid, key);
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        valuesByColumn.put(thisTable.columnOid, value);
    }

    public String getName() {
        return (String) valuesByColumn.get(thisTable.columnName);
    }

    public void setName(String value) {
        valuesByColumn.put(thisTable.columnName, value);
    }

    public String getStatus() {
        return (String) valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
    }

    /**
     * The user and date columns are declared as SQLite integers in the table, which is why they
     * are read and written as Long.
     */
    public Long getUseralta() {
        return (Long) valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }

    public Long getUsermod() {
        return (Long) valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }

    public Long getUserbaja() {
        return (Long) valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }

    public Long getFechaalta() {
        return (Long) valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Long value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }

    public Long getFechamod() {
        return (Long) valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Long value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }

    public Long getFechabaja() {
        return (Long) valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Long value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }

    public Integer getSinVersion() {
        return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }

    // OneToMany Relationship Getters and Setters

    /**
     * Sets the list of objects related to this object
     *
     * @param value the list of objects to be related
    to this object
     */
    public void setTicketHistories(ArrayList<TicketHistory> value) {
        // The change is recorded before the new list replaces the old one, and the recorded list
        // is the same list that is stored.
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField(TicketHistoryTypeTable.TICKETHISTORYTYPE_TICKET_HISTORIES_RELATIONSHIP_NAME, value);
        }
        setValue(thisTable.ticket_historiesRelationship, value);
    }

    /**
     * Adds one "TicketHistory" object related to
    this object to the list of objects
    related to this object
     *
     * @param value a related "TicketHistory" object
     */
    public void addTicketHistory(TicketHistory value) {
        // Only the list already held is used and nothing is fetched, so adding to an unloaded
        // relationship leaves a list holding just the added items; that stored list then stops
        // getTicketHistories from loading from the database.
        ArrayList orderedValues = getValueAsArray(thisTable.ticket_historiesRelationship);
        if (orderedValues == null) {
            orderedValues = new ArrayList();
            setValue(thisTable.ticket_historiesRelationship, orderedValues);
        }
        orderedValues.add(value);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField(TicketHistoryTypeTable.TICKETHISTORYTYPE_TICKET_HISTORIES_RELATIONSHIP_NAME, orderedValues);
        }
    }

    /**
     * Removes the "TicketHistory" object received as
    parameter from the list of objects related to this
    object
     *
     * @param value the "TicketHistory" object to be removed
     */
    public void removeTicketHistory(TicketHistory value) {
        ArrayList orderedValues = getValueAsArray(thisTable.ticket_historiesRelationship);
        if (orderedValues != null) {
            // Removal relies on equals and drops only the first match; if the relationship was
            // never loaded, nothing is removed and no change is recorded.
            orderedValues.remove(value);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField(TicketHistoryTypeTable.TICKETHISTORYTYPE_TICKET_HISTORIES_RELATIONSHIP_NAME, orderedValues);
            }
        }
    }

    /**
     * Obtiene la lista de objetos relacionados con este objeto.
     * In "TicketHistoryType" ticket_histories,
     *        mappedBy = "ticket_history_type",
     */
    public ArrayList<TicketHistory> getTicketHistories() {
        ArrayList<TicketHistory> result = (ArrayList<TicketHistory>) getValueAsArray(thisTable.ticket_historiesRelationship);

        // Lazy load: a stored list, even an empty one, is returned as it is, and only a missing
        // list triggers a query.
        if (result == null) {
            if (getOid() != null) {
                // Tracking is switched off while the loaded list is stored, so that reading from
                // the database is not recorded as a user change, and the previous setting is
                // restored afterwards.
                boolean currentCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                result = retrieveTicket_histories();
                setValue(thisTable.ticket_historiesRelationship, result);
                checkRelationshipFieldChanges = currentCheckRelationshipFieldChanges;
            } else {
                // An object without an oid cannot have saved children; the empty list is not
                // stored, so each call returns a new list and items added to it are lost.
                result = new ArrayList<TicketHistory>();
            }
        }
        return result;
    }

    /**
     * Obtiene el numero de objetos relacionados con este objeto.
     * In "TicketHistoryType" ticket_histories,
     *        mappedBy = "ticket_history_type",
     */
    public int getTicketHistoriesCount() {
        // The first call counts TicketHistory rows whose type id equals this oid, and later calls
        // reuse that number without querying again.
        if (countticket_histories == null) {
            TicketHistoryTable table = TicketHistoryTable.getCurrent();
            Criteria criteria = new Criteria(table);

            criteria.addWhereEquals(table.columnTicketHistoryTypeId, getOid());

            countticket_histories = table.countWithCriteria(criteria);
        }
        return countticket_histories;
    }

    /**
     * Obtiene la lista de objetos relacionados con este objeto
     * pero sin hacer fetch si no está cargado.
     * In "TicketHistoryType" ticket_histories,
     *        mappedBy = "ticket_history_type",
     */
    public ArrayList<TicketHistory> getTicketHistoriesWithoutFetch() {
        // Returns null, not an empty list, when the relationship has not been loaded or set.
        return (ArrayList<TicketHistory>) getValueAsArray(thisTable.ticket_historiesRelationship);
    }

    /**
     * Obtiene la lista de objetos relacionados con este objeto.
     * In "TicketHistoryType" ticket_histories,
     *        mappedBy = "ticket_history_type".
     */
    public ArrayList<TicketHistory> retrieveTicket_histories() {
        // Queries the TicketHistory table for rows whose type-id column equals this object's oid;
        // the result is not stored here, which getTicketHistories does itself.
        TicketHistoryTable table = TicketHistoryTable.getCurrent();
        return table.findWithColumn(table.columnTicketHistoryTypeId, getOid());
    }

    /**
     * Returns the related "TicketHistory" objects already loaded,
     * without fetching them.
     */
    public ArrayList<TicketHistory> ticket_historiesWithoutFetch() {
        // Gives the same result as getTicketHistoriesWithoutFetch.
        return (ArrayList<TicketHistory>) getValueAsArray(thisTable.ticket_historiesRelationship);
    }



}
