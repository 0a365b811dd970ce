/*
 * Runs one screen that switches between email login and email registration and also offers
 * Facebook sign-in, with each path ending in an asynchronous CODAccountService call. The main
 * button calls performLoginAction or performRegisterAction depending on m_bIsRegister, which the
 * intent extra sets and the remember link toggles; configureActivity relabels the views to match.
 * Facebook sign-in runs from the LoginButton callback to performMeFacebookRequest, which reads
 * profile fields, and then to doRegisterFacebook. Every service call reports back to
 * onCODAccountResponse or onError here, which branch on the response type and, on success, log the
 * user in through LoginUtils and open the options screen. All flows share the single m_progress
 * dialog.
 */
package com.zenmeren.apptransporteurbano.opciones.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnDialogListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.model.User;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.codroidaccount.CODAccountError;
import com.zenmeren.codroidaccount.CODAccountSerializer;
import com.zenmeren.codroidaccount.ICODAccountObject;
import com.zenmeren.codroidaccount.webservices.CODAccountRequest;
import com.zenmeren.codroidaccount.webservices.CODAccountResponse;
import com.zenmeren.codroidaccount.webservices.CODAccountResponseListener;
import com.zenmeren.codroidaccount.webservices.CODAccountService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.MD5Utils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the response listener for every CODAccountService request it starts and as the dialog
 * listener for the password recovery dialog. So all results, including recovery results, come back
 * through onCODAccountResponse and onError.
 */
public class LoginRegisterActivity extends AppTransporteUrbanoActionBarActivity implements CODAccountResponseListener, IOnDialogListener {

    /**
     * Created during construction on the main thread, so it is bound to the main looper. Service
     * and Facebook callbacks post their dialog and navigation work through it.
     */
    private Handler m_handler = new Handler();

    private TextView m_tvSaludo;
    private TextView m_tvMensaje;
    private TextView m_tvRetrieve;
    private TextView m_tvRemember;
    private TextView m_tvPrivacy;
    private EditText m_etEmail;
    private EditText m_etPassword;
    private TextView m_tvLoginButton;
    /**
     * The one progress dialog shared by login, register, Facebook and recovery. Each flow
     * dismisses or replaces it through this reference.
     */
    private ProgressDialog m_progress;

    private AccessTokenTracker m_accessTokenTracker;
    private AccessToken m_accessToken;

    private TextView tvActionbarTitle;

    /**
     * Set to true only inside the Graph callback, just before doRegisterFacebook. Cleared by
     * Facebook cancel or error, by service responses and errors, and by JSON parse failure. While
     * it is true, another Facebook onSuccess does not start a second profile request.
     */
    private boolean m_bIsFacebookLoginInProgress = false;

    /**
     * Defaults to false, so the screen opens in login mode unless the launching intent carries the
     * register extra as true.
     */
    private boolean m_bIsRegister;

    private CallbackManager mCallbackManager = CallbackManager.Factory.create();

