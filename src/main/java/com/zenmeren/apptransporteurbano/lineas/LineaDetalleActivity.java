/*
 * Shows the detail screen for one transport line, looked up by the id passed in the launching
 * intent. onCreate resolves the line, finishing at once if it cannot be found. It then wires the
 * header, the expandable tariff and incidence sections, the schedule PDF item, the notification
 * button and the route list. Each onResume refills the three list adapters from the line, sizes
 * the lists, and on the first pass scrolls the page to the top. The options menu adds share and
 * favourite actions, and the favourite icon is kept in step with FavoritosManager by
 * refreshFavoritoActionButton.
 */
package com.zenmeren.apptransporteurbano.lineas;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnItemDownloadingListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.lineas.adapters.LineaBonosListAdapter;
import com.zenmeren.apptransporteurbano.lineas.adapters.LineaIncidenciasListAdapter;
import com.zenmeren.apptransporteurbano.lineas.adapters.LineaParadasRecorridoListAdapter;
import com.zenmeren.apptransporteurbano.model.Bono;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.utils.LineInfoPDFDownloaderManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.MDFFileManager;

import java.io.File;

public class LineaDetalleActivity extends AppTransporteUrbanoActionBarActivity {
	
	/**
	 * Starts true and is cleared by the delayed scroll in refreshData, so the jump to the top
	 * happens on the first resume only.
	 */
	private boolean m_IsNotScrolled = true;
	private ListView m_lvIncidences;
	private TextView m_tvEmptyHorarios;
	private TextView m_tvNotificaciones;
	private ListView m_lvBonos;
	private ListView m_lvRecorrido;
	private ScrollView m_svRoot;
	
