/*
 * Builds the app's main menu screen, choosing one of two layouts by city, and sends each menu tap
 * to the matching screen. onCreate inflates the layout through configureAlicanteUI or
 * configureRegularUI, then fills in the background, title and info logo, wires the menu grid, may
 * show the help dialog and asks for notification permission. onResume reloads the menu grid and,
 * on screens that are not small, the incidences list. The field m_lvIncidences is set only on some
 * layout paths, so the screen-size and city checks in onResume decide whether
 * refreshIncidencesList may run. In the regular layout, a global-layout callback adds decorative
 * dots once the dots container has a measured width.
 */
package com.zenmeren.apptransporteurbano.menu;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.activities.WebviewActivity;
import com.zenmeren.apptransporteurbano.help.HelpDialog;
import com.zenmeren.apptransporteurbano.incidences.IncidenciasListActivity;
import com.zenmeren.apptransporteurbano.incidences.adapters.IncidencesMainMenuAdapter;
import com.zenmeren.apptransporteurbano.menu.adapters.MainMenuAdapter;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.IncidenceTable;
import com.zenmeren.apptransporteurbano.notifications.NotificationsPermissionManager;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.parse.ParseAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Main menu activity: a grid of menu options, a short incidences list with a "see more" link, and
 * a row of decorative dots in the regular layout.
 */
public class MainMenuActivity extends AppTransporteUrbanoActionBarActivity
{
	/**
	 * Gap between dots, in raw pixels; unlike the width and padding below, it is not converted
	 * from dp.
	 */
	private static final int DOT_ICON_MARGIN 			= 8;
	private static final int DOT_ICON_WIDTH 			= DimensionUtils.getPixelsFromDPI(14);
	private static final int DOT_ICON_PADDING			= DimensionUtils.getPixelsFromDPI(5);
	/**
	 * Horizontal space one dot takes inside the loop of fillContainerWithDots: the dot plus its
	 * right margin.
	 */
	private static final int DOT_ICON_TOTAL_WIDTH 		= DOT_ICON_WIDTH + DOT_ICON_MARGIN;
	
	/**
	 * The adapter items are string keys such as "MENU_OPTION_PLANO"; the click handler matches on
	 * these keys.
	 */
	private GridView m_gvItems;
	/**
	 * Set by configureAlicanteUI, and by configureRegularUI only on screens that are not small;
	 * otherwise it stays null.
	 */
	private ListView m_lvIncidences;
	private LinearLayout m_llIncidenciasContainer;
	/**
	 * Exists only in the regular layout; every use is guarded by a not-Alicante check.
	 */
	private RelativeLayout m_rlVerMas;
	
	private LinearLayout m_llDotsContainer;
	
	private ImageView mLogoInfo;
	private ViewGroup mvgRoot;
	
	/**
	 * Becomes true after the first fillContainerWithDots call, so later layout passes do not add
	 * the dots again.
	 */
	private boolean m_bIsDotsSet = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout is inflated inside configureAlicanteUI or configureRegularUI, so that must
		// happen before any findViewById call below.
		super.onCreate(savedInstanceState);
		
		//Nos cargamos el ActionBar por defecto
		if(this.getAppTransporteUrbanoActionBar() != null)
			this.getAppTransporteUrbanoActionBar().hide();

		if (GenericUtils.isAlicanteApp())
			configureAlicanteUI();
		else
			configureRegularUI();

		m_llIncidenciasContainer = (LinearLayout) this.findViewById(R.id.act_main_menu_events_container);

