package aero.inxelo.icarus;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity
 * against the in-process replacement backend and lets the app's own code run, starting each
 * activity it asks for. With -Dicarus.code, -Dicarus.user and -Dicarus.password it types them into
 * the registration and login screens as a user would. Saves a PNG of each screen under
 * target/screens/ and prints which activity shows. Run: mvn test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private int shot;

    @Test
    public void start() throws IOException {
        StubBackend server = Backend.start();
        System.out.println("backend: " + server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // The fade-in runs on the host's clock. Once it has ended (and the app has moved on),
            // the finished animations are taken off, so a drawing shows the screen in full rather
            // than restarting the fade.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            for (int id : new int[] {R.id.imageViewSplash, R.id.txtViewSplash, R.id.txtViewSplashVersion}) {
                activity.findViewById(id).clearAnimation();
            }
            show(activity, null);
            activity = Backend.next(activity);
            show(activity, null);

            String code = System.getProperty("icarus.code", "");
            if (activity instanceof RegistrationActivity && !code.isEmpty()) {
                ((EditText) activity.findViewById(R.id.input_regCode)).setText(code);
                Backend.click(activity, R.id.btn_verify);
                Dialog dialog = Backend.waitForDialog(null);
                System.out.println("dialog: " + Backend.message(dialog));
                show(activity, dialog);
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                if (shadowOf(activity).peekNextStartedActivity() == null) {
                    return;
                }
                activity = Backend.next(activity);
                show(activity, null);
            }

            String user = System.getProperty("icarus.user", "");
            if (activity instanceof LoginActivity && !user.isEmpty()) {
                ((EditText) activity.findViewById(R.id.input_username)).setText(user);
                ((EditText) activity.findViewById(R.id.input_password)).setText(System.getProperty("icarus.password", ""));
                Backend.click(activity, R.id.btn_login);
                final Activity login = activity;
                Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                        || (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
                if (shadowOf(login).peekNextStartedActivity() == null) {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    System.out.println("dialog: " + Backend.message(dialog));
                    show(activity, dialog);
                    return;
                }
                activity = Backend.next(activity);
                Backend.waitFor(() -> true);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                show(activity, null);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.stop();
        }
    }

    /** Prints the activity that shows and saves a picture of it, with the dialog on top if any. */
    private void show(Activity activity, Dialog dialog) throws IOException {
        System.out.println("showing: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        shot++;
        File file = new File(dir, String.format("%02d-%s.png", shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file);
    }
}
