/*
 * Lists reading history with the newest row first. onCreateView wires FavouriteAdapter to an empty
 * Recent list and calls prepareData once. prepareData turns every History row into a Recent
 * carrying the comic and chapter ids, both titles and the thumbnail. No callback is given to the
 * adapter and the list is never cleared, so it is built once each time the view is created.
 */
package com.ixlalio.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.adapters.FavouriteAdapter;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.HistoryDao;
import com.ixlalio.android.models.Recent;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecentFragment extends Fragment {

    private List<Recent> recentList;
    private FavouriteAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_recent);
        recentList = new ArrayList<Recent>();
        // Unlike the downloads and favourites screens, no callback is passed here, so the adapter
        // has no way to trigger a reload.
        adapter = new FavouriteAdapter(rootView.getContext(), recentList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        prepareData();

        return rootView;
    }

    /**
     * Orders rows by descending Id, so the highest id comes first; ids 1, 2 and 5 display as 5, 2,
     * 1. The method appends without clearing and relies on onCreateView having just created the
     * list empty.
     */
    private void prepareData() {

        QueryBuilder<History> results =((Ixlalio) getActivity().getApplication()).getDaoSession().getHistoryDao().queryBuilder();

        results.orderDesc(HistoryDao.Properties.Id);
        List<History> historyList = results.list();

        for(int i=0; i<historyList.size(); i++) {

            History history = historyList.get(i);

            Recent a = new Recent(
                    history.getComicId(),
                    history.getChapterId(),
                    history.getComicTitle(),
                    history.getChapterTitle(),
                    history.getThumbnail()
            );

            recentList.add(a);
        }

        adapter.notifyDataSetChanged();
    }
}
