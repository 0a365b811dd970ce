/*
 * Shows the user's arrival alerts as a list, or an empty-state panel when there are none, and
 * sends every create or edit action to AvisosCrearActivity. onCreate wires the views and click
 * handlers once. onResume calls refreshData each time the screen returns, so alerts added or
 * edited in the create screen appear on return. A long press asks for confirmation, then cancels
 * the alert's alarm through AvisosUtils, deletes the alert and refreshes the same way. The section
 * colour drawable id held by the base activity is applied to the action bar and passed on to the
 * create screen.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.opciones.adapters.AvisosListAdapter;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.InfoAlertManager;

public class AvisosActivity extends AppTransporteUrbanoActionBarActivity {

	/**
	 * Holds the alerts. Its AvisosListAdapter is created lazily on the first refresh that finds
	 * alerts, so getAdapter() can still be null in the click handlers.
	 */
	private ListView m_lvAvisos;
	/**
	 * Empty-state panel, shown instead of the list. Tapping it starts creating a new alert.
	 */
	private RelativeLayout m_rlSinAvisosContainer;
	
	/* Activity LifeCycle */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_avisos);	
		
		if (getAppTransporteUrbanoActionBar() != null) {
			// A value of 0 or below means no section colour was given, so the default action bar
			// background is kept.
			if (mSectionColorDrawable > 0) {
				getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
			}
			
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			// The title is drawn by a centred custom view, and the built-in title is switched off
			// so it isn't shown twice.
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);			
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View titleView = inflater.inflate(R.layout.actionbar_title, null);
			TextView titleTextView = (TextView) titleView.findViewById(R.id.actionbar_title_center);
			
			titleTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
			titleTextView.setText(I18nUtils.getTranslatedResource(R.string.TR_AVISOS));
			
			titleView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			
			getAppTransporteUrbanoActionBar().setCustomView(titleView);
		}	
		
		TextView introTitleTextView = (TextView) findViewById(R.id.avisos_activity_title);
		introTitleTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
		introTitleTextView.setText(I18nUtils.getTranslatedResource(R.string.TR_QUIERES_RECIBIR_ALERTAS_DE_LLEGADA));
		
		TextView introMessageTextView = (TextView) findViewById(R.id.avisos_activity_message);
		introMessageTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
		introMessageTextView.setText(I18nUtils.getTranslatedResource(R.string.TR_RECIBIRAS_UNA_NOTIFICACION_CUANDO_EL_BUS));
		
		m_rlSinAvisosContainer = (RelativeLayout) findViewById(R.id.avisos_activity_sin_avisos_container);
		m_rlSinAvisosContainer.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_AVISOS));
		
		m_rlSinAvisosContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing null opens the create screen without an alert id, that is, for a new
				// alert.
				launchCrearAvisoActivity(null);
			}
		});
		
		ImageView munyecoImageView = (ImageView) findViewById(R.id.avisos_munyeco);
		munyecoImageView.setImageResource(StaticResources.getInstance().getImagenSinAvisos());		
				
		m_lvAvisos = (ListView) findViewById(R.id.avisos_list);
		
		m_lvAvisos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The adapter is null until refreshAvisosList has run with alerts present, and
				// these checks ignore the tap in that case.
				AvisosListAdapter avisoAdapter = (AvisosListAdapter) m_lvAvisos.getAdapter();
				if (avisoAdapter != null) {
					final ArrivalAlert aviso = avisoAdapter.getItem(position);
					if (aviso != null) {
						launchCrearAvisoActivity(aviso);
					}
				}
			}
		});
		
		m_lvAvisos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
								
				AvisosListAdapter arrivalAdapter = (AvisosListAdapter) m_lvAvisos.getAdapter();
				if (arrivalAdapter != null) {
					final ArrivalAlert aviso = arrivalAdapter.getItem(position);
					if (aviso != null) {						
						
						// The custom listener runs only for the accept button. Cancelling leaves
						// the alert and its alarm untouched.
						InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListener(AvisosActivity.this, I18nUtils.getTranslatedResource(R.string.TR_AVISO),
								I18nUtils.getTranslatedResource(R.string.TR_DESEAS_BORRAR_EL_AVISO_SOBRE_ESTA_PARADA), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										// Cancelamos alarma
										AvisosUtils.cancelAlarm(AvisosActivity.this, aviso);
										
										// Borramos el aviso
										aviso.hardDelete();										
										
										// Actualizamos la vista
										refreshData();
										
										// Tracking
										TrackerManager.getInstance().trackEvent("AVISOS", "AVISO_REMOVE", "");
									}
								}
						);
					}					
				}				
				
				// Returning true consumes the long press, so the normal item click, which would
				// open the edit screen, doesn't fire as well.
				return true;
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// This also runs on first display, right after onCreate, so the initial list is loaded
		// here rather than in onCreate.
		refreshData();
	}

	
	/* Refresh data */
	
	private void refreshData() {
		// Exactly one of the panel and the list is visible at a time. When LoginUtils.hasAvisos()
		// is false, the list is hidden without being repopulated.
		if (LoginUtils.hasAvisos()) {			
			m_rlSinAvisosContainer.setVisibility(View.GONE);
			m_lvAvisos.setVisibility(View.VISIBLE);
			
			refreshAvisosList();
		} else {			
			m_rlSinAvisosContainer.setVisibility(View.VISIBLE);
			m_lvAvisos.setVisibility(View.GONE);
		}
	}
	
	private void refreshAvisosList() {
		
		// The adapter is reused across refreshes. populateAdapter reloads its items, and
		// notifyDataSetChanged redraws the visible rows.
		AvisosListAdapter adapter = (AvisosListAdapter) m_lvAvisos.getAdapter();
		if (adapter == null) {
			adapter = new AvisosListAdapter(this);
			m_lvAvisos.setAdapter(adapter);
		}
		
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
	}
	
	
	/* Action bar */
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sugerir_activity, menu);
        // The send item of the shared suggestion menu is relabelled and given a plus icon to act
        // as the add-alert button; onOptionsItemSelected matches the same id.
        MenuItem menuItem = menu.findItem(R.id.sugerir_action_send);  

		menuItem.setTitle(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_AVISO));
        menuItem.setIcon(R.drawable.ic_action_mas);        

        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int itemID = item.getItemId();
		if (itemID == android.R.id.home) {
			
			// The home arrow behaves like the back button and closes this screen.
			super.onBackPressed();
			return true;
		} else if (itemID == R.id.sugerir_action_send) {

			launchCrearAvisoActivity(null);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	/* Launch utils */
	
	public void launchCrearAvisoActivity(ArrivalAlert aviso) {
		
		// With a non-null alert, its oid goes in EXTRA_KEY_AVISO_ID so the target screen edits
		// that alert; otherwise a new one is created. The section colour is always forwarded so
		// the next action bar matches this one.
		Intent intent = new Intent(this, AvisosCrearActivity.class);
		
		if (aviso != null) {
			intent.putExtra("EXTRA_KEY_AVISO_ID", aviso.getOid());
		}
		
		intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", mSectionColorDrawable);
		startActivity(intent);
	}	
}
