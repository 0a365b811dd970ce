/*
 * Shows a prompt for re-entering the password and reports the result to an
 * IOnPasswordConfirmListener. onCreate builds the views and fonts, refreshData sets the translated
 * texts, and onClick passes on the typed text or a cancel before closing. Any other close reports
 * a cancel through the overridden dismiss.
 */
package com.zenmeren.apptransporteurbano.opciones;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;

public class ConfirmPasswordDialog extends Dialog implements View.OnClickListener{

	private Context m_Context;
	private Button aceptarBtn;
	private Button cancelarBtn;
	private TextView m_tvTitleText;
	private EditText m_etPassword;
	private IOnPasswordConfirmListener m_dismissedListener;

	public ConfirmPasswordDialog(Context context, IOnPasswordConfirmListener dialogListener) {
		super(context);
		m_Context = context;
		m_dismissedListener = dialogListener;
		// Lets the back key close the dialog; that path ends in the overridden dismiss, so the
		// listener hears a cancel.
		this.setCancelable(true);
	}

	/** When the dialog is created */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_confirm_password_action);

		// Finds the password field, the title and the accept/cancel buttons
		m_etPassword = (EditText) this.findViewById(R.id.confirm_pass_dialog_code);
		m_etPassword.setTypeface(FontManager.getInstance().getRobotoTypeface());

		m_tvTitleText = (TextView) this.findViewById(R.id.confirm_pass_dialog_title_text);
		m_tvTitleText.setTypeface(FontManager.getInstance().getRobotoTypeface());

		aceptarBtn = (Button) this.findViewById(R.id.confirm_pass_dialog_aceptar);
		aceptarBtn.setTypeface(FontManager.getInstance().getRobotoTypeface());
		aceptarBtn.setOnClickListener(this);

		cancelarBtn = (Button) this.findViewById(R.id.confirm_pass_dialog_cancelar);
		cancelarBtn.setTypeface(FontManager.getInstance().getRobotoTypeface());
		cancelarBtn.setOnClickListener(this);

		refreshData();
	}

	/**
	 * Refresh and updates the data of the dialog
	 */
	private void refreshData() {
		aceptarBtn.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		cancelarBtn.setText(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR));

		m_tvTitleText.setText(I18nUtils.getTranslatedResource(R.string.TR_CONFIRMA_TU_CONTRASEÑA));
		m_etPassword.setHint(I18nUtils.getTranslatedResource(R.string.TR_PASSWORD));
		// Combining the text class with the password variation masks what is typed.
		m_etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * Ends with super.dismiss rather than dismiss, so the overridden one does not report a second
	 * outcome, a cancel, after the button's own.
	 */
	@Override
	public void onClick(View v) {
		if (m_dismissedListener != null) {
			if (v.getId() == R.id.confirm_pass_dialog_aceptar) {
				// The text is passed on without checks, so an empty field gives an empty string.
				m_dismissedListener.onPasswordConfirmed(m_etPassword.getText().toString());
			} else if (v.getId() == R.id.confirm_pass_dialog_cancelar) {
				m_dismissedListener.onPasswordCancel();			
			}

		}
		// The listener has already been told the outcome of the button
		super.dismiss();
	}
	
	@Override
	public void cancel() {
		
		super.cancel();
	}

	@Override
	public void dismiss() {
		// Reached by every close that does not come from a button, such as cancel, and reports it
		// as a cancel.
		if (m_dismissedListener != null) {
			m_dismissedListener.onPasswordCancel();
		}
		super.dismiss();
	}
}
