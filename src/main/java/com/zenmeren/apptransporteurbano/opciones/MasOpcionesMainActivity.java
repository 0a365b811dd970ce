/*
 * Profile / "más opciones" screen, opened from the main menu's "Perfil" and again after every
 * login or registration. On top, the account block: with nobody logged in, the login and register
 * buttons (LoginRegisterActivity); with a user logged in, its name and email with log out and
 * delete account (password confirmed with ConfirmPasswordDialog, then DELETE user/ through
 * Retrofit, then logout). Below, the options listed by StaticResources (points of interest,
 * notifications, info, and per town CO2 or top-up), and the share-app button. The account block is
 * refreshed in every onResume, so coming back from login shows the user.
 */
package com.zenmeren.apptransporteurbano.opciones;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.model.User;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.apptransporteurbano.webservices.RetrofitClient;
import com.zenmeren.apptransporteurbano.webservices.deleteUser.UserDeleteResponse;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.MD5Utils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements IOnPasswordConfirmListener so the ConfirmPasswordDialog opened by the delete-account
 * button can report back here. No account state is kept in fields; it is read again from
 * LoginUtils on every refresh.
 */
public class MasOpcionesMainActivity extends AppTransporteUrbanoActionBarActivity implements IOnPasswordConfirmListener {

	/**
	 * Web de recarga de bonos de Cáceres, la misma que abre la opción de recarga del menú principal
	 */
	private static final String URL_RECARGA_CACERES = "http://www.recarga-bus.example/recarga-bonos/login/";

	private TextView m_tvUserName;
	private TextView m_tvUserEmail;
	private View m_vLoggedOutButtons;
	private View m_vLoggedInButtons;
	private ListView m_lvOpciones;
	/**
	 * At most one progress dialog is tracked. It is null whenever nothing is showing, which lets
	 * dismissProgressDialog be called from several places without harm.
	 */
	private ProgressDialog m_progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate only sets fonts, texts and listeners. Which account buttons are visible is left
		// to refreshAccountData in onResume, which always runs after onCreate.
		super.onCreate(savedInstanceState);

		//ContentView
		setContentView(R.layout.activity_mas_opciones_main);

