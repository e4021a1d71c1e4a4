/*
 * Shows a paged, sortable list of comics in a swipe-to-refresh RecyclerView and fills it from the
 * remote list endpoint. A refresh gesture or a new spinner choice resets the page to 1 and
 * replaces the rows. Reaching the end of the list asks for the next page and appends it. The
 * fragment fields pageNumber, comicList and isLoadingPagination are shared by these listeners and
 * by the Retrofit callbacks. Each call goes through prepareData, and its callback undoes the page
 * step when an appended page fails.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.ixlalio.android.adapters.ListAdapter;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.ClientService;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListFragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;

    private ClientService clientService;
    private Spinner sortSpinner;
    private String[] sortLabels = null;
    /**
     * One-based page sent as the last path segment; refresh and sort set it to 1, scrolling raises
     * it, and a failed append lowers it again.
     */
    private Integer pageNumber = null;
    private RecyclerView recyclerView;
    /**
     * The same instance is handed to the adapter below, so it must be edited in place and never
     * reassigned.
     */
    private List<com.ixlalio.android.models.List> comicList;
    private ListAdapter adapter;
    /**
     * Guards the scroll listener so only one next-page request is in flight; cleared when the
     * request ends.
     */
    private Boolean isLoadingPagination = false;
    private LinearLayoutManager layoutManager = null;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.list_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.d("APP", "onRefresh");
                // Replaces the list from page 1, which leaves the infinite scroll free to ask for
                // page 2 next.
                pageNumber = 1;
                prepareData(true);
            }
        });
        clientService = Client.getClientService(view.getContext());

        sortSpinner = (Spinner) view.findViewById(R.id.listSpinner);
        // These exact strings are matched in prepareData's switch, so changing a label without
        // changing the switch sends an empty sort mode.
        sortLabels = new String[]{"A to Z", "Views"};
        pageNumber = 1;
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, sortLabels);
        sortSpinner.setAdapter(adapter);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        comicList = new ArrayList<>();
        // The adapter holds this same list instance, so later edits to comicList show after
        // notifyDataSetChanged.
        this.adapter = new ListAdapter(view.getContext(), comicList);
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this.adapter);
        // onCreateView makes no explicit first request; the first page comes when the spinner
        // reports its initial selection through this listener.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.d("APP", "onItemSelected");
                pageNumber = 1;
                prepareData(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        recyclerView.addOnScrollListener(fetchData());
        return view;
    }

    private InfiniteScrollListener fetchData() {
        // Each time the list end is reached, at most one append runs until its callback clears
        // isLoadingPagination.
        return new InfiniteScrollListener(1, layoutManager) {
            @Override
            public void onScrolledToEnd(int firstVisibleItemPosition) {
                if (!isLoadingPagination) {
                    Logger.d("APP", "Scroll!");
                    // For example, after page 3 is shown this asks for page 4; if that fails, the
                    // callback sets the page back to 3 so the next scroll retries 4.
                    pageNumber = pageNumber + 1;
                    isLoadingPagination = true;
                    prepareData(false);
                } else {
                    Logger.d("APP", "Abort Scroll!");
                }
            }
        };
    }

    /**
     * deleteOnUpdate true swaps the whole list for the response, and false appends the response to
     * the rows already shown.
     */
    private void prepareData(Boolean deleteOnUpdate) {

        swipeRefreshLayout.setRefreshing(true);
        // Maps the selected label to the server's mode, for example "Views" to "views"; a label
        // with no case leaves the mode empty.
        String sortOption = sortLabels[sortSpinner.getSelectedItemPosition()];
        String sortMode = "";

        switch (sortOption) {
            case "A to Z":
                sortMode = "ascending";
                break;
            case "Views":
                sortMode = "views";
                break;
        }

        // The request goes to list/{mode}/{page}, for example list/ascending/1.
        Call<List<com.ixlalio.android.net.models.List>> call = clientService.getList(sortMode, pageNumber);
        call.enqueue(new Callback<List<com.ixlalio.android.net.models.List>>() {
            @Override
            public void onResponse(Call<List<com.ixlalio.android.net.models.List>> call, Response<List<com.ixlalio.android.net.models.List>> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    // Cleared only on a 200 response, so a failed refresh keeps the rows shown.
                    if (deleteOnUpdate) {
                        comicList.clear();
                    }
                    Logger.d("APP", String.valueOf(response.body().size()));
                    for (int i = 0; i < response.body().size(); i++) {
                        com.ixlalio.android.net.models.List item = response.body().get(i);
                        // The item's last chapter is put in the chapterTitle slot, and chapterID
                        // and lastUpdated are filled with empty strings.
                        comicList.add(new com.ixlalio.android.models.List(item.getThumbnail(), item.getId(), item.getTitle(), item.getLastChapter(), "", "", item.getHot()));
                    }
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    isLoadingPagination = false;
                } else {
                    try {
                        // getActivity() returns null once the fragment is detached, so any
                        // exception from the toast is dropped and the state below is still reset.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {

                    }
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed page is asked for again on the next scroll.
                    if (!deleteOnUpdate) pageNumber = pageNumber - 1;
                    isLoadingPagination = false;
                }
            }

            @Override
            public void onFailure(Call<List<com.ixlalio.android.net.models.List>> call, Throwable t) {
                try {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.d("APP", "Error No Network");
                }

                // Network errors reset the same state as a non-200 response, so the spinner stops
                // and scrolling can trigger another request.
                swipeRefreshLayout.setRefreshing(false);
                if (!deleteOnUpdate) pageNumber = pageNumber - 1;
                isLoadingPagination = false;
            }
        });

    }

}
