/*
 * A serializable holder placed in the sync broadcast intent so a receiver learns what kind of sync
 * event happened, in which mode, and the error message when there is one. All three fields start
 * null after the no-argument constructor and are filled one by one through the setters.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import java.io.Serializable;

/**
 * Carried as the SYNC_BROADCAST_EXTRA of the SYNC_BROADCAST_INTENT local broadcast. The type is one
 * of the SynchronizationManager.NOTIFICATION_* constants.
 */
public class SynchronizationNotification implements Serializable {

    /**
     * A fixed serialization version; a stored or passed instance reads back only while this
     * matches the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private SynchronizationMode synchronizationMode;
    private String errorMessage;
    /**
     * Holds one of the manager's notification constant strings; any other value is accepted here
     * unchecked.
     */
    private String type;

    public SynchronizationNotification() {
        super();
    }

    public SynchronizationMode getSynchronizationMode() {
        return synchronizationMode;
    }

    public void setSynchronizationMode(SynchronizationMode synchronizationMode) {
        this.synchronizationMode = synchronizationMode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
