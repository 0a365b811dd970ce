/*
 * Non-cancelable dialog that warns about geolocation. It formats a translated template with the
 * app name and bolds the first occurrence of that name, falling back to plain text if styling
 * fails. The only way out is the accept button, which tells the registered listener, if any, and
 * then dismisses the dialog.
 */
package com.zenmeren.apptransporteurbano.help;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;

/**
 * Fragmento que muestra un aviso sobre la geolocalización.
 */
public class LocationAdviceFragment extends DialogFragment {

	/**
	 * Implemented by the host to learn when the user has accepted the notice.
	 */
	public static interface IOnLocationAdviceFragmentListener {
		void onLocationAdviceFragmentClosed();
	}

	/**
	 * Receives the close notification; it is null until setIOnLocationAdviceFragmentListener is
	 * called.
	 */
	private IOnLocationAdviceFragmentListener mListener;

	public static LocationAdviceFragment newInstance() {
		return new LocationAdviceFragment();
	}

	public LocationAdviceFragment() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogBigStyle);
		// Back presses and taps outside the dialog cannot close it, so the accept button is the
		// only exit.
		this.setCancelable(false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_location_advice, container, false);

		// Titulo
		TextView tvTitulo = (TextView) view.findViewById(R.id.frg_location_title);
		tvTitulo.setTypeface(FontManager.getInstance().getOpenSansBold());
		tvTitulo.setText(I18nUtils.getTranslatedResource(R.string.TR_LOCATION_ADVICE_TITLE));
		// Mensaje
		TextView tvMensaje = (TextView) view.findViewById(R.id.frg_location_message);		
		tvMensaje.setTypeface(FontManager.getInstance().getOpenSansSemibold());
		// The app name is formatted into the template first, so indexOf below searches the final
		// text that is displayed.
		String aviso = String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_LOCATION_ADVICE_MESSAGE), getString(R.string.app_name));
		try {
			// Ponemos el nombre de la app en negrita
			SpannableString ss = new SpannableString(aviso);
			// i is the first occurrence only. For example, with the name at index 4 and 9
			// characters long, the span covers 4 to 13. If the name is absent, indexOf returns -1,
			// setSpan throws, and the catch shows plain text instead.
			int i = aviso.indexOf(getString(R.string.app_name));
			int j = i + getString(R.string.app_name).length();
			ss.setSpan(new StyleSpan(Typeface.BOLD), i, j, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tvMensaje.setText(ss);
		} catch (Exception e) {
			// Si falla ya mostraremos el mensaje normal...
			e.printStackTrace();
			tvMensaje.setText(aviso);
		}
		// Boton de aceptar
		TextView tvContinue = (TextView) view.findViewById(R.id.frg_location_continue);
		tvContinue.setTypeface(FontManager.getInstance().getOpenSansBold());
		tvContinue.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR).toUpperCase());
		tvContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is notified before dismissal; a dialog restored without a listener
				// still closes.
				if (mListener != null) {
					mListener.onLocationAdviceFragmentClosed();
				}
				dismiss();
			}
		});

		return view;
	}

	public void setIOnLocationAdviceFragmentListener(final IOnLocationAdviceFragmentListener locationAdvicefragmentListener) {
		this.mListener = locationAdvicefragmentListener;
	}
}
