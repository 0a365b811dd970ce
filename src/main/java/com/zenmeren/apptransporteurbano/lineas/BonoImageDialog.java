/*
 * Shows a bono's image in a dialog, inside a zoomable image view. Both constructors store the
 * context and bono through initDialog. onCreate inflates the layout and hands the image reference
 * to the application's shared image loader.
 */
package com.zenmeren.apptransporteurbano.lineas;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Bono;
import com.zenmeren.apptransporteurbano.utils.ZoomableImageView;

public class BonoImageDialog extends Dialog{

	private Bono mBono;
	private Context mContext;

	public BonoImageDialog(Context context, int theme, Bono bono) {
		super(context, theme);
		initDialog(context, bono);
	}

	public BonoImageDialog(Context context, Bono bono) {
		super(context);
		initDialog(context, bono);
	}

	/**
	 * Shared by both constructors so the stored fields are set the same way whichever theme path
	 * is used.
	 */
	private void initDialog(Context context, Bono bono) {
		this.mContext = context;
		this.mBono = bono;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_bono);
		
		final ZoomableImageView bonoImageView = (ZoomableImageView) findViewById(R.id.image_bono);
		// Without a bono there is nothing to load, so the dialog closes itself as soon as it is
		// created.
		if(mBono != null){
			AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(mBono.getImage(), bonoImageView);
		}else{
			dismiss();
		}
	}
}
