/*
 * On creation the activity wires the drawer toggle, registers a connectivity receiver that
 * onDestroy removes, starts an asynchronous refresh of the stored lookup lists and, on a first
 * start only, opens the reports page through the same handler the drawer uses. Each drawer choice
 * goes through onNavigationItemSelected, which swaps one new fragment into content_frame, checks
 * the item and closes the drawer.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.fragments.ContactsFragment;
import aero.inxelo.icarus.fragments.MessageBoardFragment;
import aero.inxelo.icarus.fragments.MyProfileFragment;
import aero.inxelo.icarus.fragments.PromotionFragment;
import aero.inxelo.icarus.fragments.QMSFragment;
import aero.inxelo.icarus.fragments.ReportsFragment;
import aero.inxelo.icarus.fragments.TasksFragment;
import aero.inxelo.icarus.model.DashboardMobile;
import aero.inxelo.icarus.receiver.NetworkChangeReceiver;
import aero.inxelo.icarus.service.DashboardMobileService;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen after login: a navigation drawer whose entries swap the menu fragments into one
 * content frame. It refreshes the lookup lists that the report forms read from the preferences
 * and shows connectivity changes while it runs.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate before the first onNavigationItemSelected call, which closes it.
     */
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.nav_open, R.string.nav_close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the listener is added so the indicator matches the drawer's current state.
        toggle.syncState();

        networkChangeReceiver = new NetworkChangeReceiver();
        // Must stay paired with the unregister in onDestroy on this same instance; Android throws
        // IllegalArgumentException when removing a receiver that is not registered.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Does not block: the fragment opened next may read the lists before the reply arrives.
        fetchDashboard();

        // A non-null bundle means the FragmentManager restores the previous page, which a replace
        // here would discard.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_reports));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    /**
     * Stores the airports, flight numbers and aircraft as Gson arrays under the keys the report
     * forms read. Without a reply (offline) a list that was never stored becomes an empty array, so
     * the forms still open.
     */
    private void fetchDashboard() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String[] keys = {"listAirports", "listFlightNumbers", "listAircrafts"};
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            // Only missing keys are seeded, so lists stored by an earlier run survive a failed
            // request.
            if (!preferences.contains(key)) {
                editor.putString(key, "[]");
            }
        }
        // apply updates the in-memory values at once, so forms opened before the reply already
        // find the seeded arrays.
        editor.apply();

        String accessToken = preferences.getString("access_token", "");
        DashboardMobileService dashboardMobileService = ApiClient.getApiClient().create(DashboardMobileService.class);
        dashboardMobileService.fetch(accessToken).enqueue(new Callback<DashboardMobile>() {
            @Override
            public void onResponse(Call<DashboardMobile> call, Response<DashboardMobile> response) {
                DashboardMobile dashboard = response.body();
                // Retrofit gives a null body for a non-2xx reply, so the stored lists are then
                // left as they were.
                if (dashboard == null) {
                    return;
                }
                Gson gson = new Gson();
                // All three lists go in one editor and are applied together; Gson writes a null
                // list as the text null.
                preferences.edit()
                        .putString("listAirports", gson.toJson(dashboard.getListAirports()))
                        .putString("listFlightNumbers", gson.toJson(dashboard.getListFlightNumbers()))
                        .putString("listAircrafts", gson.toJson(dashboard.getListAircrafts()))
                        .apply();
            }

            @Override
            public void onFailure(Call<DashboardMobile> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.nav_qms) {
            fragment = new QMSFragment();
        } else if (id == R.id.nav_promo) {
            fragment = new PromotionFragment();
        } else if (id == R.id.nav_tasks) {
            fragment = new TasksFragment();
        } else if (id == R.id.nav_messages) {
            fragment = new MessageBoardFragment();
        } else if (id == R.id.nav_contacts) {
            fragment = new ContactsFragment();
        } else if (id == R.id.nav_profile) {
            fragment = new MyProfileFragment();
        } else {
            // Any id not matched above, nav_reports included, lands on the reports page.
            fragment = new ReportsFragment();
        }
        // No back-stack entry is added, so Back does not return to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        item.setChecked(true);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home icon opens the drawer instead of navigating up.
            drawer.openDrawer(GravityCompat.START);
            return true;
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-inflates the drawer menu, so its labels are read again in the locale just set by
     * LanguageUtil.
     */
    public void changeNavDrawerLocale(String isoCode) {
        // inflateMenu adds to the existing items, so clearing first avoids duplicates; the fresh
        // menu has no checked item, hence the next line.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        navigationView.getMenu().findItem(R.id.nav_profile).setChecked(true);
    }
}
