/*
 * Shows offline chapters as a vertical list. onCreateView creates an empty list, gives that same
 * list instance to DownloadAdapter, and then fills it through prepareData. prepareData edits the
 * list in place and notifies the adapter. The adapter's callback runs prepareData again with
 * clearing, so an inner item action reloads the whole list from the database.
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
import com.ixlalio.android.adapters.DownloadAdapter;
import com.ixlalio.android.db.OfflineChapter;
import com.ixlalio.android.db.OfflineChapterDao;
import com.ixlalio.android.utils.Callback;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadsFragment extends Fragment {

    private List<OfflineChapter> chapterList;
    private DownloadAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_downloads);
        chapterList = new ArrayList<OfflineChapter>();
        // This callback fires from inside the adapter. Passing true clears the list before
        // reloading, so the reload does not append a second copy of every row.
        adapter = new DownloadAdapter(rootView.getContext(), chapterList, new Callback() {
            @Override
            public void onInnerItemPressed() {
                prepareData(true);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The first load passes false because the list was just created empty.
        prepareData(false);

        return rootView;
    }

    /**
     * Queries every OfflineChapter row, sorted ascending by comic name, and appends each row to
     * chapterList. When isDelete is true the list is emptied first, so with 3 stored rows a reload
     * ends with 3 entries rather than 6.
     */
    private void prepareData(Boolean isDelete) {

        QueryBuilder<OfflineChapter> results =((Ixlalio) getActivity().getApplication()).getDaoSession().getOfflineChapterDao().queryBuilder();

        results.orderAsc(OfflineChapterDao.Properties.ComicName);
        List<OfflineChapter> offlineChapters = results.list();

        if(isDelete) chapterList.clear();
        for(int i=0; i<offlineChapters.size(); i++) {

            OfflineChapter offlineChapter = offlineChapters.get(i);
            chapterList.add(offlineChapter);
        }

        adapter.notifyDataSetChanged();
    }
}
