/*
 * Shows a ProgressDialog with its own layout on a transparent window, filling a message and an
 * icon from the constructor arguments. setDelayTime can schedule the dialog to dismiss itself
 * later.
 */
package com.zenmeren.apptransporteurbano.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.utils.LogUtils;

/**
 * Diálogo de progreso personalizado con imagen y mensaje.
 * Se puede definir un retardo máximo para cancelar el mensaje.
 * 
 */
public class CustomProgressDialog extends ProgressDialog {

	private Context mContext;
	private String m_tvMessage;
	private int m_tvIconId;

	public CustomProgressDialog(Context ct) {
		super(ct);
		mContext = ct;
	}

	/**
	 * Only this constructor sets the message and the icon; with the other two, onCreate sets a
	 * null text and icon id 0.
	 */
	public CustomProgressDialog(Context ctx, String text, int imageId) {

		super(ctx);

		mContext = ctx;
		m_tvMessage = text;
		m_tvIconId = imageId;

	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog_custom);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// Any failure while filling the views, such as an id missing from the layout, is caught
		// and logged. The dialog still shows, with the layout as inflated.
		try {
			TextView tvMessage = (TextView) this
					.findViewById(R.id.progress_dialog_message);
			Typeface font = FontManager.getInstance().getRobotoTypefaceBoldCondensed();
			tvMessage.setTypeface(font);
			tvMessage.setText(m_tvMessage);
			ImageView IvIcon = (ImageView) this
					.findViewById(R.id.progress_dialog_icon);
			IvIcon.setImageResource(m_tvIconId);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("No se ha podido mostrar el ProgressDialog");
		}

	}

	public void setDelayTime(long delayMillis) {
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a thread that has one. Each call schedules its own dismissal.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
		        	// The dialog is dismissed only when the context is an Activity that is not
		        	// finishing; with any other context the timer fires but the dialog stays open.
		        	if (mContext instanceof Activity && !((Activity)mContext).isFinishing()){
		        		CustomProgressDialog.this.dismiss();
		        	}
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        }
		}, delayMillis);
	}
}
