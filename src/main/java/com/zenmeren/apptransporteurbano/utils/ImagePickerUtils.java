package com.zenmeren.apptransporteurbano.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POIImagen;
import com.zenmeren.apptransporteurbano.model.POIImagenTable;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.commons.utils.StringUtils;

import java.io.File;

/**
 * Pictures of the points of interest.
 */
public class ImagePickerUtils {

	/**
	 * Shows the POI's picture in the image view, the first source that exists: the POI's own image
	 * (its synced local file, else its url), the Places photo of its first POIImagen, the Places
	 * photo of the POI itself; with none, or when loading fails, the default POI logo. Places photos
	 * are asked at maxWidth pixels wide, with the same url the map pre-fetches into the image
	 * cache.
	 */
	public static void downloadPOIImage(POI poi, ImageView imageView, String maxWidth) {
		if (imageView == null) {
			return;
		}
		String imageUri = poi != null ? getPOIImageUri(poi, maxWidth) : null;
		if (imageUri == null) {
			imageView.setImageResource(R.drawable.img_default_poi_logo);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default_poi_logo)
				.showImageForEmptyUri(R.drawable.img_default_poi_logo)
				.showImageOnFail(R.drawable.img_default_poi_logo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(imageUri, imageView, options);
	}

	private static String getPOIImageUri(POI poi, String maxWidth) {
		if (!StringUtils.isEmpty(poi.getImage())) {
			File localFile = poi.getImageLocalFile();
			if (localFile != null && localFile.exists()) {
				return "file://" + localFile.getAbsolutePath();
			}
			return poi.getImage();
		}
		String photoReference = null;
		POIImagen poiImage = POIImagenTable.getCurrent().getOneImageForPOI(poi);
		if (poiImage != null && !StringUtils.isEmpty(poiImage.getPhotoReference())) {
			photoReference = poiImage.getPhotoReference();
		} else if (!StringUtils.isEmpty(poi.getPhotoReference())) {
			photoReference = poi.getPhotoReference();
		}
		if (photoReference == null) {
			return null;
		}
		return AppSettings.getInstance().toGooglePlacesURL(StaticResources.URL_PLACES_PHOTOS)
				.replace(StaticResources.PLACE_HOLDER_REFERENCE, photoReference)
				.replace(StaticResources.PLACE_HOLDER_KEY, StringUtils.getStringNullSafe(AppTransporteUrbanoApplication.getInstance().getGooglePlacesAPIKey()))
				.replace(StaticResources.PLACE_HOLDER_WIDTH, StringUtils.getStringNullSafe(maxWidth));
	}
}
