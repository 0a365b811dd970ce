/*
 * A user that satisfies the ICODAccountObject interface by returning its oid as the user id and
 * its stored password field unchanged.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.codroidaccount.ICODAccountObject;

public class User extends BaseUser implements ICODAccountObject {
    @Override
    public Long getUserId() {
        return getOid();
    }

    @Override
    public String getEncryptedPassword() {
        return getPassword();
    }
}
