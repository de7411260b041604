/*
 * Tests the newsletter list in MainActivity's promotion section and NewsletterDetailsActivity
 * against the stub backend. It covers row states and paging, recycled rows, failed and refused
 * list requests, leaving a details screen early, reading, accepting, sharing and downloading
 * attachments. setUp logs in, builds MainActivity, switches to the section and waits until the
 * list's adapter has rows, so every test starts on a filled first page. Details screens are opened
 * with the list's item click and then built by Backend.next from the intent that MainActivity
 * asked for. Tests stop the server mid-way to make later requests fail at the connection, and
 * store the token "expired" to get refused requests instead.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.activities.NewsletterDetailsActivity;
import aero.inxelo.icarus.adapters.listview.AdapterAttachmentNewsletter;
import aero.inxelo.icarus.adapters.listview.AdapterPromotion;
import aero.inxelo.icarus.fragments.NewsletterDetailsNewsFragment;
import aero.inxelo.icarus.model.Newsletter;
import aero.inxelo.icarus.model.NewsletterAttachment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewslettersTest {

    private StubBackend server;
    private MainActivity main;
    /**
     * Assigned inside setUp's wait condition, because the list only exists once the section's
     * views have been created.
     */
    private ListView list;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.section(main, R.id.nav_promo);
        // The view is looked up again on each pass, and the count check waits until the first
        // page's reply has filled the adapter.
        Backend.waitFor(() -> (list = main.findViewById(R.id.listViewPromotion)) != null
                && list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the newsletter at the given row of the list and waits until its news tab is filled. */
    private NewsletterDetailsActivity open(int position) {
        // A null view is passed, so this works only while the item-click listener relies on the
        // position and id alone.
        list.performItemClick(null, position, position);
        NewsletterDetailsActivity details = Backend.next(main);
        // The title view exists only after the news tab has been attached, and it is filled only
        // after the newsletter reply, so both checks are needed.
        Backend.waitFor(() -> details.findViewById(R.id.txtViewNewsDetailsTitle) != null
                && !text(details, R.id.txtViewNewsDetailsTitle).isEmpty());
        return details;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Drawable.ConstantState icon(int position) {
        // The row is built fresh with no convertView, so its icon reflects only this position's
        // data, whatever the list currently has on screen.
        View row = list.getAdapter().getView(position, null, list);
        // Constant states are compared because each getDrawable call returns a new Drawable
        // object; drawables from the same resource share one constant state.
        return ((ImageView) row.findViewById(R.id.imageViewNewsStatusRead)).getDrawable().getConstantState();
    }

    private Drawable.ConstantState drawable(int id) {
        return main.getResources().getDrawable(id).getConstantState();
    }

    @Test
    public void listShowsStatesAndLoadsTheNextPageAtTheEnd() {
        // The first page holds ten newsletters, and rows 0, 2 and 3 are expected to show three
        // different status icons.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(drawable(R.drawable.ic_email), icon(0));
        assertEquals(drawable(R.drawable.ic_check), icon(2));
        assertEquals(drawable(R.drawable.ic_double_tick), icon(3));

        // Selecting the last row reaches the end of the list and triggers the next page; the idle
        // lets the scroll settle, and the second page brings the count from 10 to 12.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.waitFor(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnNewsletter() {
        AdapterPromotion adapter = (AdapterPromotion) list.getAdapter();
        // The row for the first newsletter has an image, and it is then reused as convertView for
        // a newsletter that has no date and no image.
        View row = adapter.getView(0, null, list);
        ImageView image = row.findViewById(R.id.imgPromotionImage);
        assertNotNull(image.getDrawable());
        // Only a title and a category name are set, so the date and the image are absent.
        Newsletter plain = new Gson().fromJson("{\"title\":\"Plain\",\"newsletterCategory\":{\"name\":\"General\"}}", Newsletter.class);
        adapter.updateData(new ArrayList<>(Arrays.asList(plain)));
        assertEquals(1, adapter.getCount());
        // The same view comes back, so the adapter reused it; the checks below prove that each
        // field was reset and did not keep the first newsletter's date or image.
        assertEquals(row, adapter.getView(0, row, list));
        assertEquals("Plain", ((TextView) row.findViewById(R.id.textViewPromotionTitle)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.textViewPromotionDate)).getText().toString());
        assertNull(image.getDrawable());
    }

    @Test
    public void failedPageShowsAnErrorAndIsAskedForAgain() {
        server.stop();
        // Two rounds: the second toast shows that a failed page is requested again. Selecting row
        // 0 first scrolls away, so reaching row 9 again counts as a fresh scroll to the end.
        for (int attempt = 1; attempt <= 2; attempt++) {
            list.setSelection(0);
            list.setSelection(9);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An effectively final copy of the loop counter for the lambda; round n expects n
            // toasts in total.
            int shown = attempt;
            Backend.waitFor(() -> ShadowToast.shownToastCount() == shown);
        }
        assertEquals(main.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedListShowsAnError() {
        // Swapping in a bad token and reopening the section turns the list request into a refused
        // reply rather than a connection failure.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("access_token", "expired").commit();
        Backend.section(main, R.id.nav_promo);
        // Exactly one toast is expected for the refused list reply.
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(main.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheNewsletterLoadsIsQuiet() {
        // The details activity is built by hand from the requested intent, so its lifecycle can be
        // stepped through and cut short.
        list.performItemClick(null, 0, 0);
        ActivityController<NewsletterDetailsActivity> details =
                Robolectric.buildActivity(NewsletterDetailsActivity.class, shadowOf(main).getNextStartedActivity()).create();
        // The user leaves as soon as the news tab is shown, before the newsletter's reply comes.
        details.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                if (f instanceof NewsletterDetailsNewsFragment) {
                    // Posted to the main looper, so the teardown runs after the attach callback
                    // has returned rather than inside the fragment manager's own work.
                    new Handler(Looper.getMainLooper()).post(() -> details.pause().stop().destroy());
                }
            }
        }, false);
        // Completes the lifecycle, which attaches the news fragment and queues the posted
        // teardown.
        details.start().postCreate(null).resume().visible();
        // The loading dialog for the newsletter request; the test passes if it closes after the
        // activity is gone and the late reply throws nothing.
        Dialog loading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void readShowsContentWithItsInlineImage() {
        NewsletterDetailsActivity details = open(1);
        assertEquals("New ramp procedures", text(details, R.id.txtViewNewsDetailsTitle));
        // The expected text joins the author's name and a date given to the minute.
        assertEquals("Marko, 2024-05-26 09:02", text(details, R.id.txtViewNewsDetailsDate));
        assertEquals("Training", text(details, R.id.txtViewNewsDetailsCategory));
        TextView content = details.findViewById(R.id.txtViewNewsDetailsContent);
        assertTrue(content.getText().toString().contains("The ramp procedures change next month."));
        // The content's single inline image shows up as exactly one ImageSpan.
        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ImageSpan.class);
        assertEquals(1, images.length);
        LevelListDrawable image = (LevelListDrawable) images[0].getDrawable();
        // The span starts out holding a LevelListDrawable; waiting for level 1 waits until the
        // image has been loaded into it.
        Backend.waitFor(() -> image.getLevel() == 1);
    }

    @Test
    public void acceptingDisablesTheBoxAndStays() {
        NewsletterDetailsActivity details = open(0);
        // The accept box on the news tab starts enabled for the newsletter at row 0.
        CheckBox accept = details.findViewById(R.id.checkbox_meat);
        assertTrue(accept.isEnabled());
        accept.performClick();
        // The box is disabled only after the accept reply is handled, so this wait spans the whole
        // request.
        Backend.waitFor(() -> !accept.isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutNewsAccept).getVisibility());
        assertFalse(text(details, R.id.txtViewPromoAccepted).isEmpty());

        // Reopening row 0 fetches it again, so the acceptance must be reported back by the
        // backend: checked, disabled and showing the same accepted text.
        NewsletterDetailsActivity again = open(0);
        CheckBox acceptAgain = again.findViewById(R.id.checkbox_meat);
        assertTrue(acceptAgain.isChecked());
        assertFalse(acceptAgain.isEnabled());
        assertEquals(text(details, R.id.txtViewPromoAccepted), text(again, R.id.txtViewPromoAccepted));
    }

    @Test
    public void refusedAcceptLeavesTheBoxEnabled() {
        NewsletterDetailsActivity details = open(0);
        // The token is replaced after the newsletter has loaded, so only the accept request is
        // refused.
        PreferenceManager.getDefaultSharedPreferences(details).edit().putString("access_token", "expired").commit();
        CheckBox accept = details.findViewById(R.id.checkbox_meat);
        accept.performClick();
        Dialog accepting = ShadowDialog.getLatestDialog();
        // When the accepting dialog closes, the refused reply has been handled and the box can be
        // checked.
        Backend.waitFor(() -> !accepting.isShowing());
        assertTrue(accept.isEnabled());
        // The accepted-info layout stays INVISIBLE, not GONE, when nothing was accepted.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.layoutNewsAccept).getVisibility());
    }

    @Test
    public void shareSendsTheTitleToTheChooser() {
        NewsletterDetailsActivity details = open(0);
        Backend.click(details, R.id.fab);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; its text is the "ICARUS:
        // " prefix followed by the newsletter title.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("ICARUS: Winter operations and de-icing", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Selects the attachments tab (index 1), waits for its adapter, and then taps the row's
     * download icon only if it is laid out with a size, as a user would.
     */
    private void clickDownload(NewsletterDetailsActivity details, int position) {
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(1).select();
        ListView attachments = details.findViewById(R.id.listViewNewsAttachment);
        Backend.waitFor(() -> attachments.getAdapter() != null);
        Backend.tap(Backend.shownRow(attachments, position).findViewById(R.id.imgViewListViewAttachmentDownload));
    }

    @Test
    public void downloadWritesTheAttachment() throws Exception {
        NewsletterDetailsActivity details = open(0);
        clickDownload(details, 1);
        // A null previous dialog means any showing dialog that is not a progress dialog counts, so
        // the loading dialogs opened earlier are skipped.
        Dialog dialog = Backend.waitForDialog(null);
        // The attachment is saved under its file name in the app's external Downloads folder, and
        // the dialog shows that absolute path.
        File file = new File(details.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "briefing-notes.txt");
        assertEquals(file.getAbsolutePath(), Backend.message(dialog));
        assertEquals("Winter operations briefing\nHoldover times: see table 3.\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failedDownloadShowsTheErrorDialog() {
        NewsletterDetailsActivity details = open(0);
        // Stopped after the details have loaded, so only the download request fails.
        server.stop();
        clickDownload(details, 1);
        Dialog dialog = Backend.waitForDialog(null);
        assertEquals(details.getString(R.string.qms_download_offline_error), Backend.message(dialog));
    }

    @Test
    public void rowAfterTheHeaderDownloadsAndARefusalShowsTheErrorDialog() {
        NewsletterDetailsActivity details = open(0);
        ListView attachments = details.findViewById(R.id.listViewNewsAttachment);
        // Reuses the attachment that the real list shows at row 1.
        NewsletterAttachment attachment = (NewsletterAttachment) attachments.getAdapter().getItem(1);
        Newsletter newsletter = new Gson().fromJson("{\"newsletterId\":\"demo-n1\"}", Newsletter.class);
        // The new adapter has a null entry at position 0 and the token "expired", so a download
        // from row 1 is refused.
        AdapterAttachmentNewsletter adapter = new AdapterAttachmentNewsletter(details, details,
                R.layout.listview_item_attachment_simple, Arrays.asList(null, attachment), newsletter, "expired");
        // Turns row 0's view into row 1's, checking that a view made for the null entry can be
        // recycled for an attachment and shows its download icon.
        View row = adapter.getView(1, adapter.getView(0, null, attachments), attachments);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgViewListViewAttachmentDownload).getVisibility());
        attachments.setAdapter(adapter);
        clickDownload(details, 1);
        Dialog dialog = Backend.waitForDialog(null);
        // A refused download shows the same offline error text as a connection failure does.
        assertEquals(details.getString(R.string.qms_download_offline_error), Backend.message(dialog));
    }
}
