/*
 * Lets the user toggle days in a list and returns them to the calling activity. The previous
 * selection arrives as an ArrayList<Integer> under "EXTRA_KEY_DIAS_PICKED". The list adapter is
 * created in onResume and seeded with that selection. Taps on rows toggle days in the adapter,
 * which keeps the current selection. The accept button in the custom action bar sends the
 * adapter's days back under the same key with RESULT_OK. Back and the home arrow finish with
 * RESULT_CANCELED.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.opciones.adapters.RepeticionListAdapter;
import com.zenmeren.commons.i18n.I18nUtils;

import java.util.ArrayList;

public class SelectRepeticionDaysActivity extends AppTransporteUrbanoActionBarActivity {
	
	private ListView m_lvDias;
	
	/**
	 * Starts empty, so the adapter still gets a list when the intent carries no previous
	 * selection.
	 */
	private ArrayList<Integer> m_previousSelection = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_repeticion_days);
		if (getAppTransporteUrbanoActionBar() != null) {
			// Zero means no section drawable was set, so the action bar keeps its default
			// background.
			if (mSectionColorDrawable > 0) {
				getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
			}
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A custom title view replaces the standard title. It carries a centred title and an
			// accept button on the right.
			View v = inflator.inflate(R.layout.actionbar_title, null);
			TextView tvTitle = (TextView) v.findViewById(R.id.actionbar_title_center);
			tvTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_REPETIR));
			TextView tvAceptar = (TextView) v.findViewById(R.id.actionbar_title_right);
			tvAceptar.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvAceptar.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			tvAceptar.setVisibility(View.VISIBLE);
			tvAceptar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResultAndCloseActivity();
				}
			});
			// MATCH_PARENT makes the custom view fill the whole action bar, so its centred and
			// right-aligned parts sit relative to the full bar width.
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			v.setLayoutParams(params);
			getAppTransporteUrbanoActionBar().setCustomView(v);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("EXTRA_KEY_DIAS_PICKED")) {
				// Unchecked cast: the caller must put an ArrayList<Integer> under this key.
				m_previousSelection = (ArrayList<Integer>) extras.getSerializable("EXTRA_KEY_DIAS_PICKED");
			}
		}
		m_lvDias = (ListView) findViewById(R.id.select_repeticion_days_list);
		m_lvDias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
				// The adapter is read from the list on each tap because it is only attached in
				// onResume, after this listener is registered.
				RepeticionListAdapter listAdapter = (RepeticionListAdapter) m_lvDias.getAdapter();
				if (listAdapter != null) {
					Integer selectedDia = (Integer) listAdapter.getItem(location);
					if (selectedDia != null) {
						// The adapter toggles the tapped day in its own selection.
						listAdapter.manageDiaSelection(selectedDia);
					}
				}
			}
		});		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		RepeticionListAdapter listAdapter = (RepeticionListAdapter) m_lvDias.getAdapter();
		// The adapter is created only on the first resume. Later resumes keep the user's toggles
		// instead of reseeding from the intent.
		if (listAdapter == null) {
			listAdapter = new RepeticionListAdapter(this);
			m_lvDias.setAdapter(listAdapter);
			listAdapter.setSelectedDias(m_previousSelection);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	private void setResultAndCloseActivity() {
		Intent intentResult = new Intent();
		RepeticionListAdapter listAdapter = (RepeticionListAdapter) m_lvDias.getAdapter();
		if (listAdapter != null) {
			// Copied into a new ArrayList so the extra is a serializable list that does not depend
			// on the adapter's own collection.
			ArrayList<Integer> result = new ArrayList<Integer>(listAdapter.getSelectedDias());
			System.out.println("<SelectRepeticionDaysActivity>");
			for (Integer dia : result) {
				System.out.println(dia);
			}
			System.out.println("</SelectRepeticionDaysActivity>");
			// Uses the same key as the incoming extra, so the caller can pass this result back in
			// unchanged next time.
			intentResult.putExtra("EXTRA_KEY_DIAS_PICKED", result);
		}
		// If no adapter is attached, RESULT_OK is still sent, but without the days extra.
		setResult(RESULT_OK, intentResult);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed() finishes the activity, so the caller sees
		// a cancel.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home arrow goes through onBackPressed so it also cancels.
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
}
