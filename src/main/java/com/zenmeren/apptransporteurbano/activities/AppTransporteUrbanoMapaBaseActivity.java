/*
 * Base activity for map screens: it tracks the device position, an optional origin picked by the
 * user and the selected marker, and moves a Google Map camera onto them. onCreate reads mode flags
 * from intent extras and seeds the position from the application cache. onResume registers for GPS
 * callbacks, and onPause unregisters and stops updates. Button configurators color the
 * back-to-position and filter buttons by map mode and toggle visibility flags that subclasses draw
 * in refreshMapa. Long clicks and marker drags set the alternative origin and call refreshData.
 * Every camera move passes m_cancelableCallback, which clears m_isCameraMoving, and a move that
 * fails before layout is retried from a one-shot global layout listener.
 */
package com.zenmeren.apptransporteurbano.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.model.POITable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.MDFFileManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;

public abstract class AppTransporteUrbanoMapaBaseActivity extends AppTransporteUrbanoActionBarActivity implements IGpsLocationUpdaterListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.InfoWindowAdapter
{
	/**
	 * Pixel sizes for low and medium density marker icons. Selected icons are larger, PDV icons
	 * are shorter, and route origin or destination icons are square, using the width value for
	 * both sides.
	 */
	private static final int MAPICON_NORMAL_UNSEL_W = 32;
	private static final int MAPICON_NORMAL_UNSEL_H = 30;
	private static final int MAPICON_NORMAL_SEL_W = 56;
	private static final int MAPICON_NORMAL_SEL_H = 50;
	private static final int MAPICON_NORMAL_UNSEL_PDV_H = 25;
	private static final int MAPICON_NORMAL_SEL_PDV_H = 44;
	private static final int MAPICON_RUTA_NORMAL_UNSEL_W = 10;

	/**
	 * The same sizes for high density and for every other density that is not low or medium;
	 * getMarkerDecodedFromResourceInRightSize picks between the two sets.
	 */
	private static final int MAPICON_HDPI_UNSEL_W = 48;
	private static final int MAPICON_HDPI_UNSEL_H = 44;
	private static final int MAPICON_HDPI_SEL_W = 72;
	private static final int MAPICON_HDPI_SEL_H = 65;
	private static final int MAPICON_HDPI_UNSEL_PDV_H = 37;
	private static final int MAPICON_HDPI_SEL_PDV_H = 56;
	private static final int MAPICON_RUTA_HDPI_UNSEL_W = 20;

	/**
	 * checkMapBoundaries compares this with GeoUtils.getDistance from the point to each edge of
	 * the visible region; a smaller distance to any edge makes it scroll the map.
	 */
	protected static final double MIN_DISTANCE_TO_BOUNDARIES = 0.6d;

	/**
	 * centerMapOnMyPosition and centerMapOnBounds return early while this is null, but
	 * centerMapOnCustomPosition and checkMapBoundaries use it without a check, so it must be
	 * assigned before they run.
	 */
	protected GoogleMap m_gmMapa;

	/**
	 * Visible region captured by the last checkMapBoundaries call.
	 */
	protected LatLngBounds m_lastBounds;

	/**
	 * Selectors for changeFragmentVisibility; any other value commits the transaction without
	 * custom animations.
	 */
	protected static final int ANIMATION_MODE_FADE = 0;
	protected static final int ANIMATION_MODE_UNFOLD = 1;

	/**
	 * Read from EXTRA_KEY_MAP_MODE in onCreate and left at -1 when that extra is absent; the
	 * button and marker styling branch on it.
	 */
	protected int m_iMapMode = -1;

	/**
	 * Its view is used to wait for layout when a camera move throws IllegalStateException, so it
	 * must be set before any centering call can fail that way.
	 */
	protected SupportMapFragment m_frgMap;

	/**
	 * Filled once in onCreate and read by getMarkerDecodedFromResourceInRightSize, so icon
	 * decoding must not run before onCreate.
	 */
	private DisplayMetrics displayMetrics;

	/**
	 * When an alternative origin exists, onNewLocationObtained updates this option's position
	 * instead of calling refreshData.
	 */
	protected MarkerOptions myPositionMarker;

	/**
	 * Set to true by updateUserPosition in pick mode; nothing in this class sets it back to false.
	 */
	protected boolean m_isIncludeMyPositionOnBounds = false;

	/**
	 * Created when the activity is instantiated, so it is bound to the thread that builds the
	 * activity.
	 */
	protected Handler m_Handler = new Handler();

	protected boolean m_bIsRequestInProgress = false;

	/**
	 * Set from EXTRA_KEY_IS_FAVORITOS; it overrides the map mode when buttons and stop markers are
	 * colored, and it stops refreshData when a fix arrives.
	 */
	protected boolean m_bFavoritosMode = false;
	/**
	 * onNewLocationObtained sets this to true for every accepted fix after the first and to false
	 * for the first one, letting later fixes refresh without recentering.
	 */
	protected boolean m_bAvoidCenterOnMyPosition = false;
	protected boolean m_bIsFirstCenterAction = true;
	/**
	 * These visibility toggles are flipped by the filter buttons, stored in the application cache
	 * and reflected by refreshFunctionButtonsState.
	 */
	protected boolean m_bShowPDV;
	protected boolean m_bShowPOI;
	protected boolean m_bShowParadasInPOI;

	/**
	 * The marker now drawn with its selected icon; unselectMarker puts its normal icon back and
	 * clears this.
	 */
	protected Marker m_markerSelected;

	/**
	 * Compared with the MAP_PICK_FROM_* values in the button and marker styling, so it must hold
	 * its value before those methods run for pick-specific colors to apply.
	 */
	protected int m_iPickFrom;

	/**
	 * Kept so refreshFunctionButtonsState can sync their selected state; each one stays null until
	 * its configure method runs.
	 */
	protected ImageView m_btnViewPDV;
	protected ImageView m_btnViewPOI;
	protected ImageView m_btnViewParadas;
	protected ImageView m_btnBackToMyPosition;
	protected RelativeLayout m_rlFunctionButtonsContainer;

	/**
	 * Set from EXTRA_KEY_LOOKING_FOR_NEXT_BUS; it switches the back button and selected stop icons
	 * to the favoritos style.
	 */
	protected boolean m_bIsLookingForNextBus = false;
	protected Long m_lIdLookingForSomePOI;
	/**
	 * When true, onNewLocationObtained stores the fix without calling refreshData.
	 */
	protected boolean m_bIsLookingForParada = false;

