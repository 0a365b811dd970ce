/*
 * Shows a dialog that collects an email address and starts a password recovery request for it. The
 * caller supplies three things: a listener told whether the dialog closed by accept or cancel, a
 * response listener that receives the service result, and an optional email to prefill. onCreate
 * builds the views and fills in the translated texts. The accept button checks the network and the
 * field, sends the request asynchronously and closes the dialog with accept. The cancel button,
 * and any plain dismiss, reports cancel instead.
 */
package com.zenmeren.apptransporteurbano.opciones.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnDialogListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.User;
import com.zenmeren.codroidaccount.CODAccountSerializer;
import com.zenmeren.codroidaccount.webservices.CODAccountRequest;
import com.zenmeren.codroidaccount.webservices.CODAccountResponseListener;
import com.zenmeren.codroidaccount.webservices.CODAccountService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;

/**
 *         Clase para el dialog que se muestra cuando el usuario intenta recuperar su contraseña
 */
public class LoginRecoverPasswordActionDialog extends Dialog implements android.view.View.OnClickListener {

	private EditText m_etEmail;
	private Button aceptarBtn;
	private Button cancelarBtn;

	private TextView m_tvTitleText;
	private Context m_Context;
	private IOnDialogListener m_dismissedListener;
	/**
	 * Handed straight to the asynchronous request, so the service result reaches the caller after
	 * this dialog has already closed.
	 */
	private CODAccountResponseListener m_codaResponseListener;
	/**
	 * Prefill value. It is used only when not empty, so a null or empty value leaves the field
	 * showing its hint.
	 */
	private String m_sEmail;

	public LoginRecoverPasswordActionDialog(Context context, IOnDialogListener listener,
			CODAccountResponseListener codaresponse, String sEmail) {
		super(context);

		m_Context = context;
		m_dismissedListener = listener;
		m_codaResponseListener = codaresponse;
		m_sEmail = sEmail;
		setCancelable(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Quitar el titulo del dialogo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before the content view is set, so the no-title request
		// comes first in this method.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_login_recover_password_action);

		m_etEmail = (EditText) findViewById(R.id.login_special_action_dialog_code);
		m_etEmail.setTypeface(FontManager.getInstance().getRobotoTypeface());

		m_tvTitleText = (TextView) findViewById(R.id.login_special_action_dialog_title_text);
		m_tvTitleText.setTypeface(FontManager.getInstance().getRobotoTypeface());

		aceptarBtn = (Button) findViewById(R.id.login_special_action_dialog_aceptar);
		aceptarBtn.setTypeface(FontManager.getInstance().getRobotoTypeface());
		aceptarBtn.setOnClickListener(this);
		cancelarBtn = (Button) findViewById(R.id.login_special_action_dialog_cancelar);
		cancelarBtn.setTypeface(FontManager.getInstance().getRobotoTypeface());
		cancelarBtn.setOnClickListener(this);

		refreshData();
	}

	private void refreshData() {
		aceptarBtn.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));

		cancelarBtn.setText(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR));

		m_tvTitleText.setText(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCE_TU_EMAIL));

		m_etEmail.setHint(I18nUtils.getTranslatedResource(R.string.TR_EMAIL));
		// Combines the text class with the email variation flag so the keyboard offers an email
		// layout.
		m_etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		if (!StringUtils.isEmpty(m_sEmail)) {
			m_etEmail.setText(m_sEmail);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_special_action_dialog_aceptar) {
			// Aceptar
			if (NetworkUtils.isNetworkAvailable(m_Context)) {
				recoverPassword();
			} else {
				InfoAlertManager.showInfoDialog(m_Context,
						I18nUtils.getTranslatedResource(R.string.TR_ERROR_NETWORK),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		} else if (v.getId() == R.id.login_special_action_dialog_cancelar) {
			// Cancelar
			dismiss();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	private void recoverPassword() {
		// An empty field shows an alert and sends nothing, and the dialog stays open.
		if (m_etEmail.getText() != null && !StringUtils.isEmpty(m_etEmail.getText().toString())) {
			User usuario = new User();
			usuario.setEmail(m_etEmail.getText().toString());
			CODAccountService request = new CODAccountService(usuario);
			request.setServiceType(CODAccountService.CODAccountServiceType.SERVICE_RECOVER_PASSWORD);
			request.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL());
			request.setServiceCODASerializer(new CODAccountSerializer());
			// The call does not wait for the reply. The outcome is delivered only through
			// m_codaResponseListener.
			request.getCODAccountAsync(new CODAccountRequest(), m_codaResponseListener);

			// The dialog closes right after sending, before any response, and reports accept.
			dismissWithAccept();
		} else {
			InfoAlertManager
					.showInfoDialog(
							m_Context,
							I18nUtils
									.getTranslatedResource(R.string.TR_POR_FAVOR_INDIQUE_LA_DIRECCION_DE_CORREO_EN_LA_QUE_DESEA_RECIBIR_LA_NUEVA_CONTRASENYA),
							I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
	}

	@Override
	public void dismiss() {
		if (m_dismissedListener != null) {
			m_dismissedListener.onDialogDismissWithCancel();
		}
		super.dismiss();
	}

	protected void dismissWithAccept() {
		if (m_dismissedListener != null) {
			m_dismissedListener.onDialogDismissWithAccept();
		}
		// Calls the parent dismiss directly to skip the overridden dismiss, so the listener hears
		// accept only and never a second cancel.
		super.dismiss();
	}

}
