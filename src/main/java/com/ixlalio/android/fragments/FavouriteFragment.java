/*
 * Shows favourited comics in a three-column grid. Each Favorite row from the database is turned
 * into a Comic holding its id, title and thumbnail. That Comic is added to the list shared with
 * ComicAdapter, which is then notified. The adapter's callback rebuilds the list from empty, in
 * the same way as the first load.
 */
package com.ixlalio.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.adapters.ComicAdapter;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.models.Comic;
import com.ixlalio.android.utils.Callback;
import com.ixlalio.app.R;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFragment extends Fragment {

    private List<Comic> comicList;
    private ComicAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_favourite);
        comicList = new ArrayList<Comic>();
        // Pressing an inner item rebuilds the list from the table with clearing, so the grid
        // matches the table's current rows instead of repeating them.
        adapter = new ComicAdapter(rootView.getContext(), comicList, new Callback() {
            @Override
            public void onInnerItemPressed() {
                prepareData(true);
            }
        });

        // Lays the comics out three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        prepareData(false);

        return rootView;
    }

    /**
     * Reads every Favorite row with no ordering applied, so rows appear in the order the query
     * returns them. When isDelete is true, comicList is emptied before the query, so repeated
     * reloads do not duplicate entries.
     */
    private void prepareData(Boolean isDelete) {

        if(isDelete) comicList.clear();

        List<Favorite> favoriteList =((Ixlalio) getActivity().getApplication()).getDaoSession().getFavoriteDao().queryBuilder().list();

        for(int i=0; i<favoriteList.size(); i++) {

            Favorite favorite = favoriteList.get(i);

            // Uses the three-argument Comic constructor, while the hot section on the home screen
            // passes true as a fourth argument.
            Comic a = new Comic(
                    favorite.getComicId(),
                    favorite.getComicTitle(),
                    favorite.getThumbnail()
            );

            comicList.add(a);
        }

        adapter.notifyDataSetChanged();
    }
}
