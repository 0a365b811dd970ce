/*
 * Supplies the cells of a main menu grid. A list of option code strings is chosen once at
 * construction, and each code becomes a cell whose title, icon and background are looked up in
 * StaticResources maps. The constructor sizes every cell from the screen width, so four cells fit
 * across, and derives an icon padding from that size. getView picks one of two cell styles by the
 * Alicante flag: a square tile coloured by its position, or a rounded icon coloured by its option
 * code. Both styles reuse recycled views through a holder stored in the view tag.
 */
package com.zenmeren.apptransporteurbano.menu.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;

public class MainMenuAdapter extends BaseAdapter {

	/**
	 * Option codes in display order; an option's index here is its adapter position, which also
	 * picks the square tile's background.
	 */
	private ArrayList<String> m_alOptions;
	private Context mContext;

	/**
	 * Side length in pixels of each cell (square tile or rounded icon); m_iPadding is the icon
	 * inset applied on all four sides.
	 */
	private int m_iWidth;
	private int m_iPadding;

	/**
	 * Caches the views of one cell and is stored as the view's tag, so a recycled convertView
	 * needs no new findViewById lookups.
	 */
	private static class MenuItemViewHolder {
		ImageView icon;
		ViewGroup root;
		TextView title;
	}

	/**
	 * The padding ratios are fractions of the cell width; ROUNDED_OFFSET is in dp and is taken off
	 * the screen width before dividing.
	 */
	private static final float PADDING_PORCENTAJE = 0.125f; // 1/8 parte
	private static final float PADDING_PORCENTAJE_ALICANTE = 0.25f; // 1/4 
	private static final int ROUNDED_OFFSET = 50; // DPIs

	public MainMenuAdapter(Context context) {
		m_alOptions = new ArrayList<>();
		mContext = context;
		populateAdapter();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example on a 1080 px wide screen: the square style gives 1080 / 4 = 270 px cells with
		// (int)(270 * 0.125) = 33 px padding; in the Alicante style, if 50 dp converts to 150 px,
		// cells are (1080 - 150) / 4 = 232 px with (int)(232 * 0.25) = 58 px padding.
		if (GenericUtils.isAlicanteApp()) {
			// Separamos hasta en 4 secciones
			m_iWidth = (dm.widthPixels - DimensionUtils.getPixelsFromDPI(ROUNDED_OFFSET)) / 4;
			m_iPadding = (int) (m_iWidth * PADDING_PORCENTAJE_ALICANTE);
		} else {
			// Separamos hasta en 4 secciones
			m_iWidth = dm.widthPixels / 4;
			m_iPadding = (int) (m_iWidth * PADDING_PORCENTAJE);
		}
	}

	/**
	 * Clears first, so calling it again does not append duplicates, then fills one of three fixed
	 * sequences: Alicante, a population whose name contains albacete in any letter case, or any
	 * other city.
	 */
	private void populateAdapter() {
		m_alOptions.clear();
		if (AppSettings.getInstance().getCOATUIsAlicanteApp()) {
            // Alicante
            m_alOptions.add("MENU_OPTION_FAV");
            m_alOptions.add("MENU_OPTION_PLANO");

            m_alOptions.add("MENU_OPTION_PROXIMO");
            m_alOptions.add("MENU_OPTION_QR");

            m_alOptions.add("MENU_OPTION_AVISAME");
            m_alOptions.add("MENU_OPTION_SALDO");

            m_alOptions.add("MENU_OPTION_SUGERIR");
			// With this placeholder at index 7 the profile option sits at index 8; getRoundView
			// makes it invisible, which leaves its slot empty instead of removing it.
			m_alOptions.add("MENU_OPTION_FAKE");
			
			m_alOptions.add("MENU_OPTION_PERFIL");
        } else if (AppTransporteUrbanoApplication.getInstance().getPoblacionName().toLowerCase().contains("albacete")) {
			m_alOptions.add("MENU_OPTION_FAV");
			m_alOptions.add("MENU_OPTION_PLANO");

			m_alOptions.add("MENU_OPTION_RUTAS");
			m_alOptions.add("MENU_OPTION_PROXIMO");

			m_alOptions.add("MENU_OPTION_QR");
			m_alOptions.add("MENU_OPTION_AVISAME");

			m_alOptions.add("MENU_OPTION_SUGERIR");
			m_alOptions.add("MENU_OPTION_PERFIL");
        } else {
            // Resto
            m_alOptions.add("MENU_OPTION_FAV");
            m_alOptions.add("MENU_OPTION_PLANO");

            m_alOptions.add("MENU_OPTION_PROXIMO");
            m_alOptions.add("MENU_OPTION_QR");

            m_alOptions.add("MENU_OPTION_AVISAME");
            m_alOptions.add("MENU_OPTION_SUGERIR");

            m_alOptions.add("MENU_OPTION_CITA_PREVIA");
            m_alOptions.add("MENU_OPTION_PERFIL");
        }
	}

