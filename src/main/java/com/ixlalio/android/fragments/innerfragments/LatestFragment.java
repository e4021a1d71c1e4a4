/*
 * Shows the latest chapter updates as an endlessly scrolling list fetched page by page. pageNumber
 * holds the page last requested, and isLoadingPagination blocks a new request while one is in
 * flight. A swipe resets to page 1 and replaces the list. Reaching the end of the list advances
 * pageNumber and appends the next page. If a pagination request fails, pageNumber is stepped back
 * so the same page is requested again on the next scroll.
 */
package com.ixlalio.android.fragments.innerfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.ixlalio.android.adapters.LatestAdapter;
import com.ixlalio.android.models.Latest;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.ClientService;
import com.ixlalio.android.net.models.Chapter;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestFragment extends Fragment {

    private List<Latest> latestList;
    private LatestAdapter adapter;
    private ClientService clientService;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * These fields start null. onCreateView assigns pageNumber and layoutManager, and its first
     * prepareData call sets isLoadingPagination before any scroll event can read it.
     */
    LinearLayoutManager layoutManager = null;
    Integer pageNumber = null;
    Boolean isLoadingPagination = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_latest);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.latest_swipe);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh restarts at page 1 with removeList true, so the current rows are
                // replaced only once page 1 arrives.
                pageNumber = 1;
                prepareData(true, pageNumber);
            }
        });

        pageNumber = 1;

        latestList = new ArrayList<>();
        adapter = new LatestAdapter(rootView.getContext(), latestList);
        clientService = Client.getClientService(rootView.getContext());

         // Must be set before fetchScroll runs, because the scroll listener is built with this
         // layout manager.
         layoutManager = new LinearLayoutManager(rootView.getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(fetchScroll());

        // initial prepare data
        prepareData(false, pageNumber);

        return rootView;
    }

    // Infinite Scroll
    private InfiniteScrollListener fetchScroll() {
        return new InfiniteScrollListener(1, layoutManager) {
            @Override
            public void onScrolledToEnd(int page) {

                // End-of-list events are ignored while a request is running, so fast scrolling
                // cannot fetch the same page twice. The library's page argument is not used; the
                // fragment counts pages itself.
                if (!isLoadingPagination) {

                    Logger.d("APP", "Scroll!");
                    // Incremented before the request and rolled back if it fails, so the next
                    // scroll asks for the failed page again.
                    pageNumber = pageNumber + 1;

                    isLoadingPagination = true;
                    prepareData(false, pageNumber);
                } else {
                    Logger.d("APP", "Abort Scroll!");
                }
            }
        };
    }

    // reusable Function to prepareData
    private void prepareData(final Boolean removeList, Integer newPage) {

        // removeList true means a refresh. newPage is the page to fetch. When a request fails and
        // removeList is false, pageNumber becomes newPage - 1: a failed fetch of page 4 sets it
        // back to 3, so the next scroll asks for page 4 again.
        Log.d("APP_LOAD", "prepareData: " + newPage);

        swipeRefreshLayout.setRefreshing(true);
        isLoadingPagination = true;

        // Drops cached row views and redraws the list before the request is sent.
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();

        Call<List<com.ixlalio.android.net.models.Latest>> call = clientService.getLatest(newPage);
        call.enqueue(new Callback<List<com.ixlalio.android.net.models.Latest>>() {
            @Override
            public void onResponse(Call<List<com.ixlalio.android.net.models.Latest>> call, Response<List<com.ixlalio.android.net.models.Latest>> response) {

                if (response.code() != 200) {
                    try {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex) {
                        // drop Exception
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    if (!removeList) pageNumber = newPage - 1;
                    isLoadingPagination = false;
                    return;
                }

                // The list is cleared only after a 200 response, so a failed refresh keeps the old
                // rows on screen.
                if (removeList) latestList.clear(); // handles if force to refresh

                try {

                    for (int i = 0; i < response.body().size(); i++) {

                        com.ixlalio.android.net.models.Latest latest = response.body().get(i);
                        // Only each entry's first chapter is shown. An entry with an empty or
                        // missing chapter list throws here and jumps to the catch, keeping the
                        // items added before it.
                        Chapter chapter = latest.getChapters().get(0);

                        Latest a = new Latest(
                                latest.getThumbnail(),
                                latest.getId(),
                                latest.getTitle(),
                                chapter.getTitle(),
                                chapter.getId(),
                                chapter.getDate(),
                                latest.getHot());

                        latestList.add(a);
                    }
                }
                catch (Exception ex) {
                    // Any error while building items shows the network toast. The adapter is still
                    // notified and the loading state reset below, so the next scroll can continue.
                    try {
                        Toast.makeText(getActivity().getApplicationContext(), getActivity().getApplicationContext().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception toastEx) {
                        // drop Exception
                    }
                }


                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                // Cleared last, so the next end-of-list event can request the following page.
                isLoadingPagination = false;
            }

            @Override
            public void onFailure(Call<List<com.ixlalio.android.net.models.Latest>> call, Throwable t) {

                Logger.d("APP", t.getMessage());
                try {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                }
                catch (Exception ex) {
                    Log.d("APP", "Error No Network");
                }
                swipeRefreshLayout.setRefreshing(false);
                // Same rollback as the non-200 path: a failed pagination request steps pageNumber
                // back one.
                if (!removeList) pageNumber = newPage - 1;
                isLoadingPagination = false;
            }
        });
    }
}
