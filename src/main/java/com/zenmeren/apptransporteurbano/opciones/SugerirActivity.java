/*
 * Lets the user write a suggestion and send it to the web service, with a login warning and a
 * prefilled email. onCreate sets up the form and stores the logged-in user in m_currentUser, which
 * is read again at send time. The send menu item runs enviarSugerencia, which checks login,
 * identity and text, opens a progress dialog and starts an asynchronous SugerenciasService call
 * with this activity as listener. The result comes back through onSugerenciasResponse or onError.
 * Both dismiss the dialog and post their UI work through m_Handler. onPause also dismisses the
 * dialog, so it never stays up over a paused screen.
 */
package com.zenmeren.apptransporteurbano.opciones;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.model.User;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.apptransporteurbano.webservices.sugerencias.ISugerenciasResponseListener;
import com.zenmeren.apptransporteurbano.webservices.sugerencias.SugerenciasRequest;
import com.zenmeren.apptransporteurbano.webservices.sugerencias.SugerenciasResponse;
import com.zenmeren.apptransporteurbano.webservices.sugerencias.SugerenciasService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;

public class SugerirActivity extends AppTransporteUrbanoActionBarActivity implements ISugerenciasResponseListener{

	private ScrollView m_svRoot;
	private EditText m_etEmail;
	private EditText m_etSugerencia;
	private ProgressDialog m_progress;
	private User m_currentUser;
	/**
	 * Created during field initialisation on the thread building the activity, the main thread, so
	 * runnables posted from service callbacks run on the UI thread.
	 */
	private Handler m_Handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//ContentView	
		setContentView(R.layout.activity_sugerir);	
		
