/*
 * Lists the user's favourite stops and opens the next-bus detail of a chosen stop, either from
 * that list, from a search or from a QR scan. A BuscarProximoBusFragment starts hidden; the search
 * menu item toggles it, and back hides it. While the SearchView is expanded, each text change is
 * forwarded to the fragment's updateParadasList. refreshData rebuilds the favourites list on every
 * resume and whenever the favourites adapter reports a change, and it shows a message when the
 * list is empty. A successful QR result that carries a stop id is looked up in LineStopTable, and
 * that stop's detail is opened.
 */
package com.zenmeren.apptransporteurbano.proximo;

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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.favoritos.adapters.FavoritosParadasListAdapter;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;

public class ProximoActivity extends AppTransporteUrbanoActionBarActivity implements IOnFavoritosChangeListener {
	
	private ListView m_lvParadasFavoritas;
	private TextView m_tvMessage;
	
	private MenuItem m_itemBuscar;
	private SearchView m_svBuscador;
	private BuscarProximoBusFragment m_frgBuscar;
    private boolean m_bSearchMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proximo);
		
		if (getAppTransporteUrbanoActionBar() != null) {
			// -1 is treated as no section color, and only then is the default action bar
			// background kept.
			if (this.mSectionColorDrawable != -1) {
				getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(this.mSectionColorDrawable));
			}
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			// Title display is turned off above, so this custom view is what shows the title in
			// the Roboto typeface with translated text.
			View titleLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_title, null);
			TextView title = (TextView) titleLayout.findViewById(R.id.actionbar_title_center);
			title.setTypeface(FontManager.getInstance().getRobotoTypeface());
			title.setText(I18nUtils.getTranslatedResource(R.string.TR_PROXIMO_BUS));
			getAppTransporteUrbanoActionBar().setCustomView(titleLayout);
		}

		// The fragment is looked up after setContentView. The code below uses it without null
		// checks and hides it at once, so the favourites list is what shows on start.
		m_frgBuscar = (BuscarProximoBusFragment) getSupportFragmentManager().findFragmentById(R.id.proximo_buscar_fragment);

		// Para ocultar el fragment al arranque
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(m_frgBuscar);
		ft.commit();

		m_lvParadasFavoritas = (ListView) findViewById(R.id.proximo_activity_list);
		m_lvParadasFavoritas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemview, int itemPosition, long id) {
				FavoritosParadasListAdapter adapter = (FavoritosParadasListAdapter) m_lvParadasFavoritas.getAdapter();
				if (adapter != null) {
					LineStop parada = adapter.getItem(itemPosition);
					if (parada != null) {
						LaunchUtils.launchParadaDetalleLookingForNextBus(ProximoActivity.this, parada, ProximoActivity.this.mSectionColorDrawable);
					}
				}
			}
		});
		
		m_tvMessage = (TextView) findViewById(R.id.proximo_activity_message);
		m_tvMessage.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_PARADAS_FAVORITAS));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}
	
	/**
	 * The adapter is created once and then repopulated on every call. The message is shown only
	 * when the repopulated list has no rows.
	 */
	private void refreshData() {
		FavoritosParadasListAdapter adapter = (FavoritosParadasListAdapter) m_lvParadasFavoritas.getAdapter();
		if (adapter == null) {
			// Passing this activity as the listener is what routes favourites changes back into
			// onFavoritosChangedForType and so into refreshData.
			adapter = new FavoritosParadasListAdapter(this, false, this);
			m_lvParadasFavoritas.setAdapter(adapter);
		}
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			m_tvMessage.setVisibility(View.VISIBLE);
		} else {
			m_tvMessage.setVisibility(View.GONE);
		}
	}

    /**
     * Showing and hiding use the same push-down-in and push-up-out animations.
     */
    protected void changeFragmentVisibility(Fragment f, boolean visible) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);

        if (visible) {
            ft.show(f);
        } else {
            ft.hide(f);
        }

        ft.commit();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_plano_activity, menu);
		
		m_itemBuscar = menu.findItem(R.id.plano_action_search);
		m_itemBuscar.setTitle(I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
		m_itemBuscar.setIcon(R.drawable.ic_action_search);
		
		// The menu item's action view must be a SearchView, or this cast fails.
		m_svBuscador = (SearchView) MenuItemCompat.getActionView(m_itemBuscar);
		m_svBuscador.setQueryHint(I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
		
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
				// Returning false leaves submit to the SearchView's default handling, because
				// suggestions are driven by text changes only.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Text changes that arrive while the SearchView is iconified are ignored, so they
				// do not update the fragment's list.
				if (!m_svBuscador.isIconified() && m_frgBuscar != null) {
					m_frgBuscar.updateParadasList(newText);
				}
				return true;
			}
		});
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Home calls the superclass back handler directly, which skips the override below.
			// Home therefore leaves the activity even while the search panel is open.
			super.onBackPressed();
			return true;
		} else if (id == R.id.plano_action_search) {
			// The search item flips the panel from whatever visibility it has now.
			changeFragmentVisibility(m_frgBuscar, !m_frgBuscar.isVisible());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open search panel, and only the next back leaves the activity.
		if (m_frgBuscar.isVisible()) {
			changeFragmentVisibility(m_frgBuscar, false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onFavoritosChangedForType(int type) {
		// Every change type causes a full reload of the favourites list.
		refreshData();
	}
	
	@Override
	public void onFavoritosChanged() {
		// Do nothing
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 30003, the QR scan started by
        // BuscarProximoBusFragment, is handled; every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == StaticResources.REQUEST_CODE_SCAN_QR) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The containsKey check keeps a missing extra from being read as getLong's
                    // default of 0.
                    if (extras != null && extras.containsKey("EXTRA_KEY_PARADA_ID")) {
                        Long paradaId = extras.getLong("EXTRA_KEY_PARADA_ID");
                        if (paradaId != null) {
                            // An id that is not found in LineStopTable gives null, and then no
                            // screen is launched.
                            LineStop parada = (LineStop) LineStopTable.getCurrent().findOneByPk(paradaId);
                            if (parada != null) {
                                LaunchUtils.launchParadaDetalleLookingForNextBus(this, parada, this.mSectionColorDrawable);
                            }
                        }
                    }
                }
            }
        }
    }
}
