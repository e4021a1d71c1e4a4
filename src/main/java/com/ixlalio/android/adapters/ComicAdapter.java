/*
 * Binds a list of Comic objects to comic cards in a RecyclerView, showing a shortened title, an
 * optional hot badge and a Glide-loaded thumbnail. Tapping the card or its thumbnail opens
 * ComicDetailActivity, and the overflow icon opens a popup built by showPopupMenu. That popup
 * queries the greenDAO Favorite table by comic id to decide which favourite action to show.
 * ComicMenuClickListener then inserts or deletes Favorite rows or shares a link, and it calls the
 * Callback given to the constructor after each favourite change.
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
import com.ixlalio.android.models.Comic;
import com.ixlalio.android.utils.Callback;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.R;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class ComicAdapter extends RecyclerView.Adapter<ComicAdapter.ViewHolder>{

    /**
     * Used for Glide loads, the popup menu and reaching the DaoSession. Its application context is
     * cast to Ixlalio, so it must belong to that application.
     */
    private Context context;
    /**
     * Held by reference; positions given to onBindViewHolder index straight into it.
     */
    private List<Comic> comicList;
    /**
     * Called by the menu listener after a favourite is added or removed; it is never null-checked.
     */
    private Callback cb;

    public ComicAdapter(Context context, List<Comic> comicList, Callback cb) {
        this.context = context;
        this.comicList = comicList;
        this.cb = cb;
    }

    @NonNull
    @Override
    public ComicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Comic comic = comicList.get(position);

        String name = comic.getName();

        // A name over 24 characters keeps its first 23 and gains three dots, so a 30-character
        // name is shown as 26 characters. A name of exactly 24 is shown unchanged.
        if(name.length() > 24){
            name = name.substring(0, 23) + "...";
        }

        holder.title.setText(name);

        // Any exception while reading the hot flag hides the badge instead of failing the bind.
        // Both branches set visibility because a reused holder may still show the previous item's
        // badge.
        try {
            if (comic.getHot()) {
                holder.hot.setVisibility(View.VISIBLE);
            } else {
                holder.hot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.hot.setVisibility(View.GONE);
        }

        // The card and the thumbnail both start the same detail screen with the comic's id and its
        // full, untruncated name under the keys id and title.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ComicDetailActivity.class);
                intent.putExtra("id", comic.getId());
                intent.putExtra("title", comic.getName());
                view.getContext().startActivity(intent);
            }
        });

        Glide.with(context).load(comic.getThumbnail()).into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ComicDetailActivity.class);
                intent.putExtra("id", comic.getId());
                intent.putExtra("title", comic.getName());
                view.getContext().startActivity(intent);
            }
        });

        // The comic is captured at each bind, so a recycled holder's menu acts on the item it was
        // last bound to.
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(holder.overflow, comic);
            }
        });



    }

    /**
     * Runs the Favorite lookup synchronously on the calling thread each time the menu opens. One
     * or more matching rows hide the add action, and none hides the remove action.
     */
    private void showPopupMenu(View view, Comic comic){
        PopupMenu popUpMenu = new PopupMenu(context, view);
        MenuInflater inflater = popUpMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_comic, popUpMenu.getMenu());

        DaoSession daoSession = ((Ixlalio)context.getApplicationContext()).getDaoSession();
        FavoriteDao favoriteDao = daoSession.getFavoriteDao();
        QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
        qb.where(FavoriteDao.Properties.ComicId.eq(comic.getId()));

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

        // The listener uses the anchor view's context, not the adapter's, for the database,
        // notifications and sharing.
        popUpMenu.setOnMenuItemClickListener(new ComicMenuClickListener(comic, view.getContext()));
        popUpMenu.show();
    }

    class ComicMenuClickListener implements PopupMenu.OnMenuItemClickListener{

        private Comic comic;
        private Context context;

        public ComicMenuClickListener(Comic c, Context context){
            comic = c;
            this.context = context;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()){
                case R.id.action_add_favourite:
                    // Only the comic is stored; the chapter id and title are set to empty strings.
                    Favorite fav = new Favorite();
                    fav.setThumbnail(comic.getThumbnail());
                    fav.setComicId(comic.getId());
                    fav.setComicTitle(comic.getName());
                    fav.setChapterId("");
                    fav.setChapterTitle("");

                    ((Ixlalio)context.getApplicationContext()).getDaoSession().getFavoriteDao().insert(fav);

                    Notifications.showFavouriteAddedRemoved(context, comic.getName(), true);

                    // Runs after the insert and the notification, so the callback sees the table
                    // already changed.
                    cb.onInnerItemPressed();

                    break;
                case R.id.action_remove_favourite:
                    // Deletes every Favorite row with this ComicId, so duplicates from repeated
                    // adds go together. The bulk delete leaves cached entities in the session, so
                    // clear() drops them and later loads read the table again.
                    DaoSession daoSession = ((Ixlalio)context.getApplicationContext()).getDaoSession();
                    FavoriteDao favoriteDao = daoSession.getFavoriteDao();
                    QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
                    qb.where(FavoriteDao.Properties.ComicId.eq(comic.getId()));
                    DeleteQuery<Favorite> bd = qb.buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                    daoSession.clear();

                    Notifications.showFavouriteAddedRemoved(context, comic.getName(), false);

                    cb.onInnerItemPressed();
                    break;
                // Shares a plain-text link built from the comic id with any app that handles
                // ACTION_SEND.
                case R.id.share_menu:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://comics.example/komik/" + comic.getId());
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);
                    break;
            }

            return false;
        }
    }

    @Override
    public int getItemCount() {
        return comicList.size();
    }

    /**
     * Looks up the card's four views once per inflated card, so binding reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title, hot;
        public ImageView thumbnail, overflow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.comicCardTitle);
            thumbnail = itemView.findViewById(R.id.comicCardThumbnail);
            overflow = itemView.findViewById(R.id.comicCardOverflow);
            hot = itemView.findViewById(R.id.comicHot);
        }
    }

}