		//ActionBar
		if(getAppTransporteUrbanoActionBar() != null){
			if(mSectionColorDrawable > 0) getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);			
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View customNav = inflater.inflate(R.layout.actionbar_title, null);
			TextView customTitle = (TextView)customNav.findViewById(R.id.actionbar_title_center);
			customTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
			customTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_SUGERIR));
			customNav.setLayoutParams(new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));		
			getAppTransporteUrbanoActionBar().setCustomView(customNav);
		}	
		
		//Personalización de los elementos de la vista
		TextView tvTitle = (TextView)findViewById(R.id.sugerir_activity_title);
		tvTitle.setTypeface(FontManager.getInstance().getOpenSansRegular());
		tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_ENVIANOS_UNA_SUGERENCIA));
		
		TextView tvAdvert = (TextView) findViewById(R.id.sugerir_activity_message_advert);
		tvAdvert.setTypeface(FontManager.getInstance().getOpenSansRegular());
		tvAdvert.setText(I18nUtils.getTranslatedResource(R.string.TR_NECESITAS_ESTAR_LOGUEADO_PARA_REALIZAR_ESTA_ACCION));
		// The warning is visible only while nobody is logged in.
		tvAdvert.setVisibility(LoginUtils.isUserLogged()? View.GONE : View.VISIBLE);
		
		TextView tvMessage = (TextView)findViewById(R.id.sugerir_activity_message);
		tvMessage.setTypeface(FontManager.getInstance().getOpenSansRegular());
		tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_DESDE_VECTALIA_AGRADECEMOS));
		
		m_etEmail = (EditText) findViewById(R.id.sugerir_activity_email);
		m_etEmail.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_etEmail.setHintTextColor(getResources().getColor(R.color.cl_grey_normal));
		m_etEmail.setHint(I18nUtils.getTranslatedResource(R.string.TR_EMAIL));
		
		m_etSugerencia = (EditText) findViewById(R.id.sugerir_activity_sugerencia);
		m_etSugerencia.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_etSugerencia.setHintTextColor(getResources().getColor(R.color.cl_grey_normal));
		m_etSugerencia.setHint(I18nUtils.getTranslatedResource(R.string.TR_OS_SUGIERO));
		
		// The user is read once here; enviarSugerencia uses this stored value, not a fresh lookup.
		m_currentUser = LoginUtils.getCurrentUser();
		if (m_currentUser != null)
			m_etEmail.setText(StringUtils.getStringNullSafe(m_currentUser.getEmail()));
		
		//Si estamos en un dispositivo pequeño esperamos 600 ms y llevamos el scroll arriba
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
			m_svRoot = (ScrollView) findViewById(R.id.sugerir_activity_scroll_root);
			// After 600 ms the layout has settled, and the scroll view is forced back to the top.
			m_svRoot.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					m_svRoot.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 600L);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_sugerir_activity, menu);
		MenuItem miSend = menu.findItem(R.id.sugerir_action_send);
		miSend.setTitle(I18nUtils.getTranslatedResource(R.string.TR_ENVIAR_SUGERENCIA));
		miSend.setIcon(R.drawable.ic_action_enviar);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home){
				super.onBackPressed();
		    	return true;
		} 
		else if (item.getItemId() == R.id.sugerir_action_send){
			// Sending is triggered only from the action-bar item; there is no button in the layout
			// handled here.
			this.enviarSugerencia();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	private void enviarSugerencia(){
		
		//Lo primero comprobamos que el usuario esté logueado
		if (!LoginUtils.isUserLogged()){
			InfoAlertManager.showInfoDialog(this,
					I18nUtils.getTranslatedResource(R.string.TR_NECESITAS_ESTAR_LOGUEADO_PARA_REALIZAR_ESTA_ACCION),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return;
		}
		
		// Fields not filled by the branch below are sent as empty strings, e.g. code, password and
		// name when only a typed email is used.
		String codigo   = "";
		String password = "";
		String email  	= "";
		String nombre  	= "";
		// With a stored user, all credentials come from the user object and whatever is typed in
		// the email field is ignored.
		if (m_currentUser != null){
			// Si tenemos un usuario registrado y ha iniciado sesión correctamente
			// Extraemos el id de usuario
			try{
				// Any exception here, such as calling toString on a null oid, shows the generic
				// error dialog and aborts before the request.
				codigo = m_currentUser.getOid().toString();

			} catch (Exception e) {
				e.printStackTrace();
				InfoAlertManager.showInfoDialog(this,
						I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				return;
			}	
			password = m_currentUser.getPassword();
			email = m_currentUser.getEmail();
			nombre   = m_currentUser.getUsername();
		}
		else{
			//Comprobamos el email introducido si no tenemos un usuario logueado
			if (m_etEmail.getEditableText() == null ||
					StringUtils.isEmpty(m_etEmail.getEditableText().toString()) ||
					!StringUtils.isEmailValid(m_etEmail.getEditableText().toString())){
				InfoAlertManager.showInfoDialog(this,
						I18nUtils.getTranslatedResource(R.string.TR_DEBES_INDICAR_TU_EMAIL),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				return;
			}
			email = m_etEmail.getEditableText().toString();
		}
		
		String comentario = "";
		//Extraemos la sugerencia
		if(m_etSugerencia != null && !StringUtils.isEmpty(m_etSugerencia.getEditableText().toString())) {
			comentario = m_etSugerencia.getEditableText().toString();
		}
		else{
			InfoAlertManager.showInfoDialog(this,
					I18nUtils.getTranslatedResource(R.string.TR_NO_ES_POSIBLE_ENVIAR_UNA_SUGERENCIA_VACIA),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return;
		}
	
		// The dialog is shown before the call starts and can be cancelled with back, which closes
		// it without stopping the request.
		m_progress = new CustomProgressDialog(this,
				I18nUtils.getTranslatedResource(R.string.TR_ENVIANDO_SUGERENCIA), 
				R.drawable.ic_progress_sugerencia);
		m_progress.show();
		m_progress.setCancelable(true);
		
		//Por último llamamos al servicio
		//Creo un objeto SugerenciasService
		SugerenciasService service = new SugerenciasService();
		//Seteo la url
		service.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL()+"/send-suggestion");		
		//Seteo los parametros del request
		service.setRequestParameters(comentario, codigo, password, nombre, email);
		//Por último hago la llamada asíncrona
		service.getSugerenciasAsync(new SugerenciasRequest(), this);
		
	}
	
	private void dismissProgressDialog()
	{
		// m_progress stays null until the first send, so pausing or a callback before that is a
		// no-op.
		if (m_progress != null)
			m_progress.dismiss();
	}



	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
	}

	@Override
	public void onError(ServiceResponseError error) {
		// Every service error is shown with the same generic text placed into the placeholder
		// message.
		dismissProgressDialog();

		m_Handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The user may have left the screen before the answer came
				if (!isFinishing())
					InfoAlertManager.showInfoDialog(SugerirActivity.this,
							String.format(I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_HA_SIDO_POSIBLE_ENVIAR_LA_SUGERENCIA_PLACEHOLDER), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)),
							I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		});
	}

	@Override
	public void onSugerenciasResponse(
			final SugerenciasResponse sugerenciasResponse) {
		dismissProgressDialog();

		// A null response only closes the dialog; no message is shown to the user.
		if (sugerenciasResponse != null){
			if (sugerenciasResponse.getSuccess()){
				m_Handler.post(new Runnable() {
					
					@Override
					public void run() {
						// On success only the suggestion text is cleared; the email stays for the
						// next suggestion.
						m_etSugerencia.setText("");
						GenericUtils.showCustomToast(SugerirActivity.this,
								I18nUtils.getTranslatedResource(R.string.TR_SU_SUGERENCIA_SE_HA_ENVIADO),
								R.drawable.ic_progress_sugerencia);
						
						//Tag tracker
						TrackerManager.getInstance().trackEvent(
								"SUGERENCIAS", "SUGERENCIA_ENVIADA", "");
					}
				});
			}
			else{
				// On failure the server's KO message is logged and also shown; getStringNullSafe
				// keeps String.format from getting a null value.
				System.out.println(sugerenciasResponse.getMessageKO());

				m_Handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (!isFinishing())
							InfoAlertManager.showInfoDialog(SugerirActivity.this,
									String.format(I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_HA_SIDO_POSIBLE_ENVIAR_LA_SUGERENCIA_PLACEHOLDER), 
											StringUtils.getStringNullSafe(sugerenciasResponse.getMessageKO())),
									I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});				
			}
		}
	}

}
