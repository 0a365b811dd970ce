/*
 * Shows a CO2-savings screen. On creation it sets up a custom action-bar title, tints the
 * illustration and loads the cloud animations. It then asks the CO2 web service for the saved
 * amount, and the activity itself receives the answer as the listener. Each resume resizes the
 * circle that holds the total and restarts the looping cloud animations. Service callbacks either
 * write the formatted value into m_tvAhorroTotal or show an error dialog, always posting through
 * m_Handler. The share action puts that displayed text into a share message taken from AppInfo.
 */
package com.zenmeren.apptransporteurbano.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.webservices.co2.CO2Request;
import com.zenmeren.apptransporteurbano.webservices.co2.CO2Response;
import com.zenmeren.apptransporteurbano.webservices.co2.CO2Service;
import com.zenmeren.apptransporteurbano.webservices.co2.ICO2ResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.text.DecimalFormat;
import java.util.Calendar;

public class CO2Activity extends AppTransporteUrbanoActionBarActivity implements ICO2ResponseListener {

	/**
	 * Default per-second multiplier in getCurrentSavedCO2, used when AppInfo supplies no
	 * multiplier of its own.
	 */
	private static final double KGS_COEFICIENT = 0.085;
	private static final double SECS_IN_DAY = 60.0 * 60.0 * 24.0;
	private static final double DAYS_IN_YEAR = 365.0;
	private static final int PIXEL_AHORRO_ADJUSTMENT = 18;
	private TextView m_tvAhorroTotal;
	private TextView m_tvColaboracion;
	/**
	 * Created during construction on the main thread, so Runnables posted here from service
	 * callbacks run on the UI thread.
	 */
	private Handler m_Handler = new Handler();
	private Animation m_animRight;
	private Animation m_animLeft;
	private Animation m_fadeLeftCloudIn;
	private Animation m_fadeRightCloudIn;
	private Animation m_cloudLeftFullAnimation;
	private Animation m_cloudRightFullAnimation;
	private ImageView nubeLeft, nubeRight;
	/**
	 * Set only when a request is actually sent, so it stays null when there is no network.
	 */
	private ProgressDialog m_progress;
	private DecimalFormat m_df = new DecimalFormat("#.##");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_co2);
		if (getAppTransporteUrbanoActionBar() != null) {

			getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.actionbar_title, null);
			TextView titleTv = (TextView) v.findViewById(R.id.actionbar_title_center);
			titleTv.setTypeface(FontManager.getInstance().getRobotoTypeface());
			titleTv.setText(I18nUtils.getTranslatedResource(R.string.TR_CO2));

			//layout params to ensure that layout fill the actionbar
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			v.setLayoutParams(layout);
			getAppTransporteUrbanoActionBar().setCustomView(v);
		}
		m_tvAhorroTotal = (TextView) findViewById(R.id.co2_activity_ahorro_total);
		m_tvAhorroTotal.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
		m_tvColaboracion = (TextView) findViewById(R.id.co2_activity_colaboracion_message);
		m_tvColaboracion.setTypeface(FontManager.getInstance().getRobotoTypeface());
		nubeLeft = (ImageView) findViewById(R.id.co2_activity_nube_left);
		nubeRight = (ImageView) findViewById(R.id.co2_activity_nube_right);
		ImageView munyecoAhorro = (ImageView) findViewById(R.id.co2_activity_munyeco_ahorro);
		munyecoAhorro.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_GRACIAS_POR_USAR_TRANSPORTE_PUBLICO));
		// If decoding or tinting the illustration fails, the stack trace is printed and the screen
		// still opens, without the tinted image.
		try {
			Bitmap munyecoBitmap = BitmapFactory.decodeResource(getResources(), StaticResources.getInstance().getImagenAhorroCO2().intValue());
			GenericUtils.changeBitmapColor(munyecoBitmap, munyecoAhorro, getResources().getColor(R.color.section_co2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Animations must be loaded before onResume calls refreshData, which starts them; the
		// request is sent once per creation, not on every resume.
		loadAnimations();
		launchCO2Service();
	}

	/**
	 * Runs on every return to the screen, so the circle size is recomputed and the cloud loops
	 * restart each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	/**
	 * Closes any pending progress dialog so it does not stay on screen while the activity is
	 * paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
	}

	private void dismissProgressDialog(){
		// Null when launchCO2Service found no network and never created the dialog.
		if(m_progress != null){
			m_progress.dismiss();
		}
	}

	/**
	 * Loads every cloud animation once and attaches listeners to the two full animations that make
	 * them repeat.
	 */
	private void loadAnimations() {
		m_animRight = AnimationUtils.loadAnimation(this, R.anim.cloud_right_out);
		m_animRight.setFillEnabled(true);
		m_animRight.setFillBefore(true);
		m_animRight.setFillAfter(false);

		m_animLeft = AnimationUtils.loadAnimation(this, R.anim.cloud_left_out);
		m_animLeft.setFillAfter(false);

		m_fadeLeftCloudIn = AnimationUtils.loadAnimation(this, R.anim.cloud_fade_in);
		m_fadeLeftCloudIn.setFillAfter(true);

		m_animRight.setFillEnabled(true);
		m_animRight.setFillBefore(true);

		m_fadeRightCloudIn = AnimationUtils.loadAnimation(this, R.anim.cloud_fade_in);
		m_fadeRightCloudIn.setFillAfter(true);

		m_cloudLeftFullAnimation = AnimationUtils.loadAnimation(this, R.anim.cloud_left_full_animation);
		m_cloudLeftFullAnimation.setFillAfter(true);

		m_cloudRightFullAnimation = AnimationUtils.loadAnimation(this, R.anim.cloud_right_full_animation);
		m_cloudRightFullAnimation.setFillAfter(true);


		m_cloudLeftFullAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// On each end the cloud is hidden and the same animation is started again on it,
			// giving an endless loop; refreshData only has to start it once.
			@Override
			public void onAnimationEnd(Animation animation) {
				nubeLeft.setVisibility(View.INVISIBLE);
				nubeLeft.clearAnimation();
				nubeLeft.startAnimation(m_cloudLeftFullAnimation);
			}
		});


		m_cloudRightFullAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				nubeRight.setVisibility(View.INVISIBLE);
				nubeRight.clearAnimation();
				nubeRight.startAnimation(m_cloudRightFullAnimation);
			}
		});


	}

	/**
	 * Fills in the town-name message, then makes the total's view a square as wide as half the
	 * screen minus the side margins. For example, a 1080 px wide screen where 52 dp is 156 px
	 * gives (1080 − 156) / 2 = 462 px for both width and height.
	 */
	private void refreshData() {
		m_tvColaboracion.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_COLABORACION_EN_PLACEHOLDER),
				AppTransporteUrbanoApplication.getInstance().getPoblacionName()));
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//26dp margin on each side
		int screenWidth = metrics.widthPixels;
		float marginSides = DimensionUtils.getPixelsFromDPI(26 * 2);
		int widthRedCircle = (int) ((screenWidth - marginSides)/2f);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_tvAhorroTotal.getLayoutParams();
		params.width = widthRedCircle;
		params.height = widthRedCircle;
		m_tvAhorroTotal.setLayoutParams(params);
		nubeLeft.startAnimation(m_cloudLeftFullAnimation);
		nubeRight.startAnimation(m_cloudRightFullAnimation);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_fake, menu);
		MenuItem item = menu.findItem(R.id.fake_action);
		item.setIcon(R.drawable.ic_action_social_share);
		item.setTitle(I18nUtils.getTranslatedResource(R.string.TR_COMPARTIR));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			super.onBackPressed();
			return true;

		// The relabelled fake_action item is the share button.
		case R.id.fake_action:
			shareCO2();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Builds the share text by replacing #AHORRO_USUARIO_CO2# with whatever m_tvAhorroTotal
	 * currently shows, so before a successful response it shares the layout's initial text. It
	 * then replaces #APP_URL#. If there is no AppInfo, nothing is shared and nothing is tracked.
	 */
	public void shareCO2() {
		DecimalFormat df = new DecimalFormat("#.##");
		AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
		if (appInfo != null) {
			String stringToShare = StringUtils.getStringNullSafe(appInfo.getShareCo2EmailText());
			stringToShare = stringToShare.replace("#AHORRO_USUARIO_CO2#", m_tvAhorroTotal.getText());
			stringToShare = stringToShare.replace("#APP_URL#", appInfo.getAppUrl());
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringToShare);
			// When the configured subject is empty, title and subject both fall back to the
			// translated app name.
			sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, StringUtils.isEmpty(appInfo.getShareCo2EmailSubject()) ? I18nUtils.getTranslatedResource(R.string.app_name) :
				appInfo.getShareCo2EmailSubject());
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, StringUtils.isEmpty(appInfo.getShareCo2EmailSubject()) ? I18nUtils.getTranslatedResource(R.string.app_name) :
				appInfo.getShareCo2EmailSubject());
			startActivity(Intent.createChooser(sharingIntent, I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));
			TrackerManager.getInstance().trackEvent("SHARE", "SHARE_CO2", "");

		}
	}

	/**
	 * Returns the seconds elapsed since local midnight on 1 January of the current year, despite
	 * the variable names. For example, 2 January at 00:00:30 gives 86,400,030 ms, which becomes
	 * 86430 s.
	 */
	private long getSecondsInYear() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long millisInCurrentYear = c.getTimeInMillis();
		// Divides by 1000 and truncates to whole seconds.
		return (long)((System.currentTimeMillis() - millisInCurrentYear) / 1000f);
	}

	/**
	 * Multiplies the seconds elapsed this year by the multiplier, either AppInfo's or
	 * KGS_COEFICIENT. For example, one day of 86400 s × 0.085 gives 7344.
	 */
	private double getCurrentSavedCO2(){
		long secondsInYear = getSecondsInYear();
		AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
		double multiplier = KGS_COEFICIENT;
		if (appInfo.getMultiplierSeconds() != null) {
			multiplier = appInfo.getMultiplierSeconds().floatValue() * 1d;
		}
		return secondsInYear * multiplier;
	}

	/**
	* It launches the CO2 service to retrieve the saved CO2
	*/
	private void launchCO2Service() {

		// With no network the request is skipped and only the info dialog is shown, so no progress
		// dialog is created.
		if (NetworkUtils.isNetworkAvailable(this)) {
			m_progress = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_INFORMACION_ACTUALIZADA));
			CO2Service service = new CO2Service();
			// The endpoint is the application's base web-service URL followed by "/co2".
			service.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL() + "/co2");
			// Asynchronous call: the result comes back through onCO2Response or onError on this
			// activity.
			service.getCO2Async(new CO2Request(), this);
		} else {
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_RED_NO_DISPONIBLE),
				I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
	}

	@Override
	public void onError(ServiceResponseError error) {
		dismissProgressDialog();
		// Shows the server's own message when one exists; a null error or an empty message falls
		// back to the generic translated error.
		if (error != null && !StringUtils.isEmpty(error.getMessage())) {
			showErrorDialog(error.getMessage());
		} else {
			showErrorDialog(I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_RECUPERANDO_CO2));
		}
	}

	@Override
	public void onCO2Response(final CO2Response response) {
		// Dismissed before checking the result, so the progress dialog closes on success, on
		// failure and on a null response alike.
		dismissProgressDialog();
		if(response != null ) {
			// Boolean.TRUE.equals treats a null success flag the same as false, so both lead to
			// the generic error.
			if (Boolean.TRUE.equals(response.getSuccess())) {
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						// The value is passed through getStringNullSafe before being inserted into
						// the translated placeholder, so a null value does not go straight into
						// the format call.
						m_tvAhorroTotal.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_DE_CO2_PLACEHOLDER), StringUtils.getStringNullSafe(response.getCO2Value())));
					}
				});
			} else {
				showErrorDialog(I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_RECUPERANDO_CO2));
			}
		}
		else{
			showErrorDialog(I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_RECUPERANDO_CO2));
		}

	}

	/**
	 * Posts the dialog through m_Handler so it is shown on the UI thread, whatever thread the
	 * service callback came in on.
	 */
	private void showErrorDialog(final String message) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				InfoAlertManager.showInfoDialogWithActivityToFinish(CO2Activity.this, message, I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		});
	}
}
