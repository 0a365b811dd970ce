/*
 * Builds a bus-stop detail screen as a RecyclerView list: a header image at adapter position 0,
 * then five fixed info groups (waiting times, connecting lines, incidences, notification toggle
 * and "notify me") at positions 1 to 5. populateAdapter fills the group list and three child
 * lists, adding placeholder entries when there are no estimations or incidences. onBindViewHolder
 * then inflates each group's children straight into that row's LinearLayout, not as separate
 * RecyclerView items. Expansion state is a list of adapter positions that is seeded by the caller
 * and updated by manageExpand and forceExpand, so the state survives rebinding and can be read
 * back. Child and group lookups go through getGroup, which shifts positions by one to skip the
 * header.
 */
package com.zenmeren.apptransporteurbano.paradas.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.CustomInfoItem;
import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.paradas.IParadaDetalleCustomActionsListener;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter position 0 is the header and positions 1 to m_alGroups.size() are groups, so every group
 * lookup goes through getGroup's minus-one shift.
 */
public class ParadaDetalleRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    // PUBLIC FIELDS
    public static final String INFO_TIEMPOS = "INFO_TIEMPOS";
    public static final String INFO_CONEX = "INFO_CONEX";
    public static final String INFO_INCID = "INFO_INCID";
    public static final String INFO_NOTIFY = "INFO_NOTIFY_ME";
    public static final String INFO_AVISAME = "INFO_AVISAME";
    /**
     * Marker written into an Incidence's texto to flag the placeholder row shown when a stop has
     * no incidences; binding and click code compare against it case-insensitively.
     */
    public static final String FAKE_NO_INCIDENCES = "FAKE_NO_INCIDENCES";
    // PRIVATE FIELDS
    private final static int VIEW_TYPE_IMAGEN = 0;
    /**
     * getItemViewType returns VIEW_TYPE_IMAGEN only for position 0, and onCreateViewHolder uses it
     * to choose between the header and group layouts.
     */
    private final static int VIEW_TYPE_ITEM = 1;
    private LayoutInflater mInflater;
    private Context mContext = null;
    // INFO de grupos
    private ArrayList<CustomInfoItem> m_alGroups;
    // Elementos de cada grupo
    private ArrayList<Line> m_alLines;
    /**
     * After populateAdapter this list holds at least one element, a fake PublicEstimation when no
     * estimations were supplied.
     */
    private ArrayList<PublicEstimation> m_alEstimaciones;
    /**
     * After a populateAdapter call with a non-null stop, this list holds at least one element, the
     * FAKE_NO_INCIDENCES placeholder when the stop reports none.
     */
    private ArrayList<Incidence> m_alIncidencias;
    private LineStop mParada;
    /**
     * Date pattern for an incidence's start date, written above its message; it uses the device
     * default locale.
     */
    private SimpleDateFormat mSDF;
    /**
     * Holds adapter positions (1 for the first group), not indexes into m_alGroups, and is read by
     * isGroupExpanded during binding.
     */
    private ArrayList<Integer> mExpandedGroups;
    /**
     * May be null; the only use is guarded and wrapped in a try block.
     */
    private IParadaDetalleCustomActionsListener mParadaDetalleListener;

    /**
     * The inflater is fetched once from the supplied context, and the same context is later used
     * to launch activities and show toasts and dialogs.
     */
    public ParadaDetalleRecyclerAdapter(Context context, IParadaDetalleCustomActionsListener listener) {
        m_alGroups = new ArrayList<CustomInfoItem>();
        m_alLines = new ArrayList<Line>();
        m_alEstimaciones = new ArrayList<PublicEstimation>();
        m_alIncidencias = new ArrayList<Incidence>();
        mSDF = new SimpleDateFormat("dd | MM | yyyy", Locale.getDefault());
        mExpandedGroups = new ArrayList<Integer>();
        this.mContext = context;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mParadaDetalleListener = listener;
    }

    /**
     * Rebuilds all data but does not notify the RecyclerView itself, and expandedItems must be
     * non-null because ArrayList.addAll throws on null.
     */
    public void populateAdapter(LineStop lineStop, ArrayList<PublicEstimation> estimations,
            ArrayList<Integer> expandedItems) {
        // The five groups are appended in a fixed order, so waiting times always land at adapter
        // position 1, connections at 2, incidences at 3, notifications at 4 and "notify me" at 5.
        m_alGroups.clear();
        mExpandedGroups.clear();
        mExpandedGroups.addAll(expandedItems);
        mParada = lineStop;

        CustomInfoItem infoItem = new CustomInfoItem(INFO_TIEMPOS, R.drawable.ic_reloj,
                I18nUtils.getTranslatedResource(R.string.TR_TIEMPOS_DE_ESPERA));
        m_alGroups.add(infoItem);
        infoItem = new CustomInfoItem(INFO_CONEX, R.drawable.ic_conexiones,
                I18nUtils.getTranslatedResource(R.string.TR_CONEXIONES));
        m_alGroups.add(infoItem);
        infoItem = new CustomInfoItem(INFO_INCID, R.drawable.ic_incidence,
                I18nUtils.getTranslatedResource(R.string.TR_INCIDENCIAS));
        m_alGroups.add(infoItem);
        infoItem = new CustomInfoItem(INFO_NOTIFY, R.drawable.ic_recibir_avisos,
                I18nUtils.getTranslatedResource(R.string.TR_RECIBIR_NOTIFICACIONES_DE_ESTA_PARADA));
        m_alGroups.add(infoItem);
        infoItem = new CustomInfoItem(INFO_AVISAME, R.drawable.ic_recibir_avisos,
                I18nUtils.getTranslatedResource(R.string.TR_AVISAME));
        m_alGroups.add(infoItem);

        // When lineStop is null, the lines and incidences from the previous call are left in place
        // and only the groups and estimations are rebuilt.
        if (mParada != null) {
            m_alLines.clear();
            m_alLines.addAll(mParada.getLines());
            m_alIncidencias.clear();
            m_alIncidencias.addAll(mParada.getCurrentIncidencesForLineStop());
            // The placeholder keeps the incidences group from being empty and is recognised later
            // by the FAKE_NO_INCIDENCES text.
            if (m_alIncidencias.size() == 0) {
                Incidence incid = new Incidence();
                incid.setMessage(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_INCIDENCIAS_ASOCIADAS));
                incid.setTexto(FAKE_NO_INCIDENCES);
                m_alIncidencias.add(incid);
            }
        }

        // Estimations are replaced on every call regardless of the stop; a null or empty list
        // yields a single fake entry.
        m_alEstimaciones.clear();
        if (estimations != null && estimations.size() > 0) {
            m_alEstimaciones.addAll(estimations);
        } else {
            // Se añade un elemento fake que indica que no hay estimaciones
            PublicEstimation pe = new PublicEstimation();
            pe.setFake(true);
            m_alEstimaciones.add(pe);
        }
    }

    /**
     * Resolves the group at the adapter position and indexes the matching list; it returns null
     * for the header, for the notification groups, for unknown ids and for any out-of-range child
     * index.
     */
    public Object getChild(int groupPosition, int childPosition) {
        Object returnValue = null;
        CustomInfoItem cInfoItem = (CustomInfoItem) getGroup(groupPosition);
        if (cInfoItem != null) {
            if (cInfoItem.getId().equalsIgnoreCase(INFO_TIEMPOS)) {
                if ((childPosition >= 0) && (childPosition < m_alEstimaciones.size())) {
                    returnValue = m_alEstimaciones.get(childPosition);
                }
            } else if (cInfoItem.getId().equalsIgnoreCase(INFO_CONEX)) {
                if ((childPosition >= 0) && (childPosition < m_alLines.size())) {
                    returnValue = m_alLines.get(childPosition);
                }
            } else if (cInfoItem.getId().equalsIgnoreCase(INFO_INCID)) {
                if ((childPosition >= 0) && (childPosition < m_alIncidencias.size())) {
                    returnValue = m_alIncidencias.get(childPosition);
                }
            }
        }
        return returnValue;
    }

    /**
     * Builds a fresh row for one connecting line on every call, with no view reuse; the row shows
     * the line name, an accessible description and the icon loaded asynchronously by the
     * application's image loader.
     */
    private View getConexionesChildView(final int groupPosition, final int childPosition, boolean isLastChild) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_lines_list, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.lines_list_item_icon);
        TextView tvName = (TextView) view.findViewById(R.id.lines_list_item_name);
        tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());

        View divider = view.findViewById(R.id.lines_list_item_divider);
        divider.setVisibility(View.VISIBLE);

        // Indents the child 20 dp on the left, converted to pixels, so it sits under the group
        // header.
        view.setPadding(DimensionUtils.getPixelsFromDPI(20), 0, 0, 0);
        // A null line leaves the inflated row with its default contents, and the name, icon and
        // divider setup inside the try block are then skipped.
        Line line = (Line) getChild(groupPosition, childPosition);
        if (line != null) {
            try {
                // Se comprueba si es o no el último hijo, si lo es se oculta el divider
                if (isLastChild) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                // Se informan datos del hijo: línea
                tvName.setText(StringUtils.getStringNullSafe(line.getName()));
                tvName.setContentDescription(GenericUtils.getAccessibilityLineName(line));
                AppTransporteUrbanoApplication.getInstance().getImageLoader()
                        .displayImage(line.getImageIcon(), ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Builds one waiting-time row, showing the first and second vehicle estimates, the line icon
     * and, when present, the destination.
     */
    private View getTiemposChildView(final int groupPosition, final int childPosition, boolean isLastChild) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_proximo_bus_list, null);
        TextView tvTiempoVHFirst = (TextView) view.findViewById(R.id.proximo_bus_item_tiempo_vh_first);
        tvTiempoVHFirst.setTypeface(FontManager.getInstance().getRobotoTypeface());
        TextView tvTiempoVHSecond = (TextView) view.findViewById(R.id.proximo_bus_item_tiempo_vh_second);
        tvTiempoVHSecond.setTypeface(FontManager.getInstance().getRobotoTypeface());
        ImageView ivIcon = (ImageView) view.findViewById(R.id.proximo_bus_item_icon);

        View divider = view.findViewById(R.id.proximo_bus_item_divider);
        divider.setVisibility(View.VISIBLE);

        // Datos de destino
        ViewGroup vgDestinoContainer = (ViewGroup) view.findViewById(R.id.proximo_bus_direccion_container);

        TextView tvDestinoLabel = (TextView) view.findViewById(R.id.proximo_bus_direccion_label);
        tvDestinoLabel.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvDestinoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_DIRECCION));
        TextView tvDestinoValue = (TextView) view.findViewById(R.id.proximo_bus_direccion_value);
        tvDestinoValue.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());

        PublicEstimation pe = (PublicEstimation) getChild(groupPosition, childPosition);
        if (pe != null) {
            // The fake entry stands for "no estimations yet" and shows a single loading message,
            // hiding the second time, divider, icon and destination block.
            if (pe.isFake()) {
                tvTiempoVHFirst.setText(I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_INFORMACION_ACTUALIZADA)
                        .concat("..."));
                tvTiempoVHSecond.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
                vgDestinoContainer.setVisibility(View.GONE);
            } else {
                tvTiempoVHFirst.setText(pe.getEstimationVHFirst());
                tvTiempoVHFirst.setContentDescription(pe.getEstimationVHFirstAccesible());

                tvTiempoVHSecond.setText(pe.getEstimationVHSecond());
                tvTiempoVHSecond.setContentDescription(pe.getEstimationVHSecondAccesible());

                tvTiempoVHSecond.setVisibility(View.VISIBLE);
                // Se comprueba si es o no el último hijo, si lo es se oculta el divider
                if (isLastChild) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                ivIcon.setVisibility(View.VISIBLE);
                // The estimation carries only a line alias, so the Line is looked up in the
                // current LineTable; without a match the icon stays blank and the label keeps no
                // line-specific description.
                Line line = LineTable.getCurrent().getLineByAlias(pe.getLine());
                if (line != null) {
                    AppTransporteUrbanoApplication.getInstance().getImageLoader()
                            .displayImage(line.getImageIcon(), ivIcon);
                    tvDestinoLabel.setContentDescription(GenericUtils.getAccessibilityLineAlias(line).concat
                            (", ")
                            .concat(I18nUtils.getTranslatedResource(R.string.TR_DIRECCION)));
                }

                // A non-empty destination shows the direction block and tints the row grey;
                // otherwise the row background is cleared to transparent.
                if (!StringUtils.isEmpty(pe.getDestino())) {
                    tvDestinoValue.setText(StringUtils.getStringNullSafe(pe.getDestino()));
                    vgDestinoContainer.setVisibility(View.VISIBLE);
                    // Se añade fondo especial
                    view.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.cl_grey_extreme_light));
                } else {
                    // No se informa destino
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
        return view;
    }

    /**
     * Builds one incidence row on a very light grey background with the same 20 dp indent as
     * connection rows.
     */
    private View getIncidenciasChildView(final int groupPosition, final int childPosition, boolean isLastChild) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_incidencia_resumen, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.item_incidencia_resumen_icon);
        TextView tvTexto = (TextView) view.findViewById(R.id.item_incidencia_resumen_text);
        tvTexto.setTypeface(FontManager.getInstance().getRobotoTypeface());

        view.setPadding(DimensionUtils.getPixelsFromDPI(20), 0, 0, 0);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.cl_grey_very_light));

        Incidence incidencia = (Incidence) getChild(groupPosition, childPosition);
        if (incidencia != null) {
            // Real incidences get their text and a visible icon, while the placeholder shows only
            // its message with the icon INVISIBLE, so text alignment matches the real rows.
            if (!FAKE_NO_INCIDENCES.equalsIgnoreCase(StringUtils.getStringNullSafe(incidencia.getTexto()))) {
                StringBuilder sb = new StringBuilder();
                // With a start date the text becomes the date in the "dd | MM | yyyy" pattern, a
                // newline, then the message; without one only the message is shown.
                if (incidencia.getStartDateApply() != null) {
                    sb.append(mSDF.format(incidencia.getStartDateApply()));
                    sb.append("\n");
                }
                sb.append(StringUtils.getStringNullSafe(incidencia.getMessage()));
                tvTexto.setText(sb.toString());
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                // Se trata de una incidencia FAKE para que no se lance la actividad incidencias detalle
                tvTexto.setText(StringUtils.getStringNullSafe(incidencia.getMessage()));
                ivIcon.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Returns 0 for the header position and for the two notification groups, so the binding loops
     * add no children for them.
     */
    public int getChildrenCount(int groupPosition) {
        int returnValue = 0;
        CustomInfoItem cInfoItem = (CustomInfoItem) getGroup(groupPosition);
        if (cInfoItem != null) {
            if (cInfoItem.getId().equalsIgnoreCase(INFO_TIEMPOS)) {
                returnValue = m_alEstimaciones.size();
            } else if (cInfoItem.getId().equalsIgnoreCase(INFO_CONEX)) {
                returnValue = m_alLines.size();
            } else if (cInfoItem.getId().equalsIgnoreCase(INFO_INCID)) {
                returnValue = m_alIncidencias.size();
            }
        }
        return returnValue;
    }

    /**
     * Shifts the adapter position down by one; for example position 3 becomes index 2
     * (incidences), while position 0 gives -1 and returns null.
     */
    public Object getGroup(int groupPosition) {
        int realPosition = groupPosition - 1;
        Object returnValue = null;
        if ((realPosition >= 0) && (realPosition < m_alGroups.size())) {
            returnValue = m_alGroups.get(realPosition);
        }
        return returnValue;
    }

    /**
     * Position 0 gets the street image layout and every other position gets the expandable
     * info-group layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_IMAGEN) {
            View v = mInflater.inflate(R.layout.item_google_street, parent, false);
            return new HeaderViewHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.item_parada_detalle_info, parent, false);
            return new GroupViewHolder(v);
        }
    }

    /**
     * Group rows are re-bound completely each time: header data, background, click handlers,
     * freshly inflated children and expansion state.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            CustomInfoItem ci = (CustomInfoItem) getGroup(position);
            if (ci != null) {
                // Datos a mostrar del grupo
                groupViewHolder.icon.setImageResource(ci.getIconId());
                groupViewHolder.name.setText(ci.getName());
                // A recycled holder still holds the children added during its previous bind, so
                // they are cleared before new ones are added.
                if (groupViewHolder.childrenContainer.getChildCount() > 0) {
                    groupViewHolder.childrenContainer.removeAllViews();
                }

                // The two notification groups get a pressable background and their own click
                // action instead of the expand/collapse toggle.
                if (ci.getId() == INFO_NOTIFY || ci.getId() == INFO_AVISAME) {
                    groupViewHolder.groupContainer.setBackgroundResource(R.drawable
                            .ccs_white_to_indigo_blue_30a);
                    if (ci.getId() == INFO_AVISAME) {
                        groupViewHolder.groupContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mParada != null) {
                                    // Uses the current section's colour drawable when the host
                                    // activity supplies a positive id, and falls back to
                                    // ccs_section_poi otherwise.
                                    int drawableId = R.drawable.ccs_section_poi;
                                    if (mContext instanceof AppTransporteUrbanoActionBarActivity
                                            && ((AppTransporteUrbanoActionBarActivity) mContext).getSectionColorDrawableResourceId() > 0) {
                                        drawableId = ((AppTransporteUrbanoActionBarActivity) mContext)
                                                .getSectionColorDrawableResourceId();
                                    }
                                    LaunchUtils.launchAvisosCrearActivity(mContext,
                                            mParada,
                                            drawableId);
                                }
                            }
                        });
                    } else {
                        // The label reflects the current state: it offers to stop notifications
                        // when the stop is already notifiable and to start them otherwise.
                        refreshNotificacionesButton(GenericUtils.isParadaNotificable(mParada), groupViewHolder.name);
                        groupViewHolder.groupContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mParada != null) {
                                    // Only a true result from manageParadaToNotification leads to
                                    // a toast and a label refresh, and the new state is re-read to
                                    // pick which toast to show.
                                    if (GenericUtils.manageParadaToNotification(mContext, mParada)) {
                                        if (GenericUtils.isParadaNotificable(mParada)) {
                                            GenericUtils.showCustomToast(mContext, I18nUtils
                                                            .getTranslatedResource(R.string.TR_NOTIFICACION_ACTIVADA),
                                                    R.drawable.ic_progress_notificacion);
                                            try {
                                                // Actualizar banderita en header
                                                if (mParadaDetalleListener != null) {
                                                    mParadaDetalleListener.onRefreshFavButton();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            GenericUtils.showCustomToast(mContext, I18nUtils
                                                            .getTranslatedResource(R.string.TR_NOTIFICACION_DESACTIVADA),
                                                    R.drawable.ic_progress_notificacion);
                                        }
                                        refreshNotificacionesButton(GenericUtils.isParadaNotificable(mParada),
                                                groupViewHolder.name);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // All expandable groups share one background, then each group adds its own
                    // kind of child view to childrenContainer.
                    groupViewHolder.groupContainer.setBackgroundResource(R.drawable.bg_info_detalle_item_globo_bis);
                    if (ci.getId() == INFO_CONEX) {
                        // Se añaden las vistas correspondientes a cada conexión
                        for (int k = 0; k < getChildrenCount(position); k++) {
                            // isLastChild hides the divider under the final row; with 3 lines, k
                            // takes the values 0, 1 and 2 and only k == 2 is last.
                            final View childView = getConexionesChildView(position, k, (k == getChildrenCount
                                    (position) - 1));
                            if (childView != null) {
                                Line line = (Line) getChild(position, k);
                                if (line != null) {
                                    // The click handler reads the line back from the tag, so an
                                    // untagged row (null line) does nothing when tapped.
                                    childView.setTag(line);
                                }
                                childView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Line l = (Line) childView.getTag();
                                        if (l != null) {
                                            LaunchUtils.launchLineaDetalle(mContext, l);
                                        }
                                    }
                                });
                                groupViewHolder.childrenContainer.addView(childView);
                            }
                        }
                    } else if (ci.getId() == INFO_INCID) {
                        // Se añaden las vistas correspondientes a cada incidencia
                        for (int k = 0; k < getChildrenCount(position); k++) {
                            final View childView = getIncidenciasChildView(position, k, (k == getChildrenCount
                                    (position) - 1));
                            if (childView != null) {
                                Incidence incidencia = (Incidence) getChild(position, k);
                                if (incidencia != null) {
                                    // The placeholder is deliberately left untagged, so tapping it
                                    // finds a null tag and opens no detail screen.
                                    if (!FAKE_NO_INCIDENCES.equalsIgnoreCase(StringUtils.getStringNullSafe(incidencia
                                            .getTexto()))) {
                                        childView.setTag(incidencia);
                                    }
                                }
                                childView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Incidence i = (Incidence) childView.getTag();
                                        if (i != null) {
                                            if (!FAKE_NO_INCIDENCES.equalsIgnoreCase(StringUtils.getStringNullSafe
                                                    (i.getTexto()))) {
                                                LaunchUtils.launchIncidenciaDetalle(mContext, i, mParada, null);
                                            }
                                        }
                                    }
                                });
                                groupViewHolder.childrenContainer.addView(childView);
                            }
                        }
                    } else if (ci.getId() == INFO_TIEMPOS) {
                        // Se añaden las vistas correspondientes a cada estimación
                        for (int k = 0; k < getChildrenCount(position); k++) {
                            final View childView = getTiemposChildView(position, k, (k == getChildrenCount
                                    (position) -
                                    1));
                            if (childView != null) {
                                PublicEstimation pe = (PublicEstimation) getChild(position, k);
                                // Every estimation row is tagged, but only the fake one reacts to
                                // a tap, by showing the extended "no arrival estimate" dialog.
                                childView.setTag(pe);
                                childView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Si se trata de un elemento fake, no hay estimación de próximas llegadas
                                        PublicEstimation c = (PublicEstimation) childView.getTag();
                                        if (c != null) {
                                            if (c.isFake()) {
                                                InfoAlertManager.showInfoDialog(mContext,
                                                        I18nUtils.getTranslatedResource(R.string
                                                                .TR_NO_HAY_ESTIMACION_DE_PROXIMAS_LLEGADAS_EXTENDED),
                                                        I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                                            }
                                        }
                                    }
                                });
                                groupViewHolder.childrenContainer.addView(childView);
                            }
                        }
                    }
                    // Reads the position from the container's tag at click time rather than
                    // capturing it, so the toggle uses the position of the latest bind.
                    groupViewHolder.groupContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer p = (Integer) (v).getTag();
                            manageExpand(groupViewHolder.childrenContainer, p);
                        }
                    });
                }
            }
            // Set for every group row; the expand listener above depends on this tag being an
            // Integer.
            groupViewHolder.groupContainer.setTag(position);
            // The waiting-times group (position 1) is always opened on bind; others open only if
            // they are in the expanded list. Rows not matching are collapsed.
            if (position == 1 || isGroupExpanded(position)) {
                // forceExpand also records the position, so position 1 is in mExpandedGroups after
                // any bind of that row.
                forceExpand(groupViewHolder.childrenContainer, position);
            } else {
                groupViewHolder.childrenContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Falls back to a bundled default picture when there is no stop or it has no image
            // address.
            if (mParada != null && !StringUtils.isEmpty(mParada.getImage())) {
                AppTransporteUrbanoApplication.getInstance().getImageLoader()
                        .displayImage(mParada.getImage(), headerViewHolder.image);
            } else {
                headerViewHolder.image.setImageResource(R.drawable.default_parada);
            }
            headerViewHolder.image.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_STREET_VIEW));
            // Acción al pulsar sobre la imagen
            headerViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception here, for example a null stop, null coordinates or no app able
                    // to handle the intent, is caught and printed, so the tap simply does nothing.
                    try {
                        // The URI embeds the stop's latitude and longitude as "lat,lng" after the
                        // cbll key, and the remaining viewing parameters are fixed.
                        String uri = "google.streetview:cbll=" + mParada.getLocationLatitude()
                                .toString
                                        () + "," + mParada.getLocationLongitude().toString() +
                                "&cbp=1,99.56,,1,-5.27&mz=21";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Before populateAdapter runs, m_alGroups is empty and the list shows only the header.
     */
    @Override
    public int getItemCount() {
        // Siempre se muestra la imagen de cabecera + grupos
        return m_alGroups.size() + 1;
    }

    /**
     * Used both at bind time and after a toggle, so the notification group's title always matches
     * the stop's current notifiable state.
     */
    private void refreshNotificacionesButton(boolean isNotificable, TextView tvName) {
        if (isNotificable) {
            tvName.setText(I18nUtils.getTranslatedResource(R.string
                    .TR_DEJAR_DE_RECIBIR_NOTIFICACIONES_DE_ESTA_PARADA));
        } else {
            tvName.setText(I18nUtils.getTranslatedResource(R.string
                    .TR_RECIBIR_NOTIFICACIONES_DE_ESTA_PARADA));
        }
    }

    /**
     * Toggles the children container and keeps mExpandedGroups in sync, adding the position when
     * it opens and removing it when it closes, with no duplicates.
     */
    public void manageExpand(ViewGroup view, int groupPosition) {
        Integer oPosition = Integer.valueOf(groupPosition);
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            if (mExpandedGroups.contains(oPosition)) {
                // The boxed Integer makes this call remove(Object) and not remove(int index); with
                // a plain int, closing group 3 would remove whatever sits at index 3 of the list.
                mExpandedGroups.remove(oPosition);
            }
        } else {
            view.setVisibility(View.VISIBLE);
            if (!mExpandedGroups.contains(oPosition)) {
                mExpandedGroups.add(oPosition);
            }
        }
    }

    /**
     * Opens the container unconditionally and records the position once, so repeated binds add no
     * duplicate entries.
     */
    private void forceExpand(ViewGroup view, int groupPosition) {
        view.setVisibility(View.VISIBLE);
        if (!mExpandedGroups.contains(groupPosition)) {
            mExpandedGroups.add(groupPosition);
        }
    }

    /**
     * Autoboxes the position and checks membership, so it answers with adapter positions, matching
     * what manageExpand stores.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return mExpandedGroups.contains(groupPosition);
    }

    /**
     * Only position 0 is the header type; all other positions, including any past the group list,
     * use the group type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_IMAGEN;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Sets the street view caption text once at creation, and onBindViewHolder then loads the
     * image and attaches the click handler on every bind.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView imageCaption;
        protected ImageView image;
        protected View content;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imageCaption = (TextView) itemView.findViewById(R.id.item_google_street_image_caption);
            imageCaption.setTypeface(FontManager.getInstance().getRobotoTypeface());
            imageCaption.setText(I18nUtils.getTranslatedResource(R.string.TR_STREET_VIEW));
            image = (ImageView) itemView.findViewById(R.id.item_google_street_image);
            this.content = itemView;
        }
    }

    /**
     * Holds the group title views, the clickable group container and the LinearLayout into which
     * child rows are added during binding.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        protected ImageView icon;
        protected TextView name;
        protected ViewGroup groupContainer;
        protected LinearLayout childrenContainer;
        protected View content;

        public GroupViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.item_parada_detalle_info_icon);
            name = (TextView) v.findViewById(R.id.item_parada_detalle_info_title);
            name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            groupContainer = (ViewGroup) v.findViewById(R.id.item_parada_detalle_info_group_container);
            childrenContainer = (LinearLayout) v.findViewById(R.id.item_parada_detalle_info_children_container);
            this.content = v;
        }
    }
}
