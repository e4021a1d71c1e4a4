/*
 * Shows one comic's details, fetched by the id in the launching intent, and lets the user browse
 * its chapters, start a genre search, share it, open its discussion page and toggle it as a
 * favorite. onCreate binds the views, shows "Loading" placeholders and calls beginPopulate. The
 * Retrofit callback from beginPopulate fills the header text, cover image, chapter list and genre
 * chips, and wires the favorite button. Favorites live in the greenDAO session held by the Ixlalio
 * application, and the star icon is recomputed from that table after each toggle. The genre list
 * and discussion key are fields set by the response and read later by the chip and menu handlers.
 */
package com.ixlalio.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixlalio.android.adapters.ChapterAdapter;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.FavoriteDao;
import com.ixlalio.android.models.Chapter;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.ClientService;
import com.ixlalio.android.net.models.Comic;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.BuildConfig;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComicDetailActivity extends AppCompatActivity {
  /**
   * Genre names in the order their chips are added, so a chip index maps straight to its name; the
   * response replaces the whole list.
   */
  List<String> tgC = new ArrayList<>();
  FloatingActionButton fab;
  ChipCloud tg;
  List<Chapter> chapterList;
  ChapterAdapter chapterAdapter;
  RecyclerView rv_chapter;
  ClientService clientService = null;
  ImageView ivThumbDown, ivThumbUp;
  TextView nativeTitle, totalChapter, author, status;
  /**
   * Set from the intent in beginPopulate; the share menu does nothing while it is null.
   */
  private String comicID = null;
  /**
   * Discussion key from the response; the comment menu is ignored while it is null, which includes
   * the time before the response arrives.
   */
  private String disqus = null;
  /**
   * Kept as a field so onDestroy can dismiss a dialog still showing when the activity closes
   * mid-load.
   */
  private ProgressDialog pd = null;

  AdView mAdView;
  InterstitialAd mInterstitialAd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comic_detail);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ivThumbDown = (ImageView) findViewById(R.id.comicThumbnail);
    clientService = Client.getClientService(this);
    nativeTitle = (TextView) findViewById(R.id.detailNativeTitle);
    totalChapter = (TextView) findViewById(R.id.detailTotalChapter);
    status = (TextView) findViewById(R.id.detailStatus);
    author = (TextView) findViewById(R.id.detailAuthor);
    fab = (FloatingActionButton) findViewById(R.id.fab);
    tg = (ChipCloud) findViewById(R.id.comic_tags);

    // Single mode, and the listener deselects each chip as soon as it is selected, so chips act as
    // one-shot buttons rather than toggles.
    tg.setMode(ChipCloud.Mode.SINGLE);
    Context c = this;
    tg.setChipListener(new ChipListener() {
      @Override
      public void chipSelected(int index) {
        tg.chipDeselected(index);
        // Builds the search slug, e.g. "Slice of Life" becomes "slice-of-life"; the unchanged name
        // is passed as "display".
        String genreQuery = tgC.get(index).toLowerCase().replace(' ', '-');
        Intent i = new Intent(c, SearchActivity.class);
        i.putExtra("mode", "genre");
        i.putExtra("query", genreQuery);
        i.putExtra("display", tgC.get(index));
        c.startActivity(i);
      }

      @Override
      public void chipDeselected(int index) {
      }
    });

    // The intent's title is shown until the response arrives; a missing or empty title closes the
    // activity.
    String title = getIntent().getStringExtra("title");

    if (title == null || title.isEmpty()) {
      finish();
    } else {
      setTitle(title);
    }

    Resources res = getResources();

    // The placeholders go through the same format strings that later receive the real values.
    nativeTitle.setText(String.format(res.getString(R.string.native_title), "Loading"));
    totalChapter.setText(String.format(res.getString(R.string.total_chapter), "Loading"));
    status.setText(String.format(res.getString(R.string.status), "Loading"));
    author.setText(String.format(res.getString(R.string.author), "Loading"));

    chapterList = new ArrayList<>();
    chapterAdapter = new ChapterAdapter(ComicDetailActivity.this, chapterList);
    rv_chapter = (RecyclerView) findViewById(R.id.rv_chapter);
    rv_chapter.setLayoutManager(new LinearLayoutManager(this));
    rv_chapter.setItemAnimator(new DefaultItemAnimator());
    rv_chapter.setAdapter(chapterAdapter);
    // The callback lets the response handler put the comic's title on the toolbar; setting the
    // support action bar again pushes the new title through.
    beginPopulate(this, new onPopulateFinished() {
      @Override
      public void changeTitle(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.refreshDrawableState();
      }
    });

    // BuildConfig.ADS chooses between loading the banner and hiding its whole card.
    if (BuildConfig.ADS) {
      AdRequest adRequest = new AdRequest.Builder().build();
      InterstitialAd mInterstitialAd = new InterstitialAd(getApplicationContext());
      mInterstitialAd.setAdUnitId(getApplicationContext().getString(R.string.admob_full_screen));

      mInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
          }
        }
      });

      AdRequest adr = new AdRequest.Builder().build();
      mAdView = (AdView) findViewById(R.id.adView);
      mAdView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
        }
      });
      mAdView.loadAd(adr);
    } else {
      CardView adview = (CardView) findViewById(R.id.adcard);
      adview.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the interstitial only once it has finished loading.
   */
  private void showInterstitial() {
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    }
  }

  @Override
  public void onPause() {
    // The null check covers builds without ads, where mAdView is never assigned.
    if (mAdView != null) {
      mAdView.pause();
    }
    super.onPause();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.detail_menu, menu);
    return true;
  }

  /**
   * Both items return true whether or not they acted; each acts only once its value from the
   * response or intent is set.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.comment_menu:
        if (disqus != null) {
          // The discussion key is appended as the query parameter and the page opens in a Custom
          // Tab tinted with the accent color.
          String live = "https://api.manga-site.example/discussions?params=" + disqus;
          CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
          intentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorAccent));
          CustomTabsIntent customTabsIntent = intentBuilder.build();
          customTabsIntent.launchUrl(this, Uri.parse(live));
        }
        break;
      case R.id.share_menu:
        if (comicID != null) {
          // Shares the comic's page address as plain text through the system chooser.
          Intent sendIntent = new Intent();
          sendIntent.setAction(Intent.ACTION_SEND);
          sendIntent.putExtra(Intent.EXTRA_TEXT, "https://manga-site.example/komik/" + comicID);
          sendIntent.setType("text/plain");
          startActivity(sendIntent);
        }
        break;
    }

    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mAdView != null) {
      mAdView.resume();
    }
    Log.d("APP", "Rebinding Dataset");
    // Rebinds every chapter row when the activity comes back to the foreground, so the rows are
    // redrawn from current data.
    rv_chapter.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    if (mAdView != null) {
      mAdView.destroy();
    }
    // Dismissing here keeps the dialog from staying attached to a destroyed window when loading is
    // still in progress.
    if (pd != null) {
      pd.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Picks the star icon from whether any Favorite row has this comic id: zero rows give white, one
   * or more give yellow. The query runs synchronously on the calling thread.
   */
  private void updateStarState(Context ctx, String comicID) {
    DaoSession d = ((Ixlalio) ctx.getApplicationContext()).getDaoSession();
    QueryBuilder<Favorite> f = d.getFavoriteDao().queryBuilder();
    f.where(FavoriteDao.Properties.ComicId.eq(comicID));
    if (f.list().size() < 1) {
      fab.setImageResource(R.drawable.ic_star_white_24dp);
    } else {
      fab.setImageResource(R.drawable.ic_star_yellow_24dp);
    }
  }

  /**
   * Reads the id, shows a non-cancelable progress dialog, then enqueues the request. On Android,
   * Retrofit delivers these callbacks on the main thread, which the view updates in them rely on.
   */
  private void beginPopulate(Context ctx, onPopulateFinished onPopulateFinished) {
    final String cmid = getIntent().getStringExtra("id");
    comicID = cmid;
    if (cmid == null || cmid.isEmpty()) {
      finish();
    }
    pd = new ProgressDialog(ctx);
    pd.setMessage("Loading...");
    pd.setCancelable(false);
    pd.show();

    // Captures this load's dialog so both callbacks dismiss the one they started.
    final ProgressDialog finalPd = pd;
    clientService.getComic(cmid).enqueue(new Callback<Comic>() {
      @Override
      public void onResponse(Call<Comic> call, Response<Comic> response) {
        // Any status other than 200, such as 404 or 500, shows a network error toast and dismisses
        // the dialog, leaving the placeholders in place.
        if (response.code() != 200) {
          Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
          finalPd.dismiss();
          return;
        }
        final Comic c = response.body();
        // The chip listener reads this field, so indices from chipSelected resolve against the new
        // list.
        tgC = c.getGenre();
        disqus = c.getDisqus();
        String sinopsis = c.getSinopsis();
        TextView sinopsisFuckingTextView = (TextView) findViewById(R.id.sinopsis);
        sinopsisFuckingTextView.setText(sinopsis);

        Resources res = getResources();

        onPopulateFinished.changeTitle(c.getTitle());

        nativeTitle.setText(String.format(res.getString(R.string.native_title), c.getNativeTitle()));
        totalChapter.setText(String.format(res.getString(R.string.total_chapter), c.getTotalChapter()));
        status.setText(String.format(res.getString(R.string.status), c.getStatus()));
        author.setText(String.format(res.getString(R.string.author), c.getAuthor()));

        // Glide can throw when the activity is already gone, for example after a rotation; the
        // error is logged and the rest of the binding still runs.
        try {
          Glide.with(ctx).load(c.getImage()).into(ivThumbDown);
        } catch (Exception e) {
          Logger.d("APP", "Seems Glide trying to Load on Rotate");
        }

        // Each network chapter becomes a list-row model tagged with the comic id and title, and is
        // appended to the list shared with the adapter, which is notified once after the loop.
        for (int i = 0; i < c.getChapters().size(); i++) {
          com.ixlalio.android.net.models.Chapter chapter = c.getChapters().get(i);
          Chapter ch = new com.ixlalio.android.models.Chapter(chapter.getId(), chapter.getTitle(), cmid, c.getTitle());
          chapterList.add(ch);
        }

        // Sets the initial star before the click listener exists.
        updateStarState(ctx, cmid);
        fab.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Toggle: with no row for this comic, a Favorite is inserted with empty chapter
            // fields; otherwise every row with the comic id is removed by one bulk delete. Either
            // way the icon is then recomputed.
            DaoSession d = ((Ixlalio) ctx.getApplicationContext()).getDaoSession();
            QueryBuilder<Favorite> f = d.getFavoriteDao().queryBuilder();
            f.where(FavoriteDao.Properties.ComicId.eq(cmid));
            if (f.list().size() < 1) {
              Favorite fav = new Favorite();
              fav.setThumbnail(c.getImage());
              fav.setComicId(cmid);
              fav.setComicTitle(c.getTitle());
              fav.setChapterId("");
              fav.setChapterTitle("");
              ((Ixlalio) ctx.getApplicationContext()).getDaoSession().getFavoriteDao().insert(fav);
              Notifications.showFavouriteAddedRemoved(ctx, c.getTitle(), true);
            } else {
              QueryBuilder<Favorite> favQ = d.getFavoriteDao().queryBuilder();
              favQ.where(FavoriteDao.Properties.ComicId.eq(cmid));
              favQ.buildDelete().executeDeleteWithoutDetachingEntities();
              // The bulk delete bypasses the session's entity cache, so clearing the session drops
              // cached Favorites that could otherwise still be returned.
              d.clear();
              Notifications.showFavouriteAddedRemoved(ctx, c.getTitle(), false);
            }
            updateStarState(ctx, cmid);
          }
        });
        chapterAdapter.notifyDataSetChanged();
        // Chips are added in tgC order, so chipSelected indices line up with the list.
        for (int i = 0; i < tgC.size(); i++) {
          tg.addChip(tgC.get(i));
        }
        // The window may already be closed, so the dismiss error is only logged.
        try {
          finalPd.dismiss();
        } catch (Exception e) {
          Log.d("APP", "Handling on Window already closed");
        }
      }

      @Override
      public void onFailure(Call<Comic> call, Throwable t) {
        // Failure path: shows a toast and dismisses the dialog, and swallows any exception raised
        // because the window is already gone.
        try {
          Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
          finalPd.dismiss();
        } catch (Exception e) {
        }
      }
    });
  }

  /**
   * Hands the loaded title from beginPopulate back to onCreate, which owns the toolbar.
   */
  private interface onPopulateFinished {
    void changeTitle(String title);
  }
}
