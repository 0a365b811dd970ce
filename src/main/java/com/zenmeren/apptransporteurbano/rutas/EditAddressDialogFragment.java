/*
 * Dialog to correct an address chosen as a route's origin or destination: its street and number.
 * The caller passes the suggestion under EXTRA_KEY_ADDRESS_SUGGESTION and whether it is the origin
 * under EXTRA_KEY_GET_ORIGEN. On accept the edited address is looked up with the geocoder to move
 * its coordinates, and the listener gets it through onAddressEdited; an address the geocoder does
 * not find changes nothing (the geocoder helper tells the user). Cancelling, or closing the dialog,
 * calls onAddressEditedCancelled.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnAddressEditedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;
import com.zenmeren.apptransporteurbano.utils.GeoLocationUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;

public class EditAddressDialogFragment extends DialogFragment {

	private IOnAddressEditedListener m_listener;
	private MyCustomAddressSuggestion m_addressSuggestion;
	private boolean m_bIsOrigen;

	private EditText m_etCalle;
	private EditText m_etNumero;

	/**
	 * Tells whether the dialog already answered, so closing it afterwards does not also report a
	 * cancel.
	 */
	private boolean m_bAnswered = false;

	public void setAddressEditedListener(IOnAddressEditedListener listener) {
		m_listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			m_addressSuggestion = args.getParcelable("EXTRA_KEY_ADDRESS_SUGGESTION");
			m_bIsOrigen = args.getBoolean("EXTRA_KEY_GET_ORIGEN", false);
		}
		// After a recreation the listener set by the caller is gone; the hosting activity is it
		if (m_listener == null && getActivity() instanceof IOnAddressEditedListener) {
			m_listener = (IOnAddressEditedListener) getActivity();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		int padding = DimensionUtils.getPixelsFromDPI(16);
		container.setPadding(padding, padding / 2, padding, 0);

		m_etCalle = new EditText(getActivity());
		m_etCalle.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_etCalle.setHint(I18nUtils.getTranslatedResource(R.string.TR_CALLE));
		m_etCalle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		m_etCalle.setSingleLine(true);
		container.addView(m_etCalle);

		m_etNumero = new EditText(getActivity());
		m_etNumero.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_etNumero.setHint(I18nUtils.getTranslatedResource(R.string.TR_NUMERO));
		m_etNumero.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_etNumero.setSingleLine(true);
		container.addView(m_etNumero);

		if (savedInstanceState != null && savedInstanceState.containsKey("STATE_CALLE")) {
			m_etCalle.setText(savedInstanceState.getString("STATE_CALLE"));
			m_etNumero.setText(savedInstanceState.getString("STATE_NUMERO"));
		} else if (m_addressSuggestion != null) {
			m_etCalle.setText(StringUtils.getStringNullSafe(m_addressSuggestion.getName()));
			if (m_addressSuggestion.getNumber() != null) {
				m_etNumero.setText(String.valueOf(m_addressSuggestion.getNumber()));
			}
		}

		return new AlertDialog.Builder(getActivity())
				.setTitle(I18nUtils.getTranslatedResource(R.string.TR_DIRECCION))
				.setView(container)
				.setPositiveButton(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						acceptEdition();
					}
				})
				.setNegativeButton(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answerCancelled();
					}
				})
				.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (m_etCalle != null && m_etNumero != null) {
			outState.putString("STATE_CALLE", m_etCalle.getText().toString());
			outState.putString("STATE_NUMERO", m_etNumero.getText().toString());
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		answerCancelled();
	}

	private void acceptEdition() {
		String calle = m_etCalle.getText().toString().trim();
		String numero = m_etNumero.getText().toString().trim();
		if (m_addressSuggestion == null || StringUtils.isEmpty(calle)) {
			answerCancelled();
			return;
		}

		// A copy: the caller's suggestion stays as it was unless the edit is accepted
		MyCustomAddressSuggestion edited = new MyCustomAddressSuggestion(m_addressSuggestion.getDescription(), calle,
				m_addressSuggestion.getCity());
		edited.setCoincidenceOffset(m_addressSuggestion.getCoincidenceOffset());
		edited.setCoincidenceLenght(m_addressSuggestion.getCoincidenceLenght());
		Integer number = null;
		if (!StringUtils.isEmpty(numero)) {
			try {
				number = Integer.valueOf(numero);
			} catch (NumberFormatException e) {
				number = null;
			}
		}
		edited.setNumber(number);

		// The new street and number are located in the address's city
		StringBuilder sbSearch = new StringBuilder(calle);
		if (number != null) {
			sbSearch.append(" ").append(number);
		}
		if (!StringUtils.isEmpty(edited.getCity())) {
			sbSearch.append(", ").append(edited.getCity());
		}
		Address address = GeoLocationUtils.getAddressByName(getActivity(), sbSearch.toString());
		if (address == null || !address.hasLatitude() || !address.hasLongitude()) {
			answerCancelled();
			return;
		}
		edited.setLatitude(address.getLatitude());
		edited.setLongitude(address.getLongitude());

		m_bAnswered = true;
		if (m_listener != null) {
			m_listener.onAddressEdited(edited, m_bIsOrigen);
		}
	}

	private void answerCancelled() {
		if (!m_bAnswered) {
			m_bAnswered = true;
			if (m_listener != null) {
				m_listener.onAddressEditedCancelled();
			}
		}
	}
}
