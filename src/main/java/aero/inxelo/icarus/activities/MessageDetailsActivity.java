/*
 * Shows one message-board entry passed through Intent extras and reports the user's read and
 * accept actions to the server. onCreate reads the access token from the default shared
 * preferences, builds a MessageBoardService from ApiClient, and fills the views. The content is
 * rendered as HTML with tappable links. An empty read date triggers a read call, and checking the
 * accept box triggers an accept call; both are keyed by msgUserJoinedId plus the token. An
 * accepted message shows a checked, disabled box and the accepted date, taken from the extras or
 * from the accept response.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.MessageBoard;
import aero.inxelo.icarus.service.MessageBoardService;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * MessageDetailsActivity class.
 *
 */
public class MessageDetailsActivity extends AppCompatActivity {
    /**
     * These accept views are kept as fields because the asynchronous callbacks update them after
     * onCreate has returned.
     */
    private LinearLayout layoutMsgAccepted;
    private TextView textViewMsgAccepted;
    private CheckBox checkboxAccept;

    private MessageBoardService messageBoardService;

    /**
     * Holds an empty string when no token is stored, because that is the default passed to
     * getString.
     */
    private String accessToken;
    private String msgId;
    private String msgIdSign;
    /**
     * Identifies the message-user record in both the read and the accept request.
     */
    private String msgUserJoinedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //get the access token from shared preferences
        accessToken = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("access_token", "");

        //create MessageBoard Service connection
        messageBoardService = ApiClient.getApiClient().create(MessageBoardService.class);

        //get passed data
        Intent intent = getIntent();
        this.msgId = intent.getExtras().getString("msgId");
        this.msgIdSign = intent.getExtras().getString("msgIdSign");
        String title = intent.getExtras().getString("title");
        String content = intent.getExtras().getString("content");
        String created = intent.getExtras().getString("created");
        boolean accepted = intent.getExtras().getBoolean("accepted");
        String dateAccepted = intent.getExtras().getString("dateAccepted");
        String dateRead = intent.getExtras().getString("dateRead");
        String author =intent.getExtras().getString("author");
        this.msgUserJoinedId = intent.getExtras().getString("msgUserJoinedId");

        // The activity title shows the sign string, while the message title goes into its own
        // view.
        setTitle(this.msgIdSign);

        TextView textViewContent = findViewById(R.id.txtViewMsgDetailsContent);
        // FROM_HTML_MODE_LEGACY separates block elements with blank lines. The movement method on
        // the next line makes links in the content tappable.
        textViewContent.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textViewContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView textViewTitle = findViewById(R.id.txtViewMsgDetailsTitle);
        textViewTitle.setText(title);

        TextView txtViewAuthor = findViewById(R.id.txtViewMsgDetailsAuthor);
        txtViewAuthor.setText(author);

        TextView textViewCreated = findViewById(R.id.txtViewMsgDetailsDate);
        textViewCreated.setText(created);

        textViewMsgAccepted = findViewById(R.id.txtViewMsgAccepted);
        layoutMsgAccepted = findViewById(R.id.layoutMsgAccept);
        // INVISIBLE keeps the row's space in the layout while there is no accepted date yet.
        layoutMsgAccepted.setVisibility(View.INVISIBLE);
        checkboxAccept = findViewById(R.id.checkboxMsgAccept);


        // An empty read date means the message is unread. The read response is only logged and
        // nothing here updates dateRead, so opening it again with the same extras sends the read
        // call again.
        if(dateRead.equals("")){
            readMessage();
        }

        // This block runs before the listener is attached, so setChecked(true) here sends no
        // accept request.
        if(accepted) {
            checkboxAccept.setChecked(true);
            checkboxAccept.setEnabled(false);
            textViewMsgAccepted.setText(dateAccepted);
            layoutMsgAccepted.setVisibility(View.VISIBLE);
        }


        // The listener is attached only after the initial checked state is set, for the reason
        // noted above.
        checkboxAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking sends the request. If it fails, the box is unchecked again and
                // stays enabled, so checking again retries.
                if(checkboxAccept.isChecked()) {
                    // Unchecking also fires this listener, including the setChecked(false) calls
                    // in the failure paths. It sends nothing, because the box is then unchecked.
                    acceptMessage();
                }
            }
        });

    }

    /**
     * Fire-and-forget: the result, including an HTTP error status, is only printed and the screen
     * is not changed.
     */
    private void readMessage(){
        Call<MessageBoard> call = messageBoardService.readMessage(this.msgUserJoinedId, accessToken);
        call.enqueue(new Callback<MessageBoard>() {
            @Override
            public void onResponse(Call<MessageBoard> call, Response<MessageBoard> response) {
                System.out.println("Read message");
            }

            @Override
            public void onFailure(Call<MessageBoard> call, Throwable t) {
                System.out.println("Error");
            }
        });
    }
    private void acceptMessage(){
        // The indeterminate dialog stays up until either callback dismisses it. Both paths call
        // dismiss first.
        final ProgressDialog progressDialog = new ProgressDialog(MessageDetailsActivity.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.message_accepting));
        progressDialog.show();

        // Retrofit on Android delivers enqueue callbacks on the main thread, which lets them touch
        // the checkbox and text views directly.
        Call<MessageBoard> call = messageBoardService.acceptMessage(this.msgUserJoinedId, accessToken);
        call.enqueue(new Callback<MessageBoard>() {
            @Override
            public void onResponse(Call<MessageBoard> call, Response<MessageBoard> response) {
                progressDialog.dismiss();
                MessageBoard messageBoard = response.body();

                //error responses carry no body
                if (messageBoard == null) {
                    // Retrofit gives a null body for non-2xx responses. The checkbox is left
                    // enabled and unchecked.
                    System.out.println("Error");
                    checkboxAccept.setChecked(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                System.out.println("Accepted message");
                // Disabling after success stops the accepted state from being toggled off or sent
                // again.
                checkboxAccept.setEnabled(false);
                // The date shown comes from the server's response, not from the extras.
                textViewMsgAccepted.setText(messageBoard.getDateAccepted());
                layoutMsgAccepted.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(Call<MessageBoard> call, Throwable t) {
                progressDialog.dismiss();
                System.out.println("Error");
                // A network failure is treated like an error response: the box is unchecked and a
                // failure toast is shown.
                checkboxAccept.setChecked(false);
                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if(id == android.R.id.home){
            // Finishing returns to the activity that opened this message.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
