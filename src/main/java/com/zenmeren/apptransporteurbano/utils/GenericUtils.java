package com.zenmeren.apptransporteurbano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ekito.simpleKML.model.LineStyle;
import com.google.android.flexbox.FlexboxLayout;
import com.parse.ParseInstallation;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.IncidenceLine;
import com.zenmeren.apptransporteurbano.model.IncidenceLineStop;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.plano.KMLParser;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the app's screens: time texts, accessibility names, line and route
 * icons, tinted map buttons, toasts, list sizing and the push-notification subscriptions of
 * stops and lines.
 */
public class GenericUtils {

	/**
	 * Installation field that holds the push channels the device is subscribed to.
	 */
	private static final String PARSE_CHANNELS_KEY = "channels";

	private static final double EARTH_RADIUS_KM = 6371.0;

	// ## APP FLAVOUR ##

	/**
	 * True only when the setting is TRUE; a missing setting counts as false.
	 */
	public static boolean isAlicanteApp() {
		return Boolean.TRUE.equals(AppSettings.getInstance().getCOATUIsAlicanteApp());
	}

	// ## TIMES ##

	/**
	 * Arrival time of a bus. The plain form is the short one shown on screen: 45 s gives 45'',
	 * 330 s gives 5' and 3900 s gives 1h 05'. The accessible form spells the units for screen
	 * readers in the current language: "45 segundos", "5 minutos", "1 hora y 5 minutos".
	 * Negative values count as 0.
	 */
	public static String secondsToHourMinuteSeconds(int seconds, boolean accessible) {
		int total = Math.max(seconds, 0);
		int hours = total / 3600;
		int minutes = (total % 3600) / 60;
		int secs = total % 60;

		if (!accessible) {
			if (hours > 0) {
				return String.format(Locale.US, "%dh %02d'", hours, minutes);
			} else if (minutes > 0) {
				return String.format(Locale.US, "%d'", minutes);
			}
			return String.format(Locale.US, "%d''", secs);
		}

		if (hours > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(hours).append(" ").append(I18nUtils.getTranslatedResource(hours == 1 ? R.string.TR_HORA : R.string.TR_HORAS));
			if (minutes > 0) {
				sb.append(" ").append(I18nUtils.getTranslatedResource(R.string.TR_Y)).append(" ");
				sb.append(minutes).append(" ").append(I18nUtils.getTranslatedResource(minutes == 1 ? R.string.TR_MINUTO : R.string.TR_MINUTOS));
			}
			return sb.toString();
		} else if (minutes > 0) {
			return minutes + " " + I18nUtils.getTranslatedResource(minutes == 1 ? R.string.TR_MINUTO : R.string.TR_MINUTOS);
		}
		return secs + " " + I18nUtils.getTranslatedResource(secs == 1 ? R.string.TR_SEGUNDO : R.string.TR_SEGUNDOS);
	}

	/**
	 * Duration of a route in two lines, hours over minutes rounded to the nearest minute:
	 * 1500 s gives "0 h\n25'" and 3720 s gives "1 h\n02'". A null value gives the empty
	 * "- h\n--'" shown when there is no time.
	 */
	public static String secondsToHourMinuteString(Float seconds) {
		if (seconds == null || seconds.isNaN()) {
			return "- h\n--'";
		}
		int totalMinutes = Math.round(Math.max(seconds, 0f) / 60f);
		return String.format(Locale.US, "%d h\n%02d'", totalMinutes / 60, totalMinutes % 60);
	}

	// ## MAP BUTTONS ##

	public static Drawable getIconGoToPositionColorStateListForMapMode(Context context, int color) {
		return getTintedIconForMapMode(context, R.drawable.ic_mi_ubicacion_grey, color);
	}

	public static Drawable getIconPDVColorStateListForMapMode(Context context, int color) {
		return getTintedIconForMapMode(context, R.drawable.ic_tarjeta_grey, color);
	}

	public static Drawable getIconParadaColorStateListForMapMode(Context context, int color) {
		return getTintedIconForMapMode(context, R.drawable.ic_mapicon_parada, color);
	}

	/**
	 * The map buttons are white with the section colour while pressed or selected (their
	 * ccs_white_to_section_* backgrounds), so the icon takes the section colour normally and
	 * turns white when the button is pressed or selected.
	 */
	private static Drawable getTintedIconForMapMode(Context context, int drawableRes, int color) {
		Drawable icon = context.getResources().getDrawable(drawableRes).mutate();
		ColorStateList tint = new ColorStateList(
				new int[][] {
						new int[] { android.R.attr.state_pressed },
						new int[] { android.R.attr.state_selected },
						new int[] {} },
				new int[] { Color.WHITE, Color.WHITE, color });
		icon.setTintList(tint);
		icon.setTintMode(PorterDuff.Mode.SRC_IN);
		return icon;
	}

