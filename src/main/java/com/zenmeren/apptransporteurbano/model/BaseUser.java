package com.zenmeren.apptransporteurbano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.CODAccountObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.io.File;
import java.util.ArrayList;

/**
 * User base class
 */
public abstract class BaseUser extends CODAccountObject {
    /**
     * Cached result of getUserTicketsCount; null means not counted yet.
     */
    private Integer countuser_tickets;

    /**
     * Typed view of the inherited table, taken once in the constructor, so each accessor can reach
     * its column without casting.
     */
    private BaseUserTable thisTable;

    public BaseUser() {
        super(UserTable.getCurrent());

        // The cast depends on UserTable.getCurrent() returning a BaseUserTable. Every column and
        // relationship accessor below reads through thisTable.
        thisTable = (BaseUserTable)table;
    }

    //region Fields
    //region Id
    /**
     * Return the id of the corresponding record.
     * @return User id.
     */
    public Long getOid() {
        MDFTableKey oid = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
        return oid == null ? null : oid.getValue();
    }
    
    /**
     * Return the id of the corresponding record.
     * @return MDFTableKey with User id.
     */
    public MDFTableKey getOidAsMDFTableKey() {
    	return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

    /**
     * Set the id of the corresponding record.
     * @param oid User id.
     */
    public void setOid(Long oid) {
        // A null id clears the column. A non-null id is wrapped in a key bound to this table,
        // which is the form getOid expects to read back.
        valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
    }

    /**
     * Set the id of the corresponding record.
     * @param oid MDFTableKey with User oid.
     */
    public void setOidWithMDFTableKey(MDFTableKey oid) {
        valuesByColumn.put(thisTable.columnOid, oid);
    }
    //endregion

    //region MDF_USERNAME
    /**
     * Return the mdf_username of the corresponding record.
     * @return User mdf_username.
     */
    public String getUsername() {
        return (String)valuesByColumn.get(thisTable.columnUsername);
    }

    /**
     * Set the mdf_username of the corresponding record.
     * @param mdf_username User mdf_username.
     */
    public void setUsername(String mdf_username) {
        valuesByColumn.put(thisTable.columnUsername, mdf_username);
    }
    //endregion

    //region MDF_PASSWORD
    /**
     * Return the mdf_password of the corresponding record.
     * @return User mdf_password.
     */
    public String getPassword() {
        return (String)valuesByColumn.get(thisTable.columnPassword);
    }

    /**
     * Set the mdf_password of the corresponding record.
     * @param mdf_password User mdf_password.
     */
    public void setPassword(String mdf_password) {
        valuesByColumn.put(thisTable.columnPassword, mdf_password);
    }
    //endregion

    //region NAME
    /**
     * Return the name of the corresponding record.
     * @return User name.
     */
    public String getName() {
        return (String)valuesByColumn.get(thisTable.columnName);
    }

    /**
     * Set the name of the corresponding record.
     * @param name User name.
     */
    public void setName(String name) {
        valuesByColumn.put(thisTable.columnName, name);
    }
    //endregion

    //region LASTNAME
    /**
     * Return the lastname of the corresponding record.
     * @return User lastname.
     */
    public String getLastName() {
        return (String)valuesByColumn.get(thisTable.columnLastName);
    }

    /**
     * Set the lastname of the corresponding record.
     * @param lastname User lastname.
     */
    public void setLastName(String lastname) {
        valuesByColumn.put(thisTable.columnLastName, lastname);
    }
    //endregion

    //region MDF_EMAIL
    /**
     * Return the mdf_email of the corresponding record.
     * @return User mdf_email.
     */
    public String getEmail() {
        return (String)valuesByColumn.get(thisTable.columnEmail);
    }

    /**
     * Set the mdf_email of the corresponding record.
     * @param mdf_email User mdf_email.
     */
    public void setEmail(String mdf_email) {
        valuesByColumn.put(thisTable.columnEmail, mdf_email);
    }
    //endregion

    //region ICON
    /**
     * Return the mdf_icon of the corresponding record.
     * @return User thumbnail.
     */
    public String getIcon() {
        return (String)valuesByColumn.get(thisTable.columnIcon);
    }
    
    /**
     * The local path takes priority over the remote icon URL. When neither is set, the result is
     * null. A non-null path becomes a File even if nothing exists at that path.
     */
    public File getIconLocalFile() {
    	if (getIconLocalPath() != null)
    		return new File(getIconLocalPath());
    	else if (getIcon() != null)
    		return MDFFileManager.getInstance().getFileForMDFUrl(getIcon());
    	else
    		return null;
    }

    /**
     * Set the mdf_icon of the corresponding record.
     * @param mdf_icon User thumbnail.
     */
    public void setIcon(String mdf_icon) {
        valuesByColumn.put(thisTable.columnIcon, mdf_icon);
    }
    //endregion
    
    //region ICON_LOCALPATH
    /**
     * Set the icon_localpath of the corresponding record.
     * @param icon_localpath icon_localpath.
     */
    public void setIconLocalPath(String icon_localpath) {
    	valuesByColumn.put(thisTable.columnIconLocalPath, icon_localpath);
    }
    
    /**
     * Return the local path for the icon.
     * @return icon_localpath.
     */
    public String getIconLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconLocalPath);
    }
    //endregion

    //region MDF_ORGANIZATION
    /**
     * Return the mdf_organization of the corresponding record.
     * @return User mdf_organization.
     */
    public String getOrganization() {
        return (String)valuesByColumn.get(thisTable.columnOrganization);
    }

    /**
     * Set the mdf_organization of the corresponding record.
     * @param mdf_organization User mdf_organization.
     */
    public void setOrganization(String mdf_organization) {
        valuesByColumn.put(thisTable.columnOrganization, mdf_organization);
    }
    //endregion

    //region MDF_PHONE
    /**
     * Return the mdf_phone of the corresponding record.
     * @return User mdf_phone.
     */
    public String getPhone() {
        return (String)valuesByColumn.get(thisTable.columnPhone);
    }

    /**
     * Set the mdf_phone of the corresponding record.
     * @param mdf_phone User mdf_phone.
     */
    public void setPhone(String mdf_phone) {
        valuesByColumn.put(thisTable.columnPhone, mdf_phone);
    }
    //endregion

    //region CITY
    /**
     * Return the city of the corresponding record.
     * @return User city.
     */
    public String getCity() {
        return (String)valuesByColumn.get(thisTable.columnCity);
    }

    /**
     * Set the city of the corresponding record.
     * @param city User city.
     */
    public void setCity(String city) {
        valuesByColumn.put(thisTable.columnCity, city);
    }
    //endregion

        //region MDF_FACEBOOK_ID
    /**
     * Return the mdf_facebook_id of the corresponding record.
     * @return User mdf_facebook_id.
     */
    public String getFacebookId() {
        return (String)valuesByColumn.get(thisTable.columnFacebookId);
    }

    /**
     * Set the mdf_facebook_id of the corresponding record.
     * @param mdf_facebook_id User mdf_facebook_id.
     */
    public void setFacebookId(String mdf_facebook_id) {
        valuesByColumn.put(thisTable.columnFacebookId, mdf_facebook_id);
    }
    //endregion

    //region MDF_FACEBOOK_ACCESS_TOKEN
    /**
     * Return the mdf_facebook_access_token of the corresponding record.
     * @return User mdf_facebook_access_token.
     */
    public String getFacebookAccessToken() {
        return (String)valuesByColumn.get(thisTable.columnFacebookAccessToken);
    }

    /**
     * Set the mdf_facebook_access_token of the corresponding record.
     * @param mdf_facebook_access_token User mdf_facebook_access_token.
     */
    public void setFacebookAccessToken(String mdf_facebook_access_token) {
        valuesByColumn.put(thisTable.columnFacebookAccessToken, mdf_facebook_access_token);
    }
    //endregion

    //region USER_TYPE
    /**
     * Return the user_type of the corresponding record.
     * @return User user_type.
     */
    public Long getUserTypeId() {
        MDFTableKey user_type = (MDFTableKey)valuesByColumn.get(thisTable.columnUserTypeId);
        return user_type == null ? null : user_type.getValue();
    }
    
    /**
     * Return the user_type of the corresponding record.
     * @return MDFTableKey with User user_type.
     */
    public MDFTableKey getUserTypeIdAsMDFTableKey() {
    	return (MDFTableKey)valuesByColumn.get(thisTable.columnUserTypeId);
    }

    /**
     * Set the user_type of the corresponding record.
     * @param user_type User user_type.
     */
    public void setUserTypeId(Long user_type) {
        // The user type key is built with thisTable, as the oid is, not with a user-type table.
        valuesByColumn.put(thisTable.columnUserTypeId, user_type == null ? null : new MDFTableKey(user_type, thisTable));
    }

    /**
     * Set the user_type of the corresponding record.
     * @param user_type MDFTableKey with User user_type.
     */
    public void setUserTypeIdWithMDFTableKey(MDFTableKey user_type) {
        valuesByColumn.put(thisTable.columnUserTypeId, user_type);
    }
    //endregion

    //region USERAHORRO
    /**
     * Return the userahorro of the corresponding record.
     * @return User userahorro.
     */
    public Double getUserAhorro() {
        return (Double)valuesByColumn.get(thisTable.columnUserAhorro);
    }

    /**
     * Set the userahorro of the corresponding record.
     * @param userahorro User userahorro.
     */
    public void setUserAhorro(Double userahorro) {
        valuesByColumn.put(thisTable.columnUserAhorro, userahorro);
    }
    //endregion

    //region DNI
    /**
     * Return the dni of the corresponding record.
     * @return User dni.
     */
    public String getDni() {
        return (String)valuesByColumn.get(thisTable.columnDni);
    }

    /**
     * Set the dni of the corresponding record.
     * @param dni User dni.
     */
    public void setDni(String dni) {
        valuesByColumn.put(thisTable.columnDni, dni);
    }
    //endregion

    //region ADDRESS
    /**
     * Return the address of the corresponding record.
     * @return User address.
     */
    public String getAddress() {
        return (String)valuesByColumn.get(thisTable.columnAddress);
    }

    /**
     * Set the address of the corresponding record.
     * @param address User address.
     */
    public void setAddress(String address) {
        valuesByColumn.put(thisTable.columnAddress, address);
    }
    //endregion

    //region HASFACTURA
    /**
     * Return the has_factura of the corresponding record.
     * @return User has_factura.
     */
    public Boolean getHasFactura() {
        return (Boolean)valuesByColumn.get(thisTable.columnHasFactura);
    }

    /**
     * Set the has_factura of the corresponding record.
     * @param has_factura User has_factura.
     */
    public void setHasFactura(Boolean has_factura) {
        valuesByColumn.put(thisTable.columnHasFactura, has_factura);
    }
    //endregion

    //region LASTNAME2
    /**
     * Return the lastname2 of the corresponding record.
     * @return User lastname2.
     */
    public String getSecondLastName() {
        return (String)valuesByColumn.get(thisTable.columnSecondLastName);
    }

    /**
     * Set the lastname2 of the corresponding record.
     * @param lastname2 User lastname2.
     */
    public void setSecondLastName(String lastname2) {
        valuesByColumn.put(thisTable.columnSecondLastName, lastname2);
    }
    //endregion

    //region STATUS
    /**
     * Return the status of the corresponding record.
     * @return User status.
     */
    public String getStatus() {
        return (String)valuesByColumn.get(thisTable.columnStatus);
    }

    /**
     * Set the status of the corresponding record.
     * @param status User status.
     */
    public void setStatus(String status) {
        valuesByColumn.put(thisTable.columnStatus, status);
    }
    //endregion

    //region USERALTA
    /**
     * Return the useralta of the corresponding record.
     * @return User useralta.
     */
    public Long getUseralta() {
        return (Long)valuesByColumn.get(thisTable.columnUseralta);
    }

    /**
     * Set the useralta of the corresponding record.
     * @param useralta User useralta.
     */
    public void setUseralta(Long useralta) {
        valuesByColumn.put(thisTable.columnUseralta, useralta);
    }
    //endregion

    //region USERMOD
    /**
     * Return the usermod of the corresponding record.
     * @return User usermod.
     */
    public Long getUsermod() {
        return (Long)valuesByColumn.get(thisTable.columnUsermod);
    }

    /**
     * Set the usermod of the corresponding record.
     * @param usermod User usermod.
     */
    public void setUsermod(Long usermod) {
        valuesByColumn.put(thisTable.columnUsermod, usermod);
    }
    //endregion

    //region USERBAJA
    /**
     * Return the userbaja of the corresponding record.
     * @return User userbaja.
     */
    public Long getUserbaja() {
        return (Long)valuesByColumn.get(thisTable.columnUserbaja);
    }

    /**
     * Set the userbaja of the corresponding record.
     * @param userbaja User userbaja.
     */
    public void setUserbaja(Long userbaja) {
        valuesByColumn.put(thisTable.columnUserbaja, userbaja);
    }
    //endregion

    //region FECHAALTA
    /**
     * Return the fechaalta of the corresponding record.
     * @return User fechaalta.
     */
    public Long getFechaalta() {
        return (Long)valuesByColumn.get(thisTable.columnFechaalta);
    }

    /**
     * Set the fechaalta of the corresponding record.
     * @param fechaalta User fechaalta.
     */
    public void setFechaalta(Long fechaalta) {
        valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
    }
    //endregion

    //region FECHAMOD
    /**
     * Return the fechamod of the corresponding record.
     * @return User fechamod.
     */
    public Long getFechamod() {
        return (Long)valuesByColumn.get(thisTable.columnFechamod);
    }

    /**
     * Set the fechamod of the corresponding record.
     * @param fechamod User fechamod.
     */
    public void setFechamod(Long fechamod) {
        valuesByColumn.put(thisTable.columnFechamod, fechamod);
    }
    //endregion

    //region FECHABAJA
    /**
     * Return the fechabaja of the corresponding record.
     * @return User fechabaja.
     */
    public Long getFechabaja() {
        return (Long)valuesByColumn.get(thisTable.columnFechabaja);
    }

    /**
     * Set the fechabaja of the corresponding record.
     * @param fechabaja User fechabaja.
     */
    public void setFechabaja(Long fechabaja) {
        valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
    }
    //endregion

    //region SIN_VERSION
    /**
     * Return the sin_version of the corresponding record.
     * @return User sin_version.
     */
    public Integer getSinVersion() {
        return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
    }

    /**
     * Set the sin_version of the corresponding record.
     * @param sin_version User sin_version.
     */
    public void setSinVersion(Integer sin_version) {
        valuesByColumn.put(thisTable.columnSinVersion, sin_version);
    }
    //endregion

    //region User_tickets
    /**
     * Set a user_tickets relationship of the corresponding record.
     * @param user_tickets User user_tickets.
     */
    public void setUserTickets(ArrayList<UserTicket> user_tickets) {
        // The changed-field mark is added before the value is replaced, and only while tracking is
        // on. A null list is stored and marked as given.
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("user_tickets", user_tickets);

        setValue(thisTable.user_ticketsRelationship, user_tickets);
    }

    /**
     * Add a user_tickets relationship of the corresponding record.
     * @param user_tickets User user_tickets.
     */
    public void addUserTicket(UserTicket user_tickets) {
        // When no list is cached yet, a new one is stored before the ticket is added. The list is
        // not loaded from the table first, so on a saved user the cache then holds only the added
        // tickets, and getUserTickets will return that list without fetching.
        ArrayList valuesRelationship = getValueAsArray(thisTable.user_ticketsRelationship);
        if (valuesRelationship == null) {
            valuesRelationship = new ArrayList();
            setValue(thisTable.user_ticketsRelationship, valuesRelationship);
        }

        valuesRelationship.add(user_tickets);
        // The whole list is recorded as changed after the add, not the single ticket.
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("user_tickets", valuesRelationship);
    }

    /**
     * Remove a user_tickets relationship of the corresponding record.
     * @param user_tickets User user_tickets.
     */
    public void removeUserTicket(UserTicket user_tickets) {
        // With no cached list, nothing is removed and no change is recorded. remove() matches by
        // equals and drops only the first match.
        ArrayList valuesRelationship = getValueAsArray(thisTable.user_ticketsRelationship);
        if (valuesRelationship != null) {
            valuesRelationship.remove(user_tickets);
            if (checkRelationshipFieldChanges)
                addChangedRelationshipField("user_tickets", valuesRelationship);
        }
    }

    /**
     * Get all user_tickets relationships of the corresponding record. Empty arraylist if no results.
     * @return User user_tickets list.
     */
    public ArrayList<UserTicket> getUserTickets() {
        // Returns the cached list when one is set. With no cache and a saved record (non-null
        // oid), the tickets are loaded once from the ticket table and stored, so later calls reuse
        // that list. With no cache and no oid, a new empty list is returned and nothing is stored,
        // so adding to it does not attach tickets to this user.
        ArrayList<UserTicket> resultSet = (ArrayList<UserTicket>) getValueAsArray(thisTable.user_ticketsRelationship);
        if (resultSet == null) {
            if (getOid() != null) {
                // Change tracking is turned off around the lazy load and then restored to its
                // earlier state. Storing rows just read from the table is not a user edit and must
                // not be recorded as a changed relationship. Keep the save and the restore paired;
                // an exception in retrieveUser_tickets would skip the restore.
                boolean checkRelationshipFieldChangesState = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                resultSet = retrieveUser_tickets();
                setValue(thisTable.user_ticketsRelationship, resultSet);
                checkRelationshipFieldChanges = checkRelationshipFieldChangesState;
            } else {
                resultSet = new ArrayList<UserTicket>();
            }
        }
        return resultSet;
    }

    /**
     * Get number of user_tickets relationships.
     * @return User user_tickets list count.
     */
    public int getUserTicketsCount() {
        // The count is queried once and then kept for the life of this object. Later calls to
        // addUserTicket, removeUserTicket or setUserTickets do not reset it, so it can differ from
        // getUserTickets().size() after edits.
        if (countuser_tickets == null) {
            UserTicketTable relationshipTable = UserTicketTable.getCurrent();
            Criteria criteria = new Criteria(relationshipTable);
            // The filter uses getOid() as it is now. If the oid is still null, the query and the
            // cached count describe a null user id, not this record.
            criteria.addWhereEquals(relationshipTable.columnUserId, getOid());
            countuser_tickets = relationshipTable.countWithCriteria(criteria);
        }
        return countuser_tickets;
    }

    /**
     * Get all user_tickets relationships of the corresponding record if cached. Returns null if no data is cached.
     * @return List of user_tickets.
     */
    public ArrayList<UserTicket> getUserTicketsWithoutFetch() {
        // Never queries the table. Null means nothing is cached, which is different from an empty
        // cached list.
        return (ArrayList<UserTicket>) getValueAsArray(thisTable.user_ticketsRelationship);
    }

    /**
     * Retrieves & return (does not use cache data if any) all user_tickets items related to this User.
     * @return User with user_tickets items.
     */
    public ArrayList<UserTicket> retrieveUser_tickets() {
        // Always queries the table and never reads or fills the cache.
        return UserTicketTable.getCurrent().findWithColumn(UserTicketTable.getCurrent().columnUserId, getOid());
    }

    /**
     * Get all user_tickets relationships of the corresponding record if cached. Returns null if no data is cached.
     * @return List of user_tickets.
     */
    public ArrayList<UserTicket> user_ticketsWithoutFetch() {
        // Same result as getUserTicketsWithoutFetch.
        return (ArrayList<UserTicket>) getValueAsArray(thisTable.user_ticketsRelationship);
    }
    //endregion
    //endregion

    //region ------Parcelable------
    /**
     * Parcelable.Creator.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            // Builds a concrete User, not this abstract type, and then fills it from the parcel.
            // The fields must be read in the order readFromParcel defines.
            User obj = new User();
            obj.readFromParcel(in);

            return obj;
        }

        // The array comes back empty for Parcelable to fill.
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    //endregion
}
