/*
 * Runs one autocomplete lookup off the UI thread and delivers the result on it. doInBackground
 * takes the first parameter as the typed text, builds the request URL with buildUrl, reads the
 * whole reply and turns it into suggestions with parsePredictions. onPostExecute or onCancelled
 * then hands the outcome to the listener. The listener, centre and radius are fixed at
 * construction, so each task serves one query.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.IOnAutocompletePlacesResponseListener;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Address suggestions for the typed text from the Places autocomplete service
 * (StaticResources.QUERY_PLACES_INFO around the given location, QUERY_PLACES_INFO_WL without one).
 * Each prediction gives a suggestion: its main text as name, the rest of the address as
 * description, its second term as city, and the first matched part of the text as coincidence.
 * The list goes to the listener's onAutocompleteResponse (empty when the request fails); a
 * cancelled task calls onAutocompleteTaskCancelled instead.
 */
public class PlacesNameRetrieverAsyncTask extends AsyncTask<String, Void, ArrayList<MyCustomAddressSuggestion>> {

	/**
	 * Applied to connecting and to reading separately, so a slow server can hold the task about
	 * twice this long.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final IOnAutocompletePlacesResponseListener m_listener;
	private final LatLng m_location;
	private final int m_iRadius;

	/**
	 * @param location centre of the search, or null to search without one
	 * @param radius   metres around the location
	 */
	public PlacesNameRetrieverAsyncTask(IOnAutocompletePlacesResponseListener listener, LatLng location, int radius) {
		m_listener = listener;
		m_location = location;
		m_iRadius = radius;
	}

	@Override
	protected ArrayList<MyCustomAddressSuggestion> doInBackground(String... params) {
		ArrayList<MyCustomAddressSuggestion> suggestions = new ArrayList<MyCustomAddressSuggestion>();
		// Missing or empty text skips the network, and the listener still receives the empty list.
		if (params == null || params.length == 0 || StringUtils.isEmpty(params[0])) {
			return suggestions;
		}
		HttpURLConnection connection = null;
		try {
			String url = buildUrl(params[0]);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			InputStream is = connection.getInputStream();
			byte[] body = IOUtils.getByteArray(is);
			// A task cancelled during the download drops the reply, since onCancelled will run
			// instead of onPostExecute.
			if (body == null || isCancelled()) {
				return suggestions;
			}
			// addAll runs only after the whole reply is parsed, so a parse error leaves the list
			// empty rather than partial.
			suggestions.addAll(parsePredictions(new String(body, "UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("PlacesNameRetrieverAsyncTask - Error obteniendo sugerencias");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return suggestions;
	}

	private String buildUrl(String input) throws Exception {
		// String.replace throws on a null replacement, so a missing key must not reach it as null.
		String key = StringUtils.getStringNullSafe(AppTransporteUrbanoApplication.getInstance().getGooglePlacesAPIKey());
		// Encoded so spaces, commas and accents stay inside the parameter: "Calle Mayor, 3"
		// becomes "Calle+Mayor%2C+3".
		String encodedInput = URLEncoder.encode(input, "UTF-8");
		if (m_location == null) {
			return AppSettings.getInstance().toGooglePlacesURL(StaticResources.QUERY_PLACES_INFO_WL)
					.replace(StaticResources.PLACE_HOLDER_INPUT, encodedInput)
					.replace(StaticResources.PLACE_HOLDER_KEY, key);
		}
		return AppSettings.getInstance().toGooglePlacesURL(StaticResources.QUERY_PLACES_INFO)
				.replace(StaticResources.PLACE_HOLDER_INPUT, encodedInput)
				.replace(StaticResources.PLACE_HOLDER_LAT, String.valueOf(m_location.latitude))
				.replace(StaticResources.PLACE_HOLDER_LONG, String.valueOf(m_location.longitude))
				.replace(StaticResources.PLACE_HOLDER_RADIUS, String.valueOf(m_iRadius))
				.replace(StaticResources.PLACE_HOLDER_KEY, key);
	}

	/**
	 * Static and free of task state, so a JSON string alone can be parsed. Throws on malformed
	 * JSON or a prediction that is not an object.
	 */
	static ArrayList<MyCustomAddressSuggestion> parsePredictions(String json) throws Exception {
		ArrayList<MyCustomAddressSuggestion> suggestions = new ArrayList<MyCustomAddressSuggestion>();
		JSONObject root = new JSONObject(json);
		JSONArray predictions = root.optJSONArray("predictions");
		// A reply without predictions, such as an error status, yields an empty list.
		if (predictions == null) {
			LogUtils.d("PlacesNameRetrieverAsyncTask - Sin predicciones, estado " + root.optString("status"));
			return suggestions;
		}
		for (int i = 0; i < predictions.length(); i++) {
			JSONObject prediction = predictions.getJSONObject(i);
			String fullText = prediction.optString("description", "");
			JSONArray terms = prediction.optJSONArray("terms");
			JSONObject formatting = prediction.optJSONObject("structured_formatting");

			String name = formatting != null ? formatting.optString("main_text", null) : null;
			String rest = formatting != null ? formatting.optString("secondary_text", null) : null;
			// The name falls back from main_text to the first term's value, then to the full
			// description.
			if (StringUtils.isEmpty(name)) {
				name = terms != null && terms.length() > 0 ? terms.getJSONObject(0).optString("value", fullText) : fullText;
			}
			// Only a missing secondary_text is derived. "Calle Mayor, Alicante" with name "Calle
			// Mayor" gives "Alicante"; a description not starting with the name gives "".
			if (rest == null) {
				rest = fullText.startsWith(name) ? fullText.substring(name.length()).replaceFirst("^[,\\s]+", "") : "";
			}
			// Null when the prediction has fewer than two terms.
			String city = terms != null && terms.length() > 1 ? terms.getJSONObject(1).optString("value", null) : null;

			MyCustomAddressSuggestion suggestion = new MyCustomAddressSuggestion(rest, name, city);
			JSONArray matched = prediction.optJSONArray("matched_substrings");
			// Only the first match is kept, and a missing offset or length reads as 0.
			if (matched != null && matched.length() > 0) {
				suggestion.setCoincidenceOffset(matched.getJSONObject(0).optInt("offset", 0));
				suggestion.setCoincidenceLenght(matched.getJSONObject(0).optInt("length", 0));
			}
			suggestions.add(suggestion);
		}
		return suggestions;
	}

	@Override
	protected void onPostExecute(ArrayList<MyCustomAddressSuggestion> suggestions) {
		if (m_listener != null) {
			m_listener.onAutocompleteResponse(suggestions);
		}
	}

	@Override
	protected void onCancelled() {
		if (m_listener != null) {
			m_listener.onAutocompleteTaskCancelled();
		}
	}
}
