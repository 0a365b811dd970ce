/*
 * Lets the user choose a route origin or destination and returns the choice to the calling screen
 * as an activity result. The screen shows either a list of predefined options or a list of place
 * suggestions. The suggestions come from a remote place search that runs as the user types in the
 * action-bar search view. Any choice, whether tapped here or returned by a picker activity this
 * screen launched, ends it with RESULT_OK and the origin flag. Back and Up end it with
 * RESULT_CANCELED. Search callbacks refresh views and show toasts through a Handler, and a running
 * flag keeps only one search in flight at a time.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnAutocompletePlacesResponseListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosListActivity;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.plano.PlanoActivity;
import com.zenmeren.apptransporteurbano.rutas.adapter.PredefinedOptionsListAdapter;
import com.zenmeren.apptransporteurbano.rutas.adapter.SeleccionarDireccionAdapter;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.webservices.searchplaces.ISearchPlacesResponseListener;
import com.zenmeren.apptransporteurbano.webservices.searchplaces.SearchPlacesRequest;
import com.zenmeren.apptransporteurbano.webservices.searchplaces.SearchPlacesResponse;
import com.zenmeren.apptransporteurbano.webservices.searchplaces.SearchPlacesService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.util.ArrayList;

public class RutaSeleccionarOrigenDestinoActivity extends AppTransporteUrbanoActionBarActivity 
									implements IOnAutocompletePlacesResponseListener, ISearchPlacesResponseListener {

	private ListView m_lvSuggestions;
	private ListView m_lvPredefinedOption;
	/**
	 * Places currently offered as suggestions. Each search or autocomplete response clears and
	 * refills it, and clearList empties it. refreshSuggestionList hands it to the adapter.
	 */
	private ArrayList<MyCustomAddressSuggestion> m_alLugares = new ArrayList<MyCustomAddressSuggestion>();
	private PlacesNameRetrieverAsyncTask m_placesRetrieverTask;
	private boolean m_bSearchMode = false;
	/**
	 * Read from EXTRA_KEY_GET_ORIGEN. It chooses the title and the result extra key, hides the QR
	 * option when false, and is echoed back in every OK result.
	 */
	private boolean m_bIsOrigen = false;
	
	/**
	 * When either flag is set, onResume opens the matching favourites list straight away instead
	 * of the options, and the search item is not expanded. Cancelling that list then closes this
	 * screen too. The stops flag is checked first, so it wins if both are set.
	 */
	private boolean m_bLaunchForcedParadasList = false;
	private boolean m_bLaunchForcedLugaresList = false;
	
	private String m_sInitialText;

	private MenuItem m_itemBuscar;
	private SearchView m_svBuscador;

	/** Indica si hay lanzada en este momento una búsqueda de lugares */
	private boolean mIsPlacesSearchRunning = false;
	/** Handler para la actualización desde el thread de la UI */
    private Handler mHandler = new Handler();
	
	/**
	 * Reads the launch extras, builds a centred custom title in the action bar and wires the two
	 * list click handlers. Neither list gets data here; onResume fills the options list.
	 */
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_seleccionar_origen_destino);
		
		Bundle bundle = getIntent().getExtras();
		// A missing key leaves its default of false, so without extras the screen picks a
		// destination and opens no favourites list.
		if (bundle!=null) {
			if (bundle.containsKey("EXTRA_KEY_GET_ORIGEN"))
				m_bIsOrigen = bundle.getBoolean("EXTRA_KEY_GET_ORIGEN");
			if (bundle.containsKey("EXTRA_KEY_OPEN_PARADAS_FAV"))
				m_bLaunchForcedParadasList = bundle.getBoolean("EXTRA_KEY_OPEN_PARADAS_FAV");
			if (bundle.containsKey("EXTRA_KEY_OPEN_LUGARES_FAV"))
				m_bLaunchForcedLugaresList = bundle.getBoolean("EXTRA_KEY_OPEN_LUGARES_FAV");
		}
		
		if (getAppTransporteUrbanoActionBar()!=null) {
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);

			getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.section_rutas)));
			getAppTransporteUrbanoActionBar().setIcon(R.drawable.ic_actionbar_bus_white);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customNavigationView = inflater.inflate(R.layout.actionbar_title, null);
			TextView textAtCenter = (TextView) customNavigationView.findViewById(R.id.actionbar_title_center);
			textAtCenter.setTypeface(FontManager.getInstance().getRobotoTypeface());
			if (m_bIsOrigen)
				textAtCenter.setText(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONAR_ORIGEN));
			else
				textAtCenter.setText(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONAR_DESTINO));
		    // MATCH_PARENT on both axes with CENTER gravity lets the custom view span the whole
		    // bar, so its text is centred rather than placed after the icon.
		    ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		    customNavigationView.setLayoutParams(params);
			getAppTransporteUrbanoActionBar().setCustomView(customNavigationView, params);
		}
		
		m_lvPredefinedOption = (ListView)findViewById(R.id.seleccionar_origen_destino_activity_predef_options_list);
		// Dispatches on the option id string. "My location" returns at once; the other options
		// launch pickers whose answers arrive in onActivityResult. The three pickers share request
		// code 30002 and the QR scanner uses 30003.
		m_lvPredefinedOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PredefinedOptionsListAdapter adapter = ((PredefinedOptionsListAdapter)m_lvPredefinedOption.getAdapter());
				if (adapter!=null) {
					PredefinedOptionsListAdapter.PredefinedOption option = adapter.getItem(position);
					if (option!=null) {
						if (option.getId().equals("PRE_OPT_MI_UBICACION")) {
							MyCustomAddressSuggestion address = new MyCustomAddressSuggestion();
							address.setName(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION));
							// With no cached device location the returned address carries only the
							// translated name and no coordinates.
							if (AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation()!=null) {
								address.setLatitude(AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation().latitude);
								address.setLongitude(AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation().longitude);
							}
							setAddressSelected(address);
						} else if (option.getId().equals("PRE_OPT_PARADAS_FAVORITAS")) {
							Intent i = new Intent(RutaSeleccionarOrigenDestinoActivity.this, FavoritosListActivity.class);
							i.putExtra("EXTRA_KEY_FAV_TYPE", StaticResources.FAV_TYPE_PARADA);
							i.putExtra("EXTRA_KEY_PICK_ITEM", true);
							startActivityForResult(i, StaticResources.REQUEST_CODE_PICK_ITEM);
						} else if (option.getId().equals("PRE_OPT_UBICAR_EN_MAPA")) {
							Intent UbicarEnMapaIntent = new Intent(RutaSeleccionarOrigenDestinoActivity.this, PlanoActivity.class);
							UbicarEnMapaIntent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_PICK_ITEM);
							UbicarEnMapaIntent.putExtra("EXTRA_KEY_MAP_PICK_FROM", StaticResources.MAP_PICK_FROM_RUTAS);
							UbicarEnMapaIntent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", mSectionColorDrawable);
							startActivityForResult(UbicarEnMapaIntent, StaticResources.REQUEST_CODE_PICK_ITEM);
						} else if (option.getId().equals("PRE_OPT_LUGARES_FAVORITOS")) {
							Intent i = new Intent(RutaSeleccionarOrigenDestinoActivity.this, FavoritosListActivity.class);
							i.putExtra("EXTRA_KEY_FAV_TYPE", StaticResources.FAV_TYPE_LUGARES);
							i.putExtra("EXTRA_KEY_PICK_ITEM", true);
							startActivityForResult(i, StaticResources.REQUEST_CODE_PICK_ITEM);
						} else if (option.getId().equals("PRE_OPT_LECTOR_QR")) {
							LaunchUtils.launchScanQRActivityForResult(RutaSeleccionarOrigenDestinoActivity.this, StaticResources.REQUEST_CODE_SCAN_QR);
						}
					}
				}
			}
		});
		
		m_lvSuggestions = (ListView)findViewById(R.id.seleccionar_origen_destino_activity_suggestions_list);
		m_lvSuggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any exception thrown while building the result is printed and swallowed, which
				// leaves this screen open.
				SeleccionarDireccionAdapter adapter = ((SeleccionarDireccionAdapter)m_lvSuggestions.getAdapter());
				if (adapter!=null) {
					MyCustomAddressSuggestion address = (MyCustomAddressSuggestion) adapter.getItem(position);
					if (address!=null) {
						try {
							setAddressSelected(address);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
    }
	
	/**
	 * Lanza el servicio de búsqueda de lugares asincrónicamente
	 * 
	 * @param sLugarBuscado El lugar buscado
	 */
	private void launchSearchPlacesAsync(String sLugarBuscado) {
		// Marking the search as running here is what makes launchAutocompleteRequest ignore
		// keystrokes until a response or error callback clears it.
		mIsPlacesSearchRunning = true;
		AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
		// The search is centred on the app's default map location and sends the typed text, a
		// fixed 10000 argument and the current language. Without app info or a default location no
		// request is made.
		if (appInfo!=null && appInfo.getDefaultMapLocation()!=null) {
			SearchPlacesService service = new SearchPlacesService();
			service.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL() + "/search-places");
			service.getSearchPlacesAsync(new SearchPlacesRequest(
											appInfo.getDefaultMapLocationLatitude(), 
											appInfo.getDefaultMapLocationLongitude(), 
											sLugarBuscado,
											StaticResources.DEFAULT_SEARCH_PLACES_RADIUS, 
											AppTransporteUrbanoApplication.getInstance().getLanguage()),
											this);
		}
	}
	
	/**
	 * Stores the address under the origin or destination key depending on m_bIsOrigen and repeats
	 * that flag, so the caller can tell which end of the route it got. The keyboard is hidden
	 * before finish().
	 */
	private void setAddressSelected(MyCustomAddressSuggestion address) {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_KEY_GET_ORIGEN", m_bIsOrigen);
		if (m_bIsOrigen)
			intent.putExtra("EXTRA_KEY_RUTA_ORIGEN_ADDRESS", address);
		else
			intent.putExtra("EXTRA_KEY_RUTA_DESTINO_ADDRESS", address);
		setResult(RESULT_OK, intent);
		forceKeyboardClose();
		finish();
	}
	
	/**
	 * Runs on every resume, including after returning from a picker. In forced mode it reopens the
	 * requested favourites list; otherwise it shows the predefined options.
	 */
	@Override
    public void onResume() {
		super.onResume();
		if (m_bLaunchForcedParadasList) {
			Intent i = new Intent(RutaSeleccionarOrigenDestinoActivity.this, FavoritosListActivity.class);
			i.putExtra("EXTRA_KEY_FAV_TYPE", StaticResources.FAV_TYPE_PARADA);
			i.putExtra("EXTRA_KEY_PICK_ITEM", true);
			startActivityForResult(i, StaticResources.REQUEST_CODE_PICK_ITEM);
		} else if (m_bLaunchForcedLugaresList) {
			Intent i = new Intent(RutaSeleccionarOrigenDestinoActivity.this, FavoritosListActivity.class);
			i.putExtra("EXTRA_KEY_FAV_TYPE", StaticResources.FAV_TYPE_LUGARES);
			i.putExtra("EXTRA_KEY_PICK_ITEM", true);
			startActivityForResult(i, StaticResources.REQUEST_CODE_PICK_ITEM);
		} else 
			refreshData();
	}
	
	/**
	 * Creates the options adapter only once and reuses it on later calls. Each call reapplies the
	 * QR visibility rule, repopulates the adapter and shows the options list in place of the
	 * suggestions.
	 */
	public void refreshData() {
		PredefinedOptionsListAdapter adapter = ((PredefinedOptionsListAdapter)m_lvPredefinedOption.getAdapter());
		if (adapter==null) {
			adapter = new PredefinedOptionsListAdapter(this, true);
			m_lvPredefinedOption.setAdapter(adapter);
		}
		adapter.setHideQR(!m_bIsOrigen);
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
		m_lvPredefinedOption.setVisibility(View.VISIBLE);
		m_lvSuggestions.setVisibility(View.GONE);
		
	}
	
	/**
	 * Creates the suggestions adapter only once and refills it from m_alLugares. For example,
	 * three places show the suggestions list; zero places fall back to the options list with a "no
	 * matches" toast.
	 */
	public void refreshSuggestionList() {
		SeleccionarDireccionAdapter adapter = ((SeleccionarDireccionAdapter)m_lvSuggestions.getAdapter());
		if (adapter==null) {
			adapter = new SeleccionarDireccionAdapter(this);
			m_lvSuggestions.setAdapter(adapter);
		}
		adapter.populateAdapter(m_alLugares, m_bIsOrigen);
		adapter.notifyDataSetChanged();
		if (adapter.getCount()>0) {
			m_lvPredefinedOption.setVisibility(View.GONE);
			m_lvSuggestions.setVisibility(View.VISIBLE);
		} else {
			m_lvPredefinedOption.setVisibility(View.VISIBLE);
			m_lvSuggestions.setVisibility(View.GONE);
			Toast.makeText(RutaSeleccionarOrigenDestinoActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_COINCIDENCIAS_PARA_LA_DIRECCION), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plano_activity, menu);
        
        // Reuses the search item of the plan screen's menu. It is expanded at once unless a
        // favourites list was forced, so the user can type straight away.
        m_itemBuscar = menu.findItem(R.id.plano_action_search);
		m_itemBuscar.setIcon(R.drawable.ic_action_search);
		if (!m_bLaunchForcedParadasList && !m_bLaunchForcedLugaresList)
			MenuItemCompat.expandActionView(m_itemBuscar);
		m_svBuscador = (SearchView)MenuItemCompat.getActionView(m_itemBuscar);
		m_svBuscador.setQueryHint(I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
		
		// Returning true from both handlers lets the item actually expand and collapse; the
		// handlers only track m_bSearchMode and reset the bar icon.
		MenuItemCompat.setOnActionExpandListener(m_itemBuscar, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				m_bSearchMode = true;
				getAppTransporteUrbanoActionBar().setIcon(R.drawable.ic_actionbar_bus_white);
				return true;
			}
			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				m_bSearchMode = false;
				return true;
			}
		});
		
		m_svBuscador.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit to the SearchView's default handling; searches are
				// driven only by text changes.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Non-empty text starts a search unless one is already running, so changes typed
				// meanwhile start nothing. Empty text clears the suggestions and shows the options
				// again.
				if (!StringUtils.isEmpty(newText))
					launchAutocompleteRequest(newText);
				else
					clearList();
				return true;
			}
		});
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
        // Up and Back both route to finishActivity, so either one reports a cancel instead of a
        // selection.
        if (itemId == android.R.id.home) {
        	finishActivity();
        	return true;
        } else {
        	return super.onOptionsItemSelected(item);
        }
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	/**
	 * Finaliza la actividad devolviendo el resultado correspondiente
	 */
	private void finishActivity() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Lanza el servicio de búsqueda de lugares según su nombre
	 * 
	 * @param sLugarBuscado El lugar buscado
	 */
	private void launchAutocompleteRequest(String sLugarBuscado) {
		// The emptiness test is repeated here because onAutocompleteTaskCancelled also calls this
		// method with text that can be empty.
		if (!StringUtils.isEmpty(sLugarBuscado)) {
			if (!mIsPlacesSearchRunning)
				launchSearchPlacesAsync(sLugarBuscado);
		} else {
			clearList();
		}
	}

	/********************************************************************************************************************
	 ********************************************************************************************************************
	 ***       L I S T E N E R     		C A L L B A C K         ****************************************************************
	 ********************************************************************************************************************
	 ********************************************************************************************************************/
	
	@Override
	public void onAutocompleteResponse( ArrayList<MyCustomAddressSuggestion> suggestionsList ) {
		// A null list is treated as empty. The views are refreshed directly rather than through
		// mHandler.
		LogUtils.d("onAutocompleteResponse");
		m_alLugares.clear();
		if (suggestionsList!=null) {
			m_alLugares.addAll(suggestionsList);
		}
		refreshSuggestionList();
	}
	@Override
	public void onAutocompleteTaskCancelled() {
		LogUtils.d("onAutocompleteTaskCancelled");
		// Retries with the search view's current text. A null query clears the list instead.
		if (m_svBuscador.getQuery()!=null)
			launchAutocompleteRequest(StringUtils.getStringNullSafe(m_svBuscador.getQuery().toString()));
		else
			clearList();
	}

	/**
	 * Empties the suggestions and returns to the predefined options through refreshData.
	 */
	private void clearList() {
		m_alLugares.clear();
		refreshData();
	}
	
	/**
	 * Uses the search view's window token. Any failure, such as the menu not being created yet so
	 * m_svBuscador is null, is printed and ignored.
	 */
	private void forceKeyboardClose() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_svBuscador.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the input method to show the keyboard for the search view. Failures are printed and
	 * ignored.
	 */
	private void forceKeyboardOpen() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(m_svBuscador, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles only the picker and QR request codes. An OK result that carries extras is passed
	 * back to this screen's caller as is, with the origin flag added, so the caller gets whatever
	 * the picker returned.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == StaticResources.REQUEST_CODE_PICK_ITEM || 
				requestCode == StaticResources.REQUEST_CODE_SCAN_QR) {
			if (resultCode == RESULT_OK) { 
				// An OK result with no extras is ignored and this screen stays open.
				if (data!=null && data.getExtras()!=null) {
					data.putExtra("EXTRA_KEY_GET_ORIGEN", m_bIsOrigen);
					setResult(RESULT_OK, data);
		        	finish();
				}
			} else {
				// A cancelled picker closes this screen only in forced-list mode; otherwise the
				// user returns to the options list.
				if (m_bLaunchForcedLugaresList || m_bLaunchForcedParadasList) {
					finishActivity();
				}
			}
		}
	}

	//**********************************************************************************
	// <ISearchPlacesResponseListener>
	//**********************************************************************************
	
	@Override
	public void onSearchPlacesResponse(SearchPlacesResponse response) {
		// Cleared first, on every outcome, so the next keystroke can start a new search even after
		// a failed one.
		mIsPlacesSearchRunning = false;
		
		if (response!=null) {
			// Success must be exactly Boolean.TRUE; a null success flag is handled as a failure.
			if (Boolean.TRUE.equals(response.getSuccess())) {
				m_alLugares.clear();
				if (response.getPlaces()!=null) {
					m_alLugares.addAll(response.getPlaces());
				}
				
				// The list is refilled here, but the view refresh is posted to the Handler's
				// thread, the thread that created the activity.
				mHandler.post(new Runnable() {
		            public void run() {
		            	refreshSuggestionList();
		            }
		        });
				
			} else if (!StringUtils.isEmpty(response.getMessageKO())) {
    			showErrorMessage(response.getMessageKO());
    		} else {
    			showErrorMessage(I18nUtils.getTranslatedResource(R.string.TR_ERROR_RECUPERANDO_INFORMACION_DE_LUGARES));
    		}
		} else {
			showErrorMessage(I18nUtils.getTranslatedResource(R.string.TR_ERROR_RECUPERANDO_INFORMACION_DE_LUGARES));
		}
	}
	
	@Override
	public void onError(ServiceResponseError error) {
		// Clearing the flag lets the next text change start a new search after an error.
		mIsPlacesSearchRunning = false;
		
		if (error!=null && !StringUtils.isEmpty(error.getMessage())) {
			showErrorMessage(error.getMessage());
		} else {
			showErrorMessage(I18nUtils.getTranslatedResource(R.string.TR_ERROR_RECUPERANDO_INFORMACION_DE_LUGARES));
		}
	}
	
	/**
	 * Muestra un mensaje de error en un <b>Toast</b>. Se utiliza un Handler para poder mostrar el Toast en el thread de la UI
	 * 
	 * @param errorMessage El mensaje de error
	 */
	private void showErrorMessage(final String errorMessage) {
		// Posting through mHandler lets the callbacks show the toast whatever thread they are
		// called on.
		mHandler.post(new Runnable() {
            public void run() {
            	Toast.makeText(RutaSeleccionarOrigenDestinoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	//**********************************************************************************
	// </ISearchPlacesResponseListener>
	//**********************************************************************************
}
