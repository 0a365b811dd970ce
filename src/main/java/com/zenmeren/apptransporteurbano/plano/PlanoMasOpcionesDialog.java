/*
 * Shows a titled choice dialog for one map item, which may be a LineStop, a PointOfSale or a
 * MyPlace, and opens the matching screen through LaunchUtils when an entry is tapped. The
 * constructors store the item in the single field that matches its runtime type. onCreate decides
 * which entries appear from which field is set, and onClick chooses the launcher from that same
 * field and then dismisses the dialog.
 */
package com.zenmeren.apptransporteurbano.plano;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.PointOfSale;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;

public class PlanoMasOpcionesDialog extends Dialog implements android.view.View.OnClickListener {

    private LineStop mLineStop;
    private PointOfSale mPointOfSale;
    private MyPlace mLugar;
    /**
     * Used as the launch context and, for the next-bus entry, cast to
     * AppTransporteUrbanoActionBarActivity, so it must be such an activity whenever that entry can
     * be tapped.
     */
    private Context mContext;

    public PlanoMasOpcionesDialog(Context context, Object object) {
        super(context);
        initDialog(context, object);
    }

    public PlanoMasOpcionesDialog(Context context, int theme, Object object) {
        super(context, theme);
        initDialog(context, object);
    }

    private void initDialog(Context context, Object object) {
        mContext = context;
        // At most one of the three fields is set; a null item or any other type leaves all three
        // null, so a tap only dismisses the dialog.
        if (object instanceof LineStop)
            mLineStop = (LineStop) object;
        else if (object instanceof PointOfSale)
            mPointOfSale = (PointOfSale) object;
        else if (object instanceof MyPlace)
            mLugar = (MyPlace) object;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plano_mas_opciones);

        setTitle(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONA_UNA_OPCION));

        // The next-bus entry and its separator appear only for a LineStop; for any other item both
        // are GONE.
        if (mLineStop != null) {
            TextView tvProximoBus = (TextView) findViewById(R.id.pmod_proximo);
            tvProximoBus.setTypeface(FontManager.getInstance().getRobotoTypeface());
            tvProximoBus.setText(I18nUtils.getTranslatedResource(R.string.TR_PROXIMO_BUS));
            tvProximoBus.setOnClickListener(this);
        } else {
            findViewById(R.id.pmod_proximo).setVisibility(View.GONE);
            findViewById(R.id.pmod_proximo_salir_separator).setVisibility(View.GONE);
        }

        TextView tvSalirDesdeAqui = (TextView) findViewById(R.id.pmod_salir);
        tvSalirDesdeAqui.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvSalirDesdeAqui.setText(I18nUtils.getTranslatedResource(R.string.TR_SALIR_DESDE_AQUI));
        tvSalirDesdeAqui.setOnClickListener(this);

        TextView tvLlegarHastaAqui = (TextView) findViewById(R.id.pmod_llegar);
        tvLlegarHastaAqui.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvLlegarHastaAqui.setText(I18nUtils.getTranslatedResource(R.string.TR_LLEGAR_HASTA_AQUI));
        tvLlegarHastaAqui.setOnClickListener(this);

        // Both routing entries and the separator between them end up GONE whatever item was given,
        // even though they were styled and wired above, so the next-bus entry is the only option
        // that can be shown.
        tvSalirDesdeAqui.setVisibility(View.GONE);
        findViewById(R.id.pmod_salir_llegar_separator).setVisibility(View.GONE);
        tvLlegarHastaAqui.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pmod_proximo) {
            if (mLineStop != null)
                LaunchUtils.launchParadaDetalleLookingForNextBus(mContext, mLineStop, ((AppTransporteUrbanoActionBarActivity) mContext).getSectionColorDrawableResourceId());
        } else if (v.getId() == R.id.pmod_salir) {
            // The routing launchers get true from the pmod_salir entry and false from the
            // pmod_llegar entry; the checks run LineStop, then PointOfSale, then MyPlace.
            if (mLineStop != null)
                LaunchUtils.launchRutasPeticionActivityWithParada(mContext, mLineStop, true);
            else if (mPointOfSale != null)
                LaunchUtils.launchRutasPeticionActivityWithPDV(mContext, mPointOfSale, true);
            else if (mLugar != null)
                LaunchUtils.launchRutasPeticionActivityWithLugar(mContext, mLugar, true);
        } else if (v.getId() == R.id.pmod_llegar) {
            if (mLineStop != null)
                LaunchUtils.launchRutasPeticionActivityWithParada(mContext, mLineStop, false);
            else if (mPointOfSale != null)
                LaunchUtils.launchRutasPeticionActivityWithPDV(mContext, mPointOfSale, false);
            else if (mLugar != null)
                LaunchUtils.launchRutasPeticionActivityWithLugar(mContext, mLugar, false);
        }   
        // Runs after every click, including one on a view whose id matches none of the three
        // entries.
        dismiss();
    }
}