	/**
	 * Gate for onNewLocationObtained, which ignores fixes unless this is true. The
	 * back-to-position button sets it, and an accepted fix or a denied permission clears it.
	 */
	protected boolean m_bWaitingForLocation = false;

	/**
	 * Seeded from the cache in onCreate and replaced by each accepted fix; when it is null,
	 * centering falls back to the default map center.
	 */
	protected LatLng m_gpCurrentPosition;
	// Alternative origin position, set when the user picks a custom origin on the map
	protected LatLng m_gpAlternativeOriginPosition;

	/**
	 * Cleared by dismissProgressDialog only when a dismiss was attempted.
	 */
	protected boolean m_isProgressAlive = false;
	protected ProgressDialog m_progress;

	/**
	 * True from each animateCamera call until m_cancelableCallback reports finish or cancel.
	 */
	protected boolean m_isCameraMoving = false;

	protected LatLng m_gpLastUsedPosition;

	protected int miMapZoom = -1;  // -1 means the default zoom is used when centering; otherwise this zoom level is used

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Each extra is read only if its key is present, so the field defaults survive when a key
		// is missing.
		Bundle bundle = getIntent().getExtras();

		if (bundle != null)
		{
			if (bundle.containsKey("EXTRA_KEY_MAP_MODE"))
			{
				m_iMapMode = bundle.getInt("EXTRA_KEY_MAP_MODE");
			}

			if (bundle.containsKey("EXTRA_KEY_IS_FAVORITOS"))
			{
				m_bFavoritosMode = bundle.getBoolean("EXTRA_KEY_IS_FAVORITOS", false);
			}

			if (bundle.containsKey("EXTRA_KEY_LOOKING_FOR_NEXT_BUS"))
			{
				m_bIsLookingForNextBus = bundle.getBoolean("EXTRA_KEY_LOOKING_FOR_NEXT_BUS", false);
			}
		}

		// May be null when the cache holds no location, and later code handles that by centering
		// on the default coordinates.
		m_gpCurrentPosition = AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation();
		// Must be filled before any marker icon is scaled.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registration alone does not move the map, because onNewLocationObtained acts only while
		// m_bWaitingForLocation is set.
		AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().addGpsListener(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		System.gc();
		dismissDialog();

		// Paired with the registration in onResume, so no fixes reach this activity while it is
		// paused and GPS updates stop.
		AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
		AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
	}

	protected abstract void refreshData();

	protected abstract void refreshMapa(boolean showPDVs, boolean showPOIs);

	/**
	 * A null button is ignored. Favoritos mode is checked first, then POI mode, then the next-bus
	 * flag, then pick mode with its source, then rutas or guiado, then lineas; a mode or pick
	 * source that matches none keeps the button's drawables from the layout.
	 */
	protected void configureBackToMyPositionButton(ImageView btn)
	{
		if (btn != null)
		{
			m_btnBackToMyPosition = btn;
			m_btnBackToMyPosition.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION));

