/*
 * Shows the user's favourites in an expandable list where tapping a child row toggles whether that
 * item sends notifications. onCreate sets up a centred custom action-bar title and the static
 * texts. It also wires the list so group taps are swallowed and child taps are passed to the
 * adapter. The adapter is created lazily in onResume, which also repopulates it and expands every
 * group, so the listeners only act once a resume has run.
 */
package com.zenmeren.apptransporteurbano.opciones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.opciones.adapters.NotificacionesFavoritosListAdapter;
import com.zenmeren.commons.i18n.I18nUtils;

public class NotificacionesConfigActivity extends AppTransporteUrbanoActionBarActivity {

	private ExpandableListView m_lvNotificaciones;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Content View
		setContentView(R.layout.activity_notificaciones_config);
		
		//ActionBar
		if(getAppTransporteUrbanoActionBar() != null){
			// The inherited section drawable is applied only when it holds a positive resource id;
			// otherwise the default action-bar background stays.
			if(mSectionColorDrawable > 0) getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			// Custom view on and standard title off, so the inflated centred title is the only
			// title shown.
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);			
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View customNav = inflater.inflate(R.layout.actionbar_title, null);
			TextView customTitle = (TextView)customNav.findViewById(R.id.actionbar_title_center);
			customTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
			customTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_NOTIFICAME));
			customNav.setLayoutParams(new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));		
			getAppTransporteUrbanoActionBar().setCustomView(customNav);
		}	
		
		
		//Resto de elementos
		TextView tvTitle = (TextView) findViewById(R.id.notificaciones_config_title);
		tvTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_QUIERES_RECIBIR_NOTIFICACIONES));
		
		TextView tvMessage = (TextView) findViewById(R.id.notificaciones_config_message);
		tvMessage.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_RECIBIRAS_INFORMACION_SOBRE_INCIDENCIAS));
		
		//ExpandableList de favoritos
		RelativeLayout rCont = (RelativeLayout) findViewById(R.id.notificacion_config_listados_container);
		m_lvNotificaciones = (ExpandableListView) rCont.findViewById(R.id.favoritos_summary_expandable_list);	
				
		// Return color para hacer "transparente" el scroll al hacer touch
		m_lvNotificaciones.setCacheColorHint(0);
		
		// No dejamos hacer click o expandir una familia
		m_lvNotificaciones.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener () {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming the click means groups can never be collapsed, so the expansion done
				// in onResume always stays in place.
				return true; // retorno true para evitar el comportamiento por defecto asociado al click (expandir y contraer)
			}
		});
		
		// Al tocar un elemento hijo activo o desactivo su notificación
		m_lvNotificaciones.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				
				// Obtenemos el adapter y el elemento
				NotificacionesFavoritosListAdapter adapter = (NotificacionesFavoritosListAdapter) m_lvNotificaciones.getExpandableListAdapter();
				if (adapter != null){
					Object objeto = adapter.getChild(groupPosition, childPosition);
					if (objeto != null){
						// The adapter flips the item's notification state, and
						// notifyDataSetChanged redraws the rows with the new check state.
						adapter.manageNotificationCheck(objeto);
						adapter.notifyDataSetChanged();
					}
				}
				
				// Returning true marks the tap as handled even when no adapter or item was found.
				return true;
			}
			
		});
		
	}

	
	@Override
	public void onResume(){
		super.onResume();
		NotificacionesFavoritosListAdapter adapter = (NotificacionesFavoritosListAdapter) m_lvNotificaciones.getExpandableListAdapter();
		// Built only on the first resume; later resumes reuse the same instance and just refill
		// it.
		if (adapter == null){
			adapter = new NotificacionesFavoritosListAdapter(this,
					true, true, false, true, false, false, null);
			m_lvNotificaciones.setAdapter(adapter);
		}
		// Refilled on every resume, so the list reflects whatever populateAdapter reads at that
		// moment.
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
		
		// Expandimos todos los datos
		for (int i = 0; i < adapter.getGroupCount();  i++){
			m_lvNotificaciones.expandGroup(i);
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_fake, menu);
		// The disabled placeholder item only carries a content description repeating the screen
		// question; it cannot be tapped.
		MenuItem fakeItem = menu.findItem(R.id.fake_action);
		fakeItem.setEnabled(false);
		MenuItemCompat.setContentDescription(fakeItem, I18nUtils.getTranslatedResource(R.string.TR_QUIERES_RECIBIR_NOTIFICACIONES));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow behaves exactly like the back button.
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
}
