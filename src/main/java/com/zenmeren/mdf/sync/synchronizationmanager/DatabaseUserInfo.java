package com.zenmeren.mdf.sync.synchronizationmanager;

/**
 * Identity values given to a SynchronizationManager. The sync services read the identity from the
 * database itself, not from this holder.
 */
public class DatabaseUserInfo {

    private Long deviceID;
    private Long userID;
    private String username;
    private String password;

    public DatabaseUserInfo() {
        super();
    }

    public void setDeviceID(Long deviceID) {
        this.deviceID = deviceID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
