/*
 * Shows one kind of saved favourite (stops, lines, places or next-bus stops), chosen by an int
 * extra. A tap on a row either opens another screen for it or, in picking mode, hands the row's
 * oid back to the caller as an activity result. onCreate reads the extras and builds the title,
 * the list dividers, the click handling and the empty-list message. onResume and the
 * favourite-change callback both run refreshData. refreshData attaches the adapter for the mode on
 * first use, reloads it, and shows the message only when the adapter holds no rows.
 */
package com.zenmeren.apptransporteurbano.favoritos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.favoritos.adapters.FavoritosLineasListAdapter;
import com.zenmeren.apptransporteurbano.favoritos.adapters.FavoritosMyPlaceListAdapter;
import com.zenmeren.apptransporteurbano.favoritos.adapters.FavoritosParadasListAdapter;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;

public class FavoritosListActivity extends AppTransporteUrbanoActionBarActivity implements IOnFavoritosChangeListener{

	private ListView m_lvFavoritos;
	private TextView m_tvMessage;
	// Favourite type: 501 paradas, 502 lineas, 503 lugares, 504 proximo bus
	private int m_iMode;
	/**
	 * When true, tapping a stop or a place returns its oid instead of opening another screen;
	 * lines mode does not check it on tap.
	 */
	private boolean m_bIsPickingItem=false;
	private boolean m_bIsFromPlano=false;
	private boolean m_bIsFromAvisos=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favoritos_list);
		
		// Without extras every field keeps its Java default, so the mode is 0 and all flags are
		// false.
		Bundle extras = this.getIntent().getExtras();
		if(extras!=null){
			if(extras.containsKey("EXTRA_KEY_FAV_TYPE")){
				m_iMode = extras.getInt("EXTRA_KEY_FAV_TYPE");
			}
			if(extras.containsKey("EXTRA_KEY_PICK_ITEM")){
				m_bIsPickingItem = extras.getBoolean("EXTRA_KEY_PICK_ITEM",false);
			}
			if(extras.containsKey("EXTRA_KEY_FROM_PLANO_SECTION")){
				m_bIsFromPlano = extras.getBoolean("EXTRA_KEY_FROM_PLANO_SECTION",false);
			}
			if(extras.containsKey("EXTRA_KEY_FROM_AVISOS_SECTION")){
				m_bIsFromAvisos = extras.getBoolean("EXTRA_KEY_FROM_AVISOS_SECTION",false);
			}
		}
		
		//Action Bar
		if(getAppTransporteUrbanoActionBar()!=null){
			// The inherited section colour is applied only when it is a positive resource id; the
			// same value is passed to every screen launched from the list.
			if(mSectionColorDrawable>0){
				getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
			}
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customNav = inflater.inflate(R.layout.actionbar_title, null);
			TextView tTitle = (TextView) customNav.findViewById(R.id.actionbar_title_center);
			tTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
			// The title follows the mode; a mode outside the four types leaves the title text as
			// it was inflated.
			if(m_iMode==StaticResources.FAV_TYPE_PARADA){
				tTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_PARADAS));
			}else if(m_iMode==StaticResources.FAV_TYPE_LINEA){
				tTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_LINEAS));
			}else if(m_iMode==StaticResources.FAV_TYPE_LUGARES){
				tTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_LUGARES));
			}else if(m_iMode==StaticResources.FAV_TYPE_PROXIMOS){
				tTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_PROXIMO_BUS));
			}
            getAppTransporteUrbanoActionBar().setCustomView(customNav);
        }
		
		m_lvFavoritos = (ListView)findViewById(R.id.favoritos_activity_list);
		// Only the lines list gets a 1 dp padded divider; the other modes draw no divider.
		if(m_iMode==StaticResources.FAV_TYPE_LINEA){
			m_lvFavoritos.setDivider(getResources().getDrawable(R.drawable.line_padding));
			m_lvFavoritos.setDividerHeight(DimensionUtils.getPixelsFromDPI(1));
		}else{
			m_lvFavoritos.setDividerHeight(0);
		}
		m_lvFavoritos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View item, int position, long oid) {
				// Stops and next-bus mode share FavoritosParadasListAdapter, so this cast must
				// match the adapter that refreshData attached for the same mode.
				if(m_iMode==StaticResources.FAV_TYPE_PARADA || m_iMode==StaticResources.FAV_TYPE_PROXIMOS){
					FavoritosParadasListAdapter adapter = (FavoritosParadasListAdapter)m_lvFavoritos.getAdapter();
					if(adapter != null){
						LineStop parada = adapter.getItem(position);
						if(m_bIsPickingItem){
							// A null item in picking mode marks the result cancelled but does not
							// finish, so the list stays open.
							if(parada!=null){
								// The stop oid goes back under EXTRA_KEY_PARADA_ID with RESULT_OK;
								// setResult runs before finish so the result travels with the
								// closing activity.
								Intent returnIntent = new Intent();
								returnIntent.putExtra("EXTRA_KEY_PARADA_ID", parada.getOid());
								setResult(Activity.RESULT_OK,returnIntent);
								finish();
							}else{
								cancelPick();
							}
						}else{
							// Outside picking mode the two shared modes split: stops open the
							// plano screen with the stop, and next-bus mode opens the stop detail
							// looking for the next bus.
							if(m_iMode==StaticResources.FAV_TYPE_PARADA){
								LaunchUtils.launchPlanoActivityWithParada(FavoritosListActivity.this, parada, true,mSectionColorDrawable);
							}else{
								LaunchUtils.launchParadaDetalleLookingForNextBus(FavoritosListActivity.this, parada,mSectionColorDrawable);
							}
						}
					}
				}else if(m_iMode==StaticResources.FAV_TYPE_LINEA){
					// Lines have no picking branch, so a tap always opens the plano screen, even
					// when EXTRA_KEY_PICK_ITEM was true.
					FavoritosLineasListAdapter adapter = (FavoritosLineasListAdapter)m_lvFavoritos.getAdapter();
					if(adapter != null){
						Line linea = adapter.getItem(position);
						LaunchUtils.launchPlanoActivityWithLinea(FavoritosListActivity.this,linea,true,mSectionColorDrawable);
					}
				}else if(m_iMode==StaticResources.FAV_TYPE_LUGARES){
					FavoritosMyPlaceListAdapter adapter = (FavoritosMyPlaceListAdapter)m_lvFavoritos.getAdapter();
					if(adapter != null){
						MyPlace myplace = adapter.getItem(position);
						if(m_bIsPickingItem){
							if(myplace!=null){
								Intent returnIntent = new Intent();
								// Places return under EXTRA_KEY_MYPLACE_ID, a key distinct from
								// the one used for stops.
								returnIntent.putExtra("EXTRA_KEY_MYPLACE_ID", myplace.getOid());
								setResult(Activity.RESULT_OK,returnIntent);
								finish();
							}else{
								cancelPick();
							}
						}else{
							LaunchUtils.launchPlanoActivityWithMyPlace(FavoritosListActivity.this, myplace, true,mSectionColorDrawable);
						}
					}
				}
			}
		});
		
		m_tvMessage = (TextView)findViewById(R.id.favoritos_activity_message);
		m_tvMessage.setTypeface(FontManager.getInstance().getRobotoTypeface());
		// Empty-list text per mode, with next-bus mode reusing the stops message; refreshData
		// decides whether it is visible.
		if(m_iMode==StaticResources.FAV_TYPE_PARADA){
			m_tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_PARADAS_FAVORITAS));
		}else if(m_iMode==StaticResources.FAV_TYPE_LINEA){
			m_tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_LINEAS_FAVORITAS));
		}else if(m_iMode==StaticResources.FAV_TYPE_LUGARES){
			m_tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_LUGARES_FAVORITOS));
		}else if(m_iMode==StaticResources.FAV_TYPE_PROXIMOS){
			m_tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_PARADAS_FAVORITAS));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads on every resume, so changes made while another screen was in front show
		// when the user returns.
		refreshData();
	}
	
	/**
	 * Dispatches on the mode to one of three adapters; each branch runs the same steps: attach if
	 * missing, reload, notify, then toggle the empty message.
	 */
	private void refreshData(){
		if(m_iMode==StaticResources.FAV_TYPE_PARADA || m_iMode==StaticResources.FAV_TYPE_PROXIMOS){
			FavoritosParadasListAdapter adapter = (FavoritosParadasListAdapter)m_lvFavoritos.getAdapter();
			if(adapter==null){
				// The adapter is built only on the first call, and later calls reuse the attached
				// one. Picking mode is copied in only here, which holds because m_bIsPickingItem
				// does not change after onCreate.
				adapter = new FavoritosParadasListAdapter(this,false,this);
				adapter.setPickingMode(m_bIsPickingItem);
				m_lvFavoritos.setAdapter(adapter);
			}
			// The reload must come before notifyDataSetChanged and getCount, so the list and the
			// empty check both see the fresh rows.
			adapter.populateAdapter();
			adapter.notifyDataSetChanged();
			if(adapter.getCount()==0){
				m_tvMessage.setVisibility(View.VISIBLE);
			}else{
				m_tvMessage.setVisibility(View.GONE);
			}
		}else if(m_iMode==StaticResources.FAV_TYPE_LINEA){
			// Same attach, reload and empty check as the stops branch, using the lines adapter.
			FavoritosLineasListAdapter adapter = (FavoritosLineasListAdapter)m_lvFavoritos.getAdapter();
			if(adapter==null){
				adapter = new FavoritosLineasListAdapter(this,false,this);
				adapter.setPickingMode(m_bIsPickingItem);
				m_lvFavoritos.setAdapter(adapter);
			}
			adapter.populateAdapter();
			adapter.notifyDataSetChanged();
			if(adapter.getCount()==0){
				m_tvMessage.setVisibility(View.VISIBLE);
			}else{
				m_tvMessage.setVisibility(View.GONE);
			}
		}else if(m_iMode==StaticResources.FAV_TYPE_LUGARES){
			// Same steps again with the places adapter; a mode outside the four types attaches no
			// adapter, and the message visibility stays as inflated.
			FavoritosMyPlaceListAdapter adapter = (FavoritosMyPlaceListAdapter)m_lvFavoritos.getAdapter();
			if(adapter==null){
				adapter = new FavoritosMyPlaceListAdapter(this,false,this);
				adapter.setPickingMode(m_bIsPickingItem);
				m_lvFavoritos.setAdapter(adapter);
			}
			adapter.populateAdapter();
			adapter.notifyDataSetChanged();
			if(adapter.getCount()==0){
				m_tvMessage.setVisibility(View.VISIBLE);
			}else{
				m_tvMessage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFavoritosChanged() {
		
	}

	@Override
	public void onFavoritosChangedForType(int iFavoritoType) {
		refreshData();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Up calls the superclass onBackPressed directly and skips the override below, so
	        // cancelPick does not run on this path.
	        case android.R.id.home:
	            super.onBackPressed();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed(){
		// In picking mode the cancelled result is set before super finishes the activity, because
		// a result set after finishing is not delivered.
		if(m_bIsPickingItem){
			cancelPick();
		}
		super.onBackPressed();
	}
	
	/**
	 * Sets RESULT_CANCELED with no data intent and leaves finishing to the caller.
	 */
	private void cancelPick(){
		setResult(Activity.RESULT_CANCELED);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu_fake, menu);
		
		// The fake_action item is disabled and carries only a content description naming the
		// current list type.
		final MenuItem fakeITem = menu.findItem(R.id.fake_action);
		fakeITem.setEnabled(false);
		if(m_iMode==StaticResources.FAV_TYPE_PARADA){
			MenuItemCompat.setContentDescription(fakeITem, I18nUtils.getTranslatedResource(R.string.TR_PARADAS));
		}else if(m_iMode==StaticResources.FAV_TYPE_LINEA){
			MenuItemCompat.setContentDescription(fakeITem, I18nUtils.getTranslatedResource(R.string.TR_LINEAS));
		}else if(m_iMode==StaticResources.FAV_TYPE_LUGARES){
			MenuItemCompat.setContentDescription(fakeITem, I18nUtils.getTranslatedResource(R.string.TR_LUGARES));
		}else if(m_iMode==StaticResources.FAV_TYPE_PROXIMOS){
			MenuItemCompat.setContentDescription(fakeITem, I18nUtils.getTranslatedResource(R.string.TR_PROXIMO_BUS));
		}
		
		return super.onCreateOptionsMenu(menu);
	}
}
