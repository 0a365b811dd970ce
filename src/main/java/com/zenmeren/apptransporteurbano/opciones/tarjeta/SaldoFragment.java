/*
 * Shows a card's number, chip serial and up to two titulos (fare products), plus buttons that open
 * the movements screen in uses or purchases mode. onCreateView inflates and styles the fixed
 * headers and keeps references to the two value labels and the saldos container. updateCardValues
 * must run after that, because it writes into those fields. Each call clears the container and
 * rebuilds one row per valid titulo through addSaldoToSaldosContainer, which numbers each row by
 * how many children the container already holds.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.custom.InfoTarifaWrapper;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.renvoza.lib.Tarjeta;
import com.renvoza.lib.Titulo;
import com.renvoza.lib.TituloAbono;
import com.renvoza.lib.TituloBono;
import com.renvoza.lib.TituloBonoRenovable;
import com.renvoza.lib.TituloBonoRenovableRecargable;

import java.text.SimpleDateFormat;

public class SaldoFragment extends Fragment {

    /**
     * These three fields are assigned only in onCreateView and stay null before it runs.
     */
    private TextView m_tvNumTarjetaValue;
    private TextView m_tvNumSerieValue;
    private ViewGroup m_vgSaldosContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_saldo, container, false);

        // Every header reuses the same iiwtaa ids, so each lookup is scoped to its own header
        // layout to get the right title, icon and arrow.
        RelativeLayout tarjetaTitleRL = (RelativeLayout) v.findViewById(R.id.frg_saldo_tarjeta_title);
        TextView tvTitle = (TextView) tarjetaTitleRL.findViewById(R.id.iiwtaa_title);
        tvTitle.setTypeface(FontManager.getInstance().getOpenSansRegular());
        tvTitle.setTextColor(this.getResources().getColor(R.color.cl_grey_hard));
        tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_TARJETA).toUpperCase());
        ImageView ivIcon = (ImageView) tarjetaTitleRL.findViewById(R.id.iiwtaa_icon);
        ivIcon.setImageResource(R.drawable.ic_tarjeta_grey);
        ImageView ivArrow = (ImageView) tarjetaTitleRL.findViewById(R.id.iiwtaa_arrow);
        ivArrow.setVisibility(View.GONE);

        RelativeLayout saldosTitleRL = (RelativeLayout) v.findViewById(R.id.frg_saldo_saldos_title);
        tvTitle = (TextView) saldosTitleRL.findViewById(R.id.iiwtaa_title);
        tvTitle.setTypeface(FontManager.getInstance().getOpenSansRegular());
        tvTitle.setTextColor(this.getResources().getColor(R.color.cl_grey_hard));
        tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_SALDOS).toUpperCase());
        ivIcon = (ImageView) saldosTitleRL.findViewById(R.id.iiwtaa_icon);
        ivIcon.setImageResource(R.drawable.ic_monedero);
        ivArrow = (ImageView) saldosTitleRL.findViewById(R.id.iiwtaa_arrow);
        ivArrow.setVisibility(View.GONE);

        m_vgSaldosContainer = (ViewGroup) v.findViewById(R.id.frg_saldos_container);

        TextView tmpTV = (TextView) v.findViewById(R.id.frg_saldo_num_tarjeta_label);
        tmpTV.setTypeface(FontManager.getInstance().getOpenSansBold());
        tmpTV.setText(I18nUtils.getTranslatedResource(R.string.TR_NUMERO_TARJETA).toUpperCase());
        m_tvNumTarjetaValue = (TextView) v.findViewById(R.id.frg_saldo_num_tarjeta_value);
        m_tvNumTarjetaValue.setTypeface(FontManager.getInstance().getOpenSansLight());

        tmpTV = (TextView) v.findViewById(R.id.frg_saldo_num_serie_label);
        tmpTV.setTypeface(FontManager.getInstance().getOpenSansBold());
        tmpTV.setText(I18nUtils.getTranslatedResource(R.string.TR_NUMERO_SERIE).toUpperCase());
        m_tvNumSerieValue = (TextView) v.findViewById(R.id.frg_saldo_num_serie_value);
        m_tvNumSerieValue.setTypeface(FontManager.getInstance().getOpenSansLight());

        RelativeLayout rlFeature = (RelativeLayout) v.findViewById(R.id.frg_saldo_movimientos_button);
        rlFeature.setBackgroundResource(R.drawable.ccs_section_notificame);
        rlFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false opens MovimientosActivity in uses mode; the purchases button below
                // passes true, which that activity reads as its top-ups flag.
                LaunchUtils.launchTarjetaMovimientosActivity(getActivity(), false);
            }
        });
        tvTitle = (TextView) rlFeature.findViewById(R.id.iiwtaa_title);
        tvTitle.setTypeface(FontManager.getInstance().getOpenSansSemibold());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_MOVIMIENTOS));
        ivIcon = (ImageView) rlFeature.findViewById(R.id.iiwtaa_icon);
        ivIcon.setImageResource(R.drawable.ic_calendario_white);
        ivArrow = (ImageView) rlFeature.findViewById(R.id.iiwtaa_arrow);
        ivArrow.setVisibility(View.VISIBLE);

        rlFeature = (RelativeLayout) v.findViewById(R.id.frg_saldo_compras_button);
        rlFeature.setBackgroundResource(R.drawable.ccs_section_notificame);
        rlFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchUtils.launchTarjetaMovimientosActivity(getActivity(), true);
            }
        });
        tvTitle = (TextView) rlFeature.findViewById(R.id.iiwtaa_title);
        tvTitle.setTypeface(FontManager.getInstance().getOpenSansSemibold());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_COMPRAS));
        ivIcon = (ImageView) rlFeature.findViewById(R.id.iiwtaa_icon);
        ivIcon.setImageResource(R.drawable.ic_compras_white);
        ivArrow = (ImageView) rlFeature.findViewById(R.id.iiwtaa_arrow);
        ivArrow.setVisibility(View.VISIBLE);


        return v;
    }

    /**
     * A null tarjeta leaves every label and row unchanged. A titulo is skipped when it is null,
     * empty or equals "sin titulo" in any letter case.
     */
    public void updateCardValues(Tarjeta tarjeta, InfoTarifaWrapper itw) {

        if (tarjeta != null) {
            m_tvNumTarjetaValue.setText(StringUtils.getStringNullSafe(tarjeta.getNumeroTarjeta()));
            m_tvNumSerieValue.setText(StringUtils.getStringNullSafe(tarjeta.getNumeroChip()));

            // Clearing first keeps repeated calls from stacking rows from earlier cards.
            if ((m_vgSaldosContainer != null) && (m_vgSaldosContainer.getChildCount() > 0)){
                m_vgSaldosContainer.removeAllViews();
            }

            // Titulo1
            Titulo t = tarjeta.getTitulo1();
            if (t != null) {
                if (!StringUtils.isEmpty(t.getTitulo())) {
                    if (!t.getTitulo().equalsIgnoreCase("sin titulo")) {
                        addSaldoToSaldosContainer(t, itw);

                        // The separator follows only the first titulo, so when both are shown the
                        // container holds row, separator, row. It is added even when the second
                        // titulo is then skipped.
                        View separatorView = new View(getActivity());
                        // The separator is 1dp tall with 10dp top and bottom margins, converted to
                        // pixels through DimensionUtils.
                        LinearLayout.LayoutParams separatorVLP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimensionUtils.getPixelsFromDPI(1));
                        separatorView.setBackgroundColor(getResources().getColor(R.color.cl_grey_light));
                        separatorVLP.topMargin = DimensionUtils.getPixelsFromDPI(10);
                        separatorVLP.bottomMargin = DimensionUtils.getPixelsFromDPI(10);
                        m_vgSaldosContainer.addView(separatorView, separatorVLP);
                    }
                }
            }

            // Titulo2
            t = tarjeta.getTitulo2();
            if (t != null) {
                if (!StringUtils.isEmpty(t.getTitulo())) {
                    if (!t.getTitulo().equalsIgnoreCase("sin titulo")) {
                        addSaldoToSaldosContainer(t, itw);
                    }
                }
            }
        }
    }

    /**
     * Inflates one item_saldo row, fills it from the titulo and appends it to the container. It
     * uses getActivity, so it needs the fragment to be attached.
     */
    private void addSaldoToSaldosContainer(Titulo t, InfoTarifaWrapper itw) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout saldoLayout = (LinearLayout) inflater.inflate(R.layout.item_saldo, null);
        TextView tmpTV;

        if (saldoLayout != null) {

            // Dates are shown as two-digit day, two-digit month and four-digit year, separated by
            // vertical bars.
            SimpleDateFormat sdf = new SimpleDateFormat("dd|MM|yyyy");

            tmpTV = (TextView) saldoLayout.findViewById(R.id.item_saldo_title_label);
            tmpTV.setTypeface(FontManager.getInstance().getOpenSansBold());
            // The number comes from the container's current child count. An empty container gives
            // "1". After the first row and its separator the count is 2, so the second titulo gets
            // "2". If the first titulo was skipped, the second one gets "1".
            tmpTV.setText(StringUtils.getStringNullSafe(String.format((I18nUtils.getTranslatedResourceForFormat(R.string.TR_TITULO_PLACEHOLDER)),
                    (m_vgSaldosContainer.getChildCount() == 0) ? "1" : (m_vgSaldosContainer.getChildCount() >= 1) ? "2" : "--")));

            tmpTV = (TextView) saldoLayout.findViewById(R.id.item_saldo_title);
            tmpTV.setTypeface(FontManager.getInstance().getOpenSansRegular());
            tmpTV.setText(StringUtils.getStringNullSafe(t.getTitulo()));

            tmpTV = (TextView) saldoLayout.findViewById(R.id.item_saldo_puede_viajar_value);
            tmpTV.setTypeface(FontManager.getInstance().getOpenSansCondensedBold());
            // A null puedeViajar falls into the else branch, so an unknown state is shown on red
            // as cannot travel.
            if (Boolean.TRUE.equals(t.puedeViajar())) {
                tmpTV.setText(I18nUtils.getTranslatedResource(R.string.TR_PUEDE_VIAJAR));
                tmpTV.setBackgroundColor(getResources().getColor(R.color.section_saldo_promos));
            }
            else {
                tmpTV.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_SE_PUEDE_VIAJAR));
                tmpTV.setBackgroundColor(Color.RED);
            }

            if (StringUtils.getStringNullSafe(t.getTitulo()).equalsIgnoreCase("sin titulo")) {
                LinearLayout rlHeader = (LinearLayout) saldoLayout.findViewById(R.id.item_saldo_caducidad_container);
                rlHeader.setVisibility(View.GONE);
            }
            else {
                tmpTV = (TextView) saldoLayout.findViewById(R.id.item_saldo_caducidad_label);
                tmpTV.setTypeface(FontManager.getInstance().getOpenSansBold());
                TextView tmpTV2 = (TextView) saldoLayout.findViewById(R.id.item_saldo_caducidad_value);
                tmpTV2.setTypeface(FontManager.getInstance().getOpenSansLight());

                // Subtypes are tested in order: an abono with an expiry date shows the expiry
                // label and date. A bono with a trip balance, or a renewable type with viajes,
                // shows a balance label and the remaining trips. Anything else hides the whole
                // expiry container. If an exception is thrown, it is printed and the row is still
                // added with whatever labels were set before it.
                try {
                    if ((t instanceof TituloAbono) && (((TituloAbono) t).getFechaCaducidad() != null)) {
                        tmpTV.setText(I18nUtils.getTranslatedResource(R.string.TR_CADUCA));
                        tmpTV2.setText(sdf.format(((TituloAbono) t).getFechaCaducidad()));
                    }
                    else if ((t instanceof TituloBono) && (((TituloBono) t).getSaldoViajesTitulo() != null)) {
                        tmpTV.setText(I18nUtils.getTranslatedResource(R.string.TR_SALDO));
                        tmpTV2.setText(String.format((I18nUtils.getTranslatedResourceForFormat(R.string.TR_TE_QUEDAN_PLACEHOLDER_VIAJES)), ((TituloBono) t).getSaldoViajesTitulo()));
                    }
                    else if (((t instanceof TituloBonoRenovable) || (t instanceof TituloBonoRenovableRecargable)) && (((TituloBonoRenovable) t).getViajes() != null)) {
                        tmpTV.setText(I18nUtils.getTranslatedResource(R.string.TR_SALDO));
                        tmpTV2.setText(String.format((I18nUtils.getTranslatedResourceForFormat(R.string.TR_TE_QUEDAN_PLACEHOLDER_VIAJES)), ((TituloBonoRenovable) t).getViajes()));
                    }
                    else {
                        LinearLayout rlHeader = (LinearLayout) saldoLayout.findViewById(R.id.item_saldo_caducidad_container);
                        rlHeader.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both tariff containers are always hidden in this row.
            LinearLayout llTmp = (LinearLayout) saldoLayout.findViewById(R.id.item_saldo_tarifa_vigente_container);
            llTmp.setVisibility(View.GONE);

            llTmp = (LinearLayout) saldoLayout.findViewById(R.id.item_saldo_tarifa_anterior_container);
            llTmp.setVisibility(View.GONE);

            tmpTV = (TextView) saldoLayout.findViewById(R.id.item_saldo_state);
            tmpTV.setTypeface(FontManager.getInstance().getOpenSansLight());
            // The estado text is written but the view is then hidden, so it is not shown.
            tmpTV.setText(t.getEstado());
            tmpTV.setVisibility(View.GONE);

            // Appending here raises the child count that the next row uses for its number.
            m_vgSaldosContainer.addView(saldoLayout);
        }
    }


    private String formatNumberWithGroupsOf(String num, int length) {
        StringBuilder sbCardNumberFormatted = new StringBuilder();
        if (!StringUtils.isEmpty(num)) {
            int it = 0;
            for (int i=num.length();i>0;i--) {
                if (it<length) {
                    sbCardNumberFormatted.append(num.charAt(i-1));
                    it++;
                }
                else {
                    sbCardNumberFormatted.append(num.charAt(i-1));
                    sbCardNumberFormatted.append(".");
                    it=0;
                }
            }
        }
        return sbCardNumberFormatted.reverse().toString();
    }
}