	// ## LISTS ##

	/**
	 * Gives a ListView placed inside a ScrollView the height of all its rows and dividers, so it
	 * shows every row instead of scrolling on its own. Does nothing without an adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		// Before the first layout (or while hidden) the list has no width yet: these lists span the
		// screen, so its width is used and wrapping rows get their real height.
		int listWidth = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
		int width = listWidth - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec = width > 0
				? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int dividers = adapter.getCount() > 1 ? listView.getDividerHeight() * (adapter.getCount() - 1) : 0;
		params.height = totalHeight + dividers + listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	// ## ACCESSIBILITY ##

	/**
	 * "Línea 4, Hospital - Centro": the line word and alias, then the line's name.
	 */
	public static String getAccessibilityLineName(Line line) {
		if (line == null) {
			return "";
		}
		String name = StringUtils.getStringNullSafe(line.getName());
		String alias = getAccessibilityLineAlias(line);
		return StringUtils.isEmpty(name) ? alias : alias.concat(", ").concat(name);
	}

	/**
	 * "Línea 4".
	 */
	public static String getAccessibilityLineAlias(Line line) {
		String lineWord = I18nUtils.getTranslatedResource(R.string.TR_LINEA);
		if (line == null) {
			return lineWord;
		}
		return lineWord.concat(" ").concat(StringUtils.getStringNullSafe(line.getAlias()));
	}

