/*
 * Offers three ways to pick a stop for an alert (favourite stops, QR scan, map) plus a list of
 * stops matching typed search text, for use inside AvisosCrearActivity. The option buttons start
 * other screens through the host activity, so their results arrive in the activity's
 * onActivityResult, not here. The host calls updateParadasList as the search text changes. That
 * call swaps the option panel for the list and runs FindParadasTask, which fills the
 * BuscarParadasAdapter off the main thread and redraws when it finishes. A tapped stop is passed
 * straight to the host's makeSelectionOverParada, so the host must be an AvisosCrearActivity.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosListActivity;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.plano.PlanoActivity;
import com.zenmeren.apptransporteurbano.plano.adapters.BuscarParadasAdapter;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;

public class BuscarAvisosFragment extends Fragment {

	// Flags
	private boolean m_bIsFavoritas = false;
	/**
	 * Set while a FindParadasTask is running and cleared in its onPostExecute. For calls made in
	 * between, only the latest text is kept and searched once the running task finishes.
	 */
	private boolean mParadasSearchInProgress = false;
	private boolean mParadasSearchPending = false;
	private String mPendingSearch;
	
    // Layout
	private ListView m_lvParadas;
	/**
	 * Panel holding the three pick options. It and the stop list are shown alternately.
	 */
	private LinearLayout m_llOptionsContainer;
	
	/* Fragment LifeCycle */
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// No se guarda estado
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Principal
        View view = inflater.inflate(R.layout.fragment_avisos_buscar, container, false);
        
        // Paradas favoritas
        TextView paradasFavoritasTextView = (TextView) view.findViewById(R.id.frg_avisos_buscar_option_paradas_text);
		paradasFavoritasTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
		paradasFavoritasTextView.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_PARADAS_FAVORITAS_BOLDFIRST).toUpperCase()));
		
		LinearLayout paradasFavoritasButton = (LinearLayout) view.findViewById(R.id.frg_avisos_buscar_option_paradas_container);
		paradasFavoritasButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), FavoritosListActivity.class);
				
				intent.putExtra("EXTRA_KEY_FAV_TYPE", StaticResources.FAV_TYPE_PARADA);
				intent.putExtra("EXTRA_KEY_PICK_ITEM", true);
				intent.putExtra("EXTRA_KEY_FROM_AVISOS_SECTION", true);
				// The cast requires the host to be an AppTransporteUrbanoActionBarActivity. Its
				// colour is forwarded so the picker's action bar matches.
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", ((AppTransporteUrbanoActionBarActivity) getActivity()).getSectionColorDrawableResourceId());
				
				// The picker is started from the activity rather than the fragment, so the result
				// for request code 30002 goes to the activity. The map picker below uses the same
				// code.
				getActivity().startActivityForResult(intent, StaticResources.REQUEST_CODE_PICK_ITEM);
			}
		});
        
        // Lector QR
        TextView qrTextView = (TextView) view.findViewById(R.id.frg_avisos_buscar_option_qr_text);
		qrTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
		qrTextView.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_LECTOR_QR_BOLDFIRST).toUpperCase()));
		
		LinearLayout qrButton = (LinearLayout) view.findViewById(R.id.frg_avisos_buscar_option_qr_container);
		qrButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The QR scanner uses its own request code, 30003, so the host can tell its result
				// apart.
				LaunchUtils.launchScanQRActivityForResult(getActivity(), StaticResources.REQUEST_CODE_SCAN_QR);
			}
		});
		
		// Seleccionar en mapa
		TextView mapaTextView = (TextView) view.findViewById(R.id.frg_avisos_seleccionar_mapa_option_text);
		mapaTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
		mapaTextView.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONAR_EN_MAPA_BOLDFIRST).toUpperCase()));
		
		ImageView mapaImageView = (ImageView) view.findViewById(R.id.frg_avisos_seleccionar_mapa_option_icon);
		mapaImageView.setImageResource(R.drawable.ic_ubicar_en_mapa_grey);
		
		LinearLayout mapaButton = (LinearLayout) view.findViewById(R.id.frg_avisos_seleccionar_mapa_option_container);
		mapaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), PlanoActivity.class);
				
				intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_PICK_ITEM);
				intent.putExtra("EXTRA_KEY_MAP_PICK_FROM", StaticResources.MAP_PICK_FROM_AVISOS);
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", ((AppTransporteUrbanoActionBarActivity) getActivity()).getSectionColorDrawableResourceId());
				
				getActivity().startActivityForResult(intent, StaticResources.REQUEST_CODE_PICK_ITEM);
			}
		});
		
		// Lista
		m_lvParadas = (ListView) view.findViewById(R.id.frg_avisos_buscar_suggestions_list);
		
		m_lvParadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				BuscarParadasAdapter adapter = (BuscarParadasAdapter) m_lvParadas.getAdapter();
				if (adapter != null) {
					// The adapter exists only after the first call that takes the search branch;
					// before that, taps are ignored.
					LineStop parada = (LineStop) adapter.getItem(position);
					if (parada != null) {
												
						// Avisamos al activity padre de la parada seleccionada
						((AvisosCrearActivity) getActivity()).makeSelectionOverParada(parada);						
					}
				}
			}
		});
		
		// Contenedor de opciones
		m_llOptionsContainer = (LinearLayout) view.findViewById(R.id.frg_avisos_buscar_options_container);
		
		// Evitamos que lleguen los toques al padre
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Child views still get their own taps first; only touches that no child handles
				// end here.
				return true;
			}
		});
		
        return view;
    }
	
	
	/* Fragment helpers */
	
	public void updateParadasList(String search) {
		
		// A second call while a task runs keeps its text and returns at once, leaving the running search to finish.
		if (mParadasSearchInProgress) {
			mPendingSearch = search;
			mParadasSearchPending = true;
			return;
		}
		
		mParadasSearchInProgress = true;
		
		// The condition reduces to "not in favourites mode and empty search". Example: with
		// m_bIsFavoritas false, "" restores the options panel, while "ab" shows the list and
		// searches. In favourites mode, even an empty search runs the task.
		if (!m_bIsFavoritas && (m_bIsFavoritas || StringUtils.isEmpty(search))) {
			cleanList(false);
			// cleanList starts no task, so the flag is reset here directly.
			mParadasSearchInProgress = false;
		} else {
			
			if (m_lvParadas.getVisibility() != View.VISIBLE) {
				m_lvParadas.setVisibility(View.VISIBLE);
				m_llOptionsContainer.setVisibility(View.GONE);
			}
			
			// Creando adapter
			@SuppressWarnings("unchecked")
			BuscarParadasAdapter adapter = (BuscarParadasAdapter) m_lvParadas.getAdapter();
			// The list has an adapter from the first search on; each task hands it a filled one.
			if (adapter == null) {
				adapter = new BuscarParadasAdapter(getActivity());
				m_lvParadas.setAdapter(adapter);
			}
			
			// Llamamos a la task
			FindParadasTask task = new FindParadasTask();
			task.execute(search);
		}
	}

	public boolean isFavoritas() {
		return m_bIsFavoritas;
	}
	
	/**
	 * Shows the options panel again and hides the list without clearing the adapter's items.
	 * Passing true also resets m_bIsFavoritas to false.
	 */
	public void cleanList(boolean showFavoritas) {
		
		if (showFavoritas) {
			m_bIsFavoritas = false;
		}
		
		m_lvParadas.setVisibility(View.GONE);
		m_llOptionsContainer.setVisibility(View.VISIBLE);
	}
	
	
	// Carga en segundo plano las paradas que coinciden con la búsqueda
	public class FindParadasTask extends AsyncTask<String, Void, BuscarParadasAdapter> {

		@SuppressWarnings("unchecked")
		@Override
		protected BuscarParadasAdapter doInBackground(String... params) {
						
			// Paradas
			BuscarParadasAdapter parada_adapter = new BuscarParadasAdapter(getActivity());
			// Runs on a background thread with params[0] as the search text passed to execute,
			// into an adapter the list doesn't read yet; the list takes it in onPostExecute, on
			// the UI thread.
			parada_adapter.populateAdapter(params[0], m_bIsFavoritas);
			
			return parada_adapter;
		}
		
		@SuppressWarnings("unchecked")
		@Override
    	protected void onPostExecute(BuscarParadasAdapter parada_adapter) {
			
			// Paradas
			m_lvParadas.setAdapter(parada_adapter);
			
			// Clearing the flag after the redraw lets the next updateParadasList call start a new
			// search.
			mParadasSearchInProgress = false;
			
			if (mParadasSearchPending) {
				mParadasSearchPending = false;
				String pending = mPendingSearch;
				mPendingSearch = null;
				updateParadasList(pending);
			}
		}
    }
}
