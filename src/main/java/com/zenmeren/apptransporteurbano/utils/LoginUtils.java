/*
 * Keeps the signed-in user's state in two places, the local user table and the secure cache, and
 * keeps them in step. loginWithUser wipes the database when a different account signs in, saves
 * the user, and then writes the current and last-user credentials. logout clears the user table,
 * signs out of Facebook and resets the current-user entries. In the cache, the id Long.MIN_VALUE
 * means nobody is signed in, and isUserLogged and getCurrentUser read the state through that id.
 * The other helpers read cached values, look up the current user, count arrival alerts or add to a
 * running CO2 total.
 */
package com.zenmeren.apptransporteurbano.utils;

import android.content.Context;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.apptransporteurbano.model.User;
import com.zenmeren.apptransporteurbano.model.UserTable;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.facebook.login.LoginManager;

public class LoginUtils {

	public static boolean loginWithUser( User user ) {
		Long lastUserId = AppTransporteUrbanoApplicationSecureCache.getInstance().getLastUserId();
		LogUtils.d( String.format( "LoginUtils --> User Arrived: %s, %s", user.getOid(), StringUtils.getStringNullSafe( user.getEmail() ) ) );
		LogUtils.d( String.format( "LoginUtils --> LastUser: %s, user logged: %s", lastUserId, user.getOid() ) );
		// A null oid, or an oid that differs from the last one stored (including when no last id
		// is stored), triggers a full database reset so one account's data never carries over to
		// another. If the reset fails, the method returns false before anything is saved.
		if ( user.getOid() == null || !user.getOid().equals( lastUserId ) ) {
			LogUtils.d( "LoginUtils --> Reseteo de BBDD" );
			if ( !AppTransporteUrbanoApplication.getInstance().resetDatabase() ) {
				LogUtils.d( "LoginUtils --> error al salvar la BBDD" );
				return false;
			}
		}
		user.linkIfExists();
		// The cache and database credentials are written only after the user row is saved. If the
		// save fails, the earlier reset, if any, has still taken effect.
		if ( user.save().isSuccess() ) {
			
			// Se guardan los datos del logueo
			AppTransporteUrbanoApplicationSecureCache.getInstance().setCurrentUser( user.getEmail() );
			AppTransporteUrbanoApplicationSecureCache.getInstance().setCurrentPassword( user.getPassword() );
			AppTransporteUrbanoApplicationSecureCache.getInstance().setCurrentUserID( user.getOid() );
			// Y se notifica a la base de datos del login del usuario
			AppTransporteUrbanoApplication.getInstance().getAppDatabase().setUserId( user.getOid() );
			AppTransporteUrbanoApplication.getInstance().getAppDatabase().setUserPasswordProtected( user.getPassword() );

			// Se guardan los datos del ultimo usuario logueado
			AppTransporteUrbanoApplicationSecureCache.getInstance().setLastUserId( user.getOid() );
			AppTransporteUrbanoApplicationSecureCache.getInstance().setLastUser( user.getEmail() );
			AppTransporteUrbanoApplicationSecureCache.getInstance().setLastPassword( user.getPassword() );

			return true;
		} else {
			LogUtils.d( "LoginUtils --> error al salvar el usuario" );
			return false;
		}
	}

	/**
	 * Only saves the row. It does not reset the database or touch any cached credentials.
	 */
	public static boolean updateUser( User user ) {
		return user.save().isSuccess();
	}
	
	public static void logout(Context context) {
		// Any failure while truncating is ignored so that the Facebook sign-out and the cache
		// reset still happen.
		try {
			UserTable.getCurrent().truncate();
		} catch (Exception e) {
		}
	
		try {
			callFacebookLogout(context);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("Facebook session logout expection");
		}
		
		AppTransporteUrbanoApplicationSecureCache.getInstance().setCurrentUser( "" );
		AppTransporteUrbanoApplicationSecureCache.getInstance().setCurrentPassword( "" );
		// Long.MIN_VALUE is the sentinel that isUserLogged reads as signed out.
		AppTransporteUrbanoApplicationSecureCache.getInstance().setCurrentUserID( Long.MIN_VALUE );
		
	}

	public static void callFacebookLogout(Context context) {
		LoginManager.getInstance().logOut();
		LogUtils.d("Facebook -> callFacebookLogout");
	}
	
	public static boolean isUserLogged() {
		AppTransporteUrbanoApplicationSecureCache.getInstance().getCurrentUser();
		AppTransporteUrbanoApplicationSecureCache.getInstance().getCurrentPass();
		Long idLoggedInUser = AppTransporteUrbanoApplicationSecureCache.getInstance().getCurrentUserID();

		// Long.MIN_VALUE is a primitive, so the Long is unboxed and compared by value. Both a null
		// id and the sentinel count as not signed in.
		return idLoggedInUser != null && idLoggedInUser != Long.MIN_VALUE;
	}
	
	public static boolean isFacebookUser() {
		User currentUser = getCurrentUser();
		if (currentUser != null) {
			return !StringUtils.isEmpty(currentUser.getFacebookId());
		}
		return false;
	}
	
	public static String getCurrentUsername() {
		return AppTransporteUrbanoApplicationSecureCache.getInstance().getCurrentUser();
	}
	
	public static String getCurrentPassword() {
		return AppTransporteUrbanoApplicationSecureCache.getInstance().getCurrentPass();
	}
	
	public static String getLastUsername() {
		return AppTransporteUrbanoApplicationSecureCache.getInstance().getLastUser();
	}
	
	public static String getLastPassword() {
		return AppTransporteUrbanoApplicationSecureCache.getInstance().getLastPass();
	}
	
	/**
	 * After logout the id is Long.MIN_VALUE rather than null, so a table lookup still runs with
	 * that key.
	 */
	public static User getCurrentUser() {
		if (getCurrentUserID() != null) {
			return (User) UserTable.getCurrent().findOneByPk(getCurrentUserID());
		}
		
		return null;
	}

	public static Long getCurrentUserID() {
		return AppTransporteUrbanoApplicationSecureCache.getInstance().getCurrentUserID();
	}

	public static boolean hasAvisos() {
		return ArrivalAlertTable.getCurrent().countAll() > 0;
	}

	public static void addUserCO2Saving( Float distanceCO2Saving ) {
		// A null argument leaves the total as it is. Otherwise it adds to the stored value, e.g.
		// 2.5 stored plus 0.7 gives 3.2.
		if( distanceCO2Saving != null ) {
			float currentCO2Saving = AppTransporteUrbanoApplicationSecureCache.getInstance().getUserCO2Saving();
			float newCO2Saving = currentCO2Saving + distanceCO2Saving;
			AppTransporteUrbanoApplicationSecureCache.getInstance().setUserCO2Saving( newCO2Saving );
		}
	}
}
