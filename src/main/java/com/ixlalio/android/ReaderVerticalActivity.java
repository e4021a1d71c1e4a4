/*
 * Shows one chapter's page images in a RecyclerView, filled either from a Gson-encoded list of
 * paths in the "override" extra or by fetching the chapter named by the "id" extra from the
 * server. Both sources end in showPages, which refills the shared images list the ScrollPicAdapter
 * reads, notifies it and scrolls to the first page. The previous and next buttons step
 * MangaLoader's shared position by one and reload through goToChapter, so MangaLoader's chapter
 * list and position must be set before this screen opens for the buttons to appear. Subclasses
 * change only the scroll direction, through getOrientation, which onCreate reads before building
 * the layout manager.
 */
package com.ixlalio.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlalio.android.adapters.ScrollPicAdapter;
import com.ixlalio.android.models.Chapter;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.models.ChapterContent;
import com.ixlalio.android.utils.Callback;
import com.ixlalio.android.utils.ComicMarker;
import com.ixlalio.android.utils.MangaLoader;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows a chapter's pages top to bottom, from the server (extra "id") or from local files (extra
 * "override"), with previous / next chapter through MangaLoader.
 */
public class ReaderVerticalActivity extends AppCompatActivity {
  Toolbar toolbar;
  RecyclerView rvReader;
  /**
   * This list object is handed to the adapter once; showPages changes it in place rather than
   * replacing it, so the adapter keeps seeing the current pages.
   */
  List<String> images = new ArrayList<>();
  ScrollPicAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reader);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setTitle(getIntent().getStringExtra("name"));

    rvReader = (RecyclerView) findViewById(R.id.rv_reader);
    // getOrientation is a virtual call, so a subclass override such as the horizontal reader's
    // takes effect here, before the subclass's own onCreate body runs.
    rvReader.setLayoutManager(new LinearLayoutManager(this, getOrientation(), false));
    adapter = new ScrollPicAdapter(images, this, new Callback() {
      @Override
      public void onInnerItemPressed() {
        // Tapping a page flips the toolbar between VISIBLE and GONE.
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      }
    });
    rvReader.setAdapter(adapter);

    Button previous = (Button) findViewById(R.id.reader_previous);
    Button next = (Button) findViewById(R.id.reader_next);
    List<?> chapters = MangaLoader.getChapterList();
    // DownloadAdapter stores file paths there, not chapters: no moving between chapters then.
    if (chapters == null || chapters.isEmpty() || !(chapters.get(0) instanceof Chapter)
        || MangaLoader.getPosition() == null) {
      // The buttons are also hidden when the list is null or empty, or when MangaLoader has no
      // position, because goToChapter adds to and subtracts from that position.
      previous.setVisibility(View.GONE);
      next.setVisibility(View.GONE);
    } else {
      previous.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time, so repeated clicks keep stepping from wherever the
          // last goToChapter left it.
          goToChapter(MangaLoader.getPosition() - 1, "No previous chapter");
        }
      });
      next.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          goToChapter(MangaLoader.getPosition() + 1, "No next chapter");
        }
      });
    }

    String override = getIntent().getStringExtra("override");
    if (override != null) {
      // The anonymous TypeToken subclass keeps the generic List<String> type, so Gson builds a
      // list of strings; this branch makes no network request.
      List<String> pages = new Gson().fromJson(override, new TypeToken<List<String>>() {
      }.getType());
      showPages(pages);
    } else {
      // A missing "id" extra passes null on to loadChapter.
      loadChapter(getIntent().getStringExtra("id"));
    }
  }

  /**
   * Scroll direction for the LinearLayoutManager built in onCreate; ReaderActivity overrides it to
   * horizontal.
   */
  protected int getOrientation() {
    return LinearLayoutManager.VERTICAL;
  }

  /**
   * Checks the index against MangaLoader's current list: position -1 from the first chapter, or
   * size() from the last, shows the toast and changes nothing. Otherwise it stores the position,
   * passes the chapter to ComicMarker.mark, sets the title to "comic - chapter" and fetches that
   * chapter's pages.
   */
  private void goToChapter(int position, String outOfBounds) {
    List<?> chapters = MangaLoader.getChapterList();
    if (position < 0 || position >= chapters.size()) {
      Toast.makeText(getApplicationContext(), outOfBounds, Toast.LENGTH_SHORT).show();
      return;
    }
    Chapter chapter = (Chapter) chapters.get(position);
    // The position is saved before the fetch, so it has already moved even if the request later
    // fails.
    MangaLoader.setPosition(position);
    ComicMarker.mark(this, chapter);
    setTitle(chapter.getComicName() + " - " + chapter.getChapterName());
    loadChapter(chapter.getChapterId());
  }

  private void loadChapter(String id) {
    // The request is queued and this returns at once; the pages on screen stay until a 200
    // response replaces them.
    Client.getClientService(this).getChapter(id).enqueue(new retrofit2.Callback<ChapterContent>() {
      @Override
      public void onResponse(Call<ChapterContent> call, Response<ChapterContent> response) {
        // Any status other than exactly 200, including other 2xx codes, shows the network toast
        // and keeps the current pages.
        if (response.code() != 200) {
          Toast.makeText(getApplicationContext(), getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
          return;
        }
        showPages(response.body().getImg());
      }

      @Override
      public void onFailure(Call<ChapterContent> call, Throwable t) {
        Toast.makeText(getApplicationContext(), getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Clears and refills the shared list, reports a whole-data change and jumps to position 0, so a
   * newly loaded chapter starts at its first page.
   */
  private void showPages(List<String> pages) {
    images.clear();
    images.addAll(pages);
    adapter.notifyDataSetChanged();
    rvReader.scrollToPosition(0);
  }
}
