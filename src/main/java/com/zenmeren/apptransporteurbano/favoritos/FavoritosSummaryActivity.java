/*
 * Shows the user's favourites as an expandable list grouped by kind, with every group expanded, an
 * image in place of the list when there are none, and a button that opens the favourite search
 * screen for a result. Tapping a group opens the full list for that kind, and tapping a child
 * opens the stop, line or place on the plan, or the stop detail. refreshData reloads the shared
 * adapter on every resume, on a successful search result and on each per-type change callback.
 * When exactly one group is left, it hands over to that kind's list activity and sets
 * m_bIsOnlyOneKind, so the next onResume finishes this screen.
 */
package com.zenmeren.apptransporteurbano.favoritos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.opciones.adapters.NotificacionesFavoritosListAdapter;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;

public class FavoritosSummaryActivity extends AppTransporteUrbanoActionBarActivity implements IOnFavoritosChangeListener {

	/**
	 * Set by refreshData when the reloaded adapter has exactly one group and that kind's list was
	 * launched. onResume reads it so that coming back from the list closes this screen instead of
	 * showing a summary with a single group.
	 */
	private boolean m_bIsOnlyOneKind;
	private ExpandableListView m_lvFavoritos;
	private ImageView m_ivSinFavoritos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favoritos_summary_alternative);
		if (getAppTransporteUrbanoActionBar() != null) {
			// Only a positive drawable id replaces the action bar background; zero or a negative
			// value leaves the default.
			if (mSectionColorDrawable > 0) {
				getAppTransporteUrbanoActionBar().setBackgroundDrawable(
						getResources().getDrawable(mSectionColorDrawable));
			}
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			// The title is drawn by a centred custom view, so the built-in title is turned off and
			// custom view display is turned on.
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewActionBar = layoutInflater.inflate(R.layout.actionbar_title, null);
			TextView textview = (TextView) viewActionBar.findViewById(R.id.actionbar_title_center);
			textview.setTypeface(FontManager.getInstance().getRobotoTypeface());
			textview.setText(I18nUtils.getTranslatedResource(R.string.TR_FAVORITAS));
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			viewActionBar.setLayoutParams(layout);
			getAppTransporteUrbanoActionBar().setCustomView(viewActionBar);
		}

		// Starts false so that the first onResume runs refreshData; the adapter is built there, on
		// first use, not here.
		m_bIsOnlyOneKind = false;

		m_lvFavoritos = (ExpandableListView) findViewById(R.id.favoritos_summary_expandable_list);
		// Group taps never expand or collapse a group, because returning true consumes them, so
		// groups stay as refreshData expanded them. Each known group id opens the list for that
		// kind, and an unknown id does nothing.
		m_lvFavoritos.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				NotificacionesFavoritosListAdapter adapter = (NotificacionesFavoritosListAdapter) m_lvFavoritos.getExpandableListAdapter();
				if (adapter != null) {
					NotificacionesFavoritosListAdapter.ParentItem group = adapter.getGroup(groupPosition);
					if (group != null) {
						if (group.getId() == StaticResources.FAV_TYPE_PARADA) {
							LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_PARADA);
						} else if (group.getId() == StaticResources.FAV_TYPE_LINEA) {
							LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_LINEA);
						} else if (group.getId() == StaticResources.FAV_TYPE_LUGARES) {
							LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_LUGARES);
						} else if (group.getId() == StaticResources.FAV_TYPE_PROXIMOS) {
							LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_PROXIMOS);
						}
					}
				}
				return true;
			}
        });
		// Which screen opens depends on the child's runtime type and, for stops, on the group it
		// sits under. Children of any other type are ignored, and the tap is always consumed.
		m_lvFavoritos.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				NotificacionesFavoritosListAdapter adapter = (NotificacionesFavoritosListAdapter) m_lvFavoritos.getExpandableListAdapter();
				if (adapter != null) {
					NotificacionesFavoritosListAdapter.ParentItem group = adapter.getGroup(groupPosition);
					Object item = adapter.getChild(groupPosition, childPosition);
					if (item != null) {
						if (item instanceof LineStop) {
							//si es una busqueda abre el detalle de la parada, sino va al plano
							if (group != null && group.getId() == StaticResources.FAV_TYPE_PROXIMOS) {
								LaunchUtils.launchParadaDetalleLookingForNextBus(FavoritosSummaryActivity.this, (LineStop) item, mSectionColorDrawable);
							} else {
								LaunchUtils.launchPlanoActivityWithParada(FavoritosSummaryActivity.this, (LineStop) item, true, mSectionColorDrawable);
							}
						} else if (item instanceof Line) {
							LaunchUtils.launchPlanoActivityWithLinea(FavoritosSummaryActivity.this, (Line) item, true, mSectionColorDrawable);
						} else if (item instanceof MyPlace) {
							LaunchUtils.launchPlanoActivityWithMyPlace(FavoritosSummaryActivity.this, (MyPlace) item, true, mSectionColorDrawable);
						}
					}
				}
				return true;
			}
        });
		m_ivSinFavoritos = (ImageView) findViewById(R.id.favoritos_summary_sin_favoritos);
		m_ivSinFavoritos.setImageResource(StaticResources.getInstance().getImagenSinFavoritos());

		// The whole container takes the click, not just the text. The search screen's answer comes
		// back through onActivityResult.
		ViewGroup buttonContainer = (ViewGroup) findViewById(R.id.favoritos_summary_button_container);
		buttonContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuscarFavoritosActivity.startForResult(FavoritosSummaryActivity.this);
			}
		});
		buttonContainer.setVisibility(View.VISIBLE);
		TextView button = (TextView) findViewById(R.id.favoritos_summary_button);
		button.setTypeface(FontManager.getInstance().getRobotoTypeface());
		button.setText(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_FAVORITOS).toUpperCase());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reaching onResume with the flag set means the user came back from the single-kind list,
		// so this screen closes instead of reloading.
		if (m_bIsOnlyOneKind) {
			finish();
		} else {
			refreshData();
		}
	}

	/**
	 * Creates the adapter on the first call, passing its constructor flags as they stand, and then
	 * reloads it on every call. The group count then picks one of three outcomes: one group hands
	 * over to that kind's list, zero groups shows the empty image, and two or more groups are all
	 * expanded.
	 */
	private void refreshData() {
		NotificacionesFavoritosListAdapter adapter = (NotificacionesFavoritosListAdapter) m_lvFavoritos.getExpandableListAdapter();
		if (adapter == null) {
			adapter = new NotificacionesFavoritosListAdapter(this, true, true, true, false, true, true, this);
			m_lvFavoritos.setAdapter(adapter);
		}
		adapter.populateAdapter();
		// Example: if only stops are favourites, getGroupCount is 1, so the FAV_TYPE_PARADA list
		// opens, and the flag makes this activity finish on its next onResume.
		if (adapter.getGroupCount() == 1) {
			//launch a activity FavoritosList
			m_bIsOnlyOneKind = true;
			NotificacionesFavoritosListAdapter.ParentItem groupItem = adapter.getGroup(0);
			if (groupItem != null) {
				if (groupItem.getId() == StaticResources.FAV_TYPE_PARADA) {
					LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_PARADA);
				} else if (groupItem.getId() == StaticResources.FAV_TYPE_LINEA) {
					LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_LINEA);
				} else if (groupItem.getId() == StaticResources.FAV_TYPE_LUGARES) {
					LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_LUGARES);
				} else if (groupItem.getId() == StaticResources.FAV_TYPE_PROXIMOS) {
					LaunchUtils.launchFavoritosListActivity(FavoritosSummaryActivity.this, StaticResources.FAV_TYPE_PROXIMOS);
				}
			}
		} else {
			// The flag is cleared here so that a later reload with more kinds keeps this screen
			// open.
			m_bIsOnlyOneKind = false;
			adapter.notifyDataSetChanged();
    		// Example: with three groups, expandGroup runs for 0, 1 and 2. Because group clicks
    		// are consumed, the groups stay open.
    		if (adapter.getGroupCount() > 0) {
    			for (int i = 0; i < adapter.getGroupCount(); i++) {
    				m_lvFavoritos.expandGroup(i);
    			}
    			m_ivSinFavoritos.setVisibility(View.GONE);
    			m_lvFavoritos.setVisibility(View.VISIBLE);
    		} else {
    			// With no groups, the image replaces the list.
    			m_ivSinFavoritos.setVisibility(View.VISIBLE);
    			m_lvFavoritos.setVisibility(View.GONE);
    		}
		}
	}

	@Override
	public void onFavoritosChanged() {}

	@Override
	public void onFavoritosChangedForType(int aiType) {
		refreshData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The Up button behaves exactly like Back.
			case android.R.id.home:
				super.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single item is disabled, so it cannot be selected. It only carries the favourites
		// title as its content description.
		getMenuInflater().inflate(R.menu.menu_fake, menu);
		MenuItem item = menu.findItem(R.id.fake_action);
		item.setEnabled(false);
		MenuItemCompat.setContentDescription(item, I18nUtils.getTranslatedResource(R.string.TR_FAVORITAS));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK answer to REQUEST_CODE_GET_FAVORITO reloads the list. Cancelled or
		// other results leave it unchanged.
		if (requestCode == StaticResources.REQUEST_CODE_GET_FAVORITO) {
			if (resultCode == RESULT_OK) {
				refreshData();
			}
		}
	}
}
