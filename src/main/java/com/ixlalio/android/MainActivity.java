/*
 * Hosts the main screen: on creation it starts the splash activity, wires up a toolbar, a side
 * drawer and a bottom bar, and swaps one of three fragments into frame_layout whenever a bottom
 * item is tapped. Three asynchronous Retrofit requests run from onCreate: the genre tags stored in
 * the tags field for the filter dialog, a system message shown as a Snackbar unless its text is
 * already in the dismissed list kept in Prefs, and, on the beta flavor only, an eligibility check
 * that can finish the activity. The search and filter menu items are captured when the options
 * menu is built and are later shown or hidden by the bottom listener, while the ad view pauses,
 * resumes and is destroyed along with the activity.
 */
package com.ixlalio.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.ixlalio.android.dialogs.FilterFragment;
import com.ixlalio.android.fragments.FavouriteFragment;
import com.ixlalio.android.fragments.HomeFragment;
import com.ixlalio.android.fragments.RecentFragment;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.models.BetaEliglible;
import com.ixlalio.android.net.models.SystemMessage;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.android.utils.UIUtils;
import com.ixlalio.android.utils.ViewPagerCallback;
import com.ixlalio.app.BuildConfig;
import com.ixlalio.app.R;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements
    NavigationView.OnNavigationItemSelectedListener {
  BottomNavigationViewEx bottomNavigationView;
  /**
   * Captured in onCreateOptionsMenu, so both stay null until the options menu has been built;
   * bottomItemSelected checks search for null before toggling either one.
   */
  MenuItem search;
  MenuItem filter;
  AdView mAdView = null;
  /**
   * Genre names from getGenreTags; null until that request returns a body, and
   * onOptionsItemSelected treats null as "filter not ready".
   */
  List<String> tags = null;

  /**
   * Handed to every HomeFragment that bottomItemSelected creates.
   */
  ViewPagerCallback cb = new ViewPagerCallback() {
    @Override
    public void switchTo(int index) {

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The splash activity is started on top, while this activity goes on building its own layout
    // and sending its requests underneath.
    Intent intent = new Intent(MainActivity.this, SplashScreenActivity.class);
    startActivity(intent);
    setContentView(R.layout.activity_main_drawer);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // Display Bottom Navigation.
    bottomNavigationView = (BottomNavigationViewEx) findViewById(R.id.mainBottomNavigation);
    // bottomItemSelected is a field initializer, so it is already assigned here even though it is
    // declared further down.
    bottomNavigationView.setOnNavigationItemSelectedListener(bottomItemSelected);

    // Display Drawer Navigation drop down.
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    // Matches the toolbar's drawer icon to the drawer's current open or closed state.
    toggle.syncState();

    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    // Making sure default fragment is shown when onCreate.
    bottomNavigationView.setSelectedItemId(R.id.bottom_menu_home);
    // Calls the listener directly on the first menu item so the home transaction runs and
    // HomeFragment is placed in frame_layout; if the options menu is not built yet, search is null
    // and the listener only logs for the menu part.
    bottomItemSelected.onNavigationItemSelected(bottomNavigationView.getMenu().getItem(0));

    // Load ads.
    mAdView = (AdView) findViewById(R.id.adView);
    // Ads are requested only when the flavor is playstore and the ADS flag is set; any other
    // flavor hides the view with GONE, and playstore without ADS leaves the view as laid out but
    // never loads it.
    if ("playstore".equals(BuildConfig.FLAVOR)) {
      if (BuildConfig.ADS) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Making sure ads loaded before attempt to resize the child fragments.
        mAdView.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.frame_layout);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams();
            params.setMargins(0, 0, 0, Math.round(UIUtils.dpToPx(getApplicationContext(), 104)));
            fragmentContainer.setLayoutParams(params);
          }
        });
        mAdView.loadAd(adRequest);
      }
    } else {
      mAdView.setVisibility(View.GONE);
    }

    // Get Genre Tags
    getGenreTags();

    // Beta
    if ("beta".equals(BuildConfig.FLAVOR)) {
      // Waits one second on the main thread before sending the eligibility request.
      new android.os.Handler().postDelayed(
          new Runnable() {
            @Override
            public void run() {
              Client.getClientService(getApplicationContext()).getBetaEliglible().enqueue(new Callback<BetaEliglible>() {
                @Override
                public void onResponse(Call<BetaEliglible> call, Response<BetaEliglible> response) {
                  // Only an HTTP 200 is acted on; any other status leaves the activity running
                  // with no toast.
                  if (response.code() == 200) {
                    if (response.body().getEliglible()) {
                      Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.beta_welcome), Toast.LENGTH_SHORT).show();
                    } else {
                      // An empty reason gets the generic expiry text; otherwise the server's
                      // reason is appended after two line breaks.
                      if (response.body().getReason().isEmpty())
                        Toast.makeText(getApplicationContext(), "Beta Expire for This Version, Check the Latest Beta on Google Play Store / Website!", Toast.LENGTH_SHORT).show();
                      else {
                        String text = "Unable to Use Beta Version\n\nReason : " + response.body().getReason();
                        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                      }
                      // Both ineligible branches close the activity after their toast, so a beta
                      // build that is refused does not stay open.
                      finish();
                    }
                  }
                }

                @Override
                public void onFailure(Call<BetaEliglible> call, Throwable t) {
                  Toast.makeText(getApplicationContext(), "Unable to Use Beta Version, Use Stable version instead", Toast.LENGTH_SHORT).show();
                  // A failed request closes the activity too, so a beta build keeps running only
                  // after a 200 reply that says it is eligible.
                  finish();
                }
              });

            }
          },
          1000);

    }

    // System Message
    fetchForSystemMessage(this);
  }

  /**
   * ctx is kept for the AlertDialog builder because inside the nested listeners this refers to the
   * listener object, not the activity.
   */
  private void fetchForSystemMessage(final Context ctx) {
    Client.getClientService(this).getSystemMessage().enqueue(new Callback<SystemMessage>() {
      @Override
      public void onResponse(Call<SystemMessage> call, final Response<SystemMessage> response) {
        if (response.code() == 200) {
          try {
            // A message the server marks as disabled is never shown.
            if (!response.body().getEnabled())
              return;


            // Check dismiss list.
            String messages = Prefs.getString("dismiss_message", null);
            if (messages != null) {
              Gson gson = new Gson();
              String[] dismissedMessages = gson.fromJson(messages, String[].class);

              ArrayList<String> list = new ArrayList<String>(Arrays.asList(dismissedMessages));

              if (list.contains(response.body().getMessage())) {
                return;
              }
            }

            // LENGTH_INDEFINITE keeps the Snackbar on screen until it is dismissed or replaced, so
            // the user has time to tap its action.
            Snackbar snack = Snackbar.make(findViewById(android.R.id.content), response.body().getMessage(), Snackbar.LENGTH_INDEFINITE);

            // An empty url gives a Dismiss action that records the text, and a non-empty url gives
            // a Details action that opens a confirmation dialog.
            if (response.body().getUrl().isEmpty()) {
              snack.setAction("Dismiss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Prefs is read again at click time, so entries written since the Snackbar
                  // appeared are kept; for example, a stored ["A"] plus a dismissed "B" is saved
                  // as ["A","B"], and the text is appended with no duplicate check.
                  String messages = Prefs.getString("dismiss_message", null);
                  if (messages == null) {
                    ArrayList<String> messageArray = new ArrayList<>();
                    messageArray.add(response.body().getMessage());
                    Prefs.putString("dismiss_message", new Gson().toJson(messageArray));
                  } else {
                    Gson gson = new Gson();
                    // Convert string to list of items.
                    String[] dismissedMessages = gson.fromJson(messages, String[].class);
                    ArrayList<String> list = new ArrayList<String>(Arrays.asList(dismissedMessages));

                    list.add(response.body().getMessage());
                    // Convert back to json string then save to Prefs.
                    Prefs.putString("dismiss_message", new Gson().toJson(list));
                  }
                }
              });
            } else {
              snack.setAction("Details", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The three buttons report the BUTTON_POSITIVE, BUTTON_NEGATIVE and
                      // BUTTON_NEUTRAL constants, which this switch maps to Yes, "Don't show me
                      // again" and No.
                      switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                          // Yes opens the full url in whatever app handles ACTION_VIEW and stores
                          // nothing, so the message appears again on the next launch.
                          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getUrl()));
                          startActivity(intent);
                          break;

                        case DialogInterface.BUTTON_NEGATIVE:
                          // "Don't show me again" records the text the same way the Dismiss action
                          // does, which keeps it from being shown by later fetches.
                          String messages = Prefs.getString("dismiss_message", null);
                          if (messages == null) {
                            ArrayList<String> messageArray = new ArrayList<>();
                            messageArray.add(response.body().getMessage());
                            Prefs.putString("dismiss_message", new Gson().toJson(messageArray));
                          } else {
                            Gson gson = new Gson();
                            // Convert string to list of items.
                            String[] dismissedMessages = gson.fromJson(messages, String[].class);
                            ArrayList<String> list = new ArrayList<String>(Arrays.asList(dismissedMessages));

                            list.add(response.body().getMessage());
                            // Convert back to json string then save to Prefs.
                            Prefs.putString("dismiss_message", new Gson().toJson(list));
                          }
                          break;

                        // No closes the dialog without storing anything, so the Snackbar returns
                        // on the next launch.
                        case DialogInterface.BUTTON_NEUTRAL:
                          //No button clicked
                          break;
                      }
                    }
                  };

                  String url = response.body().getUrl();
                  AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                  // Only the first 36 characters of the url are shown; a 50-character url shows 36
                  // characters plus "...", while a 20-character url is shown whole but is still
                  // followed by "...".
                  builder.setMessage("You will redirected to " + url.substring(0, Math.min(36, url.length())) + "...\n\n Are you sure?").setPositiveButton("Yes", dialogClickListener)
                      .setNegativeButton("Don't show me again", dialogClickListener).setNeutralButton("No", dialogClickListener).show();
                }
              });
            }

            snack.setActionTextColor(Color.parseColor("#d13a30"));
            snack.show();
          } catch (Exception e) {
          }
        }
      }

      @Override
      public void onFailure(Call<SystemMessage> call, Throwable t) {
        // Do nothing.
      }
    });
  }

  /**
   * Sends the request asynchronously; the reply lands in tags, and a network failure leaves tags
   * at its current value.
   */
  public void getGenreTags() {
    Client.getClientService(this).getAllGenres().enqueue(new Callback<List<String>>() {
      @Override
      public void onResponse(Call<List<String>> call, Response<List<String>> response) {
        // Retrofit gives a null body for a response that was not successful, so an error status
        // resets tags to null and the filter stays unavailable.
        tags = response.body();
      }

      @Override
      public void onFailure(Call<List<String>> call, Throwable t) {
        // Do nothing.
      }
    });
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Ids that match no case fall through and simply close the drawer.
    switch (item.getItemId()) {
      case (R.id.drawerAbout):
        Intent openWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://comics-site.example/"));
        startActivity(openWebsite);
        break;
      case (R.id.drawerRateUs):
        Intent openStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixlalio.android.lite"));
        startActivity(openStore);
        break;
      case (R.id.drawerSettings):
        Intent openSettings = new Intent(getBaseContext(), SettingsActivity.class);
        startActivity(openSettings);
        break;
    }

    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    // Returning true marks the tapped drawer item as selected.
    return true;
  }


  @Override
  public void onPause() {
    // Guards all three lifecycle calls in case the ad view was never assigned.
    if (mAdView != null) {
      mAdView.pause();
    }
    // The ad is paused before the superclass call and resumed after it in onResume, so it runs
    // only while the activity is in the foreground.
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mAdView != null) {
      mAdView.resume();
    }
  }

  @Override
  public void onDestroy() {
    if (mAdView != null) {
      // Destroys the ad before the activity's own teardown.
      mAdView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    // Back closes an open drawer first; only a second press reaches the default behaviour.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  // Intercept menu button which control search box and filter.
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.taskbar, menu);

    MenuItem menuItem = menu.findItem(R.id.action_search);
    // search and menuItem refer to the same action_search item.
    search = menu.findItem(R.id.action_search);
    filter = menu.findItem(R.id.action_filter);

    SearchView searchView = (SearchView) menuItem.getActionView();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        Intent openResult = new Intent(getApplicationContext(), SearchActivity.class);
        openResult.putExtra("query", query);
        startActivity(openResult);
        // Collapses the search box so it is closed again when the user comes back from the
        // results.
        menuItem.collapseActionView();
        // Returning false lets the SearchView also run its own default submit action.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Text changes are left to the SearchView's default handling.
        return false;
      }
    });
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.action_settings) {
      Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
      startActivity(intent);
      return true;
    }

    // Filter returns nothing here and falls through to the superclass call below, while Settings
    // returns true at once.
    if (id == R.id.action_filter) {
      // Make sure the tags are loaded.
      if (tags != null) {
        DialogFragment dial = new FilterFragment();
        Bundle bun = new Bundle();
        // The loaded genre list is passed to FilterFragment as a String array under the "tags"
        // key.
        bun.putStringArray("tags", tags.toArray(new String[tags.size()]));
        dial.setArguments(bun);
        dial.show(getSupportFragmentManager(), "filter");
      } else {
        Toast.makeText(getApplicationContext(), "Filter not yet Ready", Toast.LENGTH_SHORT).show();
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Serves both as the bottom bar's listener and as the direct call from onCreate that shows the
   * first tab.
   */
  BottomNavigationView.OnNavigationItemSelectedListener bottomItemSelected = new BottomNavigationView.OnNavigationItemSelectedListener() {
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
      try {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (item.getItemId()) {
          case R.id.bottom_menu_home:
            // Each tap creates a new fragment that replaces whatever sits in frame_layout, with no
            // back stack entry, so Back does not return to the previous tab.
            transaction.replace(R.id.frame_layout, new HomeFragment(cb));
            transaction.commit();
            break;
          case R.id.bottom_menu_history:
            transaction.replace(R.id.frame_layout, new RecentFragment());
            transaction.commit();
            break;
          case R.id.bottom_menu_favorite:
            transaction.replace(R.id.frame_layout, new FavouriteFragment());
            transaction.commit();
            break;
        }

        // search is null until the options menu exists, in which case the visibility step is
        // skipped and only a log line is written.
        if (search != null) {
          // Just hide the search and filter button, clutter not needed.
          if (item.getItemId() != R.id.bottom_menu_home) {
            search.setVisible(false);
            filter.setVisible(false);
          } else {
            search.setVisible(true);
            filter.setVisible(true);
          }
        } else {
          Logger.d("APP", "Menu Is Empty!");
        }
      } catch (Exception e) {
        // Any exception from the transaction or the menu update is logged, and the tapped item is
        // still reported as selected.
        Log.d("APP", "Error On Click Menu");
      }

      // Returning true tells BottomNavigationView to mark the tapped item as selected.
      return true;
    }
  };

}
