/*
 * Full-screen, frameless dialog that shows one help image with zoom. The caller passes a Help oid
 * under EXTRA_KEY_HELP_IMAGE_ID. onCreate loads that record. onCreateView asks the application's
 * image loader for the record's image and puts the bitmap into a ZoomableImageView when loading
 * completes, below a translated notice about pressing back to exit.
 */
package com.zenmeren.apptransporteurbano.help;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Help;
import com.zenmeren.apptransporteurbano.model.HelpTable;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.widget.ZoomableImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ImageDetailDialogFragment extends DialogFragment {

	/**
	 * Argument key for the Help oid; it is read in onCreate.
	 */
	public static final String EXTRA_KEY_HELP_IMAGE_ID	= "EXTRA_KEY_HELP_IMAGE_ID";

	/**
	 * Stays null when the argument is missing or no record matches, and then no image is
	 * requested.
	 */
	private Help m_helpScreen;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_NoActionBar_Fullscreen);

		final Bundle args = this.getArguments();
		// Without the key no lookup is done, so a fragment shown without arguments displays only
		// the notice.
		if (args != null && args.containsKey(EXTRA_KEY_HELP_IMAGE_ID)) {
			final Long imageId = args.getLong(EXTRA_KEY_HELP_IMAGE_ID);
			if (imageId != null) {
				this.m_helpScreen = (Help) HelpTable.getCurrent().findOneByPk(imageId);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.dialog_image_detail, container, false);
		TextView tvAviso = (TextView) layout.findViewById(R.id.did_aviso);
		tvAviso.setTypeface(FontManager.getInstance().getOpenSansRegular());
		tvAviso.setText(I18nUtils.getTranslatedResource(R.string.TR_PULSA_ATRAS_PARA_SALIR));
		final ZoomableImageView zoomableImageView = (ZoomableImageView) layout.findViewById(R.id.did_image);
		if (this.m_helpScreen != null) {
			// Loading is asynchronous. The image view stays empty until onLoadingComplete delivers
			// a non-null bitmap, and a failure or cancellation leaves it empty.
			AppTransporteUrbanoApplication.getInstance().getImageLoader().loadImage(m_helpScreen.getImage(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(final String imageUri, final View view) {

				}

				@Override
				public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
					if (loadedImage != null) {
						zoomableImageView.setImageBitmap(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(final String imageUri, final View view) {

				}
			});
		}
		return layout;
	}

}