	/**
	 * Set once in onCreate and read by every listener and refresh method. It is never null after
	 * onCreate returns normally.
	 */
	private Line mLinea;
	/**
	 * Created on the UI thread, so the runnables posted through it run there, including those
	 * posted from download callbacks.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why refreshFavoritoActionButton checks
	 * it.
	 */
	private MenuItem mActionFavorito;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linea_detalle);
		
		//EXTRAS LINEA
		Bundle b = getIntent().getExtras();
		if(b != null && b.containsKey("EXTRA_KEY_LINEA_ID")){
			Long lineaIdStr = b.getLong("EXTRA_KEY_LINEA_ID");
			if(lineaIdStr != null){
				// The line is loaded from the local table by primary key. An id with no matching
				// row leaves mLinea null.
				this.mLinea = (Line) LineTable.getCurrent().findOneByPk(lineaIdStr);
			}
		}
		// finish() called from onCreate leads straight to onDestroy, so onResume and refreshData
		// never run with unset list fields.
		if(this.mLinea == null){
			finish();
			return;
		}
		
		// ACTION BAR
		if (getAppTransporteUrbanoActionBar() != null) {
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(true);
			getAppTransporteUrbanoActionBar().setTitle(I18nUtils.getTranslatedResource(R.string.TR_LINEAS));
			getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.section_lineas)));
		}
		
		//SCROLL VIEW
		this.m_svRoot = (ScrollView) findViewById(R.id.linea_detalle_scrollparent);
		
		//RECORRIDO ITEMS
		this.m_lvRecorrido = (ListView) findViewById(R.id.linea_detalle_recorrido_list);
		this.m_lvRecorrido.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is read at click time because refreshData creates it in onResume,
				// after this listener is registered.
				LineaParadasRecorridoListAdapter adapter = (LineaParadasRecorridoListAdapter) m_lvRecorrido.getAdapter();
				LineStop lineStop = null;
				if(adapter!=null && (lineStop = adapter.getItem(position))!=null){
					LaunchUtils.launchParadaDetalle(LineaDetalleActivity.this,lineStop, false);
				}
			}
		});
		
		//HEADER
		final ViewGroup header = (ViewGroup) findViewById(R.id.linea_detalle_header);
		// The header's accessibility text is built from the line itself, not from the name shown
		// below it.
		header.setContentDescription(GenericUtils.getAccessibilityLineName(this.mLinea));
		final ImageView ivIcon = (ImageView) this.findViewById(R.id.linea_detalle_header_icon);
		AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(this.mLinea.getImageIcon(), ivIcon);
		final TextView tvName = (TextView) this.findViewById(R.id.linea_detalle_header_name);
		tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvName.setText(StringUtils.getStringNullSafe(this.mLinea.getName()));
		
		//HORARIOS ITEM
		final ViewGroup horarios = (ViewGroup) findViewById(R.id.linea_detalle_horarios_parent);
		TextView tvHorarios = (TextView) horarios.findViewById(R.id.item_parada_detalle_info_title);
		tvHorarios.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvHorarios.setText(I18nUtils.getTranslatedResource(R.string.TR_HORARIOS));
		final ImageView ivHorarios = (ImageView) horarios.findViewById(R.id.item_parada_detalle_info_icon);
		ivHorarios.setImageResource(R.drawable.ic_reloj);
		horarios.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when the line has no PDF reference. Otherwise the local file
				// name is derived from the PDF URL, so the same URL always maps to the same file
				// under PDF_FILES_LOCAL_PATH.
				if(mLinea!=null && !StringUtils.isEmpty(mLinea.getLineInfoPdf())) {
					File file = new File(StaticResources.PDF_FILES_LOCAL_PATH + "/" +MDFFileManager.getInstance().getFileNameForMDFUrl(mLinea.getLineInfoPdf()));
					// A file already present on disk opens directly. Only a missing file starts a
					// download.
					if(file.exists()) {
						LaunchUtils.openPDF(LineaDetalleActivity.this, file);						
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								new LineInfoPDFDownloaderManager(LineaDetalleActivity.this,mLinea, new IOnItemDownloadingListener() {
									@Override
									public void onItemDownloadingRequested() {									}									
									@Override
									public void onItemDownloadingFinished(boolean error, File file) {
											if(!error && file!=null && file.exists()) {
												LaunchUtils.openPDF(LineaDetalleActivity.this, file);
											} else {
												mHandler.post(new Runnable() {
													@Override
													public void run() {
														InfoAlertManager.showInfoDialog(LineaDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_DESCARGANDO_DOCUMENTO),I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
													}
												});
											}
										}
								}).startDownload();
							}});
				}
			}
			}
		});
		
		//BONOS ITEM
		final ViewGroup tarifas = (ViewGroup) findViewById(R.id.linea_detalle_tarifas_parent);
		TextView tvTarifas = (TextView) tarifas.findViewById(R.id.item_parada_detalle_info_title);
		tvTarifas.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvTarifas.setText(I18nUtils.getTranslatedResource(R.string.TR_TARIFAS));
		ImageView ivTarifas = (ImageView) tarifas.findViewById(R.id.item_parada_detalle_info_icon);
		ivTarifas.setImageResource(R.drawable.ic_tarifas);
		// Tapping the tariff header shows or hides the bono list. Visible becomes GONE, and any
		// other state becomes VISIBLE.
		tarifas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// m_lvBonos is assigned further down in onCreate. That works because a click can
				// only arrive after onCreate has finished.
				if(m_lvBonos.getVisibility()==View.VISIBLE){
					m_lvBonos.setVisibility(View.GONE);
				}else{
					m_lvBonos.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//INCIDENCIAS ITEM
		final ViewGroup incidencias = (ViewGroup) findViewById(R.id.linea_detalle_incidencias_parent);
		TextView tvIncidencias = (TextView) incidencias.findViewById(R.id.item_parada_detalle_info_title);
		tvIncidencias.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvIncidencias.setText(I18nUtils.getTranslatedResource(R.string.TR_INCIDENCIAS));
		ImageView ivIncidencias = (ImageView) incidencias.findViewById(R.id.item_parada_detalle_info_icon);
		ivIncidencias.setImageResource(R.drawable.ic_incidence);
		// Shows or hides the incidence list the same way as the tariff header.
		incidencias.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_lvIncidences.getVisibility()==View.VISIBLE){
					m_lvIncidences.setVisibility(View.GONE);
				}else{
					m_lvIncidences.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//HORARIOS
		this.m_tvEmptyHorarios = (TextView) findViewById(R.id.linea_detalle_horarios_empty_text);
		this.m_tvEmptyHorarios.setTypeface(FontManager.getInstance().getRobotoTypeface());
		this.m_tvEmptyHorarios.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_HORARIOS));
		
		//INCIDENCIES ITEMS
		this.m_lvIncidences = (ListView) findViewById(R.id.linea_detalle_incidencias_list);
		this.m_lvIncidences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LineaIncidenciasListAdapter adapter = (LineaIncidenciasListAdapter) m_lvIncidences.getAdapter();
				Incidence incidence = null;
				if(adapter!=null && (incidence = adapter.getItem(position))!=null){
					// Rows whose text equals this marker, ignoring case and with null treated
					// through getStringNullSafe, do not open a detail screen.
					if(!"FAKE_NO_INCIDENCES".equalsIgnoreCase(StringUtils.getStringNullSafe(incidence.getTexto()))){
						LaunchUtils.launchIncidenciaDetalle(LineaDetalleActivity.this, incidence, null, mLinea);
					}
				}
			}
		});
		
		
		//AVISOS BUTTON
		LinearLayout btnAvisos = (LinearLayout) findViewById(R.id.linea_detalle_btn_avisos);
		btnAvisos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLinea!=null){
					// The toast and label are updated only when manageLineaToNotification returns
					// true. The resulting state is then read back with isLineaNotificable, not
					// assumed from the toggle.
					if(GenericUtils.manageLineaToNotification(LineaDetalleActivity.this, mLinea)){
						if(GenericUtils.isLineaNotificable(mLinea)){
							GenericUtils.showCustomToast(LineaDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NOTIFICACION_ACTIVADA), R.drawable.ic_progress_notificacion);
							// Any exception from the favourite icon refresh is printed and
							// swallowed, so the toast and button label below are still updated.
							try {
								refreshFavoritoActionButton();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							GenericUtils.showCustomToast(LineaDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NOTIFICACION_DESACTIVADA), R.drawable.ic_progress_notificacion);
						}
						// The label is recomputed from the line's current state, so it always
						// matches whichever toast was shown.
						refreshNotificacionesButton(GenericUtils.isLineaNotificable(mLinea));
					}
				}
			}
		});
		
		this.m_tvNotificaciones = (TextView) findViewById(R.id.linea_detalle_btn_avisos_text);
		this.m_tvNotificaciones.setTypeface(FontManager.getInstance().getRobotoTypeface());
		// This must come after m_tvNotificaciones is assigned on the line above, because
		// refreshNotificacionesButton writes straight to it.
		refreshNotificacionesButton(GenericUtils.isLineaNotificable(mLinea));
		
		//BONOS ITEMS LIST
		m_lvBonos = (ListView) findViewById(R.id.linea_detalle_tarifas_list);
		m_lvBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LineaBonosListAdapter adapter = (LineaBonosListAdapter) m_lvBonos.getAdapter();
				Bono bono = null;
				if(adapter!=null && (bono = adapter.getItem(position))!=null){
					// A bono whose name equals this marker, ignoring case, opens no image dialog.
					// Any other bono opens BonoImageDialog with the BonoImageStyle theme.
					if(!"_FAKE_NO_BONOS_".equalsIgnoreCase(StringUtils.getStringNullSafe(bono.getName()))){
						BonoImageDialog dialog = new BonoImageDialog(LineaDetalleActivity.this, R.style.BonoImageStyle, bono);
						dialog.show();
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The lists are rebuilt on every resume, so changes made in screens opened from here show
		// up on return.
		refreshData();
	}
	
	/**
	 * Each adapter is created and attached only the first time it is found missing. Later calls
	 * reuse it and repopulate it in place.
	 */
	private void refreshData() {
		LineaIncidenciasListAdapter adapterIncidenciasList = (LineaIncidenciasListAdapter) m_lvIncidences.getAdapter();
		if (adapterIncidenciasList == null) {
			adapterIncidenciasList = new LineaIncidenciasListAdapter(this);
			m_lvIncidences.setAdapter(adapterIncidenciasList);
		}
		adapterIncidenciasList.populateAdapter(this.mLinea);
		adapterIncidenciasList.notifyDataSetChanged();	
		
		LineaBonosListAdapter adapterBonosList = (LineaBonosListAdapter) m_lvBonos.getAdapter();
		if (adapterBonosList == null) {
			adapterBonosList = new LineaBonosListAdapter(this);
			m_lvBonos.setAdapter(adapterBonosList);
		}
		// Unlike the other two adapters, the bono adapter is filled without the line.
		adapterBonosList.populateAdapter();
		adapterBonosList.notifyDataSetChanged();
		
		LineaParadasRecorridoListAdapter adapterRecorridoList = (LineaParadasRecorridoListAdapter) m_lvRecorrido.getAdapter();
		if (adapterRecorridoList == null) {
			adapterRecorridoList = new LineaParadasRecorridoListAdapter(this);
			m_lvRecorrido.setAdapter(adapterRecorridoList);
		}
		adapterRecorridoList.populateAdapter(this.mLinea);
		adapterRecorridoList.notifyDataSetChanged();	
		
		//AJUSTA LA ALTURA DE LAS LISTAS A SU CONTENIDO
		GenericUtils.setListViewHeightBasedOnChildren(m_lvIncidences);
		GenericUtils.setListViewHeightBasedOnChildren(m_lvBonos);
		GenericUtils.setListViewHeightBasedOnChildren(m_lvRecorrido);
		
		// Each resume before the first delayed run posts another scroll. The flag is cleared only
		// when a posted runnable actually runs 600 ms later.
		if(m_IsNotScrolled){
			this.m_svRoot.postDelayed(new Runnable() {
				@Override
				public void run() {
					m_svRoot.fullScroll(ScrollView.FOCUS_UP);
					m_IsNotScrolled = false;
				}
			}, 600);
		}
	}
	
	/**
	 * isNotificable true shows the text for stopping notifications for this line, and false shows
	 * the text for starting them.
	 */
	private void refreshNotificacionesButton(boolean isNotificable) {
		if(isNotificable){
			this.m_tvNotificaciones.setText(I18nUtils.getTranslatedResource(R.string.TR_DEJAR_DE_RECIBIR_NOTIFICACIONES_DE_ESTA_LINEA));
		}else {
			this.m_tvNotificaciones.setText(I18nUtils.getTranslatedResource(R.string.TR_RECIBIR_NOTIFICACIONES_DE_ESTA_LINEA));
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu resource and item ids are shared with the stop detail screen. Only the share
		// and favourite items are configured here.
		getMenuInflater().inflate(R.menu.menu_parada_detalle_activity,menu);
		MenuItem item = menu.findItem(R.id.parada_detalle_action_share);
		item.setTitle(I18nUtils.getTranslatedResource(R.string.TR_COMPARTIR));
		item.setIcon(R.drawable.ic_action_social_share);
		this.mActionFavorito = menu.findItem(R.id.parada_detalle_action_favorito);
		this.mActionFavorito.setTitle(I18nUtils.getTranslatedResource(R.string.TR_FAVORITOS));
		// The favourite icon is set from stored state as soon as the menu item exists, because
		// earlier refresh calls found mActionFavorito null and did nothing.
		refreshFavoritoActionButton(); // Cargamos el valor real
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(item.getItemId() == android.R.id.home) {
			// Up navigation behaves exactly like the back button and does not rebuild a parent
			// screen.
			super.onBackPressed();
			return true;
		}else if (item.getItemId() == R.id.parada_detalle_action_share) {
			LaunchUtils.shareRecomendarApp(LineaDetalleActivity.this);
			return true;
		}else if (item.getItemId() == R.id.parada_detalle_action_favorito) {
			// The favourite state is changed first and then read back by
			// refreshFavoritoActionButton, so the icon shows the stored result.
			FavoritosManager.manageFavorito(LineaDetalleActivity.this, this.mLinea);
			refreshFavoritoActionButton();
			return true;
		}else {
			return super.onOptionsItemSelected(item);
		}		
	}
	
	private void refreshFavoritoActionButton(){
		if(this.mActionFavorito!=null){
			// The off icon is set first, so the item shows "off" even when mLinea is null. The
			// branch below then sets the icon and accessibility text from the current favourite
			// state.
			this.mActionFavorito.setIcon(R.drawable.ic_action_favorito_off);
			if(this.mLinea!=null){
				if(FavoritosManager.isFavorito(this.mLinea)){
					this.mActionFavorito.setIcon(R.drawable.ic_action_favorito_on);
					MenuItemCompat.setContentDescription(this.mActionFavorito, I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS));
				}else{
					this.mActionFavorito.setIcon(R.drawable.ic_action_favorito_off);
					MenuItemCompat.setContentDescription(this.mActionFavorito, I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO));
				}
			}
		}
	}
}
