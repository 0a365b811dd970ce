/*
 * Shows a three-choice dialog for the kind of route to request and reports the pick to a listener
 * passed at construction. Both constructors store the listener before Android calls onCreate.
 * onCreate inflates the layout, sets the translated texts and wires one click handler per choice.
 * Each handler sends the listener a fixed integer code together with the same translated label
 * shown on screen, then closes the dialog.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnRutaOpcionSelectedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.commons.i18n.I18nUtils;

public class RutasPeticionOpcionesDialog extends Dialog{

    private Context mContext;
    /**
     * Receives the chosen code and label. It may be null, in which case taps on the choices do
     * nothing and the dialog stays open.
     */
    private IOnRutaOpcionSelectedListener mOptionSelectedListener;

    public RutasPeticionOpcionesDialog(Context context, IOnRutaOpcionSelectedListener optionSelectedListener) {
        super(context);
        this.initDialog(context, optionSelectedListener);

    }

    public RutasPeticionOpcionesDialog(Context context, int theme, IOnRutaOpcionSelectedListener optionSelectedListener) {
        super(context, theme);
        this.initDialog(context, optionSelectedListener);
    }

    /**
     * Shared by both constructors so the fields are set the same way whichever theme path was
     * used. It runs before onCreate, so the click handlers always see the stored listener.
     */
    private void initDialog(Context context, IOnRutaOpcionSelectedListener optionSelectedListener){
        mContext = context;
        mOptionSelectedListener = optionSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null
        // and the setTypeface calls would throw.
        setContentView(R.layout.dialog_ruta_peticion_opciones);
        setTitle(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONA_UNA_OPCION));

        TextView tvWalking = (TextView)findViewById(R.id.rpod_walking);
        tvWalking.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvWalking.setText(I18nUtils.getTranslatedResource(R.string.TR_MENOR_RECORRIDO_A_PIE));
        tvWalking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOptionSelectedListener != null) {
                    // Code 40001 goes with the walking label. The label is fetched from I18nUtils
                    // again rather than read back from the TextView, so the listener gets the same
                    // translation the row was given.
                    mOptionSelectedListener.onRutaOpcionSelected(StaticResources.RUTA_PETICION_OPT_WALKING,
                            I18nUtils.getTranslatedResource(R.string.TR_MENOR_RECORRIDO_A_PIE));
                    dismiss();
                }
            }
        });

        TextView tvFast = (TextView)findViewById(R.id.rpod_fast);
        tvFast.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvFast.setText(I18nUtils.getTranslatedResource(R.string.TR_MAS_RAPIDA));
        tvFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOptionSelectedListener != null) {
                    // Code 40002 pairs with the fastest-route label, following the same pattern as
                    // the walking choice.
                    mOptionSelectedListener.onRutaOpcionSelected(StaticResources.RUTA_PETICION_OPT_FAST,
                            I18nUtils.getTranslatedResource(R.string.TR_MAS_RAPIDA));
                    dismiss();
                }
            }
        });

        TextView tvTransbordos = (TextView)findViewById(R.id.rpod_transbordos);
        tvTransbordos.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvTransbordos.setText(I18nUtils.getTranslatedResource(R.string.TR_CON_MENOS_TRANSBORDOS));
        tvTransbordos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOptionSelectedListener != null) {
                    // Code 40003 pairs with the fewest-transfers label. dismiss runs only after
                    // the listener returns, so an exception thrown by the listener leaves the
                    // dialog open.
                    mOptionSelectedListener.onRutaOpcionSelected(StaticResources.RUTA_PETICION_OPT_LESS_SWAP,
                            I18nUtils.getTranslatedResource(R.string.TR_CON_MENOS_TRANSBORDOS));
                    dismiss();
                }
            }
        });

    }
}
