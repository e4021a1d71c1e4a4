/*
 * Builds the home screen as a vertical list of sections, each holding a title, a subtitle, a view
 * intent and a list of comics. prepareData starts two independent asynchronous requests, one for
 * hot comics and one for the project list. Each successful request appends its own Section to the
 * shared sectionList, so the two sections can appear in either order. The flags isHotComplete and
 * isRecentComplete record which request has succeeded. The listener stops the spinner and scrolls
 * to the top only once both flags are set. A swipe resets both flags and reloads with clearing.
 */
package com.ixlalio.android.fragments.innerfragments;

import android.content.Intent;
import android.net.Uri;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixlalio.android.adapters.SectionAdapter;
import com.ixlalio.android.models.Comic;
import com.ixlalio.android.models.Section;
import com.ixlalio.android.net.Client;
import com.ixlalio.android.net.ClientService;
import com.ixlalio.android.net.models.Hot;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.app.BuildConfig;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InnerHomeFragment extends Fragment {

    /**
     * Initialised at the field rather than in onCreateView, so it keeps its contents when a new
     * view is created for the same fragment instance. onCreateView checks its size to decide
     * whether to load.
     */
    private List<Section> sectionList = new ArrayList<>();
    private SectionAdapter sectionAdapter;
    private RecyclerView rv = null;
    private ClientService clientService;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Called after each successful request; it acts only once both completion flags are true.
     */
    private interface OnLoadCompleteListener {
        void onLoadComplete();
    }

    /**
     * isRecentComplete is set by the project-list request.
     */
    private Boolean isHotComplete = false;
    private Boolean isRecentComplete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_inner_home, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.inner_home_swipe);

        rv = (RecyclerView) rootView.findViewById(R.id.recycler_view_inner_home);

        clientService = Client.getClientService(rootView.getContext());

        sectionAdapter = new SectionAdapter(sectionList);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(sectionAdapter);

        // Admob Banner
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);

        // Ads are requested only when the build flavor is one of the two named here and
        // BuildConfig.ADS is true. Otherwise the AdView stays in the layout without a request.
        if(("nsfw".equals(BuildConfig.FLAVOR) || "legacy".equals(BuildConfig.FLAVOR)) && BuildConfig.ADS) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            mAdView.loadAd(adRequest);
        }

        final OnLoadCompleteListener loadCompleteListener = new OnLoadCompleteListener() {

            @Override
            public void onLoadComplete() {

                // The first request to succeed finds the other flag false and does nothing. The
                // second finds both flags true, hides the spinner and scrolls to the first
                // section.
                if(isHotComplete && isRecentComplete) {
                    swipeRefreshLayout.setRefreshing(false);
                    layoutManager.scrollToPosition(0);
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Both flags are reset before reloading, so completion depends only on the new
                // pair of requests.
                isRecentComplete = false;
                isHotComplete = false;

                prepareData(true, loadCompleteListener);
            }
        });

        // A non-empty list means this fragment instance has already loaded data, so the new view
        // reuses that data without a network call.
        if (sectionList.size() != 0) {

            Logger.d("APP", "RecyclerView Stopped to Prepare Data");
        }
        else {
            isRecentComplete = false;
            isHotComplete = false;
            prepareData(false, loadCompleteListener);
        }

        return rootView;
    }

    /**
     * When isUpdate is true, the list is emptied and the adapter refreshed, so old sections
     * disappear before new ones arrive; when false, new sections are appended. The spinner is
     * switched on here and switched off either by a failure path or by the listener once both
     * requests succeed.
     */
    private void prepareData(final Boolean isUpdate, final OnLoadCompleteListener onLoadCompleteListener) {

        swipeRefreshLayout.setRefreshing(true);

        if (isUpdate) {
            sectionList.clear();
            // Clearing the recycled view pool discards cached row views, so views built for the
            // old sections are not reused.
            rv.getRecycledViewPool().clear();
            sectionAdapter.notifyDataSetChanged();
        }

        Call<List<Hot>> call = clientService.getHot();
        call.enqueue(new Callback<List<Hot>>() {
            @Override
            public void onResponse(Call<List<Hot>> call, Response<List<Hot>> response) {

                Logger.d("APP", String.valueOf(response.code()));

                // Any status other than 200 shows a network toast and stops the spinner without
                // setting isHotComplete.
                if (response.code() != 200) {

                    // getActivity() can be null if the fragment is detached by the time the
                    // response arrives. The toast call is wrapped so that case cannot throw out of
                    // the callback.
                    try {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex) {
                        // Do Nothing
                    }
                    swipeRefreshLayout.setRefreshing(false);

                    return;
                }

                Logger.d("APP", "RESPONSE GET");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://comics.example/"));

                List<Comic> comicList = new ArrayList<>();

                // Each Hot item becomes a Comic with true as its fourth argument; the project-list
                // section below builds its Comics without it.
                for(int i=0; i<response.body().size(); i++) {

                    Hot comic = response.body().get(i);
                    Comic a = new Comic(
                            comic.getId(),
                            comic.getTitle(),
                            comic.getThumbnail(),
                            true
                    );

                    comicList.add(a);
                }

                // The hot section is appended rather than placed at a fixed index, so its position
                // depends on which response arrives first.
                Section a = new Section("Hot", "Enjoy Hottest Comic", intent, comicList);

                sectionList.add(a);

                rv.getRecycledViewPool().clear();
                sectionAdapter.notifyDataSetChanged();
                isHotComplete = true;
                onLoadCompleteListener.onLoadComplete();
            }

            @Override
            public void onFailure(Call<List<Hot>> call, Throwable t) {

                try {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                }
                catch (Exception ex) {
                    Log.d("APP", "Error No Network");
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        Call<List<Hot>> call2 = clientService.getProjectList();
        call2.enqueue(new Callback<List<Hot>>() {
            @Override
            public void onResponse(Call<List<Hot>> call, Response<List<Hot>> response) {

                // Handled the same way as the hot request: a non-200 status leaves
                // isRecentComplete false.
                if (response.code() != 200) {

                    try {
                        Toast.makeText(getActivity(), getActivity().getApplicationContext().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Log.d("APP", "Error No Network");
                    }
                    swipeRefreshLayout.setRefreshing(false);

                    return;
                }


                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://comics.example/project-list/"));

                List<Comic> comicList = new ArrayList<>();

                for (int i = 0; i < response.body().size(); i++) {

                    Hot comic = response.body().get(i);
                    Comic a = new Comic(
                            comic.getId(),
                            comic.getTitle(),
                            comic.getThumbnail()
                    );

                    comicList.add(a);
                }

                // Appended after whichever section is already in the list.
                sectionList.add(new Section("Project List", "Our Projects", intent, comicList));
                rv.getRecycledViewPool().clear();
                sectionAdapter.notifyDataSetChanged();

                isRecentComplete = true;
                onLoadCompleteListener.onLoadComplete();
            }

            @Override
            public void onFailure(Call<List<Hot>> call, Throwable t) {

                try {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.oops_network), Toast.LENGTH_SHORT).show();
                }
                catch (Exception ex) {
                    Log.d("APP", "Error No Network");
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
