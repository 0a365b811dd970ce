/*
 * Base activity that screens extend to share session tracking, action bar styling, broadcast
 * receivers, crash reporting, sync handling and permission checks. onCreate builds the session
 * manager and the two receivers. onResume registers the receivers and starts crash reporting, and
 * onPause unregisters the receivers. onStart, onStop and onDestroy forward to the session manager.
 * For a sync, a subclass first calls registerAsSynchronizationListener and then
 * launchManualSynchronization. Each outcome callback ends in synchronizationFinished, which closes
 * the progress dialog, unregisters the activity and notifies the optional
 * IOnSynchronizationPerformedListener.
 */
package com.zenmeren.apptransporteurbano.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnSynchronizationPerformedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.help.LocationAdviceFragment;
import com.zenmeren.apptransporteurbano.notifications.ActivityNotificationBroadcastMessageReceiver;
import com.zenmeren.apptransporteurbano.opciones.avisos.ArrivalToLineStopReceiver;
import com.zenmeren.apptransporteurbano.utils.AppTransporteUrbanoApplicationSessionManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.synchronizationmanager.ISynchronizationManagerListener;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationManager;
import com.facebook.appevents.AppEventsLogger;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.ArrayList;

public class AppTransporteUrbanoActionBarActivity extends AppCompatActivity implements ISynchronizationManagerListener {

	private ActionBar mActionBar;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread. failRetrieveSyncTimestamp uses it so its Toast is shown on that thread,
	 * whatever thread the sync manager calls back on.
	 */
	private Handler handler = new Handler();
	private ActivityNotificationBroadcastMessageReceiver notificationMessageReceiver;
	private ArrivalToLineStopReceiver arrivalReceiver;

	private AppTransporteUrbanoApplicationSessionManager applicationSessionManager;
	private Dialog pd;

	//hint for the section color
	protected int mSectionColorDrawable = -1;

	//Listener si queremos que nos avise cuando se ha completado la sincronización
	private IOnSynchronizationPerformedListener m_syncPerformedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if(extras != null && extras.containsKey("EXTRA_KEY_SECTION_COLOR_DRAWABLE")) {
			mSectionColorDrawable = extras.getInt("EXTRA_KEY_SECTION_COLOR_DRAWABLE", -1);
		}
		applicationSessionManager = new AppTransporteUrbanoApplicationSessionManager(this);
		if(AppTransporteUrbanoApplication.getCurrent() != null) {
			applicationSessionManager.setMainActivityClass(AppTransporteUrbanoApplication.getCurrent().getSessionMainActivityClass());
		}
		// Both session listeners are attached before manageOnCreate, so they are in place before
		// any lifecycle call is forwarded to the session manager.
		applicationSessionManager.setOnSessionStartedListener(new AppTransporteUrbanoApplicationSessionManager.SessionStartedListener() {
			@Override
			public void onSessionStarted() {
				AppTransporteUrbanoApplication.getCurrent().applicationStarted();
			}
		});
		applicationSessionManager.setOnSessionStoppedListener(new AppTransporteUrbanoApplicationSessionManager.SessionStoppedListener() {
			@Override
			public void onSessionStopped() {
				AppTransporteUrbanoApplication.getCurrent().applicationStopped();
			}
		});
		applicationSessionManager.manageOnCreate();
		mActionBar = getSupportActionBar();
		// The title is set only after mActionBar is fetched, because setActionBarTitle returns
		// without doing anything while mActionBar is null.
		setActionBarTitle(getResources().getString(R.string.app_name));
		AppTransporteUrbanoApplication.getInstance().setCurrentActivity(this);
		// Subclasses can override activityCanManageNotification to return false and skip handling
		// the notification in the launching intent.
		if(activityCanManageNotification()) {
			AppTransporteUrbanoApplication.getInstance().manageNotificationInOnCreate(this, getIntent());
		}
		// The receivers are created once per instance but registered only between onResume and
		// onPause, so they get broadcasts only while this activity is in the foreground.
		notificationMessageReceiver = new ActivityNotificationBroadcastMessageReceiver(this, new Handler());
		arrivalReceiver = new ArrivalToLineStopReceiver(this, new Handler());
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackerManager.getInstance().trackScreenWithActivity(this);
		// The current activity is set again on each resume, because another activity may have
		// replaced it while this one was in the background.
		AppTransporteUrbanoApplication.getInstance().setCurrentActivity(this);
		// LocalBroadcastManager delivers only broadcasts sent inside this process with the same
		// action string.
		LocalBroadcastManager.getInstance(this).registerReceiver(notificationMessageReceiver, new IntentFilter("com.parse.push.intent.RECEIVE"));
		LocalBroadcastManager.getInstance(this).registerReceiver(arrivalReceiver, new IntentFilter("INTENT_ACTION_BUS_ARRIVAL"));

		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(AppTransporteUrbanoApplication.getInstance());