    private User m_currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_register);
        Bundle bundle = this.getIntent().getExtras();
        // Reads the extra only when it is present. A missing key keeps the login-mode default.
        if (bundle != null && bundle.containsKey("EXTRA_KEY_REGISTER_MODE")) {
            this.m_bIsRegister = bundle.getBoolean("EXTRA_KEY_REGISTER_MODE", false);
        }

        // The custom centered title view is built only when an action bar exists.
        // configureActivity later writes the mode title into tvActionbarTitle.
        if (this.getAppTransporteUrbanoActionBar() != null) {
            this.getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.cl_green_mas_opciones_section)));
            this.getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            this.getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            this.getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
            this.getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(R.layout.actionbar_title, null);

            this.tvActionbarTitle = (TextView) v.findViewById(R.id.actionbar_title_center);
            this.tvActionbarTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());

            v.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            this.getAppTransporteUrbanoActionBar().setCustomView(v);
        }

        // Logs a logout when a previous token is replaced by none or by an expired one. The SDK
        // starts tracking when the tracker is constructed, and onDestroy stops it.
        this.m_accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken accessToken2) {
                if (accessToken != null && (accessToken2 == null || accessToken2 != null && accessToken2.isExpired())) {
                    LogUtils.d("FACEBOOK -> loggedOut");
                }
            }
        };
        this.m_accessToken = AccessToken.getCurrentAccessToken();

        LoginButton loginButton = (LoginButton) this.findViewById(R.id.login_register_activity_facebook_auth_button);
        // Asks Facebook for the email and public profile permissions, which the later Graph
        // request needs to return the email and name fields.
        loginButton.setPermissions(Arrays.asList("email", "public_profile"));
        loginButton.registerCallback(this.mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.d("FACEBOOK -> login onSuccess");
                // A successful Facebook login starts the profile request unless a Facebook sign-in
                // is already being processed.
                if (!m_bIsFacebookLoginInProgress) {
                    performMeFacebookRequest();
                }
            }

            @Override
            public void onCancel() {
                m_bIsFacebookLoginInProgress = false;
            }

            @Override
            public void onError(final FacebookException e) {
                m_bIsFacebookLoginInProgress = false;
                // The error text is shown through the main-thread handler with the SDK's localized
                // message.
                m_handler.post(new Runnable() {
                    public void run() {
                        InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, e.getLocalizedMessage(), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                    }
                });

            }
        });

        this.m_etEmail = (EditText) this.findViewById(R.id.login_register_activity_email);
        this.m_etEmail.setTypeface(FontManager.getInstance().getRobotoTypeface());
        this.m_etEmail.setHintTextColor(this.getResources().getColor(R.color.cl_grey_hints));
        this.m_etEmail.setHint(I18nUtils.getTranslatedResource(R.string.TR_EMAIL));
        this.m_etPassword = (EditText) this.findViewById(R.id.login_register_activity_pass);
        this.m_etPassword.setTypeface(FontManager.getInstance().getRobotoTypeface());
        this.m_etPassword.setHintTextColor(this.getResources().getColor(R.color.cl_grey_hints));
        this.m_etPassword.setHint(I18nUtils.getTranslatedResource(R.string.TR_PASSWORD));
        this.m_tvLoginButton = (TextView) this.findViewById(R.id.login_register_activity_login_button);
        this.m_tvLoginButton.setTypeface(FontManager.getInstance().getRobotoTypeface());
        this.m_tvLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button serves both modes; the current value of m_bIsRegister decides
                // which action runs at tap time.
                if (LoginRegisterActivity.this.m_bIsRegister) {
                    performRegisterAction();
                } else {
                    performLoginAction();
                }
            }
        });
        this.m_tvSaludo = (TextView) this.findViewById(R.id.login_register_activity_saludo);
        this.m_tvSaludo.setTypeface(FontManager.getInstance().getOpenSansRegular());
        this.m_tvMensaje = (TextView) this.findViewById(R.id.login_register_activity_message);
        this.m_tvMensaje.setTypeface(FontManager.getInstance().getOpenSansRegular());
        this.m_tvRetrieve = (TextView) this.findViewById(R.id.login_register_activity_retrieve_password);
        this.m_tvRetrieve.setTypeface(FontManager.getInstance().getOpenSansRegular());
        this.m_tvRemember = (TextView) this.findViewById(R.id.login_register_activity_register_remember);
        this.m_tvRemember.setTypeface(FontManager.getInstance().getOpenSansRegular());
        this.m_tvRemember.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and relabels the screen at once. The typed email and password are
                // kept.
                LoginRegisterActivity.this.m_bIsRegister = !LoginRegisterActivity.this.m_bIsRegister;
                configureActivity();
            }
        });
        this.m_tvPrivacy = (TextView) this.findViewById(R.id.login_register_activity_register_privacy);
        this.m_tvPrivacy.setTypeface(FontManager.getInstance().getOpenSansRegular());
        this.m_tvPrivacy.setText(I18nUtils.getTranslatedResource(R.string.TR_POLITICA_DE_PRIVACIDAD));
        this.m_tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
                // Opens the legal info only when app info exists and its text is non-empty. The
                // HTML in that text is stripped to plain text before it is launched as a URL.
                if (appInfo != null && !StringUtils.isEmpty(appInfo.getLegalInfo())) {
                    LaunchUtils.launchURL(LoginRegisterActivity.this, Html.fromHtml(appInfo.getLegalInfo()).toString());
                }
            }
        });

        // Runs LoginUtils.callFacebookLogout whenever no app user is logged in.
        if (!LoginUtils.isUserLogged()) {
            LoginUtils.callFacebookLogout(this);
        }
    }

    /**
     * Sets every mode-dependent label. onResume calls it, so the screen is labeled even though
     * onCreate does not call it, and the mode toggle calls it again.
     */
    private void configureActivity() {
        if (this.m_bIsRegister) {
            this.tvActionbarTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_REGISTRO));

            this.m_tvSaludo.setText(I18nUtils.getTranslatedResource(R.string.TR_BIENVENIDO));
            this.m_tvMensaje.setText(I18nUtils.getTranslatedResource(R.string.TR_REGISTRATE_CON_TU_EMAIL_Y_CONTRASENYA_O_CON_FACEBOOK));

            // INVISIBLE rather than GONE, so the retrieve link keeps its layout space in register
            // mode.
            this.m_tvRetrieve.setVisibility(View.INVISIBLE);

            this.m_tvRemember.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_YA_TIENES_CUENTA_LOGIN)));

            this.m_tvLoginButton.setText(I18nUtils.getTranslatedResource(R.string.TR_REGISTRARME));
        } else {
            // In login mode, the email field is prefilled with the last username stored by
            // LoginUtils when it is non-empty.
            if (!StringUtils.isEmpty(LoginUtils.getLastUsername())) {
                this.m_etEmail.setText(LoginUtils.getLastUsername());
            }
            this.tvActionbarTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_LOGIN));

            this.m_tvSaludo.setText(I18nUtils.getTranslatedResource(R.string.TR_HOLA_DE_NUEVO));
            this.m_tvMensaje.setText(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCE_TUS_DATOS_DE_REGISTRO_PARA_IDENTIFICARTE));

            this.m_tvRetrieve.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_OLVIDE_MI_USUARIO_O_CONTRASENYA)));
            this.m_tvRetrieve.setVisibility(View.VISIBLE);
            // The recovery listener is attached each time login mode is configured.
            this.m_tvRetrieve.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Falls back to an empty string when the field or its text is null, so the
                    // recovery dialog always gets a non-null email to prefill.
                    String email = "";
                    if (m_etEmail != null && m_etEmail.getText() != null) {
                        email = m_etEmail.getText().toString();
                    }

                    new LoginRecoverPasswordActionDialog(LoginRegisterActivity.this, LoginRegisterActivity.this, LoginRegisterActivity.this, email).show();
                }
            });

            this.m_tvRemember.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_ERES_USUARIO_REGISTRATE)));

            this.m_tvLoginButton.setText(I18nUtils.getTranslatedResource(R.string.TR_LOGIN));
        }
    }

    /**
     * configureActivity runs on every resume, so labels are refreshed after returning from other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.configureActivity();
    }

    /**
     * Dismissing here keeps the progress dialog from staying attached when the activity leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.dismissProgressDialog();
    }

    /**
     * Stops the token tracker created in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.m_accessTokenTracker.stopTracking();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Forwarding to mCallbackManager is what delivers the Facebook login result to the LoginButton
     * callback registered in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkInputFields() {
        if (m_etEmail.getEditableText() != null && StringUtils.isEmailValid(m_etEmail.getEditableText().toString())) {
            if (this.m_etPassword.getEditableText() == null || StringUtils.isEmpty(this.m_etPassword.getEditableText().toString())) {
                InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INTRODUCE_LA_CONTRASENYA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                return false;
            }

            return true;
        } else {
            InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_EL_EMAIL_INTRODUCIDO_NO_ES_CORRECTO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            return false;
        }

    }

    /**
     * Safe to call when no dialog was ever created; the null check makes it a no-op.
     */
    private void dismissProgressDialog() {
        if (m_progress != null) {
            m_progress.dismiss();
        }
    }

    /**
     * Dismisses any earlier progress dialog before validating, so a new tap does not leave the old
     * one on screen.
     */
    private void performLoginAction() {
        this.dismissProgressDialog();

        if (this.checkInputFields()) {
            User e = new User();
            e.setEmail(StringUtils.getStringNullSafe(m_etEmail.getEditableText().toString()));
            // The password is sent as the result of MD5Utils.calculateMD5 on the typed text, not
            // as plain text. The offline comparison below uses that same hashed value.
            e.setPassword(MD5Utils.calculateMD5(StringUtils.getStringNullSafe(m_etPassword.getEditableText().toString())));
            if (NetworkUtils.isNetworkAvailable(LoginRegisterActivity.this)) {
                m_progress = new CustomProgressDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_HACIENDO_LOGIN), R.drawable.ic_progress_reloj);
                this.m_progress.show();
                this.m_progress.setCancelable(true);
                CODAccountService codaService = new CODAccountService(e);
                codaService.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL());
                codaService.setServiceType(CODAccountService.CODAccountServiceType.SERVICE_LOGIN);
                codaService.setServiceCODASerializer(new CODAccountSerializer());
                CODAccountRequest request = new CODAccountRequest();
                // Sends the request asynchronously. The outcome arrives in onCODAccountResponse
                // with type SERVICE_LOGIN, or in onError.
                codaService.getCODAccountAsync(request, LoginRegisterActivity.this);
            } else {
                // Offline: only complain when the credentials differ from the last ones stored
                if (LoginUtils.getLastUsername() == null || !LoginUtils.getLastUsername().equalsIgnoreCase(e.getEmail()) ||
                        LoginUtils.getLastPassword() == null || !LoginUtils.getLastPassword().equalsIgnoreCase(e.getPassword())) {
                    InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NETWORK), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                }
            }
        }

    }

    /**
     * Same validation and password hashing as login, but with no offline fallback: without a
     * network it only shows the network error.
     */
    private void performRegisterAction() {
        this.dismissProgressDialog();

        if (this.checkInputFields()) {
            if (NetworkUtils.isNetworkAvailable(LoginRegisterActivity.this)) {
                User e = new User();
                e.setEmail(StringUtils.getStringNullSafe(m_etEmail.getEditableText().toString()));
                e.setPassword(MD5Utils.calculateMD5(StringUtils.getStringNullSafe(m_etPassword.getEditableText().toString())));
                m_progress = new CustomProgressDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_REGISTRANDO_USUARIO), R.drawable.ic_progress_reloj);
                this.m_progress.show();
                this.m_progress.setCancelable(true);
                CODAccountService codaService = new CODAccountService(e);
                codaService.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL());
                codaService.setServiceType(CODAccountService.CODAccountServiceType.SERVICE_USER_REGISTER);
                // Unlike login and Facebook, register builds its serializer with four arguments,
                // including the last password stored by LoginUtils.
                codaService.setServiceCODASerializer(new CODAccountSerializer(null, "", LoginUtils.getLastPassword(), ""));

                CODAccountRequest request = new CODAccountRequest();
                codaService.getCODAccountAsync(request, LoginRegisterActivity.this);
            } else {
                InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NETWORK), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        }
    }

    /**
     * Builds a User from the Graph profile fields, with an empty username. It sends that user as a
     * SERVICE_FACEBOOK_LOGIN request, so both new and existing Facebook users go through the same
     * service type.
     */
    private void doRegisterFacebook(final String facebookId, String name, String lastName, String email) {
        if (NetworkUtils.isNetworkAvailable(LoginRegisterActivity.this)) {
            User e = new User();
            e.setUsername("");
            e.setName(name);
            e.setLastName(lastName);
            e.setEmail(email);
            e.setFacebookId(facebookId);
            // The icon is the Graph picture address for this facebookId, with type=large.
            e.setIcon("https://graph.facebook.com/" + facebookId + "/picture?type=large");
            this.dismissDialog();
            // Nothing is shown and no request is sent if the activity is already finishing.
            if (!this.isFinishing()) {
                m_progress = new CustomProgressDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_REGISTRANDO_USUARIO), R.drawable.ic_progress_reloj);
                this.m_progress.show();
                this.m_progress.setCancelable(true);
                CODAccountService codaService = new CODAccountService(e);
                codaService.setServiceUrl(AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL());
                codaService.setServiceType(CODAccountService.CODAccountServiceType.SERVICE_FACEBOOK_LOGIN);
                codaService.setServiceCODASerializer(new CODAccountSerializer());
                CODAccountRequest request = new CODAccountRequest();
                codaService.getCODAccountAsync(request, LoginRegisterActivity.this);
            }
        } else {
            InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NETWORK), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        }
    }

    /**
     * Inflates a menu whose single item is disabled. Its content description is set from the
     * current mode, so it carries the screen title but cannot be tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_fake, menu);
        MenuItem mi = menu.findItem(R.id.fake_action);
        mi.setEnabled(false);
        // Reflects m_bIsRegister as it is when the menu is created.
        if (this.m_bIsRegister) {
            MenuItemCompat.setContentDescription(mi, I18nUtils.getTranslatedResource(R.string.TR_REGISTRO));
        } else {
            MenuItemCompat.setContentDescription(mi, I18nUtils.getTranslatedResource(R.string.TR_LOGIN));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up button behaves like the system back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Any transport-level failure ends up with the generic network error dialog. The Facebook flag
     * is cleared, so a later Facebook success can retry.
     */
    @Override
    public void onError(ServiceResponseError e) {
        this.m_bIsFacebookLoginInProgress = false;
        // Posting to the handler moves the dismissal and dialog onto the main thread.
        this.m_handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NETWORK), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        });
    }

    /**
     * Dispatches on response.getType(). On success, login, register and Facebook log the user in
     * through LoginUtils.loginWithUser and navigate away, while recovery shows a confirmation. On
     * failure, the error type picks the message, except that a Facebook user who already exists is
     * logged in anyway. A null response does nothing beyond clearing the dialog and the flag.
     */
    @Override
    public void onCODAccountResponse(final CODAccountResponse response) {
        // The dialog and the Facebook flag are cleared before branching, so every outcome,
        // including a null response, leaves them reset.
        this.dismissProgressDialog();
        this.m_bIsFacebookLoginInProgress = false;

        if (response != null) {
            if (response.getSuccess()) {
                // Login counts as successful only if a user object came back and
                // LoginUtils.loginWithUser accepts it. Otherwise the unexpected login error is
                // shown.
                if (response.getType().equals(CODAccountService.CODAccountServiceType.SERVICE_LOGIN)) {
                    ICODAccountObject codaObject = response.getCodaObject();
                    if (codaObject != null && LoginUtils.loginWithUser((User) codaObject)) {
                        m_handler.post(new Runnable() {
                            public void run() {
                                System.out.println("Usuario logueado");
                                backToMainOptionsActivityLogged();
                            }
                        });
                    } else {
                        this.m_handler.post(new Runnable() {
                            @Override
                            public void run() {
                                InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_AL_HACER_LOGIN), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                            }
                        });
                    }

                } else if (response.getType().equals(CODAccountService.CODAccountServiceType.SERVICE_RECOVER_PASSWORD)) {
                    this.m_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_SE_HA_ENVIADO_UN_CORREO_DE_RECUPERACION_DE_LA_CONTRASENA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                        }
                    });
                } else if (response.getType().equals(CODAccountService.CODAccountServiceType.SERVICE_USER_REGISTER)) {
                    // The register branch calls backToMainOptionsActivityLogged and
                    // InfoAlertManager directly instead of posting them through m_handler as the
                    // other branches do.
                    if (response.getCodaObject() != null && LoginUtils.loginWithUser((User) response.getCodaObject())) {
                        System.out.println("Usuario registrado");
                        backToMainOptionsActivityLogged();
                    } else {
                        InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_EN_EL_PROCESO_DE_REGISTRO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                    }
                } else if (response.getType().equals(CODAccountService.CODAccountServiceType.SERVICE_FACEBOOK_LOGIN)) {
                    ICODAccountObject codaObject = response.getCodaObject();
                    // A successful Facebook response with no user object ends silently, with no
                    // dialog and no navigation.
                    if (codaObject != null) {
                        performFacebookLoginInApp(codaObject);
                    }
                }
            } else {
                // Repeats the dismissal done at the top of the method.
                this.dismissProgressDialog();
                this.m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CODAccountError error = response.getErrorObject();
                        if (error != null) {
                            // The "user does not exist" message is used only for a recovery
                            // request with the user-invalid error type. The same error from other
                            // services falls through to the generic handling below.
                            if (error.getErrorType().equals(CODAccountError.CODAccountErrorType.CODAccountErrorTypeUserInvalid) && response.getType().equals(CODAccountService.CODAccountServiceType.SERVICE_RECOVER_PASSWORD)) {
                                InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_EL_USUARIO_NO_EXISTE_DEBES_INDICAR_LA_DIRECCION_DE_EMAIL_CON_QUE_SE_REGISTRO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                            } else if (error.getErrorType().equals(CODAccountError.CODAccountErrorType.CODAccountErrorTypeUserAlreadyExists) && response.getType().equals(CODAccountService.CODAccountServiceType.SERVICE_FACEBOOK_LOGIN)) {
                                // For a Facebook request, the user-already-exists error still
                                // carries a usable user object, which is logged in just like a
                                // success.
                                ICODAccountObject codaObject = response.getCodaObject();
                                if (codaObject != null) {
                                    performFacebookLoginInApp(codaObject);
                                }
                            } else {
                                // The server's own message is preferred. When it is empty, the
                                // text is looked up by error type in StaticResources' CODAccount
                                // error map.
                                if (!StringUtils.isEmpty(error.getErrorMessage())) {
                                    InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, error.getErrorMessage(), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                                } else {
                                    InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, StaticResources.getInstance().getCODAccountErrors().get(error.getErrorType()), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                                }
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Shared by the Facebook success path and the already-exists error path. The codaObject is
     * cast to User, so it must be a User for any Facebook response.
     */
    private void performFacebookLoginInApp(ICODAccountObject codaObject) {
        if (LoginUtils.loginWithUser((User) codaObject)) {
            m_handler.post(new Runnable() {
                public void run() {
                    backToMainOptionsActivityLogged();
                }
            });
        } else {
            this.m_handler.post(new Runnable() {
                @Override
                public void run() {
                    InfoAlertManager.showInfoDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_EN_EL_PROCESO_DE_REGISTRO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                }
            });
        }
    }

    /**
     * Accepting the recovery dialog only shows the progress dialog here. The matching
     * SERVICE_RECOVER_PASSWORD result is handled in onCODAccountResponse, which dismisses it.
     */
    @Override
    public void onDialogDismissWithAccept() {
        // Hay que aceptar para recuperar la contraseña
        this.m_progress = new CustomProgressDialog(LoginRegisterActivity.this, I18nUtils.getTranslatedResource(R.string.TR_RECUPERAR_CONTRASENA), R.drawable.ic_progress_reloj);
        this.m_progress.show();
        this.m_progress.setCancelable(true);
    }

    @Override
    public void onDialogDismissWithCancel() {
    }

    /**
     * Opens the options main activity with true and finishes this one, so back does not return to
     * the login form.
     */
    private void backToMainOptionsActivityLogged() {
        LaunchUtils.launchMasOpcionesMainActivity(this, true);
        finish();
    }

    /**
     * Runs only with a current, unexpired token; otherwise it does nothing and the Facebook flag
     * is left unchanged.
     */
    private void performMeFacebookRequest() {
        LogUtils.d("FACEBOOK -> performMeFacebookRequest");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(final JSONObject object, GraphResponse response) {
                    LogUtils.d("FACEBOOK -> performMeFacebookRequest - onCompleted");
                    // A null profile or an already logged-in app user stops the flow here, with no
                    // registration request.
                    if (object != null && !LoginUtils.isUserLogged()) {
                        m_handler.post(new Runnable() {
                            public void run() {
                                // The flag is raised on the main thread just before the
                                // registration request. A duplicate onSuccess arriving meanwhile
                                // is ignored.
                                m_bIsFacebookLoginInProgress = true;
                                try {
                                    // Each missing field becomes an empty string, so a profile
                                    // without email still reaches doRegisterFacebook with email
                                    // "".
                                    String facebookId = object.has("id") ? StringUtils.getStringNullSafe(object.getString("id")) : "";
                                    String name = object.has("first_name") ? StringUtils.getStringNullSafe(object.getString("first_name")) : "";
                                    String lastName = object.has("last_name") ? StringUtils.getStringNullSafe(object.getString("last_name")) : "";
                                    String email = object.has("email") ? StringUtils.getStringNullSafe(object.getString("email")) : "";
                                    doRegisterFacebook(facebookId, name, lastName, email);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    m_bIsFacebookLoginInProgress = false;
                                }
                            }
                        });
                    }
                }
            });

            // Restricts the Graph response to exactly the four fields read above.
            // executeBatchAsync runs the request off the main thread, which is why the callback
            // posts through m_handler.
            Bundle params = new Bundle();
            params.putString("fields", "id,first_name,last_name,email");
            request.setParameters(params);
            GraphRequest.executeBatchAsync(request);
        }
    }
}
