/*
 * Shows the detail of one incidence, looked up by the ID passed in the launching intent's extras.
 * A stop ID and a line ID are also accepted, but they only select colours: blue action bar and
 * icon when either is found, grey otherwise. onCreate loads the records and binds the views. Every
 * onResume then calls refreshData, which builds the date range and summary text, renders the HTML
 * body and adds the line icons. The home button behaves exactly like the back button.
 */
package com.zenmeren.apptransporteurbano.incidences;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.IncidenceTable;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class IncidenciaDetalleActivity extends AppTransporteUrbanoActionBarActivity {

    private Incidence m_incidencia;
    private LineStop m_parada;
    private Line m_linea;

    /**
     * Formats dates as two-digit day, two-digit month and four-digit year separated by " | "; it
     * is used only from refreshData.
     */
    private SimpleDateFormat mSDF = new SimpleDateFormat("dd | MM | yyyy", Locale.getDefault());

    //UI
    private TextView m_tvResumenTexto;
    private TextView m_tvTexto;
    private ImageView m_ivIcon;
    private FlexboxLayout m_llLinesContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_incidencia);
        boolean bFinishActivity = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is read independently, so any missing key leaves its field null and the
            // lookup is skipped.
            if (extras.containsKey("EXTRA_KEY_INCIDENCE_ID")) {
                Long idIncidencia = Long.valueOf(extras.getLong("EXTRA_KEY_INCIDENCE_ID"));
                if (idIncidencia != null) {
                    m_incidencia = (Incidence) IncidenceTable.getCurrent().findOneByPk(idIncidencia);
                }
            }
            if (extras.containsKey("EXTRA_KEY_PARADA_ID")) {
                Long idParada = Long.valueOf(extras.getLong("EXTRA_KEY_PARADA_ID"));
                if (idParada != null) {
                    m_parada = (LineStop) LineStopTable.getCurrent().findOneByPk(idParada);
                }
            }
            if (extras.containsKey("EXTRA_KEY_LINEA_ID")) {
                Long idLinea = Long.valueOf(extras.getLong("EXTRA_KEY_LINEA_ID"));
                if (idLinea != null) {
                    m_linea = (Line) LineTable.getCurrent().findOneByPk(idLinea);
                }
            }
        }

        // Without an incidence, onCreate stops before binding any views; the null check in
        // refreshData then keeps onResume from touching the unset view fields.
        if (m_incidencia == null) {
            bFinishActivity = true;
        }

        if (bFinishActivity) {
            return;
        }

        // Propiedades del action bar
        if (this.getAppTransporteUrbanoActionBar() != null) {
            this.getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            this.getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            this.getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(true);
            this.getAppTransporteUrbanoActionBar().setTitle(I18nUtils.getTranslatedResource(R.string.TR_INCIDENCIAS));
            // Having a stop or a line selects the blue style, otherwise grey; refreshData applies
            // the same rule to the icon so the two stay consistent.
            if (m_parada != null || m_linea != null) {
                this.getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_blue_dark)));
            } else{
                this.getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_grey_incidencias)));
            }
        }

        m_ivIcon = (ImageView) findViewById(R.id.item_incidencia_list_icon);
        m_llLinesContainer = (FlexboxLayout) findViewById(R.id.item_incidencia_list_lines_container);
        m_tvResumenTexto = (TextView) findViewById(R.id.item_incidencia_list_text);
        m_tvResumenTexto.setTypeface(FontManager.getInstance().getRobotoTypeface());
        m_tvTexto = (TextView) findViewById(R.id.detalle_incidencia_text);
        m_tvTexto.setTypeface(FontManager.getInstance().getRobotoTypeface());
        // LinkMovementMethod lets the user tap links inside the HTML body rendered in refreshData.
        m_tvTexto.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        if (m_incidencia != null) {
            StringBuilder sbResumen = new StringBuilder();
            boolean isFirstDateAdded = false;

            // Builds the summary from the dates that are present. With both dates it becomes
            // "start - end", a blank line, then the message. With only an end date it starts with
            // " - end". With no dates it is just the message, with no blank line.
            if (m_incidencia.getStartDateApply() != null) {
                sbResumen.append(mSDF.format(m_incidencia.getStartDateApply()));
                isFirstDateAdded = true;
            }
            if (m_incidencia.getEndDateApply() != null) {
                sbResumen.append(" - ").append(mSDF.format(m_incidencia.getEndDateApply()));
                isFirstDateAdded = true;
            }
            if (isFirstDateAdded) {
                sbResumen.append("\n\n");
            }

            // A null message is turned into a string before appending, so the summary never
            // contains the literal text null.
            sbResumen.append(StringUtils.getStringNullSafe(m_incidencia.getMessage()));
            m_tvResumenTexto.setText(sbResumen.toString());
            // The body is stored as HTML and rendered as styled text with clickable spans.
            m_tvTexto.setText(Html.fromHtml(StringUtils.getStringNullSafe(m_incidencia.getTexto())));
            // Same choice of blue or grey as the action bar in onCreate.
            if (m_parada != null || m_linea != null) {
                m_ivIcon.setImageResource(R.drawable.ic_incidence_blue);
            } else {
                m_ivIcon.setImageResource(R.drawable.ic_incidence_grey);
            }

            // GenericUtils fills the flexbox container with icons for the lines affected by this
            // incidence.
            GenericUtils.addLinesIconToIncidenceLayout(this, m_incidencia, m_llLinesContainer);
            m_tvTexto.setMovementMethod(new LinkMovementMethod());
        }
    }

    // Controlando el desplazamiento por las activities al igual que como si
    // fuera el botón de back de sistema
    // (aplicable a las activities con Action Bar)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            // Action Bar (sólo para activities con ActionBar) reaccionar ante
            // la pulsación del HomeButton y hacer lo mismo que si se pulsara el
            // botón de back
            case android.R.id.home:
                // Calling onBackPressed makes up navigation return to whichever screen opened this
                // one, with no fixed parent.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