		// Runs on every resume, so AppCenter.start and Crashes.setEnabled are called again each
		// time the activity returns to the foreground.
		this.checkForCrashes();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each unregisterReceiver matches a registerReceiver in onResume, so every pause undoes
		// exactly what the previous resume added.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(arrivalReceiver);
		System.gc();
	}

	@Override
	protected void onStop() {
		super.onStop();
		applicationSessionManager.manageOnStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		applicationSessionManager.manageOnStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog and removes this activity from the sync manager's listeners,
		// so a sync that ends later no longer calls back into this destroyed activity.
		dismissDialog();
		unregisterAsSynchronizationListener();
		applicationSessionManager.manageOnDestroy();
	}

	/**
	 * Arranca el informe de errores y crashes de la app.
	 */
	private void checkForCrashes() {
		AppCenter.start(getApplication(), AppTransporteUrbanoApplication.getInstance().getHockeyAppId(), Crashes.class);
		Crashes.setEnabled(true);
	}

	public void setActionBarIcon(int iconRes) {
		if(mActionBar != null) {
		mActionBar.setIcon(getResources().getDrawable(iconRes));
		}
	}

	public void setActionBarTitle(String title) {
		if (mActionBar == null) {
			return;
		}
		// An empty or null title clears it. Any other title gets one span from index 0 to its
		// length, so a 5-character title is styled over 0..5.
		if (StringUtils.isEmpty(title)) {
			mActionBar.setTitle(null);
		} else {
			SpannableString s = new SpannableString(title);
			s.setSpan(FontManager.getInstance().getOpenSansBold(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mActionBar.setTitle(s);
		}
	}

	public void setActionBarSubTitle(String title) {
		if (mActionBar == null) {
			return;
		}
		if (StringUtils.isEmpty(title)) {
			// Unlike the title, an empty subtitle is set to a single space rather than null.
			mActionBar.setSubtitle(" ");
		} else {
			SpannableString s = new SpannableString(title);
			s.setSpan(FontManager.getInstance().getRobotoTypeface(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mActionBar.setSubtitle(s);
		}
	}
	
	public ActionBar getAppTransporteUrbanoActionBar() {
		return mActionBar;
	}

	public void hideAppTransporteUrbanoActionBar() {
		if(mActionBar != null) {
			mActionBar.hide();
		}
	}

	// ## SYNCHRONIZATION MANAGER ##
	protected void registerAsSynchronizationListener() {
		// Must be called before launchManualSynchronization, because launchManualSynchronization
		// does not register the activity itself, and without registration none of the callbacks
		// below run.
		AppTransporteUrbanoApplication.getInstance().getSynchronizationManager().addISynchronizationManagerListener(this);
	}

	protected void unregisterAsSynchronizationListener() {
		AppTransporteUrbanoApplication.getInstance().getSynchronizationManager().removeISynchronizationManagerListener(this);
	}

	// ## ISynchronizationManagerListener ##

	@Override
	public void dataSyncAuthError(SynchronizationManager syncManager) {
		// Outcome callbacks such as this one end the sync through synchronizationFinished(true).
		// Progress callbacks such as didStartSynchronization or fileSyncStarted only log.
		LogUtils.d("dataSyncAuthError");
		synchronizationFinished(true);
	}

	@Override
	public void dataIsUpToDate(SynchronizationManager syncManager) {
		LogUtils.d("uptodate");
		// On an up-to-date result, and on a successful sync, the application reapplies its info to
		// the sync manager before the sync is closed.
		AppTransporteUrbanoApplication.getInstance().configureSynchronizationManagerWithAppInfo();
		synchronizationFinished(true);
	}

	@Override
	public void dataSyncNotDoneBecauseNoLocalChanges(SynchronizationManager syncManager) {
	}

	@Override
	public void didStartSynchronization(SynchronizationManager syncManager) {
		LogUtils.d("startsync");
	}

	@Override
	public void didFileSyncDownloadFinished(SynchronizationManager syncManager) {
		LogUtils.d("filesyncdownload");
		// A finished file download closes the sync. A finished file upload
		// (didFileSyncUploadFinished) only logs.
		synchronizationFinished(true);
	}

	@Override
	public void didFileSyncUploadFinished(SynchronizationManager syncManager) {
		LogUtils.d("filesyncupload");
	}

	@Override
	public void didFinishSinchronization(SynchronizationManager syncManager) {
		LogUtils.d("finishsincronization");
	}

	//En caso de que se produzca un error en la sincronizacion
	@Override
	public void failRetrieveSyncTimestamp(SynchronizationManager syncManager, final String errorMessage) {
		LogUtils.d("failretrievesync");
		synchronizationFinished(true);
		// The Toast is posted through handler so it is created on the handler's thread, not on the
		// thread that made the callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppTransporteUrbanoActionBarActivity.this,errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void dataSynSuccess(SynchronizationManager syncManager, int changesSent, int changesReceived) {
		LogUtils.d("dataSyncSuccess --> ChangesReceived: " + changesReceived);
		AppTransporteUrbanoApplication.getInstance().configureSynchronizationManagerWithAppInfo();
		synchronizationFinished(true);
	}

	@Override
	public void dataSyncError(SynchronizationManager syncManager, String errorMessage) {
		LogUtils.d("dataSyncError");
		synchronizationFinished(true);
	}

	@Override
	public void dataSyncFinishedWithConflicts(SynchronizationManager syncManager, ArrayList<SyncConflict> conflicts) {
		LogUtils.d("dataSyncConflicts");
		synchronizationFinished(true);
	}

	@Override
	public void fileSyncStarted(SynchronizationManager syncManager, int filesToDownload,
			int filesToUpload) {
		LogUtils.d("filesyncstarted");
	}

	@Override
	public void fileSyncDownloadStarted(SynchronizationManager syncManager, int fileCount) {
		LogUtils.d("filesyncdownload");
	}

	@Override
	public void fileSyncUploadStarted(SynchronizationManager syncManager, int fileCount) {
		LogUtils.d("filesyncupload");
	}

	@Override
	public void fileSyncDownloadFinishedWithErrors(SynchronizationManager syncManager, int errorCount) {
		LogUtils.d("filesyncdownloadfinished");
		synchronizationFinished(true);
	}

	@Override
	public void fileSyncUploadFinishedWithErrors(SynchronizationManager syncManager, int errorCount) {
		LogUtils.d("filesyncuploadfinished");
		synchronizationFinished(true);
	}

	@Override
	public void fileSyncFinishedWithError(SynchronizationManager syncManager, String errorMessage) {
		LogUtils.d("filesyncfinished");
		synchronizationFinished(true);
	}

	protected void synchronizationFinished(boolean bNotifyListener) {
		// Steps run in a fixed order: close the dialog, stop listening, then notify. Each call in
		// this class passes true, so error outcomes also reach onSynchronizationPerformed rather
		// than onSynchronizationPerformedWithErrors.
		System.out.println("AppTransporteUrbanoBaseHelper --> synchronizationFinished");
		dismissDialog();
		// After this line the activity no longer receives callbacks, so a later sync needs
		// registerAsSynchronizationListener again.
		unregisterAsSynchronizationListener();
		if (bNotifyListener) {
			// With no listener set, finishing a sync only closes the dialog and unregisters the
			// activity.
			if (m_syncPerformedListener != null) {
				m_syncPerformedListener.onSynchronizationPerformed();
			}
		}
	}

	/**
	 * Establecer listener de sincronización.
	 */
	protected void setSynchronizationPerformedListener(IOnSynchronizationPerformedListener syncPerformedListener) {
		m_syncPerformedListener = syncPerformedListener;
	}

	protected void launchManualSynchronization(boolean showDialog) {
		if (showDialog) {
			// Any earlier dialog is closed before pd is replaced, so no dialog is left open with
			// no field pointing to it.
			dismissDialog();
			pd = InfoAlertManager.getProgressDialog(this, I18nUtils.getTranslatedResource(R.string.TR_LOADING_SPLASH_TIT),
					I18nUtils.getTranslatedResource(R.string.TR_LOADING_SPLASH_MSG));
			pd.show();
		}
		// Runs whether or not a dialog is shown. With showDialog false the sync runs with no
		// progress indicator.
		AppTransporteUrbanoApplication.getInstance().getSynchronizationManager().startUpdate();
	}

	protected void dismissDialog() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	public int getSectionColorDrawableResourceId() {
		return mSectionColorDrawable;
	}

	/**
	 * Keeps repeated calls from stacking advice dialogs. It is set true when the dialog is shown
	 * and reset when the dialog reports it was closed.
	 */
	private boolean mbShowingLocationAdviceFragment = false;
	public boolean checkLocationPermission() {
		// Advice is shown only when both fine and coarse location are denied. For example, if
		// coarse is granted and fine is denied, the method returns true.
		if((ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED)
				&& (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED)) {
			LocationAdviceFragment dialog = LocationAdviceFragment.newInstance();
			dialog.setIOnLocationAdviceFragmentListener(new LocationAdviceFragment.IOnLocationAdviceFragmentListener() {
				@Override
				public void onLocationAdviceFragmentClosed() {
					mbShowingLocationAdviceFragment = false;
					// The system permission request is made only after the user closes the advice
					// dialog. Its result comes back to onRequestPermissionsResult with
					// REQUEST_PERMISSION_LOCATION.
					ActivityCompat.requestPermissions(AppTransporteUrbanoActionBarActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, StaticResources.REQUEST_PERMISSION_LOCATION);
				}
			});
			if(!mbShowingLocationAdviceFragment) {
				dialog.show(getSupportFragmentManager(), "DIALOG_LOCATION_ADVICE");
				mbShowingLocationAdviceFragment = true;
			}
			// Returns false even when the advice dialog is already showing. Callers should retry
			// their action after the permission result arrives.
			return false;
		} else {
			return true;
		}
	}

	public boolean checkCallPermission() {
		if(ContextCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Unlike location, the call permission is requested directly with no advice dialog.
			// The result arrives with REQUEST_PERMISSION_CALL.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, StaticResources.REQUEST_PERMISSION_CALL);
			return false;
		} else {
			return true;
		}
	}

	public boolean activityCanManageNotification() {
		// Hook that onCreate reads before handling the launching intent's notification. It returns
		// true unless a subclass overrides it.
		return true;
	}


}
