/*
 * Shows Recent items as favourite cards with the comic name, chapter name and a Glide-loaded
 * thumbnail, and opens ComicDetailActivity on tap. The overflow menu reuses menu_comic.
 * populateRecentMenu checks the Favorite table by comic id to show either the add or the remove
 * action. ComicMenuClickListener then inserts or deletes Favorite rows, or shares a link. No
 * callback is taken, so a favourite change here only writes the database and shows a notification.
 */
package com.ixlalio.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlalio.android.ComicDetailActivity;
import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.FavoriteDao;
import com.ixlalio.android.models.Recent;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.R;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder>{

    /**
     * Its application context is cast to Ixlalio for the DaoSession; it is also used for Glide and
     * the popup menu.
     */
    private Context mContext;
    private List<Recent> recentList;

    public FavouriteAdapter(Context mContext, List<Recent> recentList) {
        this.mContext = mContext;
        this.recentList = recentList;
    }

    @NonNull
    @Override
    public FavouriteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_card, parent, false);
        return new FavouriteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FavouriteAdapter.ViewHolder holder, int position) {
        final Recent recent = recentList.get(position);

        // Names are shown in full, with no truncation.
        holder.comicTitle.setText(recent.getComicName());
        holder.comicChapter.setText(recent.getChapterName());

        Glide.with(mContext).load(recent.getThumbnailUrl()).into(holder.thumbnail);

        // Passes the comic id and name under the keys id and title to the detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ComicDetailActivity.class);
                intent.putExtra("id", recent.getComicId());
                intent.putExtra("title", recent.getComicName());
                view.getContext().startActivity(intent);
            }
        });

        // The item is captured at each bind, so a recycled holder's menu acts on its current item.
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                populateRecentMenu(holder.overflow, recent);
            }
        });
    }

    /**
     * Queries Favorite synchronously on the calling thread each time the menu opens, so the action
     * shown matches the table at that moment. Any match hides add, and none hides remove.
     */
    private void populateRecentMenu(View view, Recent recent){
        PopupMenu popUpMenu = new PopupMenu(mContext, view);
        MenuInflater inflater = popUpMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_comic, popUpMenu.getMenu());

        DaoSession daoSession = ((Ixlalio)mContext.getApplicationContext()).getDaoSession();
        FavoriteDao favoriteDao = daoSession.getFavoriteDao();
        QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
        qb.where(FavoriteDao.Properties.ComicId.eq(recent.getComicId()));

        // Show only the favourite action that applies to the current state
        if (qb.list().size() > 0) {
            Menu men = popUpMenu.getMenu();
            MenuItem mi = men.findItem(R.id.action_add_favourite);
            mi.setVisible(false);
        } else {
            Menu men = popUpMenu.getMenu();
            MenuItem mi = men.findItem(R.id.action_remove_favourite);
            mi.setVisible(false);
        }

        // The listener is built from the anchor view's context, not from mContext.
        popUpMenu.setOnMenuItemClickListener(new FavouriteAdapter.ComicMenuClickListener(recent, view.getContext()));
        popUpMenu.show();
    }

    class ComicMenuClickListener implements PopupMenu.OnMenuItemClickListener {

        private Recent recent;
        private Context context;

        public ComicMenuClickListener(Recent recent, Context context){
            this.recent = recent;
            this.context = context;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()){
                case R.id.action_add_favourite:
                    // Copies the recent item's thumbnail URL, comic id and comic name; the chapter
                    // fields are set to empty strings.
                    Favorite fav = new Favorite();
                    fav.setThumbnail(recent.getThumbnailUrl());
                    fav.setComicId(recent.getComicId());
                    fav.setComicTitle(recent.getComicName());
                    fav.setChapterId("");
                    fav.setChapterTitle("");

                    ((Ixlalio)context.getApplicationContext()).getDaoSession().getFavoriteDao().insert(fav);

                    Notifications.showFavouriteAddedRemoved(context, recent.getComicName(), true);

                    break;
                case R.id.action_remove_favourite:
                    // Removes all Favorite rows for this comic id at once. The bulk delete leaves
                    // cached entities in the session, so clear() drops them and later queries read
                    // the table again.
                    DaoSession daoSession = ((Ixlalio)context.getApplicationContext()).getDaoSession();
                    FavoriteDao favoriteDao = daoSession.getFavoriteDao();
                    QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
                    qb.where(FavoriteDao.Properties.ComicId.eq(recent.getComicId()));
                    DeleteQuery<Favorite> bd = qb.buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                    daoSession.clear();

                    Notifications.showFavouriteAddedRemoved(context, recent.getComicName(), false);
                    break;
                // Shares a text link built from the comic id with any app that handles
                // ACTION_SEND.
                case R.id.share_menu:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://comics.example/komik/" + recent.getComicId());
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                    break;
            }

            // Returns false for every item, handled or not.
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return recentList.size();
    }

    /**
     * Looks up the four card views once per inflated card, for reuse on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView comicTitle, comicChapter;
        public ImageView thumbnail, overflow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            comicTitle = itemView.findViewById(R.id.recentTitle);
            comicChapter = itemView.findViewById(R.id.recentChapter);
            thumbnail = itemView.findViewById(R.id.recentThumbnail);
            overflow = itemView.findViewById(R.id.recentOverflow);
        }
    }


}