			// Change colors when we are browsing favoritos
			if (!m_bFavoritosMode)
			{
				if (m_iMapMode != StaticResources.MAP_MODE_POI)
				{
					if (m_bIsLookingForNextBus)
					{
						m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
								getResources().getColor(R.color.section_favoritos)));
						// When it is a disabled state
						m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_favoritos);
					}
					// Modo ubicando
					else if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM)
					{
						// Set icon and change background
						if (m_iPickFrom == StaticResources.MAP_PICK_FROM_RUTAS)
						{
							m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
									getResources().getColor(R.color.section_rutas)));
							m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
						}
						else if (m_iPickFrom == StaticResources.MAP_PICK_FROM_AVISOS)
						{
							m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
									getResources().getColor(R.color.section_rutas)));
							m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
						}
						else if (m_iPickFrom == StaticResources.MAP_PICK_FROM_PROXIMO)
						{
							m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
									getResources().getColor(R.color.section_favoritos)));
							m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_favoritos);
						}
					}
					else if (m_iMapMode == StaticResources.MAP_MODE_RUTAS || m_iMapMode == StaticResources.MAP_MODE_GUIADO)
					{
						m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
								getResources().getColor(R.color.section_rutas)));
						m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
					}
					else if (m_iMapMode == StaticResources.MAP_MODE_LINEAS)
					{
						m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
								getResources().getColor(R.color.section_lineas)));
						// When it is a disabled state
						m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_lineas);
					}

				}
				else
				{
					m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
							getResources().getColor(R.color.section_favoritos)));
					// When it is a disabled state
					m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_favoritos);
				}
			}
			else
			{
				m_btnBackToMyPosition.setImageDrawable(GenericUtils.getIconGoToPositionColorStateListForMapMode(this,
						getResources().getColor(R.color.section_favoritos)));
				// When it is a disabled state
				m_btnBackToMyPosition.setBackgroundResource(R.drawable.ccs_white_to_section_favoritos);
			}

			// With a custom origin, the handler asks whether to recalculate from the current
			// location: accepting drops the origin and requests a fix, and cancelling only
			// recenters. Without a custom origin, it recenters, or warns that there is no
			// location, and always requests a fresh fix.
			m_btnBackToMyPosition.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					if (m_gpAlternativeOriginPosition != null)
					{

						// Ask if user wants to recalculate the path from the current location or from the custom one
						InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(AppTransporteUrbanoMapaBaseActivity.this,
								I18nUtils.getTranslatedResource(R.string.TR_AVISO),
								I18nUtils.getTranslatedResource(R.string.TR_QUIERES_RECALCULAR_LA_INFORMACION_DESDE_TU_UBICACION_ACTUAL),
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener()
								{

									// Drop the custom origin and ask for the user location
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// Clearing the origin first means the fix accepted in
										// onNewLocationObtained leads to refreshData instead of
										// only moving myPositionMarker.
										m_gpAlternativeOriginPosition = null;

										// Acceptance leads to reposition to the current user position

										try
										{
											// The listener is removed and then added again, so
											// this activity is registered again even if onPause
											// removed it; a failed removal is only logged.
											AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(AppTransporteUrbanoMapaBaseActivity.this);
										}
										catch (Exception e)
										{
											e.printStackTrace();
											LogUtils.d("No estaba añadido como GPS Listener");
										}

										AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().addGpsListener(AppTransporteUrbanoMapaBaseActivity.this);
										// Arms onNewLocationObtained to accept the next fix.
										m_bWaitingForLocation = true;

										// If the check fails, updates are not started here;
										// onRequestPermissionsResult starts them if the location
										// permission is granted later.
										if (checkLocationPermission())
										{
											updateUserPosition();
										}
									}
								}, new DialogInterface.OnClickListener()
								{

									// Cancel keeps the custom origin and recenters the map on the current user position
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// Cancelling keeps the custom origin but centers on the
										// device position, not on the origin.
										if (m_gpCurrentPosition != null)
										{
											centerMapOnMyPosition(false);

										}

									}
								});
					}
					else
					{
						// With no known position, the user gets an error dialog, yet a new fix is
						// still requested below.
						if (m_gpCurrentPosition != null)
						{
							centerMapOnMyPosition(false);

						}
						else
						{
							InfoAlertManager.showInfoDialog(AppTransporteUrbanoMapaBaseActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION),
									I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
						}

						// Update location
						try
						{
							AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(AppTransporteUrbanoMapaBaseActivity.this);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							LogUtils.d("No estaba añadido como GPS Listener");
						}

						AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().addGpsListener(AppTransporteUrbanoMapaBaseActivity.this);
						m_bWaitingForLocation = true;
						if (checkLocationPermission())
						{
							updateUserPosition();
						}

						// Notify user position is been updated
						Toast.makeText(AppTransporteUrbanoMapaBaseActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ACTUALIZANDO_UBICACION), Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	}

	/**
	 * Starts one round of location updates with the arguments 1000 and 100; onNewLocationObtained
	 * stops them again after it accepts a fix.
	 */
	protected void updateUserPosition()
	{
		// Request place to recenter
		AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().startUpdatesForLocation(1000, 100);
		// Si estamos modo ubicación de órigen porque hemos pulsado el mapa, cuando llega la ubicación actual queremos ver la que es exactamete
		if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM)
		{
			// Only pick mode sets this flag, because there the user expects to see the exact
			// device position once it arrives.
			m_isIncludeMyPositionOnBounds = true;
		}
	}

	/**
	 * Configure the button to change the status of the PDV in the map
	 */
	protected void configureViewPDVFilterButton(ImageView btn)
	{
		// The button must not be null, as it is used without a check. In pick mode only the rutas
		// source recolors it, and every other source keeps the layout drawables.
		m_btnViewPDV = btn;

		// Change colors when we are browsing favoritos
		if (!m_bFavoritosMode)
		{
			if (m_iMapMode != StaticResources.MAP_MODE_POI)
			{
				if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM)
				{
					if (m_iPickFrom == StaticResources.MAP_PICK_FROM_RUTAS)
					{
						btn.setImageDrawable(GenericUtils.getIconPDVColorStateListForMapMode(this, getResources().getColor(R.color.section_rutas)));
						m_btnViewPDV.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
					}
				}
				else if (m_iMapMode == StaticResources.MAP_MODE_RUTAS || m_iMapMode == StaticResources.MAP_MODE_GUIADO)
				{
					btn.setImageDrawable(GenericUtils.getIconPDVColorStateListForMapMode(this, getResources().getColor(R.color.section_rutas)));
					m_btnViewPDV.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
				}
				else if (m_iMapMode == StaticResources.MAP_MODE_LINEAS)
				{
					btn.setImageDrawable(GenericUtils.getIconPDVColorStateListForMapMode(this, getResources().getColor(R.color.section_lineas)));
					m_btnViewPDV.setBackgroundResource(R.drawable.ccs_white_to_section_lineas);
				}
			}
			else
			{
				btn.setImageDrawable(GenericUtils.getIconPDVColorStateListForMapMode(this, getResources().getColor(R.color.section_favoritos)));
				// When it is a disabled state
				m_btnViewPDV.setBackgroundResource(R.drawable.ccs_white_to_section_favoritos);
			}
		}
		else
		{
			btn.setImageDrawable(GenericUtils.getIconPDVColorStateListForMapMode(this, getResources().getColor(R.color.section_favoritos)));
			// When it is a disabled state
			m_btnViewPDV.setBackgroundResource(R.drawable.ccs_white_to_section_favoritos);
		}

		// On click listener
		m_btnViewPDV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Toggles the flag, stores it in the cache, syncs the selected states and asks the
				// subclass to redraw with refreshMapa(true, false). The content description is
				// then rebuilt so it reads as hide when PDVs are visible and as show when they are
				// not.
				m_bShowPDV = !m_bShowPDV;
				// Store in cache
				AppTransporteUrbanoApplicationCache.getInstance().setShowPDV(m_bShowPDV);
				refreshFunctionButtonsState();
				refreshMapa(true, false);

				// View selector
				m_btnViewPDV.setContentDescription(I18nUtils.getTranslatedResource(m_bShowPDV ? R.string.TR_OCULTAR : R.string.TR_MOSTRAR) + " - " + I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_VENTA));
			}
		});

		// View selector
		m_btnViewPDV.setContentDescription(I18nUtils.getTranslatedResource(m_bShowPDV ? R.string.TR_OCULTAR : R.string.TR_MOSTRAR) + " - " + I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_VENTA));
		// The content description and visibility are set here as well, so the button is correct
		// before its first click.
		m_btnViewPDV.setVisibility(View.VISIBLE);

	}

	/**
	 * Configure the button to change the status of the Paradas in POI map
	 *
	 * @param btn
	 *         the view button
	 */
	protected void configureViewParadasInPOIMapFilterButton(ImageView btn)
	{
		// Always uses the favoritos color with the pois background, whatever the map mode or
		// favoritos flag.
		m_btnViewParadas = btn;
		m_btnViewParadas.setImageDrawable(GenericUtils.getIconParadaColorStateListForMapMode(this, getResources().getColor(R.color.section_favoritos)));
		// When it is a disabled state
		m_btnViewParadas.setBackgroundResource(R.drawable.ccs_white_to_section_pois);

		// On click listener
		m_btnViewParadas.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				// Toggles whether stops appear on the POI map, stores the choice in the cache and
				// redraws through refreshMapa(true, false), the same call the PDV button makes.
				m_bShowParadasInPOI = !m_bShowParadasInPOI;
				// Store in cache
				AppTransporteUrbanoApplicationCache.getInstance().setShowParadasInPOIMap(m_bShowParadasInPOI);

				refreshFunctionButtonsState();
				refreshMapa(true, false);

			}
		});

		m_btnViewParadas.setVisibility(View.VISIBLE);
	}

	/**
	 * Each button is skipped while null, so screens that configure only some filters can still
	 * call this.
	 */
	protected void refreshFunctionButtonsState()
	{

		if (m_btnViewPOI != null)
		{
			m_btnViewPOI.setSelected(m_bShowPOI);
		}

		if (m_btnViewPDV != null)
		{
			m_btnViewPDV.setSelected(m_bShowPDV);
		}

		if (m_btnViewParadas != null)
		{
			m_btnViewParadas.setSelected(m_bShowParadasInPOI);
		}

	}

	protected void dismissProgressDialog()
	{
		// Nothing happens while the activity is finishing; the dismiss exception is only printed
		// and the alive flag is still cleared.
		if (m_progress != null && !isFinishing())
		{
			try
			{
				m_progress.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			m_isProgressAlive = false;
		}
	}

	/**
	 * The zoom is miMapZoom unless it is -1. Otherwise a device or origin position uses the
	 * neighbourhood level and the default center uses the city level; for example, miMapZoom 15
	 * zooms to 15 in all three cases.
	 */
	protected void centerMapOnMyPosition(final boolean isAlternativeOrigin)
	{
		System.out.println("centerMapOnMyPosition");

		// Nothing to center if the map is not available
		if (m_gmMapa == null)
		{
			return;
		}

		// The neighbourhood level serves both the origin and the device position, and only the
		// default-center branch uses the city level.
		float defaultZoom = StaticResources.ZOOM_NEIGHBOURHOOD_LEVEL;

		try
		{
			// If we must center the map in the custom origin position
			if (isAlternativeOrigin)
			{
				// A true argument requires m_gpAlternativeOriginPosition to be set, because only
				// IllegalStateException is caught here.
				LatLng p = new LatLng(m_gpAlternativeOriginPosition.latitude, m_gpAlternativeOriginPosition.longitude);
				m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(p, miMapZoom != -1 ? miMapZoom : defaultZoom), m_cancelableCallback);

			}
			else
			{
				if (m_gpCurrentPosition != null)
				{
					LatLng p = new LatLng(m_gpCurrentPosition.latitude, m_gpCurrentPosition.longitude);
					m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(p, miMapZoom != -1 ? miMapZoom : defaultZoom), m_cancelableCallback);

				}
				else
				{
					LatLng p = new LatLng(StaticResources.DEFAULT_MAP_CENTER_LATITUDE, StaticResources.DEFAULT_MAP_CENTER_LONGITUDE);
					m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(p, miMapZoom != -1 ? miMapZoom : StaticResources.ZOOM_CITY_LEVEL), m_cancelableCallback);

				}
			}
			// Set after animateCamera returns; m_cancelableCallback clears it when the animation
			// ends or is cancelled.
			m_isCameraMoving = true;

		}
		catch (IllegalStateException ex)
		{
			// The map is not laid out yet: wait for the layout before moving the camera
			final View mapView = m_frgMap.getView();
			// The listener removes itself on its first call, so the deferred move runs once. The
			// deferred path uses the fixed neighbourhood or city zoom and ignores miMapZoom.
			if (mapView.getViewTreeObserver().isAlive())
			{
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						// Remove listener
						mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						if (isAlternativeOrigin)
						{
							m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(m_gpAlternativeOriginPosition.latitude, m_gpAlternativeOriginPosition.longitude), StaticResources.ZOOM_NEIGHBOURHOOD_LEVEL), m_cancelableCallback);

							m_isCameraMoving = true;

						}
						else if (m_gpCurrentPosition != null)
						{
							m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpCurrentPosition.latitude, m_gpCurrentPosition.longitude), StaticResources.ZOOM_NEIGHBOURHOOD_LEVEL), m_cancelableCallback);
							m_isCameraMoving = true;

						}
						else
						{
							m_gmMapa.animateCamera(
									CameraUpdateFactory.newLatLngZoom(new LatLng(StaticResources.DEFAULT_MAP_CENTER_LATITUDE, StaticResources.DEFAULT_MAP_CENTER_LONGITUDE), StaticResources.ZOOM_CITY_LEVEL), m_cancelableCallback);
							m_isCameraMoving = true;

						}

					}
				});
			}
		}
	}

	/**
	 * m_gmMapa must be non-null here, as there is no early return. A null position centers on the
	 * default coordinates at the city zoom unless miMapZoom overrides it.
	 */
	protected void centerMapOnCustomPosition(final LatLng position)
	{
		System.out.println("centerMapOnMyPosition");

		try
		{
			// If we must center the map in the custom position
			if (position != null)
			{
				m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude), miMapZoom != -1 ? miMapZoom : StaticResources.ZOOM_NEIGHBOURHOOD_LEVEL), m_cancelableCallback);
				// Flag the camera as moving until the callback fires
				m_isCameraMoving = true;

			}
			else
			{
				m_gmMapa.animateCamera(
						CameraUpdateFactory.newLatLngZoom(new LatLng(StaticResources.DEFAULT_MAP_CENTER_LATITUDE, StaticResources.DEFAULT_MAP_CENTER_LONGITUDE), miMapZoom != -1 ? miMapZoom : StaticResources.ZOOM_CITY_LEVEL), m_cancelableCallback);
				m_isCameraMoving = true;
			}

		}
		catch (IllegalStateException ex)
		{
			// The map is not laid out yet: wait for the layout before moving the camera
			final View mapView = m_frgMap.getView();
			// The same one-shot retry after layout is used here; unlike in centerMapOnMyPosition,
			// it honours miMapZoom.
			if (mapView.getViewTreeObserver().isAlive())
			{
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						// Remove listener
						mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						if (position != null)
						{
							m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(position.latitude, position.longitude), miMapZoom != -1 ? miMapZoom : StaticResources.ZOOM_NEIGHBOURHOOD_LEVEL), m_cancelableCallback);
							m_isCameraMoving = true;

						}
						else
						{
							m_gmMapa.animateCamera(
									CameraUpdateFactory.newLatLngZoom(new LatLng(StaticResources.DEFAULT_MAP_CENTER_LATITUDE, StaticResources.DEFAULT_MAP_CENTER_LONGITUDE), miMapZoom != -1 ? miMapZoom : StaticResources.ZOOM_CITY_LEVEL),
									m_cancelableCallback);
							m_isCameraMoving = true;

						}

					}
				});
			}
		}

	}

	/**
	 * Process the googleMap object to make a centering in the bounds specified in the builder object
	 *
	 * @param boundsBuilder
	 *         the bounds to see in the map
	 */
	protected void centerMapOnBounds(final LatLngBounds.Builder boundsBuilder)
	{
		// The 40 passed with the bounds is the padding in pixels around them.
		if (m_gmMapa == null)
		{
			return;
		}

		try
		{
			m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 40), m_cancelableCallback);
			m_isCameraMoving = true;

		}
		catch (IllegalStateException ex)
		{
			// LatLngBounds.Builder.build throws IllegalStateException when no points were
			// included, and its message contains this text. An empty builder therefore falls back
			// to the default center, while any other IllegalStateException is treated as the map
			// not being laid out yet.
			if (StringUtils.getStringNullSafe(ex.getMessage()).contains("no included"))
			{
				m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StaticResources.DEFAULT_MAP_CENTER_LATITUDE, StaticResources.DEFAULT_MAP_CENTER_LONGITUDE),
						miMapZoom != -1 ? miMapZoom : StaticResources.ZOOM_CITY_LEVEL), m_cancelableCallback);
				m_isCameraMoving = true;
			}
			else
			{

				final View mapView = m_frgMap.getView();
				if (mapView.getViewTreeObserver().isAlive())
				{
					try
					{
						// The bounds are built before the listener is registered, so a build
						// failure is logged here and no listener is added.
						final LatLngBounds bounds = boundsBuilder.build();

						mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
						{
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout()
							{
								// Remove listener
								mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

								m_gmMapa.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40), m_cancelableCallback);
								m_isCameraMoving = true;

							}
						});
					}
					catch (Exception e)
					{
						e.printStackTrace();
						LogUtils.d("Error building LatLngBounds");
					}

				}
			}
		}
	}

	/**
	 * commitAllowingStateLoss lets the change be committed even after the state has been saved, at
	 * the cost that the change can be lost if the activity is restored.
	 */
	protected void changeFragmentVisibility(Fragment f, boolean bShow, int AnimationMode)
	{

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		if (AnimationMode == ANIMATION_MODE_FADE)
		{
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else if (AnimationMode == ANIMATION_MODE_UNFOLD)
		{
			ft.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);
		}

		if (bShow)
		{
			ft.show(f);
		}
		else
		{

			ft.hide(f);
		}
		ft.commitAllowingStateLoss();

	}

	/**
	 * Both changes go in one transaction with a fade. The options menu is invalidated so it is
	 * rebuilt for the fragment now showing.
	 */
	protected void swapFragmentShowed(Fragment fShow, Fragment fHide)
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		ft.show(fShow);
		ft.hide(fHide);
		ft.commitAllowingStateLoss();

		supportInvalidateOptionsMenu();
	}

	/**
	 * The marker kind is encoded in its title (MARKER_LINE_STOP, MARKER_PDV, MARKER_POI), and POI
	 * markers carry the POI id in the snippet. Any other title keeps its icon but is still
	 * deselected. If an exception is thrown before the end of the try block, the selection is
	 * kept.
	 */
	protected void unselectMarker()
	{
		if (m_markerSelected != null)
		{
			try
			{
				// If it is stop
				if (StringUtils.getStringNullSafe(m_markerSelected.getTitle()).equalsIgnoreCase("MARKER_LINE_STOP"))
				{
					// A null result means decoding or scaling failed, so the default icon is used.
					BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_parada, false);

					if (iconDescriptor != null)
					{
						m_markerSelected.setIcon(iconDescriptor);
					}
					else
					{
						m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, false));
					}
				}
				// If it is pdv
				else if (StringUtils.getStringNullSafe(m_markerSelected.getTitle()).equalsIgnoreCase("MARKER_PDV"))
				{
					BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_pdv, false);

					if (iconDescriptor != null)
					{
						m_markerSelected.setIcon(iconDescriptor);
					}
					else
					{
						m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, false));
					}

				}
				// Si es POI, hay que hacer distinción porque puede tener un icono por categoría
				else if (StringUtils.getStringNullSafe(m_markerSelected.getTitle()).equalsIgnoreCase("MARKER_POI"))
				{
					try
					{
						// An empty or non-numeric snippet throws NumberFormatException, which is
						// logged and leaves the icon unchanged.
						Long idPOI = Long.valueOf(StringUtils.getStringNullSafe(m_markerSelected.getSnippet()));

						if (idPOI != null)
						{
							// Looked up by primary key; an unknown id leaves the selected icon in
							// place.
							POI poi = (POI) POITable.getCurrent().findOneByPk(idPOI);

							if (poi != null)
							{
								BitmapDescriptor iconDescriptor = getMarkerForPOICategory(poi.getPoicategory(), false);
								m_markerSelected.setIcon(iconDescriptor);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						LogUtils.d("No se ha podido recuperar el id del POI del marker");
					}

				}

				// Set the selected marker to null
				m_markerSelected = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}

	/**
	 * The marker is stored before its icon is changed, so it counts as selected even if icon
	 * loading fails. The previous selection is not restored here; call unselectMarker first to
	 * reset its icon.
	 */
	protected void selectMarker(Marker m)
	{
		try
		{

			m_markerSelected = m;

			// If it is a stop marker
			if (StringUtils.getStringNullSafe(m.getTitle()).equalsIgnoreCase("MARKER_LINE_STOP"))
			{
				// If we are browsing favoritos
				if (m_bFavoritosMode || m_iMapMode == StaticResources.MAP_MODE_POI)
				{
					// Stops use the favorita icon in favoritos or POI mode and when looking for
					// the next bus, the ubicando icon in pick mode, and the plain selected icon
					// otherwise.
					BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_parada_sel_favorita, true);

					if (iconDescriptor != null)
					{
						m_markerSelected.setIcon(iconDescriptor);
					}
					else
					{
						m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
					}

				}
				else
				{
					if (m_bIsLookingForNextBus)
					{
						BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_parada_sel_favorita, true);

						if (iconDescriptor != null)
						{
							m_markerSelected.setIcon(iconDescriptor);
						}
						else
						{
							m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
						}

					}
					else
					{
						if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM)
						{

							BitmapDescriptor iconDescriptor = null;

							if (m_iPickFrom == StaticResources.MAP_PICK_FROM_AVISOS)
							{
								iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_parada_ubicando_sel, true);
							}
							else
							{
								iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_parada_ubicando_sel, true);
							}

							if (iconDescriptor != null)
							{
								m_markerSelected.setIcon(iconDescriptor);
							}
							else
							{
								m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
							}

						}
						else
						{
							BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_parada_sel, true);

							if (iconDescriptor != null)
							{
								m_markerSelected.setIcon(iconDescriptor);
							}
							else
							{
								m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
							}
						}
					}
				}
			}
			// If it is pdv
			else if (StringUtils.getStringNullSafe(m.getTitle()).equalsIgnoreCase("MARKER_PDV"))
			{

				// PDVs use the ubicando icon in pick or rutas mode and the POI variant in POI
				// mode; these PDV resources also get the shorter selected PDV height in
				// getMarkerDecodedFromResourceInRightSize.
				if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM || m_iMapMode == StaticResources.MAP_MODE_RUTAS)
				{
					BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_pdv_ubicando_sel, true);

					if (iconDescriptor != null)
					{
						m_markerSelected.setIcon(iconDescriptor);
					}
					else
					{
						m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
					}

				}
				else if (m_iMapMode == StaticResources.MAP_MODE_POI)
				{
					BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_pdv_poi_sel, true);

					if (iconDescriptor != null)
					{
						m_markerSelected.setIcon(iconDescriptor);
					}
					else
					{
						m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
					}

				}
				else
				{
					BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_pdv_sel, true);

					if (iconDescriptor != null)
					{
						m_markerSelected.setIcon(iconDescriptor);
					}
					else
					{
						m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
					}

				}

			}
			// If it is my place
			else if (StringUtils.getStringNullSafe(m.getTitle()).equalsIgnoreCase("MARKER_MYPLACE"))
			{
				// The my-place marker changes icon only in favoritos mode and is otherwise left as
				// drawn, though its info window still opens.
				if (m_bFavoritosMode)
				{
					BitmapDescriptor iconDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_myplace_sel_favorito, true);

					if (iconDescriptor != null)
					{
						m_markerSelected.setIcon(iconDescriptor);
					}
					else
					{
						m_markerSelected.setIcon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, true));
					}

				}

			}
			// If it is POI
			else if (StringUtils.getStringNullSafe(m.getTitle()).equalsIgnoreCase("MARKER_POI"))
			{
				try
				{
					// The snippet must hold the POI id; parse or lookup failures are logged and
					// the info window below still opens.
					Long idPOI = Long.valueOf(StringUtils.getStringNullSafe(m.getSnippet()));

					if (idPOI != null)
					{
						POI poi = (POI) POITable.getCurrent().findOneByPk(idPOI);

						if (poi != null)
						{
							BitmapDescriptor iconDescriptor = getMarkerForPOICategory(poi.getPoicategory(), true);
							m_markerSelected.setIcon(iconDescriptor);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtils.d("No se ha podido recuperar el id del POI del marker");
				}

			}

			// Show the info window
			m_markerSelected.showInfoWindow();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Markers match when both title and snippet are equal, ignoring case, with null read through
	 * getStringNullSafe. For example, two MARKER_POI markers with snippet 12 count as the same
	 * item even if they are distinct Marker objects.
	 */
	protected boolean isItemSelectedAlready(Marker m)
	{
		// return true if markerSelected is not null and both title and snippet are the same
		if (m_markerSelected != null && m != null && StringUtils.getStringNullSafe(m.getTitle()).equalsIgnoreCase(StringUtils.getStringNullSafe(m_markerSelected.getTitle()))
				&& StringUtils.getStringNullSafe(m.getSnippet()).equalsIgnoreCase(StringUtils.getStringNullSafe(m_markerSelected.getSnippet())))
		{

			return true;
		}

		return false;

	}

	/**
	 * The category's icon path is chosen by screen density: low and medium use the Mdpi fields,
	 * and high, tv and every other density use the Hdpi ones. The path is resolved to a local file
	 * through MDFFileManager. A null category, an empty path or a missing file gives the default
	 * drawable, and these icons are not rescaled.
	 */
	protected BitmapDescriptor getMarkerForPOICategory(POICategory category, boolean isSelected)
	{
		if (category != null)
		{
			// Fresh metrics are read on each call rather than taken from displayMetrics.
			DisplayMetrics d = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(d);

			String urlStr = "";
			switch (d.densityDpi)
			{
			case DisplayMetrics.DENSITY_HIGH:
				if (!isSelected)
				{
					urlStr = category.getIconMapAndroidHdpiUnsel();
				}
				else
				{
					urlStr = category.getIconMapAndroidHdpiSel();
				}
				break;
			case DisplayMetrics.DENSITY_LOW:
				if (!isSelected)
				{
					urlStr = category.getIconMapAndroidMdpiUnsel();
				}
				else
				{
					urlStr = category.getIconMapAndroidMdpiSel();
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				if (!isSelected)
				{
					urlStr = category.getIconMapAndroidMdpiUnsel();
				}
				else
				{
					urlStr = category.getIconMapAndroidMdpiSel();
				}
				break;
			case DisplayMetrics.DENSITY_TV:
				if (!isSelected)
				{
					urlStr = category.getIconMapAndroidHdpiUnsel();
				}
				else
				{
					urlStr = category.getIconMapAndroidHdpiSel();
				}
				break;
			default:
				if (!isSelected)
				{
					urlStr = category.getIconMapAndroidHdpiUnsel();
				}
				else
				{
					urlStr = category.getIconMapAndroidHdpiSel();
				}
				break;
			}

			if (!StringUtils.isEmpty(urlStr))
			{
				// Check for the file in the MDF structure
				File f = MDFFileManager.getInstance().getFileForMDFUrl(StringUtils.getStringNullSafe(urlStr));
				// Only a file that already exists locally is used; nothing is downloaded here.
				if (f.exists())
				{
					return BitmapDescriptorFactory.fromPath(f.getAbsolutePath());
				}
				else
				{
					return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_default);
				}
			}
			else
			{
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_default);
			}

		}

		return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_default);
	}

	/**
	 * Sizes come from the density table: for example, high density with the selected
	 * ic_mapicon_pdv_sel gives 72 by 56, and medium density with an unselected
	 * ic_mapicon_ruta_origen gives 10 by 10. Scaling is done without filtering, and any exception
	 * during decode or scaling returns null, which callers replace with the default icon.
	 */
	protected BitmapDescriptor getMarkerDecodedFromResourceInRightSize(int resource, boolean isSelected)
	{
		int w = MAPICON_NORMAL_UNSEL_W;
		int h = MAPICON_NORMAL_UNSEL_H;
		switch (displayMetrics.densityDpi)
		{
		case DisplayMetrics.DENSITY_HIGH:
		default:
			// Any density other than low and medium uses the hdpi sizes

			if (isSelected)
			{
				w = MAPICON_HDPI_SEL_W;
				h = MAPICON_HDPI_SEL_H;

				// Only these three selected PDV resources get the shorter height; other selected
				// icons keep the full selected height.
				if (resource == R.drawable.ic_mapicon_pdv_sel || resource == R.drawable.ic_mapicon_pdv_ubicando_sel || resource == R.drawable.ic_mapicon_pdv_poi_sel)
				{
					h = MAPICON_HDPI_SEL_PDV_H;
				}
			}
			else
			{
				w = MAPICON_HDPI_UNSEL_W;
				h = MAPICON_HDPI_UNSEL_H;

				if (resource == R.drawable.ic_mapicon_pdv)
				{
					h = MAPICON_HDPI_UNSEL_PDV_H;
				}
				else if (resource == R.drawable.ic_mapicon_ruta_origen || resource == R.drawable.ic_mapicon_ruta_destino)
				{
					w = MAPICON_RUTA_HDPI_UNSEL_W;
					h = MAPICON_RUTA_HDPI_UNSEL_W;
				}
			}
			break;

		case DisplayMetrics.DENSITY_LOW:

			if (isSelected)
			{
				w = MAPICON_NORMAL_SEL_W;
				h = MAPICON_NORMAL_SEL_H;

				if (resource == R.drawable.ic_mapicon_pdv_sel || resource == R.drawable.ic_mapicon_pdv_ubicando_sel || resource == R.drawable.ic_mapicon_pdv_poi_sel)
				{
					h = MAPICON_NORMAL_SEL_PDV_H;
				}
			}
			else
			{
				w = MAPICON_NORMAL_UNSEL_W;
				h = MAPICON_NORMAL_UNSEL_H;

				if (resource == R.drawable.ic_mapicon_pdv)
				{
					h = MAPICON_NORMAL_UNSEL_PDV_H;
				}
				else if (resource == R.drawable.ic_mapicon_ruta_origen || resource == R.drawable.ic_mapicon_ruta_destino)
				{
					w = MAPICON_RUTA_NORMAL_UNSEL_W;
					h = MAPICON_RUTA_NORMAL_UNSEL_W;
				}
			}
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			if (isSelected)
			{
				w = MAPICON_NORMAL_SEL_W;
				h = MAPICON_NORMAL_SEL_H;

				if (resource == R.drawable.ic_mapicon_pdv_sel || resource == R.drawable.ic_mapicon_pdv_ubicando_sel || resource == R.drawable.ic_mapicon_pdv_poi_sel)
				{
					h = MAPICON_NORMAL_SEL_PDV_H;
				}
			}
			else
			{
				w = MAPICON_NORMAL_UNSEL_W;
				h = MAPICON_NORMAL_UNSEL_H;

				if (resource == R.drawable.ic_mapicon_pdv)
				{
					h = MAPICON_NORMAL_UNSEL_PDV_H;
				}
				else if (resource == R.drawable.ic_mapicon_ruta_origen || resource == R.drawable.ic_mapicon_ruta_destino)
				{
					w = MAPICON_RUTA_NORMAL_UNSEL_W;
					h = MAPICON_RUTA_NORMAL_UNSEL_W;
				}
			}
			break;
		}

		try
		{
			// If decodeResource cannot decode the resource, the scaling step fails and the catch
			// below returns null.
			return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resource), w, h, false));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Check that the bounds resulting from south - west to north - east does not causes the final location to be placed too near to the border
	 */
	protected void checkMapBoundaries(LatLng ltCenterPoint)
	{

		m_lastBounds = m_gmMapa.getProjection().getVisibleRegion().latLngBounds;

		LatLng sw = m_lastBounds.southwest;
		LatLng ne = m_lastBounds.northeast;

		// Create points with the right latitude or longitude
		LatLng wp = new LatLng(ltCenterPoint.latitude, sw.longitude);
		LatLng sp = new LatLng(sw.latitude, ltCenterPoint.longitude);
		LatLng ep = new LatLng(ltCenterPoint.latitude, ne.longitude);
		LatLng np = new LatLng(ne.latitude, ltCenterPoint.longitude);

		// Calculate distances
		boolean isWestMin = false;
		boolean isSouthMin = false;
		boolean isEastMin = false;
		boolean isNorthMin = false;

		// We check the different conditions
		if (GeoUtils.getDistance(ltCenterPoint.latitude, ltCenterPoint.longitude, wp.latitude, wp.longitude) < MIN_DISTANCE_TO_BOUNDARIES)
		{
			isWestMin = true;
		}
		if (GeoUtils.getDistance(ltCenterPoint.latitude, ltCenterPoint.longitude, sp.latitude, sp.longitude) < MIN_DISTANCE_TO_BOUNDARIES)
		{
			isSouthMin = true;
		}
		if (GeoUtils.getDistance(ltCenterPoint.latitude, ltCenterPoint.longitude, ep.latitude, ep.longitude) < MIN_DISTANCE_TO_BOUNDARIES)
		{
			isEastMin = true;
		}
		if (GeoUtils.getDistance(ltCenterPoint.latitude, ltCenterPoint.longitude, np.latitude, np.longitude) < MIN_DISTANCE_TO_BOUNDARIES)
		{
			isNorthMin = true;
		}

		// Identify the right movement (north-east, east, etc)
		final LatLng inc;
		// When both the east and west edges are near and neither north nor south is, the east
		// check comes first and wins.
		if (isWestMin && isSouthMin)
		{
			inc = new LatLng(sp.latitude, wp.longitude);
		}
		else if (isWestMin && isNorthMin)
		{
			inc = new LatLng(np.latitude, wp.longitude);
		}
		else if (isEastMin && isSouthMin)
		{
			inc = new LatLng(sp.latitude, ep.longitude);
		}
		else if (isEastMin && isNorthMin)
		{
			inc = new LatLng(np.latitude, ep.longitude);
		}
		else if (isEastMin)
		{
			inc = new LatLng(ltCenterPoint.latitude, ep.longitude);
		}
		else if (isWestMin)
		{
			inc = new LatLng(ltCenterPoint.latitude, wp.longitude);
		}
		else if (isNorthMin)
		{
			inc = new LatLng(np.latitude, ltCenterPoint.longitude);
		}
		else if (isSouthMin)
		{
			inc = new LatLng(sp.latitude, ltCenterPoint.longitude);
		}
		else
		{
			inc = null;
		}

		if (inc != null)
		{
			// Example: a point 30 pixels right of the west edge gives an offset of -30 and a
			// scroll of -60. The camera then moves west and the point shifts right, away from the
			// edge.
			Point init = m_gmMapa.getProjection().toScreenLocation(ltCenterPoint);
			Point end = m_gmMapa.getProjection().toScreenLocation(inc);

			// Scroll twice the horizontal offset and one and a half times the vertical one
			Point increment = new Point(2 * (end.x - init.x), (int) (1.5 * (end.y - init.y)));

			try
			{
				m_gmMapa.animateCamera(CameraUpdateFactory.scrollBy(increment.x, increment.y), m_cancelableCallback);
				m_isCameraMoving = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMapLongClick(final LatLng point)
	{
		if (point != null)
		{
			// When picking from rutas, the tapped point becomes the origin at once without a
			// confirmation dialog; every other case asks first.
			if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM && m_iPickFrom == StaticResources.MAP_PICK_FROM_RUTAS)
			{
				// Set the new origin directly and inform the subclass
				m_gpAlternativeOriginPosition = new LatLng(point.latitude, point.longitude);
				// The origin is stored before refreshData, so the subclass reads the new value
				// through getCurrentOriginPosition.
				refreshData();

				// In this branch the mode is already pick, so onCustomLocationSet always runs
				// after the refresh.
				if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM || getCurrentOriginPosition() == null)
				{
					onCustomLocationSet();
				}
			}
			else
			{

				// Show the warning normal
				InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListener(AppTransporteUrbanoMapaBaseActivity.this,
						I18nUtils.getTranslatedResource(R.string.TR_AVISO), I18nUtils.getTranslatedResource(R.string.TR_SE_VA_A_MODIFICAR_LA_POSICION_DE_ORIGEN),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// When confirmed, the origin is set and the data refreshed, but
								// the subclass is notified only in pick mode.
								m_gpAlternativeOriginPosition = new LatLng(point.latitude, point.longitude);
								refreshData();

								if (m_iMapMode == StaticResources.MAP_MODE_PICK_ITEM)
								{
									onCustomLocationSet();
								}
							}
						});
			}
		}

	}

	@Override
	public void onMarkerDrag(Marker marker)
	{

	}

	/**
	 * Accepting copies the dragged position into the origin, notifies the subclass and then
	 * refreshes. Cancelling moves the marker back to the stored origin, which must be non-null at
	 * that point.
	 */
	@Override
	public void onMarkerDragEnd(final Marker marker)
	{

		if (marker != null)
		{

			InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(AppTransporteUrbanoMapaBaseActivity.this,
					I18nUtils.getTranslatedResource(R.string.TR_AVISO), I18nUtils.getTranslatedResource(R.string.TR_SE_VA_A_MODIFICAR_LA_POSICION_DE_ORIGEN),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							m_gpAlternativeOriginPosition = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
							onCustomLocationUpdated();
							refreshData();
						}
					}, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Cancel
							marker.setPosition(new LatLng(m_gpAlternativeOriginPosition.latitude, m_gpAlternativeOriginPosition.longitude));
						}
					});

		}

	}

	@Override
	public void onMarkerDragStart(Marker marker)
	{

	}

	/**
	 * Fixes are ignored unless a request armed m_bWaitingForLocation. Each accepted fix is stored,
	 * cached and ends updates, so a single fix is taken per request.
	 */
	@Override
	public void onNewLocationObtained(Location location)
	{
		// Do ONLY if we are waiting for
		if (m_bWaitingForLocation)
		{
			// If is not the first position (updates order)
			if (m_gpCurrentPosition != null && !m_bIsFirstCenterAction)
			{

				m_bAvoidCenterOnMyPosition = true;

			}
			else
			{
				m_bAvoidCenterOnMyPosition = false;
				m_bIsFirstCenterAction = false;
			}
			m_gpCurrentPosition = new LatLng(location.getLatitude(), location.getLongitude());
			AppTransporteUrbanoApplicationCache.getInstance().setDeviceLocation(m_gpCurrentPosition);

			// Stopping here makes each request one-shot; the back button or a granted permission
			// has to start updates again.
			AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
			AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();

			// Without a custom origin the subclass refreshes, unless favoritos mode or the search
			// for a parada is on. With a custom origin, only the position option of
			// myPositionMarker is moved.
			if (m_gpAlternativeOriginPosition == null)
			{
				if (!m_bFavoritosMode && !m_bIsLookingForParada)
				{
					refreshData();
				}
			}
			else if (myPositionMarker != null)
			{
				myPositionMarker.position(new LatLng(m_gpCurrentPosition.latitude, m_gpCurrentPosition.longitude));

			}

			m_bWaitingForLocation = false;
		}

	}

	/**
	 * Empty hooks called after a long click or a drag sets the origin; subclasses override them to
	 * react.
	 */
	public void onCustomLocationSet()
	{

	}

	public void onCustomLocationUpdated()
	{

	}

	/**
	 * A custom origin takes precedence; otherwise the cached device location is returned, which
	 * may be null.
	 */
	public LatLng getCurrentOriginPosition()
	{
		if (m_gpAlternativeOriginPosition != null)
		{
			return m_gpAlternativeOriginPosition;
		}

		return AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation();
	}

	/**
	 * A missing location and disabled providers are both ignored here and leave
	 * m_bWaitingForLocation as it was.
	 */
	@Override
	public void onLocationNotFound()
	{

	}

	@Override
	public void onGpsProvidersDisabled()
	{

	}

	/**
	 * Only REQUEST_PERMISSION_LOCATION is handled. An empty result array counts as a denial, which
	 * clears the waiting flag and warns the user, while a grant starts location updates.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
		case StaticResources.REQUEST_PERMISSION_LOCATION:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// Permission was granted
				updateUserPosition();
			}
			else
			{
				if (m_bWaitingForLocation)
				{
					m_bWaitingForLocation = false;
				}
				// Permission denied: warn the user
				InfoAlertManager.showInfoDialog(AppTransporteUrbanoMapaBaseActivity.this, I18nUtils.getTranslatedResource(R.string.TR_LOCATION_PERMISSION_NEEDED),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
			return;

		}
	}

	// Callback used to know when camera finish moving
	private GoogleMap.CancelableCallback m_cancelableCallback = new GoogleMap.CancelableCallback()
	{

		// Finishing or cancelling an animation both clear the moving flag, so it never stays set
		// after an interrupted camera move.
		@Override
		public void onFinish()
		{
			m_isCameraMoving = false;
		}

		@Override
		public void onCancel()
		{
			m_isCameraMoving = false;
		}
	};

}
