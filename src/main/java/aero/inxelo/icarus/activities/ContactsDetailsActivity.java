/*
 * Shows one contact's details, passed as string extras in the launching Intent. The name and
 * surname are joined, and the code, email, two phone numbers and title each go to their own view.
 * An optional image URL is loaded into the icon view by Picasso. The action bar's up arrow closes
 * the activity.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 *
 * ContactsDetailsActivity class.
 *
 */
public class ContactsDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_details);

        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the activity
        // instead of navigating to a declared parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //bind TextViews to contact data
        Intent intent = getIntent();
        String name =intent.getExtras().getString("name");
        String surname =intent.getExtras().getString("surname");
        String email =intent.getExtras().getString("email");
        String phone1 =intent.getExtras().getString("phone1");
        String phone2 =intent.getExtras().getString("phone2");
        String imageUrl = intent.getExtras().getString("imageUrl");
        String code = intent.getExtras().getString("code");
        String title = intent.getExtras().getString("title");

        TextView textViewName = findViewById(R.id.txtViewItemContactName);
        TextView textViewEmail = findViewById(R.id.txtViewItemContactEmail);
        TextView textViewTitle = findViewById(R.id.txtViewItemContactTitle);
        TextView textViewCode = findViewById(R.id.txtViewItemContactCode);
        TextView textViewPhone1 = findViewById(R.id.txtViewItemContactPhone1);
        TextView textViewPhone2 = findViewById(R.id.txtViewItemContactPhone2);

        // Name and surname are joined with one space. A missing extra is null, and string
        // concatenation prints it as "null": name "Ana" with no surname shows "Ana null".
        textViewName.setText(name+" "+surname);
        textViewCode.setText(code);
        textViewEmail.setText(email);
        textViewPhone1.setText(phone1);
        textViewPhone2.setText(phone2);
        textViewTitle.setText(title);

        ImageView imageViewIcon = findViewById(R.id.imgViewItemSimpleIcon);

        //download contact image with Picasso
        if(imageUrl != null) {
            try {
                Picasso.with(this)
                        .load(imageUrl)
                        .into(imageViewIcon);
            } catch (Exception e) {
                // Only exceptions thrown while Picasso builds and queues the request reach this
                // catch, and they are just printed. The download itself runs asynchronously.
                System.out.println(e.getMessage());
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and does nothing.
            return true;
        }
        if(id == android.R.id.home){
            // Finishing returns to whichever activity started this one.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
