/*
 * Drives sign-in: it checks that both fields are filled, asks the OAuth service for a token with
 * the password grant, and saves the token and user profile to the default shared preferences. It
 * then posts the same credentials to the user service before opening MainActivity. Error paths
 * show dialogs built through createAlertDialog, which replaces the shared builder field, so each
 * caller must create its dialog from builder right after that call. The access token read in
 * onCreate also decides whether the screen is skipped when there is no network, and whether
 * addOfflineMode offers an offline entry when the server cannot be reached.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.ClientConsts;
import aero.inxelo.icarus.model.AuthViewModel;
import aero.inxelo.icarus.model.Authority;
import aero.inxelo.icarus.model.OAuthToken;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.service.OAuthService;
import aero.inxelo.icarus.service.UserService;
import aero.inxelo.icarus.utilities.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Token as read from preferences in onCreate, where an empty string means none was stored. A
     * successful login writes a new token to preferences but does not update this field.
     */
    private String accessToken;
    private ImageView imgLogo;
    private UserService userService;
    private OAuthService oAuthService;
    private SharedPreferences preferences;
    /**
     * Most recent builder from createAlertDialog. It is replaced on every call, and the next
     * create() reads it, so a dialog must be created before another createAlertDialog call.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);

        userService = ApiClient.getApiClient().create(UserService.class);
        oAuthService = ApiClient.getApiClient().create(OAuthService.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The empty default marks "no token", which the offline checks compare against.
        accessToken = preferences.getString("access_token", "");

        // Offline with a stored token: skip the login screen
        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED && !accessToken.equals("")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            this.finish();
        }

        // profileSaveUsername decides whether the last username is prefilled. The company value
        // only selects the logo and is null if never saved.
        Boolean profileSave = preferences.getBoolean("profileSaveUsername", false);
        String clientName = preferences.getString("company", null);

        final TextView txtUsername = findViewById(R.id.input_username);
        final TextView txtPassword = findViewById(R.id.input_password);
        final Button btnLogin = findViewById(R.id.btn_login);
        imgLogo = findViewById(R.id.imageViewLogo);

        setIconLogo(clientName);

        if (profileSave) {
            // user_username is rewritten on every token response that carries a user, so this
            // restores the name typed at that login.
            String savedUsername = preferences.getString("user_username", "");
            txtUsername.setText(savedUsername);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stops here with a warning, before any network call. Text made
                // only of spaces passes this check.
                if (txtUsername.getText().toString().equals("") || txtPassword.getText().toString().equals("")) {
                    createAlertDialog(getString(R.string.login_validation),
                        getString(R.string.common_warning),
                        R.style.DialogThemeWarning
                    );

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    return;
                }

                // The spinner stays up until a callback dismisses it, and each path below does so
                // before showing a dialog or leaving the screen.
                final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getResources().getString(R.string.authenticating));
                progressDialog.show();

                // Password grant: the username and password go as typed, together with a fixed
                // authorization header value.
                Call<OAuthToken> call = oAuthService.oauthToken(
                    "Basic CLIENT_CREDENTIALS_PLACEHOLDER",
                    txtUsername.getText().toString(),
                    txtPassword.getText().toString(),
                    "password"
                );

                call.enqueue(new Callback<OAuthToken>() {
                    @Override
                    public void onResponse(Call<OAuthToken> call, Response<OAuthToken> response) {
                        // Retrofit gives a null body when the response could not be read as a
                        // token, including non-2xx statuses such as rejected credentials, so that
                        // case is reported as an incorrect login.
                        OAuthToken oAuthToken = response.body();

                        if (oAuthToken == null) {
                            createAlertDialog(getString(R.string.login_incorrect),
                                getString(R.string.common_warning),
                                R.style.DialogThemeWarning
                            );

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                            progressDialog.dismiss();
                            return;
                        }

                        // All keys go through one editor, and apply() writes them to memory at
                        // once and to disk in the background.
                        SharedPreferences.Editor editor = preferences.edit();

                        if (oAuthToken != null) {
                            editor.putString("access_token", oAuthToken.getAccess_token());
                            editor.putString("refresh_token", oAuthToken.getRefresh_token());

                            // Without a user object, only the two tokens change, and profile keys
                            // from an earlier login stay as they were.
                            if (oAuthToken.getUser() != null) {
                                User user = oAuthToken.getUser();

                                editor.putString("user_id", user.getUserId());
                                editor.putString("user_username", txtUsername.getText().toString());
                                editor.putString("user_name", user.getName());
                                editor.putString("user_surname", user.getSurname());
                                editor.putString("user_token", user.getAuthenticationToken());
                                editor.putString("user_title", user.getTitle());
                                editor.putString("user_code", user.getCode());
                                editor.putString("user_email", user.getEmail());
                                editor.putString("user_imageUrl", user.getImageUrl());

                                if (user.getAuthorities() != null) {
                                    // Example: roles ADMIN and PILOT give "ADMIN,PILOT,", with a
                                    // trailing comma. A null list leaves any earlier
                                    // user_authorities value unchanged.
                                    String rolesStr = "";

                                    for (Authority role : user.getAuthorities()) {
                                        rolesStr += role.getName() + ",";
                                    }

                                    editor.putString("user_authorities", rolesStr);
                                }
                            }

                            editor.apply();
                        }

                        // The user service receives the same credentials tagged with source
                        // "Android", sent together with the newly issued access token.
                        final AuthViewModel authViewModel = new AuthViewModel();
                        authViewModel.setPassword(txtPassword.getText().toString());
                        authViewModel.setUsername(txtUsername.getText().toString());
                        authViewModel.setSource("Android");

                        // The token is already saved at this point. MainActivity opens on any HTTP
                        // response to this call, whatever its status. A failed call closes the
                        // progress dialog, says so and leaves the user on this screen.
                        Call<User> userCall = userService.auth(authViewModel, oAuthToken.getAccess_token());

                        userCall.enqueue(new Callback<User>() {
                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                progressDialog.dismiss();

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                LoginActivity.this.finish();
                            }

                            @Override
                            public void onFailure(Call<User> call, Throwable t) {
                                progressDialog.dismiss();
                                createAlertDialog(getString(R.string.login_error),
                                    getString(R.string.common_error),
                                    R.style.DialogThemeError);

                                builder.create().show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<OAuthToken> call, Throwable t) {
                        progressDialog.dismiss();

                        // A refused connection, a timeout and an unknown host each get their own
                        // message and, when a token was already stored, an offline button. Any
                        // other throwable is shown as an incorrect login without that button.
                        if (t instanceof ConnectException) {
                            createAlertDialog(getString(R.string.login_error_connect),
                                getString(R.string.common_error),
                                R.style.DialogThemeError);

                            AlertDialog alertDialog = builder.create();
                            addOfflineMode(alertDialog);
                            alertDialog.show();
                        } else if (t instanceof SocketTimeoutException) {
                            createAlertDialog(getString(R.string.login_error_timeout),
                                getString(R.string.common_error),
                                R.style.DialogThemeError);

                            AlertDialog alertDialog = builder.create();
                            addOfflineMode(alertDialog);
                            alertDialog.show();
                        } else if (t instanceof UnknownHostException) {
                            createAlertDialog(getString(R.string.login_error_host),
                                getString(R.string.common_error),
                                R.style.DialogThemeError);

                            AlertDialog alertDialog = builder.create();
                            addOfflineMode(alertDialog);
                            alertDialog.show();
                        } else {
                            createAlertDialog(getString(R.string.login_incorrect),
                                getString(R.string.common_warning),
                                R.style.DialogThemeWarning
                            );

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * A touch anywhere hides the soft keyboard while some view has focus. The event is then
     * dispatched as usual, so taps still reach their targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the saved company value with each ClientConsts constant in turn, and the first
     * match sets the logo drawable. clientName is the argument to equals, so a null value matches
     * nothing and leaves the image the layout provides.
     */
    private void setIconLogo(String clientName) {
        if (ClientConsts.AZN.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_amas_bolivia);
        } else if (ClientConsts.SCAT.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_scat);
        } else if (ClientConsts.TDR.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_tdr);
        } else if (ClientConsts.LUR.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_lur);
        } else if (ClientConsts.TUA.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_tua);
        } else if (ClientConsts.AZNU.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_amas_uruguay);
        } else if (ClientConsts.AZNP.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_amas_paraguay);
        } else if (ClientConsts.TAO.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_tao);
        } else if (ClientConsts.ELF.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_elf);
        } else if (ClientConsts.JSY.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_jsy);
        } else if (ClientConsts.SAW.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_saw);
        } else if (ClientConsts.ESF.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_esf);
        } else if (ClientConsts.IQ.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_iq);
        } else if(ClientConsts.MUP.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.logo_client_mup);
        } else if(ClientConsts.DEMO.equals(clientName)) {
            imgLogo.setImageResource(R.drawable.inxelo_h_b);
        }
    }

    /**
     * Only builds the dialog and stores it in builder; the caller creates and shows it. The OK
     * button just dismisses the dialog, so the user stays on this screen.
     */
    private void createAlertDialog(String message, String title, int style) {
        builder = new AlertDialog.Builder(this, style);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Callers pass a dialog after create() and before show(). With an empty accessToken no button
     * is added and only OK remains. The neutral button opens MainActivity without an animation and
     * finishes this screen, as a successful login does, relying on the token already saved.
     */
    private void addOfflineMode(AlertDialog alertDialog) {
        if (!accessToken.equals("")) {
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ENTER OFFLINE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    LoginActivity.this.finish();
                }
            });
        }
    }
}
