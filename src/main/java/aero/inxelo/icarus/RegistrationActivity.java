/*
 * Takes a registration code typed by the user, checks its shape and prefix locally, stores the
 * matching company constant in default SharedPreferences, then sends the full code to a Retrofit
 * registration service. If the server answers with HTTP 200 and an accepted body code, it stores
 * the code and language codes and shows a success dialog that moves on to LoginActivity. Every
 * other outcome shows a warning or error dialog and leaves the user on this screen. Dialog
 * builders live in fields and are rebuilt right before each show, so a create method must run
 * before its builder is used.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.ClientConsts;
import aero.inxelo.icarus.model.IcarusRegistration;
import aero.inxelo.icarus.service.RegistrationService;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Replaced on every createAlertDialog call; each warning and error path calls that method just
     * before builder.create().show(), so the dialog always carries the newest message.
     */
    private AlertDialog.Builder builder;
    /**
     * Set only by createAlertSuccessDialog and used only on the server's success path.
     */
    private AlertDialog.Builder builderSuccess;
    /**
     * Created again on each attempt that passes the local prefix check.
     */
    private RegistrationService registrationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        Button btnVerify = findViewById(R.id.btn_verify);
        EditText editTxtRegCode = findViewById(R.id.input_regCode);

        // The text is read when the button is clicked and is not trimmed, so "demo-1234 " splits
        // into ["demo", "1234 "], passes the checks and is sent with the trailing space.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData(editTxtRegCode.getText().toString());
            }
        });

    }




    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent( ev );
    }

    /**
     * Validates the code locally, then registers it over the network. The one editor is shared by
     * the switch and the async callback, and each apply() writes its changes in the background.
     */
    private void initData(String registrationCode){

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
        SharedPreferences.Editor editor = settings.edit();

        String[] regCodeSplrt;
        String regPrefix;
        int regCodeMaxLength = 2;

        // The code must split on "-" into exactly two parts. "demo-1234" gives ["demo", "1234"]
        // and is accepted. "a-b-c" gives three parts and is rejected. "demo-" gives only ["demo"],
        // because split drops trailing empty strings, so it is rejected too. "-" and "--" give no
        // parts at all and are rejected the same way.
        regCodeSplrt = registrationCode.split("-");
        // Stops an index error before the length check: "-" splits into an empty array, which
        // gives an empty prefix that the next check rejects.
        regPrefix = regCodeSplrt.length > 0 ? regCodeSplrt[0] : "";

        // Only the number of parts is checked here; the part after the dash is not examined
        // locally and is left to the server.
        if(regCodeSplrt.length == regCodeMaxLength){
            // The match is case-sensitive, so "DEMO-1234" falls to default. The company is saved
            // before the server call, so it stays stored even if the server later rejects the
            // code.
            switch (regPrefix) {
                case "azn":
                    editor.putString("company", ClientConsts.AZN);
                    editor.apply();
                    break;
                case "tdr":
                    editor.putString("company", ClientConsts.TDR);
                    editor.apply();
                    break;
                case "scat":
                    editor.putString("company", ClientConsts.SCAT);
                    editor.apply();
                    break;
                case "lur":
                    editor.putString("company", ClientConsts.LUR);
                    editor.apply();
                    break;
                case "tua":
                    editor.putString("company", ClientConsts.TUA);
                    editor.apply();
                    break;
                case "tao":
                    editor.putString("company", ClientConsts.TAO);
                    editor.apply();
                    break;
                case "elf":
                    editor.putString("company", ClientConsts.ELF);
                    editor.apply();
                    break;
                case "jsy":
                    editor.putString("company", ClientConsts.JSY);
                    editor.apply();
                    break;
                case "saw":
                    editor.putString("company", ClientConsts.SAW);
                    editor.apply();
                    break;
                case "esf":
                    editor.putString("company", ClientConsts.ESF);
                    editor.apply();
                    break;
                case "iq":
                    editor.putString("company", ClientConsts.IQ);
                    editor.apply();
                    break;
                case "mup":
                    editor.putString("company", ClientConsts.MUP);
                    editor.apply();
                    break;
                case "demo":
                    editor.putString("company", ClientConsts.DEMO);
                    editor.apply();
                    break;
                // An unknown prefix returns here, so no progress dialog is shown and no request is
                // made.
                default:
                    createAlertDialog(getString(R.string.registration_incorrect), getString(R.string.common_warning), R.style.DialogThemeWarning);
                    builder.create().show();
                    return;
            }

            // RETROFIT CALL
            registrationService = ApiClient.getApiClientRegistration().create(RegistrationService.class);

            // Shown before the request is queued; each callback dismisses it first, so it never
            // outlives the call.
            ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();

            // The whole code, prefix included, is sent. On Android, Retrofit runs these callbacks
            // on the main thread by default, which lets them show dialogs directly.
            registrationService.register(registrationCode).enqueue(new Callback<IcarusRegistration>() {
                @Override
                public void onResponse(Call<IcarusRegistration> call, Response<IcarusRegistration> response) {

                    progressDialog.dismiss();
                    IcarusRegistration icarusRegistration = response.body();

                    // Only the HTTP status is checked here; the code string in the body then
                    // decides the result. "502" means expired, "400" means incorrect, and any
                    // other value counts as success.
                    if(response.code() == 200){
                        if(icarusRegistration.getCode().equals("502")) {
                            createAlertDialog(getString(R.string.registration_expired), getString(R.string.common_warning), R.style.DialogThemeWarning);
                            builder.create().show();
                        }else if(icarusRegistration.getCode().equals("400")) {
                            createAlertDialog(getString(R.string.registration_incorrect), getString(R.string.common_warning), R.style.DialogThemeWarning);
                            builder.create().show();
                        }else{
                            // The only place the registration code is stored; SplashScreenActivity
                            // reads this key to choose between registration and login on later
                            // launches.
                            editor.putString("registrationCode", registrationCode);
                            editor.putString("languages", icarusRegistration.getLanguageCodes());
                            editor.apply();

                            // The registered name from the server goes on a second line under the
                            // success text.
                            createAlertSuccessDialog(getString(R.string.registration_success) + "\n" + icarusRegistration.getName(), getString(R.string.common_success), R.style.DialogThemeSuccess);
                            builderSuccess.create().show();
                        }
                    } else{
                        // Any non-200 status, such as 404 or 500, gets the generic login error.
                        createAlertDialog(getString(R.string.login_error), getString(R.string.common_error), R.style.DialogThemeError);
                        builder.create().show();
                    }
                }

                @Override
                public void onFailure(Call<IcarusRegistration> call, Throwable t) {
                    progressDialog.dismiss();

                    System.out.println("Error" + t.getLocalizedMessage());
                    // Connection failures and timeouts get their own messages. Any other failure,
                    // for example a body that cannot be converted, is shown as an incorrect
                    // registration.
                    if (t instanceof ConnectException) {
                        createAlertDialog(getString(R.string.login_error_connect), getString(R.string.common_error), R.style.DialogThemeError);
                        builder.create().show();
                    } else if (t instanceof SocketTimeoutException) {
                        createAlertDialog(getString(R.string.login_error_timeout), getString(R.string.common_error), R.style.DialogThemeError);
                        builder.create().show();
                    }else{
                        createAlertDialog(getString(R.string.registration_incorrect), getString(R.string.common_warning), R.style.DialogThemeWarning);
                        builder.create().show();
                    }
                }
            });

        } else {
            createAlertDialog(getString(R.string.registration_incorrect), getString(R.string.common_warning), R.style.DialogThemeWarning);
            builder.create().show();
        }

    }

    /**
     * Replaces the shared builder. Its OK button only dismisses, and the dialog stays cancelable,
     * so the user remains on this screen.
     */
    private void createAlertDialog(String message, String title, int theme) {
        builder = new AlertDialog.Builder(RegistrationActivity.this, theme)
                .setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * OK dismisses, opens LoginActivity with no transition animation and finishes this activity,
     * so Back does not return to registration.
     */
    private void createAlertSuccessDialog(String message, String title, int theme) {
        builderSuccess = new AlertDialog.Builder(RegistrationActivity.this, theme)
                .setMessage(message);
        builderSuccess.setTitle(title);
        builderSuccess.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Without this, Back or a tap outside could close the dialog and skip the move to login.
        builderSuccess.setCancelable(false);
    }

}
