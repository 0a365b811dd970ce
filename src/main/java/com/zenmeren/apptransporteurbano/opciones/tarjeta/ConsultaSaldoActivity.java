/*
 * Lets the user hold a transport card to the phone, reads it over NFC through a MobilibReader, and
 * shows the result in a SaldoFragment that starts hidden inside this screen. Tapping the consult
 * button or the reload menu item shows a "bring your card" dialog and turns on NFC reader mode.
 * When a tag is found, it is put into the activity's intent and handed to the reader, whose
 * listener either maps an error to an alert or stores the card and pushes its values into the
 * fragment. Reader mode is switched on in onResume and launchConsultarProcess, and off in onPause
 * and after a read that reaches a visible fragment. Fare details arrive through the
 * IInfoTarifaResponseListener callbacks, and every dialog or fragment update raised from a
 * callback is posted through m_handler.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.custom.InfoTarifaWrapper;
import com.zenmeren.apptransporteurbano.webservices.infoTarifa.IInfoTarifaResponseListener;
import com.zenmeren.apptransporteurbano.webservices.infoTarifa.InfoTarifaRequest;
import com.zenmeren.apptransporteurbano.webservices.infoTarifa.InfoTarifaResponse;
import com.zenmeren.apptransporteurbano.webservices.infoTarifa.InfoTarifaService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.renvoza.lib.MobilibError;
import com.renvoza.lib.MobilibListener;
import com.renvoza.lib.MobilibReader;
import com.renvoza.lib.Tarjeta;

public class ConsultaSaldoActivity extends AppTransporteUrbanoActionBarActivity implements IInfoTarifaResponseListener {

	public static final String TAG = "NfcDemo";
	public static final String MIME_TEXT_PLAIN = "text/plain";
	public static final int NFC_READ_MODE = 100001;
	public static final int NFC_WRITE_MODE = 100002;
	private SaldoFragment m_saldoFragment;
	private ViewGroup m_rlTarjetaContainer;
	private TextView m_tvViajesLabel;
	private TextView m_tvDisponiblesLabel;
	private TextView m_tvNumViajes;
	private int m_iFunctionMode;
	/**
	 * True while the "enable NFC" prompt from checkNFCEnabled is open, so repeated onResume calls
	 * do not stack copies of it; either dialog button clears it.
	 */
	private boolean m_bShowingAlert = false;
	private NfcAdapter mNfcAdapter;
	/**
	 * Holds the "bring your card" dialog, while m_progressDialog holds the "fetching data" one;
	 * dismissProgressDialog closes both, because an NFC result or a service reply can arrive while
	 * either is showing.
	 */
	private ProgressDialog m_progress;
	private MobilibReader mMobilibReader;
	/**
	 * Set once the reader reports PHONE_WITHOUT_NFC, so checkNFCEnabled never offers to open NFC
	 * settings on a phone that has no NFC.
	 */
	private boolean m_bIgnoreAlert = false;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity; runnables posted to it from reader or service callbacks run there.
	 */
	private Handler m_handler = new Handler();
	/**
	 * Holds the request built from the last card read until onInfoTarifaResponse merges it into
	 * the reply and clears it back to null.
	 */
	private InfoTarifaWrapper m_currentInfoTarifaWrapper;
	/**
	 * Assigned only in onCreateOptionsMenu, so it stays null until the options menu has been
	 * created.
	 */
	private MenuItem mItemReloadCard;
	private CustomProgressDialog m_progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tarjeta_main);

		// The default title is replaced by a custom view that fills the bar and centres a
		// translated title, using the section colour as background.
		if (getAppTransporteUrbanoActionBar() != null) {
			getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);

			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);

			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflator.inflate(R.layout.actionbar_title, null);

			TextView tvTitle = (TextView) view.findViewById(R.id.actionbar_title_center);
			tvTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_CONSULTA_SALDO));

			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			view.setLayoutParams(params);

			getAppTransporteUrbanoActionBar().setCustomView(view);

		}
		
		TextView tarjetaMainTitle = (TextView) findViewById(R.id.tarjeta_main_title);
		tarjetaMainTitle.setTypeface(FontManager.getInstance().getOpenSansBold());
		tarjetaMainTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_TIENES_UNA_TARJETA_MOBILIS));
		
		TextView tarjetaMainSubtitle = (TextView) findViewById(R.id.tarjeta_main_subtitle);
		tarjetaMainSubtitle.setTypeface(FontManager.getInstance().getOpenSansRegular());
		tarjetaMainSubtitle.setText(I18nUtils.getTranslatedResource(R.string.TR_CONSULTA_TU_SALDO_TUS_MOVIMIENTOS));
	
		TextView tarjetaMainBotonConsultar = (TextView) findViewById(R.id.tarjeta_main_consultar);
		tarjetaMainBotonConsultar.setTypeface(FontManager.getInstance().getOpenSansBold());
		tarjetaMainBotonConsultar.setText(I18nUtils.getTranslatedResource(R.string.TR_CONSULTA_TU_TARJETA));
		tarjetaMainBotonConsultar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConsultaFragment();
			}
		});
		
		m_rlTarjetaContainer = (ViewGroup) findViewById(R.id.tarjeta_main_icon_viajes_container);
		m_rlTarjetaContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		m_rlTarjetaContainer.setSelected(true);
		m_tvViajesLabel = (TextView) findViewById(R.id.tarjeta_main_icon_viajes_label);
		m_tvViajesLabel.setTypeface(FontManager.getInstance().getOpenSansSemibold());
		
		m_tvDisponiblesLabel = (TextView) findViewById(R.id.tarjeta_main_icon_bonobus);
		m_tvDisponiblesLabel.setTypeface(FontManager.getInstance().getOpenSansSemibold());
		m_tvDisponiblesLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_BONOBUS).toUpperCase());
		
		m_tvNumViajes = (TextView) findViewById(R.id.tarjeta_main_icon_bonobus_label);
		m_tvNumViajes.setTypeface(FontManager.getInstance().getOpenSansSemibold());
		m_tvNumViajes.setText(I18nUtils.getTranslatedResource(R.string.TR_TARJETA).toLowerCase());
		
		// The reader is built with this activity, and its listener is the single place where read
		// results come back.
		mMobilibReader = new MobilibReader(this);
		mMobilibReader.setMobilibListener(new MobilibListener() {

			@Override
			public void onError(final MobilibError error) {
				// The dialog is closed directly, while the alert itself is posted to m_handler; an
				// error string that matches none of the cases below shows no alert at all.
				dismissProgressDialog();
				m_handler.post(new Runnable() {

					@Override
					public void run() {
						String error_string = error.getError().toString();
						if (!StringUtils.isEmpty(error_string)) {
							if (error_string.equalsIgnoreCase("UNKNOWN_ERROR")) {
								InfoAlertManager.showInfoDialog(ConsultaSaldoActivity.this, I18nUtils.getTranslatedResource(R.string.TR_CRDERR_UNKNOWN),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							} else if (error_string.equalsIgnoreCase("PHONE_WITHOUT_NFC")) {
								InfoAlertManager.showInfoDialogWithActivityToFinish(ConsultaSaldoActivity.this, I18nUtils.getTranslatedResource(R.string.TR_CRDERR_NO_NFC),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
								// Set after the dialog is shown so that the next onResume skips
								// the NFC-settings prompt.
								m_bIgnoreAlert = true;
							} else if (error_string.equalsIgnoreCase("NFC_DISABLE")) {
								// For this error no fixed message is shown; checkNFCEnabled shows
								// the prompt that offers to open NFC settings.
								checkNFCEnabled();
							} else if (error_string.equalsIgnoreCase("NO_CLASSIC")) {
								InfoAlertManager.showInfoDialog(ConsultaSaldoActivity.this, I18nUtils.getTranslatedResource(R.string.TR_CRDERR_NO_CLASSIC),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							} else if (error_string.equalsIgnoreCase("FIELD_ERROR")) {
								InfoAlertManager.showInfoDialog(ConsultaSaldoActivity.this, I18nUtils.getTranslatedResource(R.string.TR_CRDERR_FIELD_ERROR),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							} else if (error_string.equalsIgnoreCase("CARD_ERROR")) {
								InfoAlertManager.showInfoDialog(ConsultaSaldoActivity.this, I18nUtils.getTranslatedResource(R.string.TR_CRDERR_CARD_ERROR),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							} else if (error_string.equalsIgnoreCase("KEY_ERROR")) {
								InfoAlertManager.showInfoDialog(ConsultaSaldoActivity.this, I18nUtils.getTranslatedResource(R.string.TR_CRDERR_KEY_ERROR),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							}
						}
					}
				});
			}

			@Override
			public void onSuccess(final Tarjeta tarjeta_leida) {
				dismissProgressDialog();
				// The card is kept in the TarjetaReadingUtils singleton, so other screens can use
				// it without going through this activity.
				TarjetaReadingUtils.getInstance().setCurrentTarjeta(tarjeta_leida);
				
			    
				String texto = String.format("Tarjeta: %s\nChip: %s\nTítulo: %s", 
								tarjeta_leida.getNumeroTarjeta(),
								tarjeta_leida.getNumeroChip(),
								tarjeta_leida.getTitulo1());		

				System.out.println("Título 1");
				System.out.println(tarjeta_leida.getTitulo1().toString());
				
				System.out.println("Título 2");
				System.out.println(tarjeta_leida.getTitulo2().toString());
				
				// The request pairs two fixed codes with the code of the card's first title, and
				// it carries the card so the fare reply can be joined with it later.
				m_currentInfoTarifaWrapper = new InfoTarifaWrapper("2","39556", String.valueOf(tarjeta_leida.getTitulo1().getCodigoTitulo()) );
				m_currentInfoTarifaWrapper.setTarjeta(tarjeta_leida);
				
				m_handler.post(new Runnable() {
					
					@Override
					public void run() {
						// The fragment is updated only while it is shown; a read that finishes
						// after the user hid it is stored but not displayed, and reader mode stays
						// on.
						if(m_saldoFragment!=null && m_saldoFragment.isVisible()){
							stopForegroundDispatch();
							// The update is posted a second time, so it runs after
							// stopForegroundDispatch has returned and after anything already
							// queued on the handler.
							m_handler.post(new Runnable() {
								
								@Override
								public void run() {
									m_saldoFragment.updateCardValues(m_currentInfoTarifaWrapper.getTarjeta(), m_currentInfoTarifaWrapper);
								}
							});
						}
					}
				});
			}
		});
		
		m_saldoFragment = new SaldoFragment() ;
		// The fragment is attached and hidden in one transaction, so it exists from the start, and
		// showConsultaFragment only needs to toggle it.
		getSupportFragmentManager().beginTransaction().replace(R.id.tarjeta_main_fragment_container, m_saldoFragment).hide(m_saldoFragment).commit();
	}
	
	/**
	 * Each tap toggles the fragment. Showing it also shows the reload item and starts a read,
	 * while hiding it only removes the reload item; mItemReloadCard must already exist.
	 */
	private void showConsultaFragment() {
		if (m_saldoFragment.isVisible()) {
			changeFragmentVisibility(m_saldoFragment, false);
			mItemReloadCard.setVisible(false);
			mItemReloadCard.setEnabled(false);
		}
		else{
			changeFragmentVisibility(m_saldoFragment, true);
			mItemReloadCard.setVisible(true);
			mItemReloadCard.setEnabled(true);
			launchConsultarProcess();
		}
	}

	/**
	 * Does nothing while mNfcAdapter is null; that field is assigned only inside checkNFCEnabled.
	 */
	public void startForegroundDispatch() {

		if (mNfcAdapter != null) {
			Bundle options = new Bundle();
			// The 250 ms presence-check delay sets how often the system checks that the card is
			// still in the field.
			options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250);
			mNfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {

				@Override
				public void onTagDiscovered(Tag tag) {
					// The tag is stored in the activity intent under EXTRA_TAG before the reader
					// is told to proceed, so the intent already holds the new tag when the reader
					// runs.
					if (tag != null) {
						Intent intent = getIntent();
						intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
						setIntent(intent);
						mMobilibReader.startForeGroundDispatch();
					}
				}
			} , NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_BARCODE
					| NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V, options);
		}
	}
	
	private void changeFragmentVisibility(Fragment fragment, boolean visibility) {
		// The slide-in and slide-out animations are set before show or hide, because custom
		// animations apply only to operations added after them.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		if (visibility) {
			transaction.show(fragment);
		} else {
			transaction.hide(fragment);
		}
		transaction.commit();
		// Running pending transactions at once means the next isVisible() check, in onBackPressed
		// or showConsultaFragment, already sees the new state.
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reader mode is started before checkNFCEnabled refreshes the adapter, so it uses whatever
		// adapter an earlier check left in mNfcAdapter.
		startForegroundDispatch();
		checkNFCEnabled();
	}

	@Override
	public void onPause() {
		// Reader mode and any open dialog are torn down before super.onPause(), while the activity
		// is still in the foreground.
		stopForegroundDispatch();
		dismissProgressDialog();
		super.onPause();
	}

	private void stopForegroundDispatch() {
		// Any exception from the reader is caught, so the adapter's reader mode is still disabled
		// below.
		try {
			mMobilibReader.stopForeGroundDispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mNfcAdapter != null) {
			mNfcAdapter.disableReaderMode(this);
		}
	}

	private void changeToAvailableTravels() {
		m_rlTarjetaContainer.setSelected(!m_rlTarjetaContainer.isSelected());
		if (m_rlTarjetaContainer.isSelected()) {
			m_tvDisponiblesLabel.setVisibility(View.VISIBLE);
			m_tvNumViajes.setVisibility(View.VISIBLE);
		} else {
			m_tvViajesLabel.setText("");
			m_tvDisponiblesLabel.setVisibility(View.INVISIBLE);
			m_tvNumViajes.setVisibility(View.INVISIBLE);

		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu holds one item, reused as "refresh card"; it starts hidden and is shown only
		// while the balance fragment is visible.
		getMenuInflater().inflate(R.menu.menu_fake, menu);
		mItemReloadCard = menu.findItem(R.id.fake_action);
		mItemReloadCard.setTitle(I18nUtils.getTranslatedResource(R.string.TR_REFRESCAR_TARJETA));
		mItemReloadCard.setIcon(R.drawable.ic_action_reload_card);
		mItemReloadCard.setVisible(false);
		MenuItemCompat.setContentDescription(mItemReloadCard, I18nUtils.getTranslatedResource(R.string.TR_REFRESCAR_TARJETA));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		// The refresh item starts a new read without changing fragment visibility.
		if (item.getItemId() == R.id.fake_action) {
			launchConsultarProcess();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Fetches the adapter again on every call, so turning NFC on in settings is picked up on the
	 * next resume, and returns true only when an adapter exists and is enabled.
	 */
	private boolean checkNFCEnabled() {
		NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
		mNfcAdapter = manager.getDefaultAdapter();
		if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
			return true;
		} else {
			// The prompt appears only when no copy is open yet and the device has not been
			// reported as lacking NFC.
			if (!m_bShowingAlert && !m_bIgnoreAlert) {

				InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(this, I18nUtils.getTranslatedResource(R.string.TR_NFC_DESACTIVADO),
						I18nUtils.getTranslatedResource(R.string.TR_DESEAS_ACTIVAR_LA_FUNCIONALIDAD_NFC), I18nUtils.getTranslatedResource(R.string.TR_ACTIVAR_NFC),
						I18nUtils.getTranslatedResource(R.string.TR_NO_SALIR), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Opening NFC settings can fail on devices that have no such
									// screen; the exception is only printed, and the flag is still
									// cleared.
									startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
								} catch (Exception e) {
									e.printStackTrace();
								}
								m_bShowingAlert = false;
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Declining to turn on NFC closes the whole screen, because it
								// cannot read a card without NFC.
								finish();
								m_bShowingAlert = false;
							}
						});

				// Set right after the dialog is requested, so a resume that comes before the user
				// answers does not open a second prompt.
				m_bShowingAlert = true;

			}
		}
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d("NFC Tag detected!!");
		dismissProgressDialog();
		setIntent(intent);
	}
	
	/**
	 * Either field may be null if its dialog was never created; calling dismiss on a dialog that
	 * is already closed just leaves it closed.
	 */
	private void dismissProgressDialog() {
		if (m_progress != null) {
			m_progress.dismiss();
		}
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}

	/**
	 * Each call creates a new dialog and overwrites m_progress; the user can cancel it with back.
	 */
	private void showProgressDialog(String description, int iconResId) {
		m_progress = new CustomProgressDialog(this, description, iconResId);
		m_progress.show();

		m_progress.setCancelable(true);
	}
	
	/**
	 * Shows the "bring your card" prompt before enabling reader mode; the prompt is closed by
	 * onSuccess, onError, onNewIntent or onPause.
	 */
	private void launchConsultarProcess() {
		m_iFunctionMode = NFC_READ_MODE;
		showProgressDialog(I18nUtils.getTranslatedResource(R.string.TR_ACERCA_TU_TARJETA_AL_DISPOSITIVO), R.drawable.ic_nfc_card);
		startForegroundDispatch();
	}
	
	@Override
	public void onBackPressed() {
		// Back first hides the balance fragment and the refresh item, and leaves the screen only
		// when the fragment is already hidden.
		if (m_saldoFragment != null && m_saldoFragment.isVisible()) {
			changeFragmentVisibility(m_saldoFragment, false);
			mItemReloadCard.setVisible(false);
			mItemReloadCard.setEnabled(false);
		}else{
			super.onBackPressed();	
		}
		
	}
	
	private void requestInfoTarifa(){
		if (!NetworkUtils.isNetworkAvailable(this) || (m_currentInfoTarifaWrapper == null)) {
			InfoAlertManager.showInfoDialog(this, (I18nUtils.getTranslatedResource(R.string.TR_NO_ES_POSIBLE_RECUPERAR_TODA_LA_INFORMACION_DE_LA_TARJETA_POR_FALTA_DE_CONEXION_A_INTERNET)), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		} else {
			m_progressDialog = new CustomProgressDialog(this, I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_DATOS), R.drawable.ic_nfc_card);
			m_progressDialog.setCancelable(true);
			m_progressDialog.setIndeterminate(true);
			m_progressDialog.show();

			InfoTarifaService consultaTarifaService = new InfoTarifaService();
			consultaTarifaService.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL()+"/info-tarifa");
			if (consultaTarifaService.setRequestParameters(m_currentInfoTarifaWrapper.getOperadorCode(), m_currentInfoTarifaWrapper.getRedCode(), m_currentInfoTarifaWrapper.getTituloCode())) {
				consultaTarifaService.getInfoTarifaAsync(new InfoTarifaRequest(), this);
			} else {
				dismissProgressDialog();
				InfoAlertManager.showInfoDialog(this, (I18nUtils.getTranslatedResource(R.string.TR_ERROR_OBTENIENDO_INFORMACION_DE_TARIFAS)),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		}
	}

	/**
	 * Once the reply has been checked as usable, it takes the codes and card of the pending
	 * request, so the fragment gets the fare data and the card together.
	 */
	@Override
	public void onInfoTarifaResponse(final InfoTarifaResponse infoTarifaResponse) {
		dismissProgressDialog();
		if (infoTarifaResponse != null) {
			// Comparing with Boolean.TRUE treats a null success flag as a failure, so it falls to
			// the error message branch.
			if (Boolean.TRUE.equals(infoTarifaResponse.getSuccess())) {
				if (infoTarifaResponse.getInfoTarifa() != null) {
							final InfoTarifaWrapper infoTarifa = infoTarifaResponse.getInfoTarifa();
							
							if (m_currentInfoTarifaWrapper != null) {
								infoTarifa.setOperadorCode(m_currentInfoTarifaWrapper.getOperadorCode());
								infoTarifa.setRedCode(m_currentInfoTarifaWrapper.getRedCode());
								infoTarifa.setTituloCode(m_currentInfoTarifaWrapper.getTituloCode());
								infoTarifa.setTarjeta(m_currentInfoTarifaWrapper.getTarjeta());
							}
							infoTarifa.print();
							// The pending request is cleared, so a later reply cannot merge into
							// it again.
							m_currentInfoTarifaWrapper = null;
							
							// A successful reply with no fare info closes the dialog and shows
							// nothing, and so does one that arrives while the fragment is hidden.
							if(m_saldoFragment!=null && m_saldoFragment.isVisible()){
								stopForegroundDispatch();
								m_handler.post(new Runnable() {
									
									@Override
									public void run() {
										m_saldoFragment.updateCardValues(infoTarifa.getTarjeta(), infoTarifa);
									}
								});
							}
				}
			} else {
				// The server's own failure text wins; the generic translated message is used only
				// when that text is empty.
				if (!StringUtils.isEmpty(infoTarifaResponse.getMessageKO())) {
					showInfoMessage(infoTarifaResponse.getMessageKO());
				} else {
					showInfoMessage(I18nUtils.getTranslatedResource(R.string.TR_ERROR_OBTENIENDO_INFORMACION_DE_TARIFAS));
				}
			}
		} else {
			showInfoMessage(I18nUtils.getTranslatedResource(R.string.TR_ERROR_OBTENIENDO_INFORMACION_DE_TARIFAS));
		}
	}


	@Override
	public void onError(ServiceResponseError error) {
		dismissProgressDialog();
		if (error != null && !StringUtils.isEmpty(error.getMessage())) {
			showInfoMessage(error.getMessage());
		} else {
			showInfoMessage(I18nUtils.getTranslatedResource(R.string.TR_ERROR_OBTENIENDO_INFORMACION_DE_TARIFAS));
		}
	}
	
	/**
	 * Posting through m_handler lets service and reader callbacks show alerts no matter which
	 * thread they run on.
	 */
	private void showInfoMessage(final String message) {
		m_handler.post(new Runnable() {

			@Override
			public void run() {
				InfoAlertManager.showInfoDialog(ConsultaSaldoActivity.this, message, I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		});
	}
}
