/*
 * Shows one newsletter in two tabs, news and attachments, each a fragment held by an AdapterPager
 * inside a ViewPager linked to a TabLayout. onCreate reads the newsletter id and the joined-user
 * id from the extras, loads the access token and builds a NewsletterService. The public getters
 * expose the service, id, newsletter and pager adapter. As an Html.ImageGetter, the activity
 * returns a placeholder drawable for each inline image at once. A LoadImage task then downloads
 * the bitmap, swaps it in and reapplies the news text so the image is laid out.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.pagers.AdapterPager;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.fragments.NewsletterDetailsAttachmentsFragment;
import aero.inxelo.icarus.fragments.NewsletterDetailsNewsFragment;
import aero.inxelo.icarus.model.Newsletter;
import aero.inxelo.icarus.service.NewsletterService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * NewsletterDetailsActivity class.
 *
 */
public class NewsletterDetailsActivity extends AppCompatActivity implements Html.ImageGetter{

    private TextView textViewPromoAccepted;
    private TextView textViewContent;
    private LinearLayout layoutNewsAccepted;
    private CheckBox checkboxAccept;

    private NewsletterService newsletterService;

    private String accessToken;
    private String newsId;
    private String newsUserJoinedId;
    private Newsletter newsletter;
    private boolean accepted;
    private String dateRead;

    private String image;
    /**
     * The placeholder icon, loaded again on each getDrawable call.
     */
    private Drawable empty;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Holds the tab fragments in the order they were added.
     */
    private AdapterPager mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsletter_details);

        //get passed data
        Intent intent = getIntent();
        this.newsId = intent.getExtras().getString("newsId");
        String title = intent.getExtras().getString("title");
        String created = intent.getExtras().getString("created");
        String category = intent.getExtras().getString("category");
        String imageUrl = intent.getExtras().getString("imageUrl");
        String dateAccepted =intent.getExtras().getString("dateAccepted");
        String author =intent.getExtras().getString("author");
        this.newsUserJoinedId = intent.getExtras().getString("newsUserJoinedId");

        this.accessToken = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("access_token", "");
        newsletterService = ApiClient.getApiClient().create(NewsletterService.class);

        // The layout's toolbar must be installed as the action bar before getSupportActionBar on
        // the next line can return it.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSectionsPagerAdapter = new AdapterPager(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.viewPagerContainer);
        setupViewPager(mViewPager);
        // Give the TabLayout the ViewPager
        tabLayout = findViewById(R.id.tabs);
        // Posting runs the linking later from the UI thread's queue, after onCreate has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(mViewPager);
            }
        });

    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment sets the tab order: news is page 0, attachments is page 1, each
        // titled from a string resource.
        mSectionsPagerAdapter.addFragment(new NewsletterDetailsNewsFragment(), getString(R.string.promo_tab_news));
        mSectionsPagerAdapter.addFragment(new NewsletterDetailsAttachmentsFragment(), getString(R.string.promo_tab_attachments));
        // The adapter is set after both fragments are added, so the pager has two pages from the
        // start.
        viewPager.setAdapter(mSectionsPagerAdapter);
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
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Drawable getDrawable(String source) {
        // Level 0 is the placeholder, sized to the icon's intrinsic size. With a 24 by 24 icon,
        // the image takes 24 by 24 until its download finishes.
        LevelListDrawable mDrawable = new LevelListDrawable();
        empty = getResources().getDrawable(R.drawable.ic_action_info);
        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // Each image source starts its own task. The drawable is returned immediately and updated
        // in place when the task finishes.
        new LoadImage().execute(source, mDrawable);
        return mDrawable;
    }

    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask orders these two steps, so
         * the value is visible when it is read.
         */
        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The parameters arrive in the order getDrawable passes them: the source URL string,
            // then the drawable.
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            try {
                // The stream is closed in the finally block even if decoding throws.
                InputStream is = new URL(source).openStream();
                try {
                    // decodeStream returns null when the data cannot be decoded, which
                    // onPostExecute handles like a failed download.
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After any caught IO error the task returns null, so the placeholder stays in place.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Level 1 holds the bitmap, and setLevel(1) switches away from the placeholder.
                // The bounds match the bitmap's pixel size, so a 600 by 400 bitmap occupies 600 by
                // 400 pixels.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out again, so it picks up the
                // new drawable bounds. The content view belongs to the news tab, so it is found here.
                textViewContent = findViewById(R.id.txtViewNewsDetailsContent);
                CharSequence t = textViewContent.getText();
                textViewContent.setText(t);
            }
        }

    }


    private void setNewsletter(Newsletter newsletter){
        this.newsletter = newsletter;
    }

    /**
     * Returns what setNewsletter last stored, or null if it has not been called.
     */
    public Newsletter getNewsletter(){
        return this.newsletter;
    }

    public NewsletterService getNewsletterService(){
        return this.newsletterService;
    }

    public String getNewsId(){
        return this.newsId;
    }

    /**
     * Exposes the pager adapter, which holds both tab fragments.
     */
    public AdapterPager getmSectionsPagerAdapter(){
        return this.mSectionsPagerAdapter;
    }

}