		mvgRoot = (ViewGroup) findViewById(R.id.act_main_menu_root);
		// The menu background comes from the current app info; when there is none, the root keeps
		// the background from the layout.
		AppInfo appinfo = AppInfoTable.getCurrent().getApplicationAppInfo();
		if (appinfo != null) {
			AppTransporteUrbanoApplication.getInstance().getImageLoader().loadImage(appinfo.getMenuBackgroundImage(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					// The image arrives asynchronously; start, failure and cancel are ignored, and
					// the bitmap is applied only if it and the root view are both present.
					if (bitmap != null && mvgRoot != null) {
						mvgRoot.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}

		TextView tvTitle = (TextView) findViewById(R.id.act_main_menu_title);
		tvTitle.setTypeface(FontManager.getInstance().getRobotoTypefaceBoldCondensed());
		// Alicante shows the town name in upper case; other cities show it as stored.
		if (GenericUtils.isAlicanteApp())
			tvTitle.setText(AppTransporteUrbanoApplication.getInstance().getPoblacionName().toUpperCase());
		else
			tvTitle.setText(AppTransporteUrbanoApplication.getInstance().getPoblacionName());

		mLogoInfo = ((ImageView)findViewById(R.id.act_main_menu_topbar_logo));
		mLogoInfo.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_INFORMACION));
		mLogoInfo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				LaunchUtils.launchInfoActivity(MainMenuActivity.this);	
			}
		});	
		
		m_gvItems = (GridView) this.findViewById(R.id.act_main_menu_grid);
		// Each grid cell maps to a string key. The key picks a launcher and is also the key into
		// StaticResources menu colors, so the next screen gets the tile's color. Matching ignores
		// case; empty or unknown keys do nothing.
		m_gvItems.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				MainMenuAdapter mnAdapter = (MainMenuAdapter) m_gvItems.getAdapter();
				if(mnAdapter != null)
				{
					String strData = (String) mnAdapter.getItem(position);
					if(!StringUtils.isEmpty(strData))
					{
						if(strData.equalsIgnoreCase("MENU_OPTION_PLANO"))
						{
							LaunchUtils.launchPlanoActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_PLANO"));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_FAV"))
						{
							LaunchUtils.launchFavoritosSummaryActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_FAV"));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_RUTAS"))
						{
							LaunchUtils.launchRutasPeticionActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_RUTAS"));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_QR"))
						{
							LaunchUtils.launchScanQRActivity(MainMenuActivity.this);
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_CO2"))
						{
							// This option is for logged-in users only; anyone else gets an info
							// dialog with a single accept button.
							if (LoginUtils.isUserLogged())
								LaunchUtils.launchCO2Activity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_CO2"));
							else
								InfoAlertManager.showInfoDialog(MainMenuActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NECESITAS_ESTAR_LOGUEADO_PARA_REALIZAR_ESTA_ACCION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_AVISAME"))
						{
							LaunchUtils.launchAvisosActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_AVISAME"));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_NOTIFICAME"))
						{
							LaunchUtils.launchNotificacionesConfigActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_NOTIFICAME"));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_SALDO"))
						{
							LaunchUtils.launchConsultaSaldoActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_SALDO"));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_PERFIL"))
						{
							LaunchUtils.launchMasOpcionesMainActivity(MainMenuActivity.this, false);
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_PAYBUS")) {
							// The action depends on the lower-cased town name: one city opens an
							// external payment app or its store page, another opens a top-up web
							// page, and every other city does nothing.
							String city = AppTransporteUrbanoApplication.getInstance().getPoblacionName().toLowerCase();
							// Abrir la app de pago o redirigir a market
							if(city.contains("albacete")){
								String searchingAppName = "es.polartech.android.paybus";
								// If the app is installed, its launch intent is started; a null
								// intent, or any exception while starting it, leaves the user on
								// the menu.
								if (LaunchUtils.appInstalledOrNot(MainMenuActivity.this, searchingAppName)) {
									//APK installed
									try {
										Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(searchingAppName);
										if (LaunchIntent != null) {
											startActivity(LaunchIntent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {

									try {
										// The market: URI needs a store app to handle it; if none
										// does, ActivityNotFoundException switches to the https
										// store page.
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + searchingAppName)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + searchingAppName)));
									}
								}
							}else if (city.contains("cáceres")){
								// redirigir a la web de recarga de bonos
								String url = "http://www.recarga-bus.example/recarga-bonos/login/";
								LaunchUtils.launchURL(MainMenuActivity.this, url);
							}

						}
						else if (strData.equalsIgnoreCase("MENU_OPTION_PROXIMO"))
						{
							LaunchUtils.launchProximoBusActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_PROXIMO"));
						}
						else if (strData.equalsIgnoreCase("MENU_OPTION_SUGERIR"))
						{
							LaunchUtils.launchSugerirActivity(MainMenuActivity.this, StaticResources.getInstance().getMenuColors().get("MENU_OPTION_SUGERIR"));
						}
						else if(strData.equalsIgnoreCase("MENU_OPTION_CITA_PREVIA"))
						{
							// App info can be missing; then this option does nothing.
							AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
							if (appInfo != null) {
								WebviewActivity.start(MainMenuActivity.this, appInfo.getTicketsCondicionesInfo());
							}

						}
					}
				}
			}
		});
		
		// The help dialog shows while the stored counter is below the maximum, and the counter
		// goes up each time. With a maximum of 3, the first three onCreate calls show it, and that
		// count includes recreations such as rotation.
		if (AppTransporteUrbanoApplicationSecureCache.getInstance().getTimesInApp()<StaticResources.MAX_TIMES_SHOWING_HELP_DIALOG) {
			HelpDialog helpDialog = new HelpDialog(this);
			helpDialog.show();
			AppTransporteUrbanoApplicationSecureCache.getInstance().setTimesInApp(AppTransporteUrbanoApplicationSecureCache.getInstance().getTimesInApp() + 1);
		}
		NotificationsPermissionManager notificationsPermissionManager = NotificationsPermissionManager.getInstance();

		// Asks only when permission is not already granted; the user's answer comes back in
		// onRequestPermissionsResult.
		if(!notificationsPermissionManager.checkNotificationPermission(MainMenuActivity.this)) {
			notificationsPermissionManager.requestNotificationPermission(this, null);
		}


		// Takes a SHA digest of each certificate the package is signed with and logs it in Base64.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	private void configureAlicanteUI()
	{
		// The Alicante layout always looks up and wires the incidences list, whatever the screen
		// size, and it has no "see more" container.
		this.setContentView(R.layout.activity_main_menu_alicante);
		try
		{
			m_lvIncidences = (ListView) this.findViewById(R.id.act_main_menu_events_list);
			// Any tap on a row opens the full incidences list rather than that incidence's detail.
			m_lvIncidences.setOnItemClickListener(new OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
				{
					Intent act = new Intent(MainMenuActivity.this, IncidenciasListActivity.class);
					startActivity(act);
				}
			});

			// Boolean.TRUE.equals also treats a null setting as false; the logo is shown only if
			// the application also supplies a logo resource.
			if(Boolean.TRUE.equals(AppSettings.getInstance().getCOATUhasCityLogo()))
			{
				ImageView imgCityLogo = (ImageView)this.findViewById(R.id.act_main_menu_bus_city_logo);
				if(AppTransporteUrbanoApplication.getInstance().getCityLogo() != null)
				{
					imgCityLogo.setImageResource(AppTransporteUrbanoApplication.getInstance().getCityLogo());
					imgCityLogo.setVisibility(View.VISIBLE);
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void configureRegularUI()
	{
		this.setContentView(R.layout.activity_main_menu);


		// Only the regular layout reports the app-open event to Parse analytics, passing the
		// launching intent.
		ParseAnalytics.trackAppOpenedInBackground(getIntent());

		if(Boolean.TRUE.equals(AppSettings.getInstance().getCOATUhasCityLogo()))
		{
			ImageView imgCityLogo = (ImageView) this.findViewById(R.id.act_main_menu_topbar_city_logo);
			if (AppTransporteUrbanoApplication.getInstance().getCityLogo() != null) {
				imgCityLogo.setImageResource(AppTransporteUrbanoApplication.getInstance().getCityLogo());
				imgCityLogo.setVisibility(View.VISIBLE);
			}
		}



		m_llDotsContainer = (LinearLayout) this.findViewById(R.id.act_main_menu_dots_container);
		
		// The container has no width until it is laid out, so the dots wait for a global layout
		// pass. The listener stays registered, and m_bIsDotsSet makes the later passes do nothing.
		ViewTreeObserver vto = m_llDotsContainer.getViewTreeObserver();
		if(vto.isAlive())
		{
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
			{
				public void onGlobalLayout()
				{
					if(!m_bIsDotsSet)
					{
						MainMenuActivity.this.fillContainerWithDots();
					}
				}
			});
		}
		
		// In this layout, "see more" always opens the full incidences list; onResume and
		// refreshIncidencesList hide it when there are no incidences.
		m_rlVerMas = (RelativeLayout) this.findViewById(R.id.act_main_menu_events_ver_mas_container);			
		m_rlVerMas.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent act = new Intent(MainMenuActivity.this, IncidenciasListActivity.class);
				startActivity(act);
			}
		});
		
		TextView tvVerMas = (TextView) this.findViewById(R.id.act_main_menu_events_ver_mas_text);
		tvVerMas.setTypeface(FontManager.getInstance().getOpenSansCondensedBold());		
		
		// On small screens the inline list is never wired, m_lvIncidences stays null, and "see
		// more" becomes the only way to reach incidences, so its label changes. onResume uses the
		// same check so it does not refresh a list that was never set.
		if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			m_lvIncidences = (ListView) this.findViewById(R.id.act_main_menu_events_list);
			m_lvIncidences.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
				{
					// Unlike Alicante, a row tap here opens the detail of that incidence, if the
					// adapter returns one for the position.
					IncidencesMainMenuAdapter incAdapter = (IncidencesMainMenuAdapter) m_lvIncidences.getAdapter();
					if(incAdapter != null)
					{
						Incidence incidence = incAdapter.getIncidence(position);
						if(incidence != null)
						{
							LaunchUtils.launchIncidenciaDetalle(MainMenuActivity.this, incidence, null, null);
						}
					}				
				}
			});
			
			tvVerMas.setText(I18nUtils.getTranslatedResource(R.string.TR_VER_MAS));
		}
		else
		{
			tvVerMas.setText(I18nUtils.getTranslatedResource(R.string.TR_VER_INCIDENCIAS));
		}		
	}

	@SuppressWarnings("deprecation")
	private void classifyDevice()
	{
		if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			Toast.makeText(this, "Large screen", Toast.LENGTH_LONG).show();
		}
		else if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			Toast.makeText(this, "Normal sized screen", Toast.LENGTH_LONG).show();
		}
		else if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			Toast.makeText(this, "Small sized screen", Toast.LENGTH_LONG).show();
		}
        else
        {
            Toast.makeText(this, "Screen size is neither large, normal or small", Toast.LENGTH_LONG).show();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) 
        {
            Toast.makeText(this, "DENSITY_HIGH... Density is " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } 
        else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) 
        {
            Toast.makeText(this, "DENSITY_MEDIUM... Density is " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } 
        else if (densityDpi == DisplayMetrics.DENSITY_LOW) 
        {
            Toast.makeText(this, "DENSITY_LOW... Density is " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } 
        else 
        {
            Toast.makeText(this, "Density is neither HIGH, MEDIUM OR LOW.  Density is " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        }	
        
        LogUtils.d(String.format("w: %s, h: %s, %s", metrics.widthPixels, metrics.heightPixels, DimensionUtils.getPixelsFromDPI(120)));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The grid is refreshed on every resume, so menu options changed by another screen show up
		// on return.
		this.refreshMenuGrid();	
		
		// This must match the check in configureRegularUI, because refreshIncidencesList uses
		// m_lvIncidences, which is set only on screens that are not small.
		if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			this.refreshIncidencesList();
		}
		else if(!GenericUtils.isAlicanteApp())
		{
			//mostrar "Ver mas" solo si hay incidencias, y en Alicante no se muestra nunca
			if(IncidenceTable.getCurrent().countAllCurrentIncidences() > 0)
			{
				// Small-screen regular layout: with no inline list, the link shows only while
				// IncidenceTable reports at least one current incidence.
				m_rlVerMas.setVisibility(View.VISIBLE);
			}
			else
			{
				m_rlVerMas.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				View focusedView = getCurrentFocus();
				if (null != focusedView) {
					focusedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
					focusedView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
				}
				mLogoInfo.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		}, 1000);
	}

	private void refreshMenuGrid()
	{
		// The adapter is created on the first call and reused after that; each call asks the grid
		// to redraw.
		MainMenuAdapter mnAdapter = (MainMenuAdapter)m_gvItems.getAdapter();			
		if(mnAdapter == null)
		{
			mnAdapter = new MainMenuAdapter(this);
			m_gvItems.setAdapter(mnAdapter);
		}			
		mnAdapter.notifyDataSetChanged();
	}
	
	private void refreshIncidencesList()
	{
		IncidencesMainMenuAdapter incAdapter = (IncidencesMainMenuAdapter)m_lvIncidences.getAdapter();			
		if(incAdapter == null)
		{
			incAdapter = new IncidencesMainMenuAdapter(this);
			m_lvIncidences.setAdapter(incAdapter);
		}	
		// populateAdapter reloads the incidences before notifyDataSetChanged, so the list reflects
		// the current table on every resume.
		incAdapter.populateAdapter();
		incAdapter.notifyDataSetChanged();
		
		// The list height is set from its children after the data reload, so it covers the rows
		// just loaded.
		GenericUtils.setListViewHeightBasedOnChildren(m_lvIncidences);
		
		Animation anim = null;
		// Only the regular layout has m_rlVerMas. There the link follows the row count; in
		// Alicante only the animation runs, and a different one is used.
		if(!GenericUtils.isAlicanteApp())
		{
			if(incAdapter.getCount() > 0)
			{
				// The animation runs on the whole container and only when there are rows, so an
				// empty list appears without motion.
				anim = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
				m_llIncidenciasContainer.startAnimation(anim);
				m_rlVerMas.setVisibility(View.VISIBLE);
			}
			else
			{
				m_rlVerMas.setVisibility(View.GONE);
			}
		}
		else
		{
			if(incAdapter.getCount() > 0)
			{
				anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
				m_llIncidenciasContainer.startAnimation(anim);
			}
		}
	}
	
	private void fillContainerWithDots()
	{
		// The loop walks the free width leftward: 6 dp is taken off once as an inset, then one dot
		// and its margin per step, while at least one dot width is left.
		int targetWidth = m_llDotsContainer.getWidth();
		int pTmp = DimensionUtils.getPixelsFromDPI(6);
		// Worked example: width 100 px, inset 12 px, DOT_ICON_WIDTH 28 px, total 36. targetWidth
		// runs 88, 52, 16, so two dots are added and the loop stops at 16, which is below 28.
		for (targetWidth -= pTmp; targetWidth >= DOT_ICON_WIDTH; targetWidth -= DOT_ICON_TOTAL_WIDTH)
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DOT_ICON_WIDTH, DOT_ICON_WIDTH);
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			// A dot gets a right margin only if the space left after it still holds the margin.
			// With 52 left: 52 minus 28 is 24, which is at least 8, so the dot gets a margin.
			if ((targetWidth - DOT_ICON_WIDTH) >= DOT_ICON_MARGIN)
			{
				layoutParams.rightMargin = DOT_ICON_MARGIN;
			}

			ImageView imgDot = new ImageView(this);
			// The padding is applied inside the fixed square size, so the diamond image is drawn
			// smaller than the slot and centred by FIT_CENTER.
			imgDot.setPadding(DOT_ICON_PADDING, DOT_ICON_PADDING, DOT_ICON_PADDING, DOT_ICON_PADDING);
			imgDot.setScaleType(ScaleType.FIT_CENTER);
			imgDot.setLayoutParams(layoutParams);

			imgDot.setImageResource(R.drawable.bg_white_rombo_2);

			m_llDotsContainer.addView(imgDot);
		}		
		
		// The flag is set even when no dot fit, so the layout callback never calls this method
		// again.
		m_bIsDotsSet = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Codigo de la peticion de permiso de notificaciones
		if (requestCode == StaticResources.PERMISSION_NOTIFICATIONS_REQUEST_CODE) {
			// Only the first result entry is checked, and only a denial counts; a grant or an
			// empty result does nothing here.
			if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
				// The explanation dialog appears only when the system says a rationale should be
				// shown. If the system returns false, for example after a permanent denial,
				// nothing is shown.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
					NotificationsPermissionManager.getInstance().showNotificationPermissionNotGranted(MainMenuActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NOTIFICATIONS_NOT_ENABLED) , null);
				}
			}
		}

	}
}
