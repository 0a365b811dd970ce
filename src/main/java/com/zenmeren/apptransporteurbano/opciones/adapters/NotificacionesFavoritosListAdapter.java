/*
 * Builds the rows of an expandable list that groups the user's favourite stops, a next-bus group,
 * favourite lines and favourite places, in that order. The rows are loaded from the database by
 * populateAdapter. It runs in one of two modes. In favourites mode each row shows a star icon, and
 * tapping it toggles the item through FavoritosManager and reports the group type to the listener.
 * In notifications mode each stop or line row shows a disabled radio that mirrors whether its oid
 * is in the checked lists; manageNotificationCheck changes those lists and writes them back to the
 * secure cache. Group rows are ParentItem objects whose id picks which list supplies the children,
 * so populateAdapter must run before the list is drawn or every count is zero.
 */
package com.zenmeren.apptransporteurbano.opciones.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineFavoritoTable;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopFavoritoTable;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.MyPlaceFavoritoTable;
import com.zenmeren.apptransporteurbano.model.MyPlaceTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Acts as both the data source for the expandable list and the click handler for every star icon
 * it inflates. Each favicon gets this adapter as its listener, and onClick tells them apart by
 * view id.
 */
public class NotificacionesFavoritosListAdapter extends BaseExpandableListAdapter
        implements View.OnClickListener {
    /**
     * Groups shown, in the order populateAdapter adds them. Each entry's id is one of the
     * StaticResources FAV_TYPE values, and the child lookups dispatch on that id.
     */
    private ArrayList<ParentItem> m_parents = new ArrayList<>();
    /**
     * Favourite stops from the last populateAdapter call. It is filled only when the stops flag is
     * set and otherwise stays empty.
     */
    private ArrayList<LineStop> m_paradas = new ArrayList<>();

    /**
     * Copy of m_paradas made for the next-bus group. It holds the same stop objects, so that group
     * lists exactly the favourite stops.
     */
    private ArrayList<LineStop> m_proximosBuses = new ArrayList<>();
    /**
     * Oids of stops whose notifications are on. It is reloaded from the secure cache only in
     * notifications mode and saved back whole by manageNotificationCheck.
     */
    private ArrayList<Long> m_paradasChecked = new ArrayList<>();
    private ArrayList<Line> m_lines = new ArrayList<>();
    /**
     * Oids of lines whose notifications are on. It follows the same load and save cycle as
     * m_paradasChecked.
     */
    private ArrayList<Long> m_linesChecked = new ArrayList<>();
    private ArrayList<MyPlace> m_lugares = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mInflater;
    private IOnFavoritosChangeListener mFavChangeListener;
    /**
     * Background applied to every group row: 0, which is fully transparent, in notifications mode,
     * and the pink colour resource otherwise.
     */
    private int m_iParentBackgroundColor;
    private boolean m_bParadas;
    private boolean m_bLineas;
    private boolean m_bLugares;
    /**
     * Selects the notifications layouts, grey icons and text, and keeps groups visible even when
     * they are empty.
     */
    private boolean m_bNotificaciones;
    /**
     * When set, each database query returns at most 2 rows and the chevron arrows on child rows
     * are made invisible.
     */
    private boolean m_bIsLimited;
    private boolean m_bIsProximos;

    /**
     * Only stores the mode flags and resolves the inflater and colour. Nothing is loaded until
     * populateAdapter is called.
     */
    public NotificacionesFavoritosListAdapter(Context context, boolean bParadas, boolean bLineas, boolean bLugares,
                                              boolean bNotificaciones, boolean bIsLimited, boolean bIsProximo,
                                              IOnFavoritosChangeListener listener) {
        mContext = context;
        m_bParadas = bParadas;
        m_bLineas = bLineas;
        m_bLugares = bLugares;
        m_bNotificaciones = bNotificaciones;
        m_bIsLimited = bIsLimited;
        m_bIsProximos = bIsProximo;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFavChangeListener = listener;
        if (m_bNotificaciones) {
            // transparent
            m_iParentBackgroundColor = 0;
        } else {
            m_iParentBackgroundColor = mContext.getResources().getColor(R.color.cl_pink);
        }
    }

    /**
     * Rebuilds every group from the database and the secure cache. After this call, callers must
     * still notify the list that the data changed. The group list is cleared first, so repeated
     * calls never duplicate groups. Each child list is cleared only inside its own flag branch, so
     * a disabled type keeps whatever it held before, which is empty for the shown code.
     */
    public void populateAdapter() {
        m_parents.clear();

        if (m_bParadas) {
            m_paradas.clear();
            // Favourite stops come from an inner join with the favourites relationship. Only
            // visible stops are kept, and they are ordered by the favourite row's oid, which is
            // the order they were marked as favourite. The same query pattern is repeated for
            // lines and places.
            Criteria criteria = new Criteria(LineStopTable.getCurrent());
            criteria.addInnerJoin(LineStopTable.getCurrent().getLineStopFavoritosRelationship());
            criteria.addWhereEquals(LineStopTable.getCurrent().columnVisible, Boolean.TRUE);
            criteria.setOrderBy(LineStopFavoritoTable.getCurrent().columnOid, true);
            if (m_bIsLimited) {
                criteria.addLimit(2);
            }
            m_paradas.addAll(LineStopTable.getCurrent().findWithCriteria(criteria));
            if (m_bNotificaciones) {
                m_paradasChecked.clear();
                // A null list from the cache leaves the checked list empty, so every stop then
                // shows unchecked.
                if (AppTransporteUrbanoApplicationSecureCache.getInstance().getParadasNotificables() != null) {
                    m_paradasChecked.addAll(AppTransporteUrbanoApplicationSecureCache.getInstance()
                            .getParadasNotificables());
                }
            }
            // In notifications mode the group is added even with no children, so the heading is
            // always shown. In favourites mode an empty stops group is left out entirely.
            if (m_bNotificaciones) {
                m_parents.add(new ParentItem(StaticResources.FAV_TYPE_PARADA, I18nUtils.getTranslatedResource(R.string
                        .TR_PARADAS_FAVORITAS_BOLDFIRST), R.drawable.ic_paradas_favoritas_grey));
            } else if (m_paradas.size() > 0){
                m_parents.add(new ParentItem(StaticResources.FAV_TYPE_PARADA, I18nUtils.getTranslatedResource(R.string
                        .TR_PARADAS_FAVORITAS_BOLDFIRST), R.drawable.ic_paradas_favoritas_white));
            }
        }

        // This depends on m_paradas, so the next-bus group appears only when the stops flag is
        // also set and at least one favourite stop was found. Example: with 3 favourite stops, the
        // group gets the same 3 stops. With 0 stops, no group is added in either mode.
        if (m_bIsProximos) {
            m_proximosBuses.clear();
            if (m_paradas.size() > 0) {
                m_proximosBuses.addAll(m_paradas);
                m_parents.add(new ParentItem(StaticResources.FAV_TYPE_PROXIMOS, I18nUtils.getTranslatedResource(R.string
                        .TR_PROXIMO_BUS_BOLDFIRST), R.drawable.ic_proximos_white));
            }
        }

        if (m_bLineas) {
            m_lines.clear();
            Criteria criteria = new Criteria(LineTable.getCurrent());
            criteria.addInnerJoin(LineTable.getCurrent().getLineFavoritosRelationship());
            criteria.addWhereEquals(LineTable.getCurrent().columnVisible, Boolean.TRUE);
            criteria.setOrderBy(LineFavoritoTable.getCurrent().columnOid, true);
            if (m_bIsLimited) {
                criteria.addLimit(2);
            }
            m_lines.addAll(LineTable.getCurrent().findWithCriteria(criteria));
            if (m_bNotificaciones) {
                m_linesChecked.clear();
                if (AppTransporteUrbanoApplicationSecureCache.getInstance().getLineasNotificables() != null) {
                    m_linesChecked.addAll(AppTransporteUrbanoApplicationSecureCache.getInstance()
                            .getLineasNotificables());
                }
            }
            if (m_bNotificaciones) {
                m_parents.add(new ParentItem(StaticResources.FAV_TYPE_LINEA, I18nUtils.getTranslatedResource(R.string
                        .TR_LINEAS_FAVORITAS_BOLDFIRST), R.drawable.ic_lineas_favoritas_grey));
            } else if (m_lines.size() > 0){
                m_parents.add(new ParentItem(StaticResources.FAV_TYPE_LINEA, I18nUtils.getTranslatedResource(R.string
                        .TR_LINEAS_FAVORITAS_BOLDFIRST), R.drawable.ic_lineas_favoritas_white));
            }
        }

        if (m_bLugares) {
            m_lugares.clear();
            // Places use no visible-column filter, unlike stops and lines, so every favourite
            // place is returned up to the limit.
            Criteria criteria = new Criteria(MyPlaceTable.getCurrent());
            criteria.addInnerJoin(MyPlaceTable.getCurrent().getMyPlaceFavoritosRelationship());
            criteria.setOrderBy(MyPlaceFavoritoTable.getCurrent().columnOid, true);
            if (m_bIsLimited) {
                criteria.addLimit(2);
            }
            m_lugares.addAll(MyPlaceTable.getCurrent().findWithCriteria(criteria));

            // Places never get a checked list. In notifications mode their group is still shown,
            // and its rows use the same favourite-style view as in the other mode.
            if (m_bNotificaciones) {
                m_parents.add(new ParentItem(StaticResources.FAV_TYPE_LUGARES, I18nUtils.getTranslatedResource(R.string
                        .TR_LUGARES_FAVORITOS_BOLDFIRST), R.drawable.ic_lugares_favoritos_grey));
            } else if (m_lugares.size() > 0){
                m_parents.add(new ParentItem(StaticResources.FAV_TYPE_LUGARES, I18nUtils.getTranslatedResource(R.string
                        .TR_LUGARES_FAVORITOS_BOLDFIRST), R.drawable.ic_lugares_favoritos_white));
            }
        }
    }

    /**
     * Resolves the child by the group's type id, not by its position. This keeps it correct when
     * empty groups were skipped and positions shift. Example: with no favourite stops in
     * favourites mode, position 0 is the lines group, so getChild(0, 1) returns the second line.
     * An unknown group, or a child index outside 0..size-1, yields null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ParentItem parent = getGroup(groupPosition);
        if (parent != null) {
            if (parent.getId() == StaticResources.FAV_TYPE_PARADA) {
                if (childPosition >= 0 && childPosition < m_paradas.size()) {
                    return m_paradas.get(childPosition);
                }
            } else if (parent.getId() == StaticResources.FAV_TYPE_LINEA) {
                if (childPosition >= 0 && childPosition < m_lines.size()) {
                    return m_lines.get(childPosition);
                }
            } else if (parent.getId() == StaticResources.FAV_TYPE_LUGARES) {
                if (childPosition >= 0 && childPosition < m_lugares.size()) {
                    return m_lugares.get(childPosition);
                }
            } else if (parent.getId() == StaticResources.FAV_TYPE_PROXIMOS) {
                if (childPosition >= 0 && childPosition < m_proximosBuses.size()) {
                    return m_proximosBuses.get(childPosition);
                }
            }
        }
        return null;
    }

    /**
     * Child ids are the item's hashCode, and 0 when the position does not resolve. hasStableIds
     * returns false, so the list does not rely on these ids staying the same between
     * populateAdapter calls.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ParentItem parent = getGroup(groupPosition);

        if (parent != null) {
            if (parent.getId() == StaticResources.FAV_TYPE_PARADA) {
                if (childPosition >= 0 && childPosition < m_paradas.size()) {
                    LineStop parada = m_paradas.get(childPosition);
                    return parada.hashCode();
                }
            } else if (parent.getId() == StaticResources.FAV_TYPE_LINEA) {
                if (childPosition >= 0 && childPosition < m_lines.size()) {
                    Line line = m_lines.get(childPosition);
                    return line.hashCode();
                }
            } else if (parent.getId() == StaticResources.FAV_TYPE_LUGARES) {
                if (childPosition >= 0 && childPosition < m_lugares.size()) {
                    MyPlace place = m_lugares.get(childPosition);
                    return place.hashCode();
                }
            } else if (parent.getId() == StaticResources.FAV_TYPE_PROXIMOS) {
                if (childPosition >= 0 && childPosition < m_proximosBuses.size()) {
                    LineStop parada = m_proximosBuses.get(childPosition);
                    return parada.hashCode();
                }
            }
        }

        return 0;
    }

    /**
     * Chooses the row builder from the group type and the mode. Both stop and line groups switch
     * between the favourite layout and the notification layout. Places always use getLugarView,
     * and the next-bus group always uses the favourite stop layout, even in notifications mode. If
     * the group does not resolve, the recycled view is returned unchanged, and that may be null.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ParentItem parentItem = getGroup(groupPosition);
        if (parentItem != null) {
            if (parentItem.getId() == StaticResources.FAV_TYPE_PARADA) {
                if (m_bNotificaciones) {
                    return getParadaNotificacionView(groupPosition, childPosition, isLastChild, convertView, parent);
                } else {
                    return getParadaFavoritaView(groupPosition, childPosition, isLastChild, convertView, parent);
                }
            } else if(parentItem.getId() == StaticResources.FAV_TYPE_LINEA) {
                if (m_bNotificaciones) {
                    return getLineaNotificacionView(groupPosition, childPosition, isLastChild, convertView, parent);
                } else {
                    return getLineaFavoritaView(groupPosition, childPosition, isLastChild, convertView, parent);
                }
            } else if (parentItem.getId() == StaticResources.FAV_TYPE_LUGARES) {
                return getLugarView(groupPosition, childPosition, isLastChild, convertView, parent);
            } else if (parentItem.getId() == StaticResources.FAV_TYPE_PROXIMOS) {
                return getParadaFavoritaView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
        }

		return convertView;
	}

    /**
     * Builds a stop row with a star toggle, an incidence marker and the stop's line badges. A
     * recycled view is reused only when its tag holds a ParadaViewHolder; otherwise the layout is
     * inflated and its holder is stored as the tag. One-time setup such as the click listener and
     * the typeface is done only at inflation.
     */
    public View getParadaFavoritaView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                      ViewGroup parent) {
        ParadaViewHolder holder;

        if (convertView != null && convertView.getTag() instanceof ParadaViewHolder) {
            holder = (ParadaViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_parada_fav_list, null);

            holder = new ParadaViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.item_parada_fl_root);
            holder.favicon = (ImageView) convertView.findViewById(R.id.item_parada_fl_favi_icon);
            // The star is made clickable but not focusable. This lets the row itself still receive
            // list item clicks while the icon handles its own taps through onClick.
            holder.favicon.setOnClickListener(this);
            holder.favicon.setClickable(true);
            holder.favicon.setFocusable(false);
            holder.favicon.setFocusableInTouchMode(false);
            holder.name = (TextView) convertView.findViewById(R.id.item_parada_fl_info_name);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            holder.separator = convertView.findViewById(R.id.item_parada_fl_separator);
            holder.incidenceIcon = (ImageView) convertView.findViewById(R.id.item_parada_fl_incidence_icon);
            holder.lineasContainer = (LinearLayout) convertView.findViewById(R.id.item_parada_fl_info_lines_container);
            holder.arrow = (ImageView) convertView.findViewById(R.id.item_parada_fl_arrow);
            // The arrow is hidden only when the view is inflated. That is safe because
            // m_bIsLimited never changes after construction, so every recycled view has the same
            // state.
            if (m_bIsLimited) {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(holder);
        }

        // The lookup can return null for a stale position. In that case the view is returned with
        // whatever the recycled holder last showed.
        LineStop parada = (LineStop) getChild(groupPosition, childPosition);
        if (parada != null) {
            holder.root.setContentDescription(GenericUtils.getAccessibilityParadaNameWithLines(parada));
            holder.name.setText(StringUtils.getStringNullSafe(parada.getName()));
            // SI FAV
            if (FavoritosManager.isFavorito(parada)) {
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_on);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS).toLowerCase());
            } else { // SI NO FAV
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_off);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO).toLowerCase());
            }
            // The bound stop is stored on the icon so that onClick can recover which item was
            // tapped. Because recycled icons are re-tagged on every bind, the tag always matches
            // the row currently shown.
            holder.favicon.setTag(parada);
            // Show or hide incidence icon
            if (parada.hasIncidences()) {
                holder.incidenceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.incidenceIcon.setVisibility(View.GONE);
            }
            // The badges are rebuilt on each bind from the stop's lines. They are written into the
            // container the holder keeps, which is reused across recycled rows.
            GenericUtils.addParadaLineNumberIconToParadaInfoLayout(mContext, parada, holder.lineasContainer);

            // In favourites mode stop rows never show a separator. In notifications mode (next-bus
            // rows) the separator is hidden only under the last child of the group.
            if (!m_bNotificaciones) {
                holder.separator.setVisibility(View.GONE);
            } else if (isLastChild) { // if last child
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.separator.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds a stop row for notifications mode. A disabled radio mirrors whether the stop's oid is
     * in m_paradasChecked; the stop's name and line badges are shown, and the row background is
     * set once to a very light grey at inflation.
     */
    public View getParadaNotificacionView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                          ViewGroup parent) {
        ParadaViewHolder holder;

        if (convertView != null && convertView.getTag() instanceof ParadaViewHolder) {
            holder = (ParadaViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_parada_noti_list, null);

            holder = new ParadaViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.item_parada_noti_info_root);
            holder.name = (TextView) convertView.findViewById(R.id.item_parada_noti_info_name);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            holder.radio = (RadioButton) convertView.findViewById(R.id.item_parada_noti_switch);
            // The radio is disabled, so it only displays state. The shown code changes that state
            // only through manageNotificationCheck, followed by a redraw.
            holder.radio.setEnabled(false);
            holder.separator = convertView.findViewById(R.id.item_parada_noti_separator);
            holder.lineasContainer = (LinearLayout) convertView.findViewById(R.id.item_parada_noti_info_lines_container);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cl_grey_extreme_light));

            convertView.setTag(holder);
        }

        LineStop parada = (LineStop) getChild(groupPosition, childPosition);
        if (parada != null) {
            holder.root.setContentDescription(GenericUtils.getAccessibilityParadaNameWithLines(parada));
            holder.name.setText(StringUtils.getStringNullSafe(parada.getName()));

            GenericUtils.addParadaLineNumberIconToParadaInfoLayout(mContext, parada, holder.lineasContainer);

            if (isLastChild) { // if last child
                holder.separator.setVisibility(View.GONE);
            } else { // not last child
                holder.separator.setVisibility(View.VISIBLE);
            }

            // The listener is attached before setChecked, so the call just below also updates the
            // radio's accessibility label. For example, a checked stop gets the 'turn off
            // notifications' description. A new listener replaces the old one on each bind,
            // because the holder is shared by recycled rows.
            holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_DESACTIVAR_NOTIFICACIONES));
                    } else {
                        buttonView.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ACTIVAR_NOTIFICACIONES));
                    }
                }
            });
            if (isChecked(parada)) {
                holder.radio.setChecked(true);
            } else {
                holder.radio.setChecked(false);
            }
        }

        return convertView;
    }

    /**
     * Builds a line row with its remote icon, a star toggle and an incidence marker. The structure
     * follows getParadaFavoritaView, but this row has no separator handling and no badge
     * container.
     */
    public View getLineaFavoritaView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                     ViewGroup parent) {
        LineaViewHolder holder;

        if (convertView != null && convertView.getTag() instanceof LineaViewHolder) {
            holder = (LineaViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_plano_info_linea, null);

            holder = new LineaViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.ipil_root);
            holder.favicon = (ImageView) convertView.findViewById(R.id.ipil_favi_icon);
            holder.favicon.setOnClickListener(this);
            holder.favicon.setClickable(true);
            holder.favicon.setFocusable(false);
            holder.favicon.setFocusableInTouchMode(false);
            holder.favicon.setVisibility(View.VISIBLE);
            holder.name = (TextView) convertView.findViewById(R.id.ipil_linea_name);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            holder.incidenceIcon = (ImageView) convertView.findViewById(R.id.ipil_incidence_icon);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ipil_arrow);
            if (m_bIsLimited) {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
            holder.lineaIcon = (ImageView) convertView.findViewById(R.id.ipil_icon);

            convertView.setTag(holder);
        }

        Line line = (Line) getChild(groupPosition, childPosition);
        if (line != null) {
            holder.root.setContentDescription(GenericUtils.getAccessibilityLineName(line));
            holder.name.setText(StringUtils.getStringNullSafe(line.getName()));
            // The line's icon is loaded asynchronously by the application's image loader into the
            // holder's ImageView. Because that view is recycled, each bind requests the image for
            // the line now shown.
            AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(
                    line.getImageIcon(), holder.lineaIcon);
            // SI FAV
            if (FavoritosManager.isFavorito(line)) {
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_on);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS).toLowerCase());
            } else { // SI NO FAV
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_off);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO).toLowerCase());
            }
            // The tag lets onClick identify the line. The icon's view id, ipil_favi_icon, is what
            // routes the tap to the lines branch.
            holder.favicon.setTag(line);
            // Show or hide incidence
            if (line.hasIncidences()) {
                holder.incidenceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.incidenceIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Builds a line row for notifications mode with a disabled radio that mirrors m_linesChecked.
     * The row also shows the line's icon and name, and its background is set to very light grey
     * once at inflation.
     */
    public View getLineaNotificacionView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                         ViewGroup parent) {
        LineaViewHolder holder;

        if (convertView != null && convertView.getTag() instanceof LineaViewHolder) {
            holder = (LineaViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_lines_noti_list, null);

            holder = new LineaViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.lines_list_noti_item_root);
            holder.name = (TextView) convertView.findViewById(R.id.lines_list_noti_item_name);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            holder.radio = (RadioButton) convertView.findViewById(R.id.lines_list_noti_item_switch);
            holder.radio.setEnabled(false);
            holder.lineaIcon = (ImageView) convertView.findViewById(R.id.lines_list_noti_item_icon);
            holder.separator = convertView.findViewById(R.id.lines_list_noti_item_separator);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cl_grey_extreme_light));
            convertView.setTag(holder);
        }

        Line line = (Line) getChild(groupPosition, childPosition);
        if (line != null) {
            holder.root.setContentDescription(GenericUtils.getAccessibilityLineName(line));
            holder.name.setText(StringUtils.getStringNullSafe(line.getName()));
            AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(
                    line.getImageIcon(), holder.lineaIcon);
            // As in the stop version, the listener is set before the checked state so that the
            // accessibility label follows the state applied on this bind.
            holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_DESACTIVAR_NOTIFICACIONES));
                    } else {
                        buttonView.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ACTIVAR_NOTIFICACIONES));
                    }
                }
            });
            if (isChecked(line)) {
                holder.radio.setChecked(true);
            } else {
                holder.radio.setChecked(false);
            }
            // The separator is hidden under the last line of the group and shown between all other
            // rows.
            if (isLastChild) { // if last child
                holder.separator.setVisibility(View.GONE);
            } else { // not last child
                holder.separator.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds a favourite place row with only a name, a star toggle and an arrow. It is used in
     * both modes, and place rows carry no notification state.
     */
    public View getLugarView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        FavoritosViewHolder holder;

        if (convertView != null && convertView.getTag() instanceof FavoritosViewHolder) {
            holder = (FavoritosViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_poi_fav_list, null);

            holder = new FavoritosViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.ipfl_favi_root);
            holder.favicon = (ImageView) convertView.findViewById(R.id.ipfl_favi_icon);
            holder.favicon.setOnClickListener(this);
            holder.favicon.setClickable(true);
            holder.favicon.setFocusable(false);
            holder.favicon.setFocusableInTouchMode(false);
            holder.favicon.setVisibility(View.VISIBLE);
            holder.name = (TextView) convertView.findViewById(R.id.ipfl_poi_name);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            holder.arrow = (ImageView) convertView.findViewById(R.id.ipfl_arrow);
            holder.separator = convertView.findViewById(R.id.ipfl_poi_separator);
            // The separator is made visible once at inflation and is not changed per bind, so
            // every place row, including the last one, shows it.
            holder.separator.setVisibility(View.VISIBLE);
            if (m_bIsLimited) {
                holder.arrow.setVisibility(View.INVISIBLE);
            }

            convertView.setTag(holder);
        }

        // Unlike stop and line rows, the root view gets no content description here; only the star
        // carries one.
        MyPlace myPlace = (MyPlace) getChild(groupPosition, childPosition);
        if (myPlace != null) {
            holder.name.setText(StringUtils.getStringNullSafe(myPlace.getName()));
            // SI FAV
            if (FavoritosManager.isFavorito(myPlace)) {
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_on);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS).toLowerCase());
            } else { // SI NO FAV
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_off);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO).toLowerCase());
            }
            // The tag lets onClick recover the place when its favicon, ipfl_favi_icon, is tapped.
            holder.favicon.setTag(myPlace);
        }

        return convertView;
    }

    /**
     * The count uses the same type dispatch as getChild. An unknown group or an invalid position
     * reports 0 children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        ParentItem parent = getGroup(groupPosition);

        if (parent != null) {
            if (parent.getId() == StaticResources.FAV_TYPE_PARADA) {
                return m_paradas.size();
            } else if (parent.getId() == StaticResources.FAV_TYPE_LINEA) {
                return m_lines.size();
            } else if (parent.getId() == StaticResources.FAV_TYPE_LUGARES) {
                return m_lugares.size();
            } else if (parent.getId() == StaticResources.FAV_TYPE_PROXIMOS) {
                return m_proximosBuses.size();
            }
        }

        return 0;
    }

    /**
     * Returns null rather than throwing for a position outside 0..size-1. Every lookup in this
     * class checks for that null.
     */
    @Override
    public ParentItem getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < m_parents.size()) {
            return m_parents.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return m_parents.size();
    }

    /**
     * Group ids are the ParentItem's identity hash code, and 0 for an invalid position.
     * populateAdapter creates new ParentItem objects each time, so the ids change on every
     * rebuild.
     */
    @Override
    public long getGroupId(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < m_parents.size()) {
            ParentItem parentItem = m_parents.get(groupPosition);
            return parentItem.hashCode();
        }
        return 0;
    }

    /**
     * Builds a group heading with an icon, a title and an arrow. Grey and white variants are
     * chosen once at inflation from the mode flag, which is fixed for the adapter's lifetime.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;

        if (convertView != null && convertView.getTag() instanceof ParentViewHolder) {
            holder = (ParentViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_favoritos_parent, null);

            holder = new ParentViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ifp_icon);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ifp_arrow);
            if (m_bNotificaciones) {
                holder.arrow.setImageResource(R.drawable.ic_arrow);
            } else {
                holder.arrow.setImageResource(R.drawable.ic_arrow_white);
            }
            holder.title = (TextView) convertView.findViewById(R.id.ifp_title);
            holder.title.setTypeface(FontManager.getInstance().getRobotoTypeface());
            if (m_bNotificaciones) {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.cl_grey_hard));
            } else {
                holder.title.setTextColor(Color.WHITE);
            }

            convertView.setTag(holder);
        }

        ParentItem parentTitle = getGroup(groupPosition);
        if (parentTitle != null) {
            holder.icon.setImageResource(parentTitle.getIcon());
            // The translated title is uppercased and then parsed as HTML, so any markup in the
            // string is rendered as styled text rather than shown literally.
            holder.title.setText(Html.fromHtml(parentTitle.getTitle().toUpperCase()));
            // The background is reapplied on every bind, so a recycled heading always shows this
            // adapter's transparent or pink colour.
            convertView.setBackgroundColor(m_iParentBackgroundColor);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles taps on the star icons only; the views register no other click listener. The branch
     * is chosen by the icon's view id, and the item comes from the tag set at bind time. A star
     * tap in the next-bus group uses the stop layout, so it reports FAV_TYPE_PARADA. The adapter
     * does not reload itself here; refreshing is left to the listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_parada_fl_favi_icon) {
            LineStop parada = (LineStop) v.getTag();
            if (parada != null) {
                // manageFavorito receives the context and the item. The favourite state read back
                // by isFavorito on the next bind reflects the result.
                FavoritosManager.manageFavorito(mContext, parada);
                if (mFavChangeListener != null) {
                    mFavChangeListener.onFavoritosChangedForType(StaticResources.FAV_TYPE_PARADA);
                }
            }
        } else if (v.getId() == R.id.ipil_favi_icon) {
            Line line = (Line) v.getTag();
            if (line != null) {
                FavoritosManager.manageFavorito(mContext, line);
                if (mFavChangeListener != null) {
                    mFavChangeListener.onFavoritosChangedForType(StaticResources.FAV_TYPE_LINEA);
                }
            }
        } else if (v.getId() == R.id.ipfl_favi_icon) {
            MyPlace place = (MyPlace) v.getTag();
            if (place != null) {
                FavoritosManager.manageFavorito(mContext, place);
                if (mFavChangeListener != null) {
                    mFavChangeListener.onFavoritosChangedForType(StaticResources.FAV_TYPE_LUGARES);
                }
            }
        }
    }

    /**
     * Toggles notifications for a stop or a line by its oid. It then calls the matching
     * GenericUtils notification handler and saves the whole checked list to the secure cache, so
     * state survives the next populateAdapter call. Example: with stops [5, 9] checked, passing
     * stop 9 leaves [5] with no toast. Passing stop 3 gives [5, 9, 3] and shows the 'notification
     * on' toast. Null and other types, such as MyPlace, are ignored.
     */
    public void manageNotificationCheck(Object item) {
        if (item != null) {
            if (item instanceof LineStop) {
                LineStop parada = (LineStop) item;
                if (m_paradasChecked.contains(parada.getOid())) {
                    m_paradasChecked.remove(parada.getOid());
                } else {
                    m_paradasChecked.add(parada.getOid());
                    GenericUtils.showCustomToast(mContext,
                            I18nUtils.getTranslatedResource(R.string.TR_NOTIFICACION_ACTIVADA),
                            R.drawable.ic_progress_notificacion);
                }
                // The GenericUtils handler is called on every toggle, in both directions, after
                // the in-memory list has been updated.
                GenericUtils.manageParadaToNotification(mContext, parada);
                AppTransporteUrbanoApplicationSecureCache.getInstance().setParadasNotificables(m_paradasChecked);
            } else if (item instanceof Line) {
                Line line = (Line) item;
                if (m_linesChecked.contains(line.getOid())) {
                    m_linesChecked.remove(line.getOid());
                } else {
                    m_linesChecked.add(line.getOid());
                    GenericUtils.showCustomToast(mContext,
                            I18nUtils.getTranslatedResource(R.string.TR_NOTIFICACION_ACTIVADA),
                            R.drawable.ic_progress_notificacion);
                }
                GenericUtils.manageLineaToNotification(mContext, line);
                AppTransporteUrbanoApplicationSecureCache.getInstance().setLineasNotificables(m_linesChecked);
            }
        }
    }

    /**
     * Reports whether a stop or line oid is in the checked lists. Those lists are only filled in
     * notifications mode, so in favourites mode this returns false for every item unless
     * manageNotificationCheck was called.
     */
    public boolean isChecked(Object item) {
        if (item != null) {
            if (item instanceof LineStop) {
                LineStop parada = (LineStop) item;
                return m_paradasChecked.contains(parada.getOid());
            } else if (item instanceof Line) {
                Line line = (Line) item;
                return m_linesChecked.contains(line.getOid());
            }
        }
        return false;
    }

    /**
     * Holder for place rows; the views are looked up once at inflation and reused with recycled
     * rows.
     */
    private static class FavoritosViewHolder {
        ViewGroup root;
        ImageView favicon;
        TextView name;
        View separator;
        ImageView arrow;
    }

    /**
     * Shared by both stop layouts. The favourite layout fills favicon, incidenceIcon and arrow,
     * while the notification layout fills radio; fields not used by a layout stay null.
     */
    private static class ParadaViewHolder {
        ViewGroup root;
        ImageView favicon;
        TextView name;
        View separator;
        ImageView incidenceIcon;
        LinearLayout lineasContainer;
        ImageView arrow;
        RadioButton radio;
    }

    /**
     * Shared by both line layouts. The favourite layout leaves radio and separator null, and the
     * notification layout leaves favicon, incidenceIcon and arrow null.
     */
    private static class LineaViewHolder {
        ViewGroup root;
        ImageView favicon;
        TextView name;
        View separator;
        ImageView incidenceIcon;
        ImageView arrow;
        ImageView lineaIcon;
        RadioButton radio;
    }

    /**
     * Holder for group headings: the type icon, the expand arrow and the title text.
     */
    private static class ParentViewHolder {
        ImageView icon;
        ImageView arrow;
        TextView title;
    }

    /**
     * One group heading. The id is a StaticResources FAV_TYPE value that getChild,
     * getChildrenCount and getChildView dispatch on. The title is a translated string that may
     * contain HTML, and the icon is a drawable resource id.
     */
    public class ParentItem {
        private int id;
        private String title;
        private int icon;

        public ParentItem(int id, String title, int icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