	/**
	 * "Parada 12 - Plaza Mayor. Líneas: 1, 4": the stop and the aliases of the visible lines
	 * that serve it (the lines part is left out when there are none).
	 */
	public static String getAccessibilityParadaNameWithLines(LineStop parada) {
		if (parada == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(I18nUtils.getTranslatedResource(R.string.TR_PARADA)).append(" ");
		sb.append(StringUtils.getStringNullSafe(parada.getName()));
		ArrayList<String> aliases = new ArrayList<String>();
		for (Line line : getLinesOf(parada)) {
			if (!StringUtils.isEmpty(line.getAlias())) {
				aliases.add(line.getAlias());
			}
		}
		if (!aliases.isEmpty()) {
			sb.append(". ").append(I18nUtils.getTranslatedResource(R.string.TR_LINEAS)).append(": ");
			sb.append(TextUtils.join(", ", aliases));
		}
		return sb.toString();
	}

	// ## LINE AND ROUTE ICONS ##

	/**
	 * Empties the layout and fills it with one icon per visible line of the stop, in the order of
	 * LineStop.getLines(). Returns the same layout.
	 */
	public static LinearLayout addParadaLineNumberIconToParadaInfoLayout(Context context, LineStop parada, LinearLayout layout) {
		if (layout == null) {
			return null;
		}
		layout.removeAllViews();
		if (parada != null) {
			for (Line line : getLinesOf(parada)) {
				layout.addView(createLineIconView(context, line, 24));
			}
		}
		return layout;
	}

	/**
	 * Empties the flexbox and fills it with one icon per line affected by the incidence (each
	 * line once); an incidence linked only to stops shows the lines of those stops.
	 */
	public static void addLinesIconToIncidenceLayout(Context context, Incidence incidence, FlexboxLayout layout) {
		if (layout == null) {
			return;
		}
		layout.removeAllViews();
		if (incidence == null) {
			return;
		}
		ArrayList<Line> lines = new ArrayList<Line>();
		ArrayList<Long> lineIds = new ArrayList<Long>();
		ArrayList<IncidenceLine> incidenceLines = incidence.getIncidenceLines();
		if (incidenceLines != null) {
			for (IncidenceLine incidenceLine : incidenceLines) {
				addLineOnce(incidenceLine.getLine(), lines, lineIds);
			}
		}
		if (lines.isEmpty() && incidence.getIncidenceLineStops() != null) {
			for (IncidenceLineStop ils : incidence.getIncidenceLineStops()) {
				LineStop parada = ils.getLineStop();
				if (parada != null) {
					for (Line line : getLinesOf(parada)) {
						addLineOnce(line, lines, lineIds);
					}
				}
			}
		}
		for (Line line : lines) {
			layout.addView(createLineIconView(context, line, 28));
		}
	}

	/**
	 * Empties the layout and shows the route's steps in order, from Route.stepsSummary: a
	 * comma-separated list of step types (StaticResources.RUTA_STEP_*), a bus step optionally
	 * followed by ":" and the alias of its line, e.g. "WALK,BUS:4,WALK". Bus steps of a known line
	 * show the line's alias on its colour after the bus icon; an arrow goes between steps. On the
	 * map panel (onMapPanel) the icons are drawn smaller. Returns the same layout.
	 */
	public static LinearLayout addStepIconsToInfoRutaLayout(Context context, Route route, LinearLayout layout, boolean onMapPanel) {
		if (layout == null) {
			return null;
		}
		layout.removeAllViews();
		if (route == null || StringUtils.isEmpty(route.getStepsSummary())) {
			return layout;
		}
		int iconDp = onMapPanel ? 20 : 26;
		boolean first = true;
		for (String token : route.getStepsSummary().split(",")) {
			String step = token.trim();
			if (step.isEmpty()) {
				continue;
			}
			String type = step;
			String detail = null;
			int separator = step.indexOf(':');
			if (separator >= 0) {
				type = step.substring(0, separator).trim();
				detail = step.substring(separator + 1).trim();
			}
			int iconRes;
			if (StaticResources.RUTA_STEP_WALK.equalsIgnoreCase(type)) {
				iconRes = R.drawable.ic_ruta_step_walk;
			} else if (StaticResources.RUTA_STEP_BUS.equalsIgnoreCase(type)) {
				iconRes = R.drawable.ic_ruta_step_bus;
			} else if (StaticResources.RUTA_STEP_CAR.equalsIgnoreCase(type)) {
				iconRes = R.drawable.ic_ruta_step_car;
			} else if (StaticResources.RUTA_STEP_BICYCLE.equalsIgnoreCase(type)) {
				iconRes = R.drawable.ic_ruta_step_bicycle;
			} else {
				LogUtils.d("GenericUtils - Tipo de paso de ruta desconocido: " + step);
				continue;
			}

			if (!first) {
				ImageView arrow = new ImageView(context);
				arrow.setImageResource(R.drawable.ic_arrow);
				arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
				int arrowSize = DimensionUtils.getPixelsFromDPI(iconDp / 2);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(arrowSize, arrowSize);
				lp.gravity = Gravity.CENTER_VERTICAL;
				lp.setMargins(DimensionUtils.getPixelsFromDPI(2), 0, DimensionUtils.getPixelsFromDPI(2), 0);
				layout.addView(arrow, lp);
			}
			first = false;

			ImageView icon = new ImageView(context);
			icon.setImageResource(iconRes);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int size = DimensionUtils.getPixelsFromDPI(iconDp);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
			iconParams.gravity = Gravity.CENTER_VERTICAL;
			layout.addView(icon, iconParams);

			if (iconRes == R.drawable.ic_ruta_step_bus && !StringUtils.isEmpty(detail)) {
				Line line = LineTable.getCurrent().getLineByAlias(detail);
				TextView badge = createLineBadge(context, detail,
						line != null ? line.getColorAsAndroidColor(context.getResources().getColor(R.color.section_lineas))
								: context.getResources().getColor(R.color.section_lineas),
						iconDp);
				if (line != null) {
					badge.setContentDescription(getAccessibilityLineAlias(line));
				}
				LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
				badgeParams.gravity = Gravity.CENTER_VERTICAL;
				badgeParams.setMargins(DimensionUtils.getPixelsFromDPI(2), 0, 0, 0);
				layout.addView(badge, badgeParams);
			}
		}
		return layout;
	}

	private static ArrayList<Line> getLinesOf(LineStop parada) {
		ArrayList<Line> lines = parada.getLines();
		return lines != null ? lines : new ArrayList<Line>();
	}

	private static void addLineOnce(Line line, List<Line> lines, List<Long> lineIds) {
		if (line != null && !lineIds.contains(line.getOid())) {
			lineIds.add(line.getOid());
			lines.add(line);
		}
	}

	/**
	 * The line's icon image (loaded by the image loader); a line without an icon gets its alias on
	 * the line's colour instead.
	 */
	private static View createLineIconView(Context context, Line line, int sizeDp) {
		int size = DimensionUtils.getPixelsFromDPI(sizeDp);
		int margin = DimensionUtils.getPixelsFromDPI(2);
		View view;
		if (!StringUtils.isEmpty(line.getImageIcon())) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(line.getImageIcon(), iv);
			view = iv;
		} else {
			view = createLineBadge(context, StringUtils.getStringNullSafe(line.getAlias()),
					line.getColorAsAndroidColor(context.getResources().getColor(R.color.section_lineas)), sizeDp);
		}
		view.setContentDescription(getAccessibilityLineAlias(line));
		ViewGroup.MarginLayoutParams params = view instanceof TextView
				? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size)
				: new ViewGroup.MarginLayoutParams(size, size);
		params.setMargins(margin, margin, margin, margin);
		view.setLayoutParams(params);
		return view;
	}

	private static TextView createLineBadge(Context context, String alias, int color, int heightDp) {
		TextView tv = new TextView(context);
		tv.setText(alias);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(heightDp / 2f);
		tv.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
		tv.setMinWidth(DimensionUtils.getPixelsFromDPI(heightDp));
		int padding = DimensionUtils.getPixelsFromDPI(4);
		tv.setPadding(padding, 0, padding, 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		background.setCornerRadius(DimensionUtils.getPixelsFromDPI(heightDp / 2));
		tv.setBackground(background);
		return tv;
	}

	// ## KML ##

	/**
	 * Android colour of a KML line style. KML writes aabbggrr (COLOR_BGR), so "ff0000ff" is opaque
	 * red; COLOR_RGB reads aarrggbb. Six digits are read the same way without alpha (opaque). A
	 * leading "#" is ignored.
	 */
	public static int getColorFromStyle(LineStyle lineStyle, KMLParser.ColorCodification colorCodification) {
		String color = lineStyle.getColor().trim();
		if (color.startsWith("#")) {
			color = color.substring(1);
		}
		if (color.length() == 6) {
			color = "ff" + color;
		}
		if (color.length() != 8) {
			throw new IllegalArgumentException("Color KML no válido: " + lineStyle.getColor());
		}
		int alpha = Integer.parseInt(color.substring(0, 2), 16);
		int first = Integer.parseInt(color.substring(2, 4), 16);
		int second = Integer.parseInt(color.substring(4, 6), 16);
		int third = Integer.parseInt(color.substring(6, 8), 16);
		if (colorCodification == KMLParser.ColorCodification.COLOR_BGR) {
			return Color.argb(alpha, third, second, first);
		}
		return Color.argb(alpha, first, second, third);
	}

	// ## GEO ##

	/**
	 * Great-circle (haversine) distance in kilometres, as the map's dashed lines read it (their
	 * 50 m dash is 0.05).
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ## IMAGES ##

	/**
	 * Shows a copy of the bitmap painted in the given colour (its shape kept by its alpha) in the
	 * image view; the bitmap itself is not changed.
	 */
	public static void changeBitmapColor(Bitmap sourceBitmap, ImageView imageView, int color) {
		Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		imageView.setImageBitmap(result);
	}

	// ## UI ##

	/**
	 * A short toast with an icon before the text. May be called from any thread.
	 */
	public static void showCustomToast(final Context context, final String text, final int drawableRes) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showCustomToast(context, text, drawableRes);
				}
			});
			return;
		}
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

		LinearLayout container = new LinearLayout(appContext);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DimensionUtils.getPixelsFromDPI(12);
		container.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xE6333333);
		background.setCornerRadius(DimensionUtils.getPixelsFromDPI(8));
		container.setBackground(background);

		ImageView icon = new ImageView(appContext);
		icon.setImageResource(drawableRes);
		int size = DimensionUtils.getPixelsFromDPI(32);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
		iconParams.setMargins(0, 0, DimensionUtils.getPixelsFromDPI(10), 0);
		container.addView(icon, iconParams);

		TextView tvText = new TextView(appContext);
		tvText.setText(StringUtils.getStringNullSafe(text));
		tvText.setTextColor(Color.WHITE);
		tvText.setTextSize(15);
		tvText.setTypeface(FontManager.getInstance().getRobotoTypeface());
		container.addView(tvText);

		Toast toast = new Toast(appContext);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimensionUtils.getPixelsFromDPI(64));
		toast.setView(container);
		toast.show();
	}

	/**
	 * Hides the soft keyboard shown for the view (or for the activity's focused view when the view
	 * is null) and takes the focus off the view.
	 */
	public static void forceKeyboardClosing(Activity activity, View view) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View target = view != null ? view : activity.getCurrentFocus();
		if (imm != null && target != null) {
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
			target.clearFocus();
		} else if (imm != null && activity.getWindow() != null) {
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	// ## PUSH NOTIFICATIONS OF STOPS AND LINES ##

	/**
	 * Switches the push notifications of the stop: off when it is in the notifiable list, on
	 * otherwise. Switching on subscribes to its channel (line_stop_{oid}) and makes it a
	 * favourite when it is not one, since the notification settings list favourites. Returns
	 * false, changing nothing, when the stop has no id or the subscription fails.
	 */
	public static boolean manageParadaToNotification(Context context, LineStop parada) {
		if (parada == null || parada.getOid() == null) {
			return false;
		}
		if (isParadaNotificable(parada)) {
			return setParadaNotificable(parada, false);
		}
		if (!setParadaNotificable(parada, true)) {
			return false;
		}
		if (!FavoritosManager.isFavorito(parada)) {
			FavoritosManager.addAsFavorito(context, parada);
			// Home widgets show the favourite stops
			AppTransporteUrbanoApplication.getCurrent().sendUpdateWidgets();
		}
		return true;
	}

	public static boolean isParadaNotificable(LineStop parada) {
		if (parada == null || parada.getOid() == null) {
			return false;
		}
		ArrayList<Long> ids = AppTransporteUrbanoApplicationSecureCache.getInstance().getParadasNotificables();
		return ids != null && ids.contains(parada.getOid());
	}

	/**
	 * Stops the notifications of the stop, if it had them (used when it stops being a favourite).
	 */
	public static void removeParadaToNotification(Context context, LineStop parada) {
		if (isParadaNotificable(parada)) {
			setParadaNotificable(parada, false);
		}
	}

	/**
	 * Same as manageParadaToNotification, for a line and its channel line_{oid}.
	 */
	public static boolean manageLineaToNotification(Context context, Line linea) {
		if (linea == null || linea.getOid() == null) {
			return false;
		}
		if (isLineaNotificable(linea)) {
			return setLineaNotificable(linea, false);
		}
		if (!setLineaNotificable(linea, true)) {
			return false;
		}
		if (!FavoritosManager.isFavorito(linea)) {
			FavoritosManager.addAsFavorito(context, linea);
		}
		return true;
	}

	public static boolean isLineaNotificable(Line linea) {
		if (linea == null || linea.getOid() == null) {
			return false;
		}
		ArrayList<Long> ids = AppTransporteUrbanoApplicationSecureCache.getInstance().getLineasNotificables();
		return ids != null && ids.contains(linea.getOid());
	}

	public static void removeLineaToNotification(Context context, Line linea) {
		if (isLineaNotificable(linea)) {
			setLineaNotificable(linea, false);
		}
	}

	private static boolean setParadaNotificable(LineStop parada, boolean notificable) {
		String channel = String.format(StaticResources.PARSE_PARADA_CHANNEL, parada.getOid());
		if (!setChannelSubscription(channel, notificable)) {
			return false;
		}
		AppTransporteUrbanoApplicationSecureCache cache = AppTransporteUrbanoApplicationSecureCache.getInstance();
		cache.setParadasNotificables(updateIdList(cache.getParadasNotificables(), parada.getOid(), notificable));
		return true;
	}

	private static boolean setLineaNotificable(Line linea, boolean notificable) {
		String channel = String.format(StaticResources.PARSE_LINEA_CHANNEL, linea.getOid());
		if (!setChannelSubscription(channel, notificable)) {
			return false;
		}
		AppTransporteUrbanoApplicationSecureCache cache = AppTransporteUrbanoApplicationSecureCache.getInstance();
		cache.setLineasNotificables(updateIdList(cache.getLineasNotificables(), linea.getOid(), notificable));
		return true;
	}

	private static ArrayList<Long> updateIdList(ArrayList<Long> current, Long id, boolean add) {
		ArrayList<Long> ids = current != null ? new ArrayList<Long>(current) : new ArrayList<Long>();
		// remove(Object): takes out every copy of the id, not an index
		while (ids.remove(id)) {
		}
		if (add) {
			ids.add(id);
		}
		return ids;
	}

	/**
	 * Adds or removes the channel in the installation's channel list and saves the installation
	 * in the background.
	 */
	private static boolean setChannelSubscription(String channel, boolean subscribe) {
		try {
			ParseInstallation installation = ParseInstallation.getCurrentInstallation();
			ArrayList<String> channels = new ArrayList<String>();
			Object current = installation.get(PARSE_CHANNELS_KEY);
			if (current instanceof List) {
				for (Object c : (List<?>) current) {
					if (c != null) {
						channels.add(c.toString());
					}
				}
			}
			channels.remove(channel);
			if (subscribe) {
				channels.add(channel);
			}
			installation.put(PARSE_CHANNELS_KEY, channels);
			installation.saveInBackground();
			LogUtils.d("GenericUtils - Canal " + channel + (subscribe ? " suscrito" : " eliminado"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("GenericUtils - Error gestionando el canal " + channel);
			return false;
		}
	}
}
