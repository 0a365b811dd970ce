/*
 * Builds the next-bus search panel. It holds two fixed options, pick a stop on the map or scan a
 * QR code, and a list of suggested stops, and it shows either the options or the list. The host
 * calls updateParadasList with the current search text: a non-empty query shows the list and
 * refills it through BuscarParadasAdapter, and an empty one falls back to cleanList, which
 * restores the options. Clicking an option or a suggested stop opens the matching screen through
 * LaunchUtils, passing the host's section color. The host therefore has to be an
 * AppTransporteUrbanoActionBarActivity, and the layout must be created before either public method
 * is called.
 */
package com.zenmeren.apptransporteurbano.proximo;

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
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.plano.adapters.BuscarParadasAdapter;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;

public class BuscarProximoBusFragment extends Fragment {
	
	private ListView m_lvParadas;
	private LinearLayout m_llOptionsContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plano_buscar, container, false);
		
		TextView tv = null;
		ImageView iv = null;
		LinearLayout ll = null;
		
		// Buscar paradas
		tv = (TextView) view.findViewById(R.id.frg_plano_buscar_option_paradas_text);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		// The translated string is parsed as HTML, so markup in the resource renders as styling
		// instead of showing as text.
		tv.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONAR_EN_MAPA_BOLDFIRST).toUpperCase()));
		
		iv = (ImageView) view.findViewById(R.id.frg_plano_buscar_option_paradas_icon);
		iv.setImageResource(R.drawable.ic_ubicar_en_mapa_grey);
		
		ll = (LinearLayout) view.findViewById(R.id.frg_plano_buscar_option_paradas_container);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The cast assumes the host is an AppTransporteUrbanoActionBarActivity; any other
				// host throws ClassCastException on click.
				LaunchUtils.launchPlanoActivityLookingForNextBus(BuscarProximoBusFragment.this.getActivity(), ((AppTransporteUrbanoActionBarActivity) BuscarProximoBusFragment.this.getActivity()).getSectionColorDrawableResourceId());
			}
		});
		
		// Lector QR
		tv = (TextView) view.findViewById(R.id.frg_plano_buscar_option_qr_text);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tv.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_LECTOR_QR_BOLDFIRST).toUpperCase()));
		
		ll = (LinearLayout) view.findViewById(R.id.frg_plano_buscar_option_qr_container);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The scanner is started on the host activity with request code 30003, the same
				// code ProximoActivity checks in onActivityResult.
				LaunchUtils.launchScanQRActivityForResult(BuscarProximoBusFragment.this.getActivity(), StaticResources.REQUEST_CODE_SCAN_QR);
			}
		});
		
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Con esto dejamos de pasar el onTouch al inferior y no podemos hacer click en el mapa.
				return true;
			}
		});
		
		m_lvParadas = (ListView) view.findViewById(R.id.frg_plano_buscar_suggestions_list);
		m_lvParadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemview, int itemPosition, long id) {
				// The adapter is read back from the list instead of being kept in a field, and it
				// stays null until the first non-empty query reaches updateParadasList.
				BuscarParadasAdapter adapter = (BuscarParadasAdapter) BuscarProximoBusFragment.this.m_lvParadas.getAdapter();
				if (adapter != null) {
					LineStop parada = (LineStop) adapter.getItem(itemPosition);
					if (parada != null) {
						LaunchUtils.launchParadaDetalleLookingForNextBus(BuscarProximoBusFragment.this.getActivity(), parada, ((AppTransporteUrbanoActionBarActivity) BuscarProximoBusFragment.this.getActivity()).getSectionColorDrawableResourceId());
					}
				}
			}
		});
		
		m_llOptionsContainer = (LinearLayout) view.findViewById(R.id.frg_plano_buscar_options_container);
		
		return view;
	}
	
	/**
	 * Both views are used without null checks, so this must run only after onCreateView.
	 */
	public void updateParadasList(String query) {
		if (!StringUtils.isEmpty(query)) {
			// Visibility is swapped only on the change from options to list, not on every
			// keystroke.
			if (m_lvParadas.getVisibility() != View.VISIBLE) {
				m_lvParadas.setVisibility(View.VISIBLE);
				m_llOptionsContainer.setVisibility(View.GONE);
			}
			
			BuscarParadasAdapter adapter = (BuscarParadasAdapter) m_lvParadas.getAdapter();
			// The adapter is created lazily on the first non-empty query and reused afterwards.
			// Each call refills it with populateAdapter(query, false) and then redraws it with
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = new BuscarParadasAdapter(getActivity());
				m_lvParadas.setAdapter(adapter);
			}

			adapter.populateAdapter(query, false);

			adapter.notifyDataSetChanged();

		} else {
			// A null or empty query hides the suggestions and shows the options again.
			cleanList();
		}
	}
	
	public void cleanList() {
		m_lvParadas.setVisibility(View.GONE);
		m_llOptionsContainer.setVisibility(View.VISIBLE);
	}

}
