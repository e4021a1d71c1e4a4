/*
 * Lists comics matching a search text or a genre, fetching one server page at a time and appending
 * each page's results as the user scrolls. The "mode" extra picks the service's genre or find
 * call, and both receive the same query and pageNumber. onCreate loads page 1; after that the
 * InfiniteScrollListener asks for the next page when scrolling reaches the end of the list.
 * isLoadingPagination keeps a second request from starting while one is still in flight. Each
 * response item is copied into the app's own list model, which the ListAdapter shows.
 */
package com.ixlalio.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.ixlalio.android.adapters.ListAdapter;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.ClientService;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged results of a search (extra "query") or of a genre (extras mode "genre", "query" and
 * "display").
 */
public class SearchActivity extends AppCompatActivity {
  private ClientService clientService;
  private List<com.ixlalio.android.models.List> resultList;
  private ListAdapter adapter;
  private LinearLayoutManager layoutManager;
  private String query;
  private boolean genreMode;
  /**
   * Server page to request. It starts at 1 and only grows, by one for each end-of-list scroll that
   * starts a request.
   */
  private Integer pageNumber = 1;
  /**
   * Set true when a request starts and back to false on every outcome (success, non-200 status or
   * failure), so scroll events never overlap requests.
   */
  private Boolean isLoadingPagination = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    query = getIntent().getStringExtra("query");
    genreMode = "genre".equals(getIntent().getStringExtra("mode"));
    String display = getIntent().getStringExtra("display");
    // The "display" extra, when present, is the title; otherwise the raw query is shown.
    setTitle(display != null ? display : query);

    clientService = Client.getClientService(this);
    resultList = new ArrayList<>();
    adapter = new ListAdapter(this, resultList);
    layoutManager = new LinearLayoutManager(this);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_search);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
    // The listener fires when scrolling reaches the end of the list; the flag check inside stops
    // it from doubling a request already in flight.
    recyclerView.addOnScrollListener(new InfiniteScrollListener(1, layoutManager) {
      @Override
      public void onScrolledToEnd(int firstVisibleItemPosition) {
        if (!isLoadingPagination) {
          // The page number rises before the request. A failed request leaves it raised, so the
          // next end-of-list scroll asks for the page after it.
          pageNumber = pageNumber + 1;
          prepareData();
        }
      }
    });

    prepareData();
  }

  private void prepareData() {
    isLoadingPagination = true;
    // genreMode selects genre() over find(); both take the same query and page number.
    Call<List<com.ixlalio.android.net.models.List>> call = genreMode
        ? clientService.genre(query, pageNumber) : clientService.find(query, pageNumber);
    call.enqueue(new Callback<List<com.ixlalio.android.net.models.List>>() {
      @Override
      public void onResponse(Call<List<com.ixlalio.android.net.models.List>> call, Response<List<com.ixlalio.android.net.models.List>> response) {
        if (response.code() != 200) {
          Toast.makeText(getApplicationContext(), getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
          isLoadingPagination = false;
          return;
        }
        for (int i = 0; i < response.body().size(); i++) {
          com.ixlalio.android.net.models.List item = response.body().get(i);
          // Results are appended to the existing list, never replacing earlier pages. The two
          // constructor arguments with no counterpart in the response are set to empty strings.
          resultList.add(new com.ixlalio.android.models.List(item.getThumbnail(), item.getId(), item.getTitle(), item.getLastChapter(), "", "", item.getHot()));
        }
        // The whole list is reported as changed, even though only the new page's items were added
        // at the end.
        adapter.notifyDataSetChanged();
        isLoadingPagination = false;
      }

      @Override
      public void onFailure(Call<List<com.ixlalio.android.net.models.List>> call, Throwable t) {
        Toast.makeText(getApplicationContext(), getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
        isLoadingPagination = false;
      }
    });
  }
}
