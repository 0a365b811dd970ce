/*
 * Lists all incidences and opens the detail screen when one is tapped. The list adapter is created
 * on the first onResume and repopulated on every later resume. This keeps the list current after
 * returning from the detail screen. The action bar uses a centred custom title view instead of the
 * standard title. The options menu holds only a disabled placeholder item. Home behaves like back,
 * as in the detail screen.
 */
package com.zenmeren.apptransporteurbano.incidences;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.incidences.adapters.IncidencesListAdapter;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;

public class IncidenciasListActivity extends AppTransporteUrbanoActionBarActivity {

	private ListView m_lvIncidencias;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_incidencias);

		// Propiedades del action bar
		if (this.getAppTransporteUrbanoActionBar() != null) {
			// Uses the same grey that the detail screen shows when it is opened without a stop or
			// a line.
			this.getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_grey_incidencias)));
			this.getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			this.getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			this.getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			this.getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			// The inflated title view replaces the standard title, which is turned off just above,
			// and is centred across the full action bar.
			View viewActionBar = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_title, null);
			TextView textviewTitulo = (TextView) viewActionBar.findViewById(R.id.actionbar_title_center);
			textviewTitulo.setTypeface(FontManager.getInstance().getRobotoTypeface());
			textviewTitulo.setText(I18nUtils.getTranslatedResource(R.string.TR_INCIDENCIAS));
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			viewActionBar.setLayoutParams(params);
			this.getAppTransporteUrbanoActionBar().setCustomView(viewActionBar);
		}

		m_lvIncidencias = (ListView) findViewById(R.id.incidencias_activity_list);

		m_lvIncidencias.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter comes from the list itself, so this reads the instance that
				// refreshData created and keeps populated.
				IncidencesListAdapter adapter = (IncidencesListAdapter) m_lvIncidencias.getAdapter();
				if (adapter != null) {
					Incidence item = (Incidence) adapter.getItem(position);
					if (item != null) {
                        // Passing null stop and line makes the detail screen use its grey style,
                        // matching this list.
                        LaunchUtils.launchIncidenciaDetalle(IncidenciasListActivity.this, item, null, null);
					}
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		refreshData();
	}

	private void refreshData() {
		// The adapter is created only on the first call, and every later resume reuses the same
		// instance.
		IncidencesListAdapter adapter = (IncidencesListAdapter) m_lvIncidencias.getAdapter();
		if (adapter == null) {
			adapter = new IncidencesListAdapter(this);
			m_lvIncidencias.setAdapter(adapter);
		}
		// The data is refilled before notifyDataSetChanged, so the list redraws from the new
		// contents.
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_fake, menu);
		MenuItem fakeAction = menu.findItem(R.id.fake_action);
		// The placeholder item is disabled so it cannot be pressed; its content description
		// carries the translated incidences title.
		fakeAction.setEnabled(false);
		MenuItemCompat.setContentDescription(fakeAction, I18nUtils.getTranslatedResource(R.string.TR_INCIDENCIAS));
		return super.onCreateOptionsMenu(menu);
	}

	// Controlando el desplazamiento por las activities al igual que como si
	// fuera el botón de back de sistema
	// (aplicable a las activities con Action Bar)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Action Bar (sólo para activities con ActionBar) reaccionar ante
		// la pulsación del HomeButton y hacer lo mismo que si se pulsara el
		// botón de back
		case android.R.id.home:
			// As in the detail screen, home pops back to the previous activity instead of
			// navigating to a fixed parent.
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
