/*
 * Dialog that invites the user to open the help section, with a translated message and two
 * choices. Accepting launches the help activity, stores 3 through setTimesInApp in the secure
 * cache and then dismisses. Declining only dismisses. After the views are set up, it schedules an
 * accessibility focus event on the message.
 */
package com.zenmeren.apptransporteurbano.help;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;

public class HelpDialog extends Dialog {
	
	/**
	 * Kept so the accept handler can launch the help activity from it.
	 */
	private Context mContext;
	
	public HelpDialog(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.dialog_ayuda);
		this.setTitle(I18nUtils.getTranslatedResource(R.string.TR_AYUDA));
		
		final TextView tvMessage = (TextView)this.findViewById(R.id.help_dialog_text);
		tvMessage.setTypeface(FontManager.getInstance().getOpenSansRegular());
		tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_HELP_TEXT));
		
		final TextView tvAccept = (TextView)this.findViewById(R.id.help_dialog_aceptar);
		tvAccept.setTypeface(FontManager.getInstance().getOpenSansBold());
		tvAccept.setText(I18nUtils.getTranslatedResource(R.string.TR_CONSULTAR_AYUDA));
		tvAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LaunchUtils.launchHelpActivity(mContext);
				// Stores the fixed value 3 before dismissing; this dialog never reads it back.
				AppTransporteUrbanoApplicationSecureCache.getInstance().setTimesInApp(3);
				dismiss();
			}
		});
		
		final TextView tvCancel = (TextView)this.findViewById(R.id.help_dialog_cancelar);
		tvCancel.setTypeface(FontManager.getInstance().getOpenSansRegular());
		tvCancel.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_EN_OTRO_MOMENTO));
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Configuración de la accesibilidad
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs one second after onCreate, so the dialog has time to appear before the
				// message is announced as focused.
				tvMessage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		}, 1000);
		// Fires immediately, well before the delayed focus event above.
		tvMessage.performClick();
	}
}