	@Override
	public int getCount() {
		return m_alOptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list give null instead of throwing.
		if (position >= 0 && position < m_alOptions.size()) {
			return m_alOptions.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the option code's hash, so it follows the code rather than the position;
		// out-of-range positions give 0.
		if (position >= 0 && position < m_alOptions.size()) {
			return m_alOptions.get(position).hashCode();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (GenericUtils.isAlicanteApp()) {
			return getRoundView(position, convertView, parent);
		}
		return getSquareView(position, convertView, parent);
	}

	public View getSquareView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder holder = null;
		// A view is reused only when its tag holds a holder; otherwise a new cell is inflated and
		// its size, padding and font are set once.
		if (convertView != null && convertView.getTag() instanceof MenuItemViewHolder) {
			holder = (MenuItemViewHolder) convertView.getTag();
		} else {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_main_menu, null);
			holder = new MenuItemViewHolder();
			
			holder.root = (RelativeLayout) convertView.findViewById(R.id.main_menu_item_root);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(m_iWidth, m_iWidth);
			holder.root.setLayoutParams(params);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.main_menu_item_icon);
			holder.icon.setPadding(m_iPadding, m_iPadding, m_iPadding, m_iPadding);
			holder.title = (TextView) convertView.findViewById(R.id.main_menu_item_title);
			holder.title.setTypeface(FontManager.getInstance().getRobotoTypeface());

			convertView.setTag(holder);
		}

		String sCode = (String) getItem(position);
		if (!StringUtils.isEmpty(sCode)) {
			// The same uppercased title is also used as the tile's content description for
			// accessibility.
			holder.title.setText(StringUtils.getStringNullSafe(StaticResources.getInstance().getMenuTitles().get(sCode)).toUpperCase());
			holder.root.setContentDescription(StringUtils.getStringNullSafe(StaticResources.getInstance().getMenuTitles().get(sCode)).toUpperCase());
			// The colour depends on the position, not the code: index 0 gets the favourites
			// drawable whatever option sits there, so reordering populateAdapter changes the
			// colours.
			Integer bg = getBackgroundColorByPosition(position);
			if (bg != null) {
				holder.root.setBackgroundResource(bg);
			}
			// When no icon is mapped for the code, a recycled cell keeps the icon it showed
			// before.
			Integer icon = StaticResources.getInstance().getMenuIcons().get(sCode);
			if (icon != null) {
				holder.icon.setImageResource(icon);
			}
		}

		return convertView;
	}

	/**
	 * Maps positions 0 to 8 to fixed section drawables; any other position gives 0, which
	 * setBackgroundResource takes as no background.
	 */
	private int getBackgroundColorByPosition(int position) {
		switch (position) {
		case 0:
			return R.drawable.ccs_section_favoritos;
		case 1:
			return R.drawable.ccs_section_lineas;
		case 2:
			return R.drawable.ccs_section_rutas;
		case 3:
			return R.drawable.ccs_section_saldo_promos;
		case 4:
			return R.drawable.ccs_section_qr;
		case 5:
			return R.drawable.ccs_section_poi;
		case 6:
			return R.drawable.ccs_section_notificame;
		case 7:
			return R.drawable.ccs_section_info;
		case 8:
			return R.drawable.ccs_section_perfil;
		default:
			return 0;
		}
	}
	
	public View getRoundView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder holder = null;
		if (convertView != null && convertView.getTag() instanceof MenuItemViewHolder) {
			holder = (MenuItemViewHolder) convertView.getTag();
		} else {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_main_menu_rounded, null);
			holder = new MenuItemViewHolder();

			holder.root = (ViewGroup) convertView.findViewById(R.id.main_menu_item_root);
			holder.icon = (ImageView) convertView.findViewById(R.id.main_menu_item_icon);

			// Here the square size goes on the icon rather than the root, centred horizontally in
			// its LinearLayout parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m_iWidth, m_iWidth);
			params.gravity = Gravity.CENTER_HORIZONTAL;

			holder.icon.setLayoutParams(params);

			holder.icon.setPadding(m_iPadding, m_iPadding, m_iPadding, m_iPadding);
			holder.title = (TextView) convertView.findViewById(R.id.main_menu_item_title);
			holder.title.setTypeface(FontManager.getInstance().getRobotoTypeface());

			convertView.setTag(holder);
		}

		String sCode = (String) getItem(position);
		if (!StringUtils.isEmpty(sCode)) {
			// The placeholder is hidden with INVISIBLE so its grid slot stays empty; every other
			// code resets VISIBLE, because a recycled view may have been a hidden placeholder.
			if (sCode == "MENU_OPTION_FAKE") {
				holder.root.setVisibility(View.INVISIBLE);
			} else {
				holder.root.setVisibility(View.VISIBLE);
				holder.title.setText(StringUtils.getStringNullSafe(StaticResources.getInstance().getMenuTitles().get(sCode)).toUpperCase());

				// The rounded style colours by code: the background map supplies the shape behind
				// the icon, and the icon map the image drawn inside its padding.
				Integer icon = StaticResources.getInstance().getMenuRoundedBackgrounds().get(sCode);
				if (icon != null) {
					holder.icon.setBackgroundResource(icon);
				}

				icon = StaticResources.getInstance().getMenuIcons().get(sCode);
				if (icon != null) {
					holder.icon.setImageResource(icon);
				}
			}
		}

		return convertView;
	}
}
