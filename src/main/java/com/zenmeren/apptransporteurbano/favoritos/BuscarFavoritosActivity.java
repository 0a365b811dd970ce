/*
 * Screen for choosing a stop to add to favourites, opened through startForResult under request
 * code 30006. It hosts a BuscarPlanoFragment and sends the search view's text to it through
 * updateParadasList. A result for request 30003 that carries a stop id is looked up in
 * LineStopTable. If that stop is not yet a favourite, it is added through FavoritosManager and the
 * screen closes. Back and the home button both leave through closeAndPropagate, which always sets
 * RESULT_OK.
 */
package com.zenmeren.apptransporteurbano.favoritos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.plano.BuscarPlanoFragment;
import com.zenmeren.commons.i18n.I18nUtils;

public class BuscarFavoritosActivity extends AppTransporteUrbanoActionBarActivity{

	
	private BuscarPlanoFragment mBuscarPlanoFragment;
	/**
	 * Starts true, then follows the search item: true when it is expanded, false when it is
	 * collapsed.
	 */
	private boolean mbSearchMode = true;
	/**
	 * Stays null until onCreateOptionsMenu runs, so getSearchView returns null before the menu
	 * exists.
	 */
	private SearchView msvBuscador;
	
	
	/**
	 * 
	 * @param activity
	 */
	public static void startForResult(Activity activity){
		Intent i = new Intent(activity, BuscarFavoritosActivity.class);
		// The caller receives this screen's result under request code 30006 in its own
		// onActivityResult.
		activity.startActivityForResult(i,StaticResources.REQUEST_CODE_GET_FAVORITO);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buscar_favoritos);
		initActionBar();
		initComponents();
	}
	
	/**
	 * Inicializa la barra de título de la aplicación
	 */
	private void initActionBar(){
		// When there is no action bar, the whole title setup is skipped.
		if (getAppTransporteUrbanoActionBar() != null){
			
			getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_pink)));
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
		
		
			//Creamos un CustomLayout para el titulo de la Action Bar
			LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewToCenter = mInflater.inflate(R.layout.actionbar_title, null);
			TextView titulo = (TextView)viewToCenter.findViewById(R.id.actionbar_title_center);
			titulo.setTypeface(FontManager.getInstance().getRobotoTypeface());
			titulo.setText(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_FAVORITOS));
			// The built-in title is turned off above, so this custom view fills the bar and
			// centres the translated title.
			viewToCenter.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			
			getAppTransporteUrbanoActionBar().setCustomView(viewToCenter);
		}
	}
	
	private void initComponents(){
		mBuscarPlanoFragment = BuscarPlanoFragment.newInstance();
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace rather than add keeps one fragment in the container when onCreate runs again
		// after recreation. This keeps mBuscarPlanoFragment pointing at the fragment on screen.
		ft.replace(R.id.act_buscar_favoritos_fragment_container, mBuscarPlanoFragment).commit();
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_plano_activity, menu);
		
		MenuItem mSearch = menu.findItem(R.id.plano_action_search);
		mSearch.setTitle(I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
		mSearch.setIcon(R.drawable.ic_action_search);
		
		// The cast requires the menu resource to declare the androidx SearchView as this item's
		// action view.
		msvBuscador = (SearchView)MenuItemCompat.getActionView(mSearch);
		msvBuscador.setQueryHint(I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
		
		MenuItemCompat.setOnActionExpandListener(mSearch, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// The action bar icon is swapped on expand but not restored on collapse.
				mbSearchMode = true;
				//Cambiamos el icono del ActionBarIcono
				getAppTransporteUrbanoActionBar().setIcon(R.drawable.ic_actionbar_bus_white);
				
				return true;
			}
			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				mbSearchMode = false;
				return true;
			}
		});
		
		
		msvBuscador.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit to the SearchView's default handling; filtering
				// already happens on every text change.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String sFilter) {
				
				// Forwards the text only while the search view is expanded; an empty filter is
				// passed on as well when the text is cleared.
				if(!msvBuscador.isIconified()){
					
					if (mBuscarPlanoFragment != null){
						mBuscarPlanoFragment.updateParadasList(sFilter);
					}
				}
				
				return true;
			}
		});
		
		return super.onCreateOptionsMenu(menu);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Up navigation closes the screen the same way the back button does.
		if (item.getItemId() == android.R.id.home){
			closeAndPropagate();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	
	}
	
	@Override
	public void onBackPressed() {
		closeAndPropagate();
	}
	
	public void closeAndPropagate(){
		
		// The result is RESULT_OK on every close, whether or not a favourite was added, so the
		// code alone cannot tell the two cases apart.
		setResult(RESULT_OK);
		finish();
	
	}
	
	public View getSearchView(){
		return msvBuscador;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request 30003 is handled; results for any other request code are ignored.
		switch ( requestCode ){
			case StaticResources.REQUEST_CODE_SCAN_QR:
				
				if (resultCode == RESULT_OK && data != null){
					
					//Recogemos la parada seleccionada en el plano
					
					Bundle b = data.getExtras();
					// The containsKey check matters because getLong returns 0 for a missing key,
					// which would otherwise be used as a stop id.
					if (b != null && b.containsKey("EXTRA_KEY_PARADA_ID")){
					
						Long lIdParada = b.getLong("EXTRA_KEY_PARADA_ID");
						if (lIdParada != null){
							LineStop parada = (LineStop)LineStopTable.getCurrent().findOneByPk(lIdParada);
							if (parada != null){
								
								//Si aún no existe en favoritos añadimos la parada y cerramos esta activity
								if (!FavoritosManager.isFavorito(parada)){
									FavoritosManager.manageFavorito(this, parada);
									// Closes right after adding, so the caller's 30006 result
									// arrives once the favourite is stored.
									closeAndPropagate();
								}
								
							}	
						}	
					}
				}

				
			break;
		}
	
	}
	
	
	
	
}