		//ActionBar
		if (getAppTransporteUrbanoActionBar() != null) {
			getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_green_mas_opciones_section)));
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			// Replaces the default title (hidden just above) with an inflated centred view. Its
			// MATCH_PARENT layout params with Gravity.CENTER keep the text centred between the
			// home button and the action bar's edge.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View customNav = inflater.inflate(R.layout.actionbar_title, null);
			TextView customTitle = (TextView) customNav.findViewById(R.id.actionbar_title_center);
			customTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
			customTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_PERFIL));
			customNav.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			getAppTransporteUrbanoActionBar().setCustomView(customNav);
		}

		//Bloque de la cuenta
		m_tvUserName = (TextView) findViewById(R.id.mas_opciones_activity_user_name);
		m_tvUserName.setTypeface(FontManager.getInstance().getOpenSansBold());
		m_tvUserEmail = (TextView) findViewById(R.id.mas_opciones_activity_user_email);
		m_tvUserEmail.setTypeface(FontManager.getInstance().getOpenSansRegular());
		m_vLoggedOutButtons = findViewById(R.id.mas_opciones_activity_logged_out_buttons);
		m_vLoggedInButtons = findViewById(R.id.mas_opciones_activity_logged_in_buttons);

		Button btLogin = (Button) findViewById(R.id.mas_opciones_activity_login);
		btLogin.setTypeface(FontManager.getInstance().getRobotoTypeface());
		btLogin.setText(I18nUtils.getTranslatedResource(R.string.TR_LOGIN));
		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login and register open the same activity; only the boolean differs, false here
				// and true for the register button.
				LaunchUtils.launchLoginRegisterActivity(MasOpcionesMainActivity.this, false);
			}
		});

		Button btRegister = (Button) findViewById(R.id.mas_opciones_activity_register);
		btRegister.setTypeface(FontManager.getInstance().getRobotoTypeface());
		btRegister.setText(I18nUtils.getTranslatedResource(R.string.TR_REGISTRARME));
		btRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LaunchUtils.launchLoginRegisterActivity(MasOpcionesMainActivity.this, true);
			}
		});

		Button btLogout = (Button) findViewById(R.id.mas_opciones_activity_logout);
		btLogout.setTypeface(FontManager.getInstance().getRobotoTypeface());
		btLogout.setText(I18nUtils.getTranslatedResource(R.string.TR_CERRAR_SESION));
		btLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account block is refreshed straight after logout because this activity stays
				// in front, so onResume will not run again to update it.
				LoginUtils.logout(MasOpcionesMainActivity.this);
				refreshAccountData();
			}
		});

		Button btDeleteAccount = (Button) findViewById(R.id.mas_opciones_activity_delete_account);
		btDeleteAccount.setTypeface(FontManager.getInstance().getRobotoTypeface());
		btDeleteAccount.setText(I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_CUENTA));
		btDeleteAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The answer comes back through onPasswordConfirmed / onPasswordCancel
				new ConfirmPasswordDialog(MasOpcionesMainActivity.this, MasOpcionesMainActivity.this).show();
			}
		});

		//Listado de opciones
		m_lvOpciones = (ListView) findViewById(R.id.mas_opciones_activity_list);
		// The adapter counts its rows once, in its constructor, so the list length is fixed for
		// this activity instance.
		m_lvOpciones.setAdapter(new MasOpcionesAdapter(this));
		m_lvOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is the index into StaticResources' lists, which launchOpcion
				// turns into an icon to pick the screen.
				launchOpcion(position);
			}
		});

		//Compartir la app
		Button btShare = (Button) findViewById(R.id.mas_opciones_activity_share);
		btShare.setTypeface(FontManager.getInstance().getRobotoTypeface());
		btShare.setText(I18nUtils.getTranslatedResource(R.string.TR_RECOMENDAR_APP));
		btShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LaunchUtils.shareRecomendarApp(MasOpcionesMainActivity.this);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here rather than only in onCreate is what updates the block on returning from
		// LoginRegisterActivity.
		refreshAccountData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the dialog before the activity leaves the foreground. A delete request still in
		// flight later calls dismissProgressDialog again, which does nothing once m_progress is
		// null.
		dismissProgressDialog();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home arrow behaves exactly like the back key.
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the login / register buttons, or the logged user with log out and delete account.
	 */
	private void refreshAccountData() {
		if (LoginUtils.isUserLogged()) {
			User user = LoginUtils.getCurrentUser();
			// Without a stored User object the login username is shown in the email line.
			String email = (user != null) ? user.getEmail() : LoginUtils.getCurrentUsername();
			String name = "";
			if (user != null) {
				// Name and last name are joined with a space and trimmed. For example "Ana" and an
				// empty last name give "Ana", while two empty parts give " ", which trims to empty
				// and falls through to the username.
				name = (StringUtils.getStringNullSafe(user.getName()) + " " + StringUtils.getStringNullSafe(user.getLastName())).trim();
				if (StringUtils.isEmpty(name)) {
					name = StringUtils.getStringNullSafe(user.getUsername());
				}
			}
			// Reached when there is no User object, or when name, last name and username are all
			// empty; a translated greeting is shown instead.
			if (StringUtils.isEmpty(name)) {
				name = I18nUtils.getTranslatedResource(R.string.TR_HOLA_DE_NUEVO);
			}
			m_tvUserName.setText(name);
			m_tvUserEmail.setText(StringUtils.getStringNullSafe(email));
			m_tvUserEmail.setVisibility(View.VISIBLE);
			m_vLoggedOutButtons.setVisibility(View.GONE);
			m_vLoggedInButtons.setVisibility(View.VISIBLE);
		} else {
			// Logged out, the name line carries the prompt to identify yourself and the email line
			// is hidden, not just blanked.
			m_tvUserName.setText(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCE_TUS_DATOS_DE_REGISTRO_PARA_IDENTIFICARTE));
			m_tvUserEmail.setText("");
			m_tvUserEmail.setVisibility(View.GONE);
			m_vLoggedOutButtons.setVisibility(View.VISIBLE);
			m_vLoggedInButtons.setVisibility(View.GONE);
		}
	}

	/**
	 * The option is known by its icon, since the entries after the first three depend on the town.
	 * Each screen gets the section colour of its position.
	 */
	private void launchOpcion(int position) {
		// Icon and colour are read for the same position. An out-of-range position yields -1 for
		// the icon, which matches no drawable id, so no branch runs.
		int icon = StaticResources.getInstance().getSafeMasOpcionesIcon(position);
		int sectionColor = StaticResources.getInstance().getSafeMasOpcionesNotRoundBackground(position);

		// Branches are matched against drawable ids, so adding an option to StaticResources needs
		// a matching branch here or its row does nothing when tapped.
		if (icon == R.drawable.ic_menu_pdi) {
			LaunchUtils.launchPlanoPOIActivity(this, sectionColor);
		} else if (icon == R.drawable.ic_menu_notificame) {
			LaunchUtils.launchNotificacionesConfigActivity(this, sectionColor);
		} else if (icon == R.drawable.ic_menu_info) {
			LaunchUtils.launchInfoActivity(this);
		} else if (icon == R.drawable.ic_menu_co2) {
			// As in the main menu, the CO2 screen requires a logged-in user
			if (LoginUtils.isUserLogged())
				LaunchUtils.launchCO2Activity(this, sectionColor);
			else
				InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_NECESITAS_ESTAR_LOGUEADO_PARA_REALIZAR_ESTA_ACCION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		} else if (icon == R.drawable.ic_paybus_menu) {
			// redirigir a la web de recarga de bonos
			LaunchUtils.launchURL(this, URL_RECARGA_CACERES);
		}
	}

	// ## IOnPasswordConfirmListener ##

	@Override
	public void onPasswordConfirmed(String pass) {
		// Validation happens before any network work, so an empty password never produces a
		// progress dialog or a request.
		if (StringUtils.isEmpty(pass)) {
			InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INTRODUCE_LA_CONTRASENYA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return;
		}
		// Checked up front so the no-network message replaces a request that could only fail into
		// the generic error.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NETWORK), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return;
		}
		deleteAccount(pass);
	}

	@Override
	public void onPasswordCancel() {
	}

	/**
	 * Sends the user id with the password encrypted as it is stored at login (MD5). On success the
	 * user is logged out here too.
	 */
	private void deleteAccount(String pass) {
		// Any earlier dialog is closed first so the reference does not lose track of it. The new
		// one is made non-cancelable so it stays up until a callback dismisses it.
		dismissProgressDialog();
		m_progress = new CustomProgressDialog(this, I18nUtils.getTranslatedResource(R.string.TR_CARGANDO), R.drawable.ic_progress_reloj);
		m_progress.show();
		m_progress.setCancelable(false);

		// enqueue runs the call asynchronously. Retrofit on Android delivers onResponse and
		// onFailure on the main thread, which is why the callbacks touch views and dialogs
		// directly.
		RetrofitClient.apiService.deleteUser(LoginUtils.getCurrentUserID(), MD5Utils.calculateMD5(pass)).enqueue(new Callback<UserDeleteResponse>() {
			@Override
			public void onResponse(Call<UserDeleteResponse> call, Response<UserDeleteResponse> response) {
				dismissProgressDialog();
				// A non-2xx status is treated like a missing body. Boolean.TRUE.equals is false
				// for a null isSuccess value, so an unset flag counts as failure.
				UserDeleteResponse body = response.isSuccessful() ? response.body() : null;
				if (body != null && Boolean.TRUE.equals(body.isSuccess())) {
					// Logout and refresh run before the confirmation dialog, so the logged-out
					// block is already showing behind it.
					LoginUtils.logout(MasOpcionesMainActivity.this);
					refreshAccountData();
					InfoAlertManager.showInfoDialog(MasOpcionesMainActivity.this, I18nUtils.getTranslatedResource(R.string.TR_CUENTA_ELIMINADA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				} else if (body != null && !StringUtils.isEmpty(body.getMessage())) {
					// A server refusal with a message, such as a wrong password, shows that
					// message as is.
					InfoAlertManager.showInfoDialog(MasOpcionesMainActivity.this, body.getMessage(), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				} else {
					// Covers both a non-2xx response and a body with no success flag and no
					// message.
					InfoAlertManager.showInfoDialog(MasOpcionesMainActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_REALIZANDO_LA_PETICION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				}
			}

			@Override
			public void onFailure(Call<UserDeleteResponse> call, Throwable t) {
				dismissProgressDialog();
				// Transport failures, such as a timeout, get the same generic message as an
				// unusable response.
				InfoAlertManager.showInfoDialog(MasOpcionesMainActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_REALIZANDO_LA_PETICION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		});
	}

	private void dismissProgressDialog() {
		// The null check lets every caller dismiss unconditionally.
		if (m_progress != null) {
			m_progress.dismiss();
			m_progress = null;
		}
	}

	/**
	 * Options of StaticResources' "más opciones" lists, one row per title.
	 */
	private static class MasOpcionesAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * Computed once by the constructor's loop, so titles added to StaticResources afterwards
		 * are not shown until a new adapter is built.
		 */
		private int m_iCount;

		private static class ViewHolder {
			ImageView icon;
			TextView title;
		}

		MasOpcionesAdapter(Context context) {
			mContext = context;
			// Out of range, getSafeMasOpcionesTitle returns "", so the titles end at the first empty one
			m_iCount = 0;
			// Counts titles until the first empty one. For example, titles "A", "B", "C" and then
			// "" at index 3 give a count of 3.
			while (!StringUtils.isEmpty(StaticResources.getInstance().getSafeMasOpcionesTitle(m_iCount))) {
				m_iCount++;
			}
		}

		@Override
		public int getCount() {
			return m_iCount;
		}

		@Override
		public Object getItem(int position) {
			// The item is the title string itself; launchOpcion does not use it and works from the
			// position instead.
			return StaticResources.getInstance().getSafeMasOpcionesTitle(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row is reused only if its tag is a ViewHolder; otherwise a fresh row is
			// inflated and tagged.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_mas_opciones, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.mas_opciones_item_icon);
				holder.title = (TextView) convertView.findViewById(R.id.mas_opciones_item_title);
				// The font is set only when a row is inflated; recycled rows keep it.
				holder.title.setTypeface(FontManager.getInstance().getRobotoTypeface());
				convertView.setTag(holder);
			}

			String title = StaticResources.getInstance().getSafeMasOpcionesTitle(position);
			holder.title.setText(title);
			// Sets the content description to the title so accessibility services read the
			// option's name for the whole row.
			convertView.setContentDescription(title);

			// -1 means no entry at this position
			int background = StaticResources.getInstance().getSafeMasOpcionesBackground(position);
			// -1 marks a missing entry; the setter is skipped rather than given an invalid
			// resource id.
			if (background != -1) {
				holder.icon.setBackgroundResource(background);
			}
			int icon = StaticResources.getInstance().getSafeMasOpcionesIcon(position);
			if (icon != -1) {
				holder.icon.setImageResource(icon);
			}
			return convertView;
		}
	}
}
