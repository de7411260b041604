/*
 * Shows a splash screen where the logo, title and app version fade in, and meanwhile sets up
 * Firebase, the notification channel, the API client's context and the saved locale. When the
 * shared fade animation ends, it opens RegistrationActivity if no registration code is stored,
 * otherwise LoginActivity, and finishes itself either way. All navigation hangs on the animation
 * listener, so the next screen never opens before the fade finishes.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.utilities.LanguageUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash_screen);

        // Also initializes Firebase, so this runs before any other startup work.
        createNotificationChannel();

        // A static field on ApiClient gets the application context here, which lives longer than
        // this activity.
        ApiClient.context = getApplicationContext();

        // Applies the stored language to this activity at startup.
        LanguageUtil.setLocale(this, LanguageUtil.getLanguage(this));

        final ImageView imageView = findViewById(R.id.imageViewSplash);
        final TextView textView = findViewById(R.id.txtViewSplash);
        final TextView txtViewVersion = findViewById(R.id.txtViewSplashVersion);

        /* get the versionCode */
        try {
            PackageInfo packageInfo;
            int versionCode;
            String versionName;

            // Looks up this app's own package; if the lookup fails, the version view keeps its
            // text from the layout.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            txtViewVersion.setText(getString(R.string.info_version) + " " + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Alpha goes from 0 to 1 over 2300 ms and slows down toward the end.
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(2300);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAnimation);
        animationSet.setRepeatCount(1);
        animationSet.setStartOffset(500);

        // One set object is shared by all three views, so they fade in together and a single
        // listener fires at the end.
        imageView.setAnimation(animationSet);
        textView.setAnimation(animationSet);
        txtViewVersion.setAnimation(animationSet);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to "" when registration has never succeeded, which the check below treats as
        // not registered.
        final String registrationCode = sharedPreferences.getString("registrationCode", "");


        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                // Go next activity
                if (registrationCode.equals("")) {
                    Intent intent = new Intent(SplashScreenActivity.this, RegistrationActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }

            }
        });


    }


    private void createNotificationChannel() {
        // Firebase is initialized here rather than on its own, so it is ready as soon as the
        // channel exists.
        FirebaseApp.initializeApp(this);
        Uri defaultSoundUri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Points at the app's raw "alert" resource, which becomes the channel's sound.
        Uri mySound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alert);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(Consts.CHANNEL_ID, channelName, importance);
            channel.setDescription(description);

            channel.enableLights(true);
            channel.setLightColor(getResources().getColor(R.color.colorAccent));
            channel.setShowBadge(true);
            // No delay, then 600 ms of vibration.
            channel.setVibrationPattern(new long[]{0, 600});
            channel.setSound(mySound,
                    new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Runs on every launch. For an ID that already exists, the system keeps the existing
            // channel, so changes to its sound or vibration here do not take effect.
            notificationManager.createNotificationChannel(channel);

        }
    }

}
