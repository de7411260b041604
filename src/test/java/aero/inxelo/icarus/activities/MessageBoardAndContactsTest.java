/*
 * Exercises the message board and contacts sections of the main screen, logged in as a pilot
 * against a stub backend that is started before and stopped after every test. open picks a drawer
 * section and stores its ListView in the list field, which tap, back and colour all read, so open
 * must come before them. tap drives a real touch on a shown row and hands back the details screen
 * it started. back finishes that screen and pauses and resumes the main screen so the list
 * reloads. One test skips the screens and drives the contacts adapter directly.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.Backend;
import aero.inxelo.icarus.MainActivity;
import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.listview.AdapterContacts;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.User;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageBoardAndContactsTest {

    private StubBackend server;
    private ActivityController<MainActivity> main;
    /**
     * Set by open and shared by the helpers below.
     */
    private ListView list;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the drawer section and waits for its list to arrive from the backend. */
    private void open(int item, int listId) {
        Backend.section(main.get(), item);
        // Runs the posted section change so the list view exists before it is looked up; a null
        // list would make the wait condition throw.
        shadowOf(Looper.getMainLooper()).idle();
        list = main.get().findViewById(listId);
        Backend.waitFor(() -> list.getAdapter() != null);
        // Lets work posted after the adapter was set, such as laying out rows, run before a row is
        // sought.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a visible row with a finger, as a user would, and starts the screen it asks for. */
    private <T extends android.app.Activity> T tap(int position) {
        View row = Backend.shownRow(list, position);
        // The touch point is the row's centre taken from its bounds; a row with left 0, width 480,
        // top 96 and height 96 gives x 240 and y 144.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a tap; idling 500 ms lets the click
        // the list posts on the up run.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return Backend.next(main.get());
    }

    /** Closes the details screen once its requests are answered; the list shows again and reloads. */
    private void back(android.app.Activity details) {
        // Waits for in-flight requests, such as marking a message read, to reach the backend;
        // otherwise the reload could fetch the old state.
        Backend.waitFor(() -> ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        details.finish();
        // The reload is recognised by a new adapter instance, so the wait below only ends if the
        // screen sets a fresh adapter.
        ListAdapter before = list.getAdapter();
        main.pause().resume();
        Backend.waitFor(() -> list.getAdapter() != before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int colour(int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The status strip's background is cast to ColorDrawable, so it must be a plain colour.
        return ((ColorDrawable) row.findViewById(R.id.layoutListViewMsgStatus).getBackground()).getColor();
    }

    private int colourRes(int id) {
        return main.get().getResources().getColor(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void messageBoardShowsUnreadReadAndAcceptedColours() {
        open(R.id.nav_messages, R.id.listViewMessageBoard);

        assertEquals(4, list.getAdapter().getCount());
        assertEquals("MSG-DEMO-0001 - 2024-05-20 08:00", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.textViewListViewMsgInfo)).getText().toString());
        // Rows 0 to 2 are unread, read and accepted, shown in red, accent and green.
        assertEquals(colourRes(R.color.red), colour(0));
        assertEquals(colourRes(R.color.colorAccent), colour(1));
        assertEquals(colourRes(R.color.green), colour(2));
    }

    @Test
    public void openingAnUnreadMessageMarksItRead() {
        open(R.id.nav_messages, R.id.listViewMessageBoard);

        MessageDetailsActivity details = tap(0);
        assertEquals("Crew rest rules updated", text(details, R.id.txtViewMsgDetailsTitle));
        assertEquals("Marko Babic", text(details, R.id.txtViewMsgDetailsAuthor));
        assertEquals("MSG-DEMO-0001", details.getTitle().toString());

        back(details);
        // Opening row 0 moved it from red for unread to accent for read.
        assertEquals(colourRes(R.color.colorAccent), colour(0));
    }

    @Test
    public void acceptingAMessageOnceShowsTheDateAndKeepsTheBoxDisabled() {
        open(R.id.nav_messages, R.id.listViewMessageBoard);

        MessageDetailsActivity details = tap(1);
        CheckBox checkBox = details.findViewById(R.id.checkboxMsgAccept);
        assertTrue(checkBox.isEnabled());
        assertFalse(details.findViewById(R.id.txtViewMsgAccepted).isShown());
        checkBox.performClick();
        // The box turns disabled once the accept reply is handled, which marks that the request
        // finished.
        Backend.waitFor(() -> !checkBox.isEnabled());
        String accepted = text(details, R.id.txtViewMsgAccepted);
        // The stamp is a four-digit year, month, day, hour and minute; the text itself is shown if
        // the match fails.
        assertTrue(accepted, accepted.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(details.findViewById(R.id.txtViewMsgAccepted).isShown());

        back(details);
        assertEquals(colourRes(R.color.green), colour(1));
        MessageDetailsActivity again = tap(1);
        CheckBox box = again.findViewById(R.id.checkboxMsgAccept);
        // After the reload the accepted state comes from the backend: the box is still checked and
        // disabled, and the stamp is the same.
        assertTrue(box.isChecked());
        assertFalse(box.isEnabled());
        assertEquals(accepted, text(again, R.id.txtViewMsgAccepted));
    }

    @Test
    public void aRefusedAcceptUnchecksTheBoxAndSaysSo() {
        open(R.id.nav_messages, R.id.listViewMessageBoard);
        // Written after the board has loaded and before the details screen opens, so the accept
        // request carries the bad token.
        PreferenceManager.getDefaultSharedPreferences(main.get()).edit().putString("access_token", "expired").commit();

        MessageDetailsActivity details = tap(1);
        CheckBox checkBox = details.findViewById(R.id.checkboxMsgAccept);
        checkBox.performClick();
        Backend.waitFor(() -> ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A refused accept must undo the tick and re-enable the box for another try.
        assertFalse(checkBox.isChecked());
        assertTrue(checkBox.isEnabled());
        assertEquals("Saving failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContactWithoutPhotoKeepsTheIconInARowStillLoadingAPhoto() {
        Gson gson = new Gson();
        // Gson builds a User that holds only an image URL on the stub backend; every other field
        // keeps its default.
        User withPhoto = gson.fromJson("{\"imageUrl\": \"" + server.baseUrl() + "/public/newsletterImage/demo-n1\"}", User.class);
        AdapterContacts adapter = new AdapterContacts(main.get(), R.layout.listview_item_contacts,
                Arrays.asList(withPhoto, new User(), withPhoto));
        // A null parent is passed because the adapter is used outside any list.
        View row = adapter.getView(0, null, null);
        // The row is recycled for a contact without a photo while the first photo still loads.
        adapter.getView(1, row, null);
        // The third row asks for the same image; its bitmap arriving shows that the photo request
        // has finished.
        ImageView loaded = adapter.getView(2, null, null).findViewById(R.id.imgViewItemSimpleIcon);
        // Picasso hands its finished batch to the main thread a little later, on the looper's clock.
        Backend.waitFor(() -> {
            // Each check moves the main looper 250 ms on, so delivery posted with a delay gets to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return loaded.getDrawable() instanceof BitmapDrawable;
        });
        ImageView icon = row.findViewById(R.id.imgViewItemSimpleIcon);
        // The recycled row must still show the default user icon, not the photo that arrived for
        // the contact it held before.
        assertEquals(R.drawable.icon_user, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void contactsListTheCompanyAndOpenDetails() {
        open(R.id.nav_contacts, R.id.listViewContacts);

        assertEquals(3, list.getAdapter().getCount());
        // The list shows a contact with the surname first, while the details below show the given
        // name first.
        assertEquals("Horvat Ana", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.txtViewItemContactName)).getText().toString());

        ContactsDetailsActivity details = tap(0);
        assertEquals("Ana Horvat", text(details, R.id.txtViewItemContactName));
        assertEquals("Captain", text(details, R.id.txtViewItemContactTitle));
        assertEquals("ana.horvat@demo.example", text(details, R.id.txtViewItemContactEmail));
        assertEquals("+385 1 555 0101", text(details, R.id.txtViewItemContactPhone1));
        assertEquals("+385 91 555 0201", text(details, R.id.txtViewItemContactPhone2));
        ImageView photo = details.findViewById(R.id.imgViewItemSimpleIcon);
        // A contact without a photo shows the default user icon on its details screen.
        assertEquals(R.drawable.icon_user, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
