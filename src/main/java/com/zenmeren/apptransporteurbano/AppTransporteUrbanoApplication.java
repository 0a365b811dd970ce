/*
 * Application object that prepares the whole app at process start and then drives data
 * synchronization for the rest of its life. onCreate loads settings from assets first, because the
 * database, push, web service and analytics setup all read values from AppSettings. It then opens
 * the database, moving any older database file into app storage, and builds the
 * SynchronizationManager that the initial data load and the periodic updates both use. Flags that
 * must survive restarts live in AppTransporteUrbanoApplicationSecureCache. applicationStarted and
 * applicationStopped pause and resume periodic sync. manageNotificationInOnCreate turns
 * notification and arrival-alert extras into dialogs on the main menu activity.
 */
package com.zenmeren.apptransporteurbano;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.zenmeren.analytics.AnalyticsManager;
import com.zenmeren.apptransporteurbano.analytics.FirebaseTracker;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.model.AppTransporteUrbanoDatabase;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.apptransporteurbano.model.RouteTable;
import com.zenmeren.apptransporteurbano.notifications.ActivityNotificationBroadcastMessageReceiver;
import com.zenmeren.apptransporteurbano.notifications.IManualSynchronizationListener;
import com.zenmeren.apptransporteurbano.notifications.ManualSynchronizationHelper;
import com.zenmeren.apptransporteurbano.opciones.avisos.AvisosUtils;
import com.zenmeren.apptransporteurbano.plano.KMLParser;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeService;
import com.zenmeren.apptransporteurbano.widget.EstimacionWidgetProvider;
import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.IApplicationContextListener;
import com.zenmeren.commons.IApplicationUpdaterListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.settings.SettingsManager;
import com.zenmeren.commons.tracker.TrackerConfiguration;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.GpsLocationUpdater;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.ImageLoaderFileNameGenerator;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.synchronizationmanager.ISynchronizationManagerListener;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationManager;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationNotification;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AppTransporteUrbanoApplication extends BaseApplication implements IApplicationContextListener, ISynchronizationManagerListener, IGpsLocationUpdaterListener {

	/**
	 * Subfolder of the app files directory that MDFFileManager and the image disc cache share, for
	 * example files dir plus "/mdf_files/".
	 */
	private static final String APP_MDF_CACHE_FILE_PATH = "/mdf_files/";
 
	private AppTransporteUrbanoDatabase  mAppDatabase;
	
	private Activity m_CurrentActivity;
		
	private EstimationTimeService		m_EstimacionService;

	/**
	 * Created during Application construction, so it posts to the main thread's looper;
	 * loadInitialDataIfNeeded and the notification dialogs rely on that.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Created for each initial load that needs the network and released by
	 * correctInitialDataLoaded or failedToLoadInitialData, which unblocks the thread waiting in
	 * loadInitialDataIfNeeded.
	 */
	private CountDownLatch 				m_CDSignal;
	
	/**
	 * Set once periodic updates are stopped in applicationStopped; applicationStarted restarts
	 * them only while this is true.
	 */
	private boolean mStoppedPeriodicUpdates;
	
	private boolean isEmulator;
	
	private KMLParser 					m_kmlParser;  

	/**
	 * Shut down with shutdownNow when the app stops; getScheduledExecutor builds a new pool on
	 * demand after that, so callers should get the executor through that method rather than
	 * keeping a reference.
	 */
	private ScheduledExecutorService    m_scheduledExecutorService = Executors.newScheduledThreadPool(5);   

    private GpsLocationUpdater gpsLocationUpdater;

	/**
	 * Receives infoUpdated or errorUpdatingInfo for the initial load; when it is null, a failed
	 * initial load exits the process.
	 */
	private IApplicationUpdaterListener initialApplicationUpdaterListener;
	private ImageLoader imageLoader;
	private SynchronizationManager mSynchronizationManager;
	/**
	 * Registered at the end of initDatabase for the local "SYNC_BROADCAST_INTENT" action. Only a
	 * SynchronizationNotification of type NOTIFICATION_UPDATE_DID_FINISH triggers
	 * manageDataSyncSuccess; intents without extras or without that key are ignored.
	 */
	private BroadcastReceiver mSynchronizationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle intentExtras = intent.getExtras();
			if (intentExtras != null) {
				if (intentExtras.containsKey("SYNC_BROADCAST_EXTRA")) {
					SynchronizationNotification si = (SynchronizationNotification) intentExtras.get("SYNC_BROADCAST_EXTRA");
					if ("NOTIFICATION_UPDATE_DID_FINISH".equals(si.getType())) {
						manageDataSyncSuccess(true);
					}
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered first so that any code reached through getCurrent during the rest of onCreate
		// already sees this instance.
		setCurrentApplication(this);

		//TODO: Improve this mechanism of emulator detection
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String networkOperatorName = tm.getNetworkOperatorName();
		// The device counts as an emulator only when the network operator name equals "Android",
		// ignoring case; real devices report their carrier's name here.
		this.isEmulator = "Android".equalsIgnoreCase(networkOperatorName);

		LogUtils.LOG_ENABLED = true;
		LogUtils.LOG_TAG = "AppTransporteUrbano";

		try {
			// Reads the CURRENT_ENVIRONMENT meta-data from the manifest. A missing or empty value
			// leaves the cached environment as it was, while NameNotFoundException is rethrown and
			// ends startup.
			String currentEnvironment = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("CURRENT_ENVIRONMENT");
			if (!StringUtils.isEmpty(currentEnvironment)) {
				AppTransporteUrbanoApplicationSecureCache.getInstance().saveString("BAS_KEY_CURRENT_ENVIRONMENT", currentEnvironment);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}

		// Built here but not started; listening is stopped in stopListeningForLocationUpdates, and
		// this instance receives fixes through onNewLocationObtained.
		gpsLocationUpdater = new GpsLocationUpdater(this, false);
        
        //Leer el settings.xml lo antes posible para utilizar AppSettings
        initAppSettings();

		// Configuramos la base de datos de la aplicación.
		initDatabase();

		// Runs after initDatabase; it configures both the image loader and MDFFileManager to use
		// the same cache folder.
		initImageLoader();

		// Configuramos el analytics de la aplicación.
		initAnalytics();

		initWebservices();
		
		// Push setup reads the application and client keys and the server URL from AppSettings, so
		// it must stay after initAppSettings.
		initPushNotifications();
		AppEventsLogger.activateApp(this);

        // Seeds defaults on first run: empty lists for notifiable stops and lines, and 0 in place
        // of the -1 the cache returns for a CO2 saving or visit count that was never stored.
        if(AppTransporteUrbanoApplicationSecureCache.getInstance().getParadasNotificables() == null)
            AppTransporteUrbanoApplicationSecureCache.getInstance().setParadasNotificables(new ArrayList<>());
        
        if(AppTransporteUrbanoApplicationSecureCache.getInstance().getLineasNotificables() == null)
            AppTransporteUrbanoApplicationSecureCache.getInstance().setLineasNotificables(new ArrayList<>());

        if(AppTransporteUrbanoApplicationSecureCache.getInstance().getUserCO2Saving() == -1)
            AppTransporteUrbanoApplicationSecureCache.getInstance().setUserCO2Saving(0);
        
        if(AppTransporteUrbanoApplicationSecureCache.getInstance().getTimesInApp() == -1)
            AppTransporteUrbanoApplicationSecureCache.getInstance().setTimesInApp(0);

		printHashKey(this);
	}

	/**
	 * Logs, for each signing certificate, the SHA digest in Base64. Flag 0 selects Base64.DEFAULT,
	 * so every logged value ends with a newline. Failures are only printed and never stop startup.
	 */
	public static void printHashKey(Context pContext) {
		try {
			PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hashKey = new String(Base64.encode(md.digest(), 0));
				LogUtils.d("printHashKey() Hash Key: " + hashKey);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads settings/settings.xml from the assets into the AppSettings cache. Any error is printed
	 * and swallowed, which leaves AppSettings unconfigured for every later step that reads from
	 * it.
	 */
	private void initAppSettings() {
		try {
			SettingsManager m = SettingsManager.getInstance();
			Resources res = this.getResources();
			AssetManager am = res.getAssets();
			InputStream is = am.open("settings/settings.xml");
			m.configureCacheWithFile(AppSettings.getInstance(), is, true);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private void initImageLoader() {
		// Switches MDFFileManager to the custom folder before getInstance is used, so getCacheDir
		// below returns that folder.
		MDFFileManager.cacheType = MDFFileManager.MDFFileManagerCacheType.CUSTOM_DIR;
		MDFFileManager.setCustomCacheDir(getMDFCacheFile().getAbsolutePath());

		// One generator is given to both MDFFileManager and the disc cache, so a file that either
		// one writes is found by the other under the same name.
		ImageLoaderFileNameGenerator imgLoaderFileNameGenerator = new ImageLoaderFileNameGenerator();

		File cacheFile = MDFFileManager.getInstance().getCacheDir();

		MDFFileManager.getInstance().setFileNameGenerator(imgLoaderFileNameGenerator);

		UnlimitedDiscCache cache = new UnlimitedDiscCache(cacheFile, imgLoaderFileNameGenerator);

		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_POWER_OF_2 decodes
		// large images at 1/2, 1/4 and so on of their size to keep memory use down.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();

		// WeakMemoryCache lets the garbage collector reclaim decoded bitmaps. The disc cache has
		// no size limit, and at most five images load at the same time.
		ImageLoaderConfiguration.Builder configurationBuilder = new ImageLoaderConfiguration.Builder(this)
				.memoryCache(new WeakMemoryCache())
				.discCache(cache)
				.threadPoolSize(5)
				.defaultDisplayImageOptions(displayOptions);

		imageLoader.init(configurationBuilder.build());
	}

	/**
	 * The first time, it sets the persisted flag and starts the push client on a new thread. On
	 * every later launch the flag is already set, so the same setup runs on the calling thread.
	 */
	private void initPushNotifications() {
		if (!AppTransporteUrbanoApplicationSecureCache.getInstance().isParseInit()) {
			Thread t = new Thread() {
				@Override
				public void run() {
					LogUtils.d("-----> parse con thread");
					AppTransporteUrbanoApplicationSecureCache.getInstance().setParseInit(true);
					parseInit();
				};
			};

			t.start();
		}
		else {
			LogUtils.d("-----> parse ya iniciado, sin thread");
			parseInit();
		}
	}

	private void parseInit() {
		// Parse is configured from the AppSettings values; these must be loaded before this runs.
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(AppSettings.getInstance().getCOATUParseApplicationKey())
				.clientKey(AppSettings.getInstance().getCOATUParseClientKey())
				.server(AppSettings.getInstance().getCOATUParseServerURL())
				.build());

		// The registration token is fetched asynchronously. When it differs from the token stored
		// on the current installation, the installation is updated and saved in the background; a
		// failed fetch is only logged.
		FirebaseApp.initializeApp(this);
		//Fire Base
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				if (!task.isSuccessful()) {
					LogUtils.d ("Firebase - Fetching FCM registration token failed " + task.getException());
					return;
				}

				// Get new FCM registration token
				String token = task.getResult();
				LogUtils.d ("Firebase - " + token);

				ParseInstallation installation = ParseInstallation.getCurrentInstallation();
				if (null != installation && !token.equals(installation.getDeviceToken())) {
                    ParseInstallation.getCurrentInstallation().setDeviceToken(token);
					ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
						@Override
						public void done(ParseException e) {
							if (e==null) {
								Log.d("Parse", "Updated Device Token after update app");
							} else {
								Log.e("Parse", "Error while updating token:"+e.getMessage());
							}
						}
					});
				}
			}
		});

		// These logs run right after the token request starts, so the logged device token can be
		// the value from before the callback replaces it.
		LogUtils.d("PARSE ObjectId "+ParseInstallation.getCurrentInstallation().getObjectId());
		LogUtils.d("PARSE Installation Id "+ParseInstallation.getCurrentInstallation().getInstallationId());
		LogUtils.d("PARSE Device token "+ParseInstallation.getCurrentInstallation().getDeviceToken());

	}

	@SuppressWarnings("deprecation")
	private void initDatabase() {
		
		// The database object is created first so that the first-run deletion and the old-file
		// migration below can target its file path before it is opened.
		mAppDatabase = new AppTransporteUrbanoDatabase();
		
		// On first creation, any internal file is deleted. The old database is migrated
		// afterwards, so a copied-in file is kept.
		if (!isDatabaseCreated()) {
			LogUtils.d("Database is not already created");
			
			// Borrar previo si existe base de datos interna
			getAppDatabaseFile().delete();
			setIsDatabaseCreated(true);
		}

	 	//Comprobar si existe base de datos externa invocando el método específico
		checkPreviousDatabaseExternalExistence();

		// Establecer las propiedades (contraseña y contexto) antes de llamar al
		// create o open.
		mAppDatabase.setEncryptedPasswordAndContext("DATABASE_PASSWORD_PLACEHOLDER", AppTransporteUrbanoApplication.this);
		// The file lives at the app files directory plus the database_name string resource, the
		// same path the migration copies into.
		mAppDatabase.openOrCreateWithPath(getAppDatabaseFile());
		mAppDatabase.setCulture("es");
		
		//SYNCRONIZATION MANAGER
		mSynchronizationManager = new SynchronizationManager(this, mAppDatabase, getWebservicesBaseURL(), new Handler());
		// The update frequency is taken from AppInfoTable, which is read only after the database
		// has been opened above.
		mSynchronizationManager.setPostAlwaysNotification(false);
		configureSynchronizationManagerWithAppInfo();
		
		try {
			// The condition below clears the sync timestamps only when a previous schema version
			// is known. That happens either on the first run in two towns with a versionCode below
			// 4, or when the schema is older than 7 and the build reaches a per-town minimum
			// versionCode. For example, "alicante", schema 5 and versionCode 10 clears them, while
			// schema 7 leaves them as they are.
			Long lastSchemaVersion = AppTransporteUrbanoDatabase.getCurrent().getLastSyncDeviceDatabaseSchemaVersion();
			
			LogUtils.d("LAST VERSION SCHEMA "+lastSchemaVersion);
			LogUtils.d("CURRENT VERSION SCHEMA "+AppTransporteUrbanoDatabase.getCurrent().getDeviceDatabaseSchemaVersion());
			
			PackageInfo pInfo;
			pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionCode = pInfo.versionCode;
			String paquete = pInfo.packageName;
			
			//LEER SI ES PRIMERA VEZ QUE SE ENTRA ANTES DE ACTUALIZAR EL ÚLTIMO LAST SYNC
			if (lastSchemaVersion != null && ((AppTransporteUrbanoApplicationSecureCache.getInstance().getIsFirstTimeInApp() && ("albacete".equalsIgnoreCase(getPoblacionName()) || "cáceres".equalsIgnoreCase(getPoblacionName())) && versionCode < 4) ||
					(lastSchemaVersion < 7L && "albacete".equalsIgnoreCase(getPoblacionName()) && versionCode >= 12) ||
							(lastSchemaVersion < 7L && "com.zenmeren.subusalbacete.beta".equalsIgnoreCase(paquete) && versionCode >= 10) || 
							(lastSchemaVersion < 7L && "alicante".equalsIgnoreCase(getPoblacionName()) && versionCode >= 10) ||
							(lastSchemaVersion < 7L && "cáceres".equalsIgnoreCase(getPoblacionName()) && versionCode >= 7) ||
							(lastSchemaVersion < 7L && "mérida".equalsIgnoreCase(getPoblacionName()) && versionCode >= 6) || 
							(lastSchemaVersion < 7L && "alcoi".equalsIgnoreCase(getPoblacionName()) && versionCode >= 5))) {
				
				LogUtils.d("PRIMERA VEZ EN APP, LIMPIAR LAST SYNC");
				
				//Si es que hemos borrado la base de datos, limpiamos también el lastsync
				mAppDatabase.clearLastSync();
				
				// También limpiamos aquí el last sync de la base de datos cliente
				mAppDatabase.setLastSync(null);
				
				//Actualizamos el que hemos detectado que efectivamente se ha entrado por primera vez
				AppTransporteUrbanoApplicationSecureCache.getInstance().setIsFirstTimeInApp(false);
			}
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// Activamos el receiver para escuchar cuando hayan
		// terminado la sincronización
		LocalBroadcastManager.getInstance(INSTANCE).registerReceiver(mSynchronizationReceiver, new IntentFilter("SYNC_BROADCAST_INTENT"));
	}
	
	/**
	 * Checks the legacy locations in order, external storage first and then the app data
	 * directory, and copies each file that exists over the internal database. If both exist, the
	 * second copy is the one kept. A failed copy is logged and the loop goes on.
	 */
	public void checkPreviousDatabaseExternalExistence(){
		
		try{
			ArrayList<File> listaFicheros = getOldAppDatabaseFile();
			for(File file: listaFicheros) {
				LogUtils.d("AppTransporteUrbano Checking database file:" +  file.getAbsolutePath());
				if(file.exists()){
					LogUtils.d("AppTransporteUrbano", " External database exists, copy to internal storage");
					
					try {
						copy(file,getAppDatabaseFile());
					} catch (IOException e) {
						LogUtils.d("AppTransporteUrbano", " Copy failed");
						e.printStackTrace();
					}
					
				}
			}
			
		}catch(Exception e ){
			LogUtils.d("AppTransporteUrbano", " Check database failed");
			e.printStackTrace();
		}	
	}
	 
	/**
	 * Copies src to dst in 1 KB chunks, creating the parent folders when dst does not exist yet.
	 * Both streams are closed in finally blocks. The source is deleted only after the copy
	 * completes, because an IOException leaves the method before that step.
	 */
	public static void copy(File src, File dst) throws IOException {
		
		LogUtils.d("AppTransporteUrbano", " Copying database");
		
		//Creamos el path si no existe
		if(!dst.exists()){
			dst.getParentFile().mkdirs();
		} 
		
		boolean deleted = false;
		
	    InputStream in = new FileInputStream(src);
	    try {
	        OutputStream out = new FileOutputStream(dst);
	        try {
	            byte[] buf = new byte[1024];
	            int len;
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	        } finally {
	            out.close();
	        }
	    } finally {
	        in.close();
	    }
	    
	    deleted = src.delete();
	    if(deleted)
	    	LogUtils.d("AppTransporteUrbano", " Old database deleted!");
	    else
	    	LogUtils.d("AppTransporteUrbano", " Error deleting old database");
	}
	
	/**
	 * The analytics.xml asset is required, because an IOException here is rethrown and ends
	 * startup. The analytics tracker is added only when the configuration parsed and a tracking
	 * code is set, while the Firebase tracker is always added.
	 */
	private void initAnalytics() {
    	try {
    		TrackerManager tm = TrackerManager.getInstance();
    		Resources res = this.getResources();
    		AssetManager am = res.getAssets();
    		tm.configureWithFile(am.open("analytics/analytics.xml"));
    		TrackerConfiguration tmConfig = tm.getConfiguration();

    		if (tmConfig != null && !StringUtils.isEmpty(getAnalyticsGaCode())) {
    			AnalyticsManager analyticsManager = new AnalyticsManager(this, getAnalyticsGaCode());
    			analyticsManager.setFrequency(tmConfig.getFrequency());
    			analyticsManager.enableLog();
    			TrackerManager.getInstance().addTrackerProvider(analyticsManager.getTrackerProvider());
    		}

			FirebaseAnalytics.getInstance(this) ;
			TrackerManager.getInstance().addTrackerProvider(new FirebaseTracker());
    	} catch (IOException ioe) {
    		ioe.printStackTrace();
    		throw new RuntimeException(ioe);
    	}
	}
	
	
	private void initWebservices() {
		// The estimation service points at the URL from AppSettings and is shared through
		// getEstimacionService.
		m_EstimacionService = new EstimationTimeService();
		m_EstimacionService.setServiceUrl(AppSettings.getInstance().getCOATUISAEUrl());
	}

	private boolean isInitialDataLoaded() {
		return AppTransporteUrbanoApplicationSecureCache.getInstance().isInitialDataLoaded();
	}

	private void setIsInitialDataLoaded(boolean isInitialDataLoaded) {
		AppTransporteUrbanoApplicationSecureCache.getInstance().setIsInitialDataLoaded(isInitialDataLoaded);
	}

	/******************
	 * Singleton Part *
	 ******************/
	public static AppTransporteUrbanoApplication getInstance() {
		return (AppTransporteUrbanoApplication) INSTANCE;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public GpsLocationUpdater getGpsLocationUpdater() {
		return gpsLocationUpdater;
	}

	public void setGpsLocationUpdater(GpsLocationUpdater gpsLocationUpdater) {
		this.gpsLocationUpdater = gpsLocationUpdater;
	}

	/*******************
	 * Private Methods *
	 *******************/

	private boolean isDatabaseCreated() {
		return AppTransporteUrbanoApplicationSecureCache.getInstance().isDatabaseCreated();
	}

	private void setIsDatabaseCreated(boolean isCreated) {
		AppTransporteUrbanoApplicationSecureCache.getInstance().setIsDatabaseCreated(isCreated);
	}

	private File getAppDatabaseFile() {
		File directory = getApplicationContext().getFilesDir();
		File f = new File(directory.getAbsoluteFile() + "/" + getAppDatabaseFilePath());

		LogUtils.d("Database file: " + f.getAbsolutePath());

		return f;
	}
	
	private String getOldAppDatabaseFilename(){
		
		// Removes "/files" from the files directory path to reach the app data directory. For
		// example, "/data/user/0/pkg/files" with database name "db.sqlite" becomes
		// "/data/user/0/pkg/db.sqlite".
		String absoluteFilenamePath = String.format("%s/%s", getApplicationContext().getFilesDir().getAbsolutePath().replace("/files", ""), getAppDatabaseFilePath());
		LogUtils.d("Database filename: " + absoluteFilenamePath);
	
		return absoluteFilenamePath;
	}
	
	private ArrayList<File> getOldAppDatabaseFile() {
		
		//Añadimos posibles descargas por defecto, externas
		File fExternal = new File(Environment.getExternalStorageDirectory(), getAppDatabaseFilePath()); 
		File fInternal =  new File(getOldAppDatabaseFilename()); 
				
		ArrayList<File> listaFicheros  = new ArrayList<File>(); 
		listaFicheros.add(fExternal);
		listaFicheros.add(fInternal);
		
		return listaFicheros;
	}

	/********************
	 * BaseApplication Methods * 
	 ********************/
	
	/**
	 * Get current application, we should override this method to other project type
	 * 
	 * @return Get Current BaseApplication
	 */
	public static AppTransporteUrbanoApplication getCurrent()
	{
		return (AppTransporteUrbanoApplication) BaseApplication.getCurrent();
	}
	
	private File getMDFCacheFile() {
		File directory = getApplicationContext().getFilesDir();
		File f = new File(directory.getAbsoluteFile() + APP_MDF_CACHE_FILE_PATH);

		LogUtils.d("AppTransporteUrbano Retrieving MDFCache file:" +  f.getAbsolutePath());

		return f;
	}

	/**
	 * Getters & Setters
	 */
	
	public AppTransporteUrbanoDatabase getAppDatabase() {		
		return mAppDatabase;
	}
	
	public String getWebservicesBaseURL() {
		return AppSettings.getInstance().getCOATUWebserviceBaseURL();
	}

	public EstimationTimeService  getEstimacionService() {
		return m_EstimacionService;
	}
	
	/**
	 * Returns the shared pool, replacing it with a new four-thread pool when it is null or was
	 * shut down by applicationStopped.
	 */
	public ScheduledExecutorService getScheduledExecutor() {
		if (m_scheduledExecutorService == null || m_scheduledExecutorService.isShutdown())
			m_scheduledExecutorService = Executors.newScheduledThreadPool(4);
		
		return m_scheduledExecutorService;
	}


	public String getParseApplicationId() {
		return AppSettings.getInstance().getCOATUParseApplicationKey();
	}

	@Override
	public void init() {
		super.init();
		// Calling getInstance first makes the secure cache exist before locale handling and the
		// rest of the startup read from it.
		AppTransporteUrbanoApplicationSecureCache.getInstance();
		checkCurrentLocale();
	}
    
	@Override
	protected int getRawTranslationsId() {
		return R.raw.translations;
	}
    
    /**
     * Keeps the device language when it is es, en, de, ca or fr, and falls back to "en" for any
     * other language. For example "it" becomes "en", while an empty language or a null locale
     * gives "es". Translations are then reloaded, so a language change between launches takes
     * effect.
     */
    private void checkCurrentLocale() {
		Locale currentLocale = this.getResources().getConfiguration().locale;
	
		if (currentLocale != null) {
			if (!StringUtils.isEmpty(currentLocale.getLanguage())) {
				System.out.println("CURRENT LANGUAGE: "+ StringUtils.getStringNullSafe(currentLocale.getLanguage()));
				//TODO: Compare current language with settings xml, if is available set it, if not set DEFAULT_LANGUAGE_SHORT_CODE
	
				if (!currentLocale.getLanguage().equalsIgnoreCase("es") && !currentLocale.getLanguage().equalsIgnoreCase("en") && 
						!currentLocale.getLanguage().equalsIgnoreCase("de") && !currentLocale.getLanguage().equalsIgnoreCase("ca") && 
						!currentLocale.getLanguage().equalsIgnoreCase("fr"))
					setCurrentLanguage("en");
				else 
					setCurrentLanguage(currentLocale.getLanguage());
			}
		    else {
				setCurrentLanguage("es");
			}
	    }
		else {
			setCurrentLanguage("es");
		} 
	
		//Inicializamos el mapa de traducciones
		initTranslations();
    }
	
	public SynchronizationManager getSynchronizationManager(){
		return mSynchronizationManager;
	}

	public KMLParser getKMLParser() {
		return m_kmlParser;
	}

	public void setKMLParser(KMLParser m_kmlParser) {
		this.m_kmlParser = m_kmlParser;
	}

	public boolean isEmulator() {
		return isEmulator;
	}

	public void setEmulator(boolean isEmulator) {
		this.isEmulator = isEmulator;
	}
	
	/******************************
	 * IApplicationContextListeners
	 *****************************/

	/**
	 * Return the inital activity, for app start
	 */
	public Intent getIntentStartApp() {
		return new Intent(this, MainMenuActivity.class);
	}
	
	@Override
	public void onApplicationContextLoadFinished() {
		
		
	}

	@Override
	public void onApplicationContextLoadError() {
		
		
	}

	@Override
	public void onApplicationContextSaveFinished() {
		
	}

	@Override
	public void onApplicationContextSaveError() {
		
	}

	/**
	 * Returns the versionName from the manifest, or null if the package cannot be looked up.
	 */
	@Override
	public String getApplicationVersion() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		
		return info.versionName;
	}

	public String getDeviceName() {
		return null;
	}
	
	public String getDeviceModel(){
		return Build.MODEL.toString();
	}
	
	public String getDeviceVersion(){
		return Build.VERSION.RELEASE.toString();
	}
	
	/******************
	 * Initial DataLoadd
	 ******************/

	public void clearDatabase() {
		
		try {
			for (BaseTable table : mAppDatabase.getTables()) {
				table.truncate();
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
		mAppDatabase.clearLastSyncs();
		mAppDatabase.setLastSync(null);
	}

	public void initAppData(Context pContext, IApplicationUpdaterListener pApplicationUpdaterListener) {
		this.initialApplicationUpdaterListener = pApplicationUpdaterListener;
		loadInitialDataIfNeeded(pContext);
	}

	public void initAppData(Context pContext) {
	}

	/**
	 * Uses the initial package when it loads. Otherwise it registers as sync listener, posts
	 * startUpdate to the main-thread handler and blocks until a listener callback releases the
	 * latch. The caller must therefore not be on the main thread, because the posted update could
	 * never run while that thread is blocked. When a last sync already exists, the listener is
	 * told right away.
	 */
	private void loadInitialDataIfNeeded(Context pContext) {
		if (mSynchronizationManager.getDatabaseLastSync() == null) {
			if (mSynchronizationManager.initialLoad()) {
				System.out.println("Application, carga de paquete inicial OK");
				setIsInitialDataLoaded(true);
				if(null != initialApplicationUpdaterListener) initialApplicationUpdaterListener.infoUpdated();
				return;
			}

			m_CDSignal = new CountDownLatch(1);
			mSynchronizationManager.addISynchronizationManagerListener(AppTransporteUrbanoApplication.getInstance());
			handler.post(new Runnable() {
		        @Override
		        public void run() {
		        	mSynchronizationManager.startUpdate();
		        }
		    }); 
		
			
			try {
				m_CDSignal.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			if(null != initialApplicationUpdaterListener) {
				initialApplicationUpdaterListener.infoUpdated();
			}
		}
	}
	
	/**
	 * Detaches from the sync manager, marks the data as loaded and releases the waiting thread.
	 * Several success callbacks can reach this for one load; a second countDown on a released
	 * latch has no effect.
	 */
	private void correctInitialDataLoaded() {
		mSynchronizationManager.removeISynchronizationManagerListener(AppTransporteUrbanoApplication.getInstance());
		setIsInitialDataLoaded(true);
		
		if (m_CDSignal != null) 
			m_CDSignal.countDown();
		
		if (initialApplicationUpdaterListener != null) {
			initialApplicationUpdaterListener.infoUpdated();
		}
	} 
	
	/**
	 * Releases the waiting thread without marking data as loaded. With no listener to report to,
	 * the process exits.
	 */
	private void failedToLoadInitialData() {
		mSynchronizationManager.removeISynchronizationManagerListener(AppTransporteUrbanoApplication.getInstance());
		if (m_CDSignal != null) 
			m_CDSignal.countDown();
		
		if (initialApplicationUpdaterListener != null) {
			initialApplicationUpdaterListener.errorUpdatingInfo();
		}
		else {
			System.exit(0);	
		}
		
	}

	/***********************************
	 * ISynchronizationManagerListeners*
	 **********************************/
	@Override
	public void failRetrieveSyncTimestamp(SynchronizationManager pSynchronizationManager, String pError) {
		LogUtils.d("AppTransporteUrbano Application - failRetrieveSyncTimestamp");
		failedToLoadInitialData();
	}

	@Override
	public void dataIsUpToDate(SynchronizationManager pSynchronizationManager) {
		LogUtils.d("AppTransporteUrbano Application - dataIsUpToDate");
		correctInitialDataLoaded();
	}

	@Override
	public void dataSynSuccess(SynchronizationManager pSynchronizationManager, int pUploadChanges, int pDownloadChanges) {
		LogUtils.d(String.format("AppTransporteUrbano Application - dataSyncSuccess || %s changes sent / %s changes received", pUploadChanges, pDownloadChanges));
		correctInitialDataLoaded();
	}
	

	@Override
	public void dataSyncError(SynchronizationManager pSynchronizationManager, String pErrorMessage) {
		LogUtils.d("AppTransporteUrbano Application - dataSyncError"+pErrorMessage);
		failedToLoadInitialData();
	}
	

	@Override
	public void didStartSynchronization(SynchronizationManager pSynchronizationManager) {
		LogUtils.d("AppTransporteUrbano Application - didStartSynchronization");
	}
	

	@Override
	public void didFinishSinchronization(SynchronizationManager pSynchronizationManager) {
		LogUtils.d("AppTransporteUrbano Application - didFinishSynchronization");
		correctInitialDataLoaded();
		
	}

	@Override
	public void dataSyncAuthError(SynchronizationManager pSynchronizationManager) {
		LogUtils.d("AppTransporteUrbano Application - dataSyncAuthError");
		failedToLoadInitialData();
	}
	

	@Override
	public void dataSyncFinishedWithConflicts(SynchronizationManager syncManager, ArrayList<SyncConflict> conflicts) {
		LogUtils.d("AppTransporteUrbano Application - dataSyncFinishedWithConflicts");
		correctInitialDataLoaded();
	}

	@Override
	public void dataSyncNotDoneBecauseNoLocalChanges(SynchronizationManager pSynchronizationManager) {

	}

	@Override
	public void fileSyncStarted(SynchronizationManager syncManager, int uploadCount, int downloadCount) {
		LogUtils.d("AppTransporteUrbano Application - fileSyncStarted");
	}

	@Override
	public void fileSyncDownloadStarted(SynchronizationManager syncManager, int fileCount) {
		LogUtils.d("AppTransporteUrbano Application - fileSyncDonwloadStarted");
	}

	@Override
	public void fileSyncUploadStarted(SynchronizationManager syncManager, int fileCount) {
		LogUtils.d("AppTransporteUrbano Application - fileSyncUploadStarted");
	}

	@Override
	public void didFileSyncDownloadFinished(SynchronizationManager syncManager) {
		LogUtils.d("AppTransporteUrbano Application - didFileSyncDownloadFinished");
		correctInitialDataLoaded();
	}

	@Override
	public void didFileSyncUploadFinished(SynchronizationManager syncManager) {
		LogUtils.d("AppTransporteUrbano Application - didFileSyncUploadFinished");
	}

	@Override
	public void fileSyncDownloadFinishedWithErrors(SynchronizationManager syncManager, int errorCount) {
		LogUtils.d("AppTransporteUrbano Application - fileSyncDownloadedFinishedWithErrors");
		
		correctInitialDataLoaded();
	}

	@Override
	public void fileSyncUploadFinishedWithErrors(SynchronizationManager syncManager, int errorCount) {
		LogUtils.d("AppTransporteUrbano Application - fileSyncUploadFinishedWithErrors");
	}

	@Override
	public void fileSyncFinishedWithError(SynchronizationManager syncManager, String error) {
		LogUtils.d("AppTransporteUrbano Application - fileSyncFinishedWithError"+error);
		correctInitialDataLoaded();
	}
	
	public Class getSessionMainActivityClass() {
		return MainMenuActivity.class;
	}

	/**
	 * On each return to the foreground it rechecks the locale and restarts periodic sync if
	 * applicationStopped paused it.
	 */
	@Override
	public void applicationStarted() {
		super.applicationStarted();
		
		//Comprobar por si ha habido cambios en el idioma
		checkCurrentLocale();
		
		if (mSynchronizationManager == null) {
			LogUtils.d("AppTransporteUrbano SynchronizationManager. En applicationStarted. Sin mSynchronizationManager");
		}
		else if (mStoppedPeriodicUpdates) {
			LogUtils.d("AppTransporteUrbano SynchronizationManager. En applicationStarted. Reiniciando periodic updates");
			configurePeriodicUpdatesAndStart();
		}
		else {
			LogUtils.d("AppTransporteUrbano SynchronizationManager. En applicationStarted. No se ha había parado las periodic updates");
		}
		
		//Comprobar por si ha habido cambios en el timezone
		int currentTimeZoneOffset = TimeZone.getDefault().getRawOffset();
		LogUtils.d("TIMEZONE::"+TimeZone.getDefault().getRawOffset());
		
		int lastTimeZoneOffset = -1;
		if(AppTransporteUrbanoApplicationSecureCache.getInstance().getLastTimeZoneOffset() != -1){
			lastTimeZoneOffset = AppTransporteUrbanoApplicationSecureCache.getInstance().getLastTimeZoneOffset();
			if(lastTimeZoneOffset != currentTimeZoneOffset)
				sendBroadcast(new Intent("com.zenmeren.atu.FORCE_ALERT_SCHEDULES_RESTART").setPackage(getPackageName()));
		}
		else {
			//Se guarda por primera vez
			AppTransporteUrbanoApplicationSecureCache.getInstance().setLastTimeZoneOffset(currentTimeZoneOffset);
		}

	}

	public void configurePeriodicUpdatesAndStart() {

		mSynchronizationManager.startPeriodicUpdates();
	}

	/**
	 * When the app goes to the background it empties RouteTable, stops GPS, kills the scheduled
	 * tasks and pauses periodic sync, setting the flag that applicationStarted checks.
	 */
	@Override
	public void applicationStopped() {
		super.applicationStopped();

		try {
			RouteTable.getCurrent().truncate();
		} catch (Exception e) {
			e.printStackTrace();
		}

        if (gpsLocationUpdater != null) {
        	stopListeningForLocationUpdates();
		}

		if (m_scheduledExecutorService != null) {
			m_scheduledExecutorService.shutdownNow();
		}

		if (mSynchronizationManager == null) {
			LogUtils.d("AppTransporteUrbano SynchronizationManager. En applicationStopped. Sin mSynchronizationManager");
		} else {
			LogUtils.d("AppTransporteUrbano SynchronizationManager. En applicationStopped. Parando periodic updates");
			mStoppedPeriodicUpdates = true;
			mSynchronizationManager.stopPeriodicUpdates();
		}
		
	}
	
	public void stopListeningForLocationUpdates() {
		LogUtils.d("AppTransporteUrbano Dejamos de escuchar cambios en GPS");

		try {
			// Removing a listener that was never added may throw; that case is logged so the
			// location updates are still stopped below.
			gpsLocationUpdater.removeGpsListener(AppTransporteUrbanoApplication.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("AppTransporteUrbano", "Trying to remove application from GPS listener but it wasn't add first");
		}

		gpsLocationUpdater.stopUpdatesForLocation();
	}

	/**
	 * Runs at startup and after each successful sync, so a new interval from the server-side app
	 * info takes effect without a restart.
	 */
	public void configureSynchronizationManagerWithAppInfo() {
		AppInfoTable infoTable = AppInfoTable.getCurrent();
		mSynchronizationManager.setUpdateFrequency(infoTable.getApplicationInfoTimeBetweenSynchronizations());
	}

	/**
	 * Runs when the broadcast receiver sees a finished update. It records the app version of this
	 * sync, reapplies the frequency, and tells local listeners through
	 * "ACTION_INTENT_DATABASE_UPDATED" that the data changed.
	 */
	public void manageDataSyncSuccess(boolean userManualUpdate) {
		// MARCAMOS LA VERSIÓN DE LA ÚLTIMA SINCRO EXITOSA
		setAppVersionAfterLastSyncSucceed();
		
		//TODO: OBTENER TABLA INFO, PARTIENDO DE QUE SE HA VUELTO A SINCRONIZAR OK, POR LO QUE TENEMOS LOS DATOS BIEN
		configureSynchronizationManagerWithAppInfo();
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
				"ACTION_INTENT_DATABASE_UPDATED"));
	}

	/**
	 * MARCAMOS LA VERSIÓN DE LA ÚLTIMA SINCRO EXITOSA
	 */
	private void setAppVersionAfterLastSyncSucceed() {
		// The versionName is stored in the secure cache; if the package lookup fails, the previous
		// value is kept.
		String appVersion;
		try {
			appVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			AppTransporteUrbanoApplicationSecureCache.getInstance().setAppVersionLastSync(appVersion);	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Getters & Setters
	 */
	
	public void setCurrentActivity(Activity pCurrentActivity) {
		m_CurrentActivity = pCurrentActivity;
	}
	
	public Activity getCurrentActivity() {
		return m_CurrentActivity;
	}
	
	public String getAppName() {
		return getResources().getString(R.string.app_name); 
	}

	public String getPoblacionName() {
		return getResources().getString(R.string.poblacion_name); 
	}
	
	public String getFacebookAppId() {
		return getResources().getString(R.string.facebook_app_id); 
	}
	
	public String getWSDLWebserviceUrl() {
		return AppSettings.getInstance().getCOATUISAEUrl();
	}
	
	public String getParseClientKey(){
		return AppSettings.getInstance().getCOATUParseClientKey();
	}
	
	public String getHockeyAppId() {
		return AppSettings.getInstance().getCOATUAppCenterAndroidIdKey();
	}

	public String getAnalyticsGaCode() {
		return AppSettings.getInstance().getCOATUAnalyticsGACode();
	}
	
	public String getAppDatabaseFilePath() {
		return getResources().getString(R.string.database_name); 
	}
	
	public String getPDFStoragePath() {
		return getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + getResources().getString(R.string.pdf_storage_path);
	}

	public String getEmpresaName() {
		return getResources().getString(R.string.empresa_name);
	}
	
	public String getExplotacionName() {
		return I18nUtils.getTranslatedResource(R.string.TR_AYUNTAMIENTO);
	}

	public String getScanQRPoblacionName() {
		return getResources().getString(R.string.scan_qr_poblacion_name);
	}

    public Integer getCityLogo() {
    	// Returns the drawable id only when the setting is exactly TRUE; false or an unset value
    	// gives null.
    	return (Boolean.TRUE.equals(AppSettings.getInstance().getCOATUhasCityLogo())) ? R.drawable.ic_logo_ayuntamiento : null;
	}
	
	public String getGooglePlacesAPIKey() {
		return AppSettings.getInstance().getCOATUGooglePlacesAPIKey();
	}
	
	public String getGoogleKey() {
		return "";
	}
	
	public boolean isAllowRoutes() {
		return AppSettings.getInstance().getCOATUisRoutesAllowed();
	}
	
	public boolean isGuidedRouteEnabled() {
		return AppSettings.getInstance().getCOATUisGuidedRouteEnabled();
	}
	
	public boolean resetDatabase() {
		return true;
	}
	
	public Handler getHandler(){
		return handler;
	}

	/**
	 * Location callbacks
	 */

	@Override
	public void onLocationNotFound() { 
		//TODO: Do something if we cant obtain location 
	}

	@Override
	public void onGpsProvidersDisabled() {
		//TODO: Do something if GPS is disabled off
		
	}

	@Override
	public void onNewLocationObtained(Location pLocation) {
		LogUtils.d("AppTransporteUrbano - onNewLocationObtained");
		// Only the latest fix is kept, as a latitude and longitude pair in the secure cache.
		AppTransporteUrbanoApplicationSecureCache.getInstance().setDeviceLocation(new LatLng(pLocation.getLatitude(), pLocation.getLongitude()));
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed right after the base context is attached, before any code outside the first
		// dex file loads.
		MultiDex.install(this);
	}

	public double getDefaultMapCenterLatitude() {
		return 38.9921992;
	}

	public double getDefaultMapCenterLongitude() {
		return -1.8605894;
	}
	
	/**
	 * Sends an explicit update broadcast to the estimation widget provider, carrying every widget
	 * id currently placed, so each one refreshes.
	 */
	public void sendUpdateWidgets() {
		Intent intent = new Intent(this, EstimacionWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, EstimacionWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent);
	}

	public void manageNotificationInOnCreate(final Activity activity, final Intent intent) {
		// Acts only when the activity's class is exactly the session main class; subclasses and
		// other screens are ignored.
		if (activity.getClass().equals(AppTransporteUrbanoApplication.getInstance().getSessionMainActivityClass())) {
			if (intent.hasExtra("EXTRA_NOTIFICATION_TYPE")) {
				// Push notification branch. A dialog shows the title and message. On accept, a
				// progress dialog is shown for any type other than "txt", and a manual sync runs.
				final ActivityNotificationBroadcastMessageReceiver notificationMessageReceiver = new ActivityNotificationBroadcastMessageReceiver(activity, new Handler());

				handler.post(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(activity)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setTitle(StringUtils.getStringNullSafe(intent.getStringExtra("EXTRA_NOTIFICATION_TITLE")))
								.setMessage(intent.getStringExtra("EXTRA_NOTIFICATION_MESSAGE"))
								.setNeutralButton(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										if (!intent.getStringExtra("EXTRA_NOTIFICATION_TYPE").equals("txt")) {
											notificationMessageReceiver.showProgressDialog(I18nUtils
													.getTranslatedResource(R.string.TR_ACCEDIENDO_A_SECCION), activity);
										}

										new ManualSynchronizationHelper(handler, new IManualSynchronizationListener() {

											@Override
											public void manualSynchronizationFinished() {
												// Whether the sync succeeds or fails, the target
												// section is opened with whatever data is present,
												// and the extras are removed so a recreated activity
												// does not show the dialog again.
												handler.post(new Runnable() {

													@Override
													public void run() {
														notificationMessageReceiver.hideProgressDialog();
														notificationMessageReceiver.doOpenIfExists(activity, intent);
														clearIntentExtras(intent);
													}
												});
											}

											@Override
											public void manualSynchronizationFinishedWithError() {
												handler.post(new Runnable() {

													@Override
													public void run() {
														notificationMessageReceiver.hideProgressDialog();
														notificationMessageReceiver.doOpenIfExists(activity, intent);
														clearIntentExtras(intent);
													}
												});
											}
										}).sync();
									}
								})
								.show();
					}
				});
			} else if (intent.hasExtra("EXTRA_KEY_AVISO_ID")) {
				// Arrival alert branch. The alert is looked up by its id, and the message is
				// filled with the line alias, the minutes string from the extras and the stop
				// name.
				Bundle bundle = intent.getExtras();

				if (bundle != null && bundle.containsKey("EXTRA_KEY_AVISO_ID")) {
					final String arrivalTime = bundle.getString("EXTRA_KEY_ARRIVAL_MINUTES");

					Long idAviso = bundle.getLong("EXTRA_KEY_AVISO_ID");
					if (idAviso != null) {
						final ArrivalAlert aviso = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(idAviso);

						if (aviso != null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
											.setTitle(I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA))
											.setMessage(String.format(
													I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA_MESSAGE_PLACEHOLDERS), aviso.getLine().getAlias(), arrivalTime, aviso.getLineStop().getName()))
											.setPositiveButton(I18nUtils.getTranslatedResource(R.string.TR_POSTPONER_AVISOS), new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													LogUtils.d("Postponer avisos");
												}
											}).setNegativeButton(I18nUtils.getTranslatedResource(R.string.TR_DESCARTAR_AVISOS), new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													LogUtils.d("Descartar avisos");
													// Discarding cancels the current alarm and schedules
													// it again with the flag set to true; postponing
													// only logs.
													AvisosUtils.cancelAlarm(activity, aviso);
													AvisosUtils.scheduleAlarm(activity, aviso, true);
												}
											}).show();
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Removes every extra key from the intent; an intent without extras is left unchanged.
	 */
	private void clearIntentExtras(Intent pIntent) {
		if (pIntent.getExtras() == null) {
			return;
		}

		for (String key : pIntent.getExtras().keySet()) {
			pIntent.removeExtra(key);
		}
	}
}
