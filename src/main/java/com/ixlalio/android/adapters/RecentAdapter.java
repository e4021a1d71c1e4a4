/*
 * Binds a list of Recent entries to recent_card rows, showing the comic and chapter names. Tapping
 * a row opens ComicDetailActivity with the comic id and name. populateRecentMenu builds a
 * favourites-aware popup by checking the favourites table through the application's DaoSession.
 * ComicMenuClickListener acts on the chosen item by inserting or deleting Favorite rows or sending
 * a share intent. Binding here loads no thumbnail, ad or hot badge.
 */
package com.ixlalio.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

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

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {
    /**
     * Only the title and chapter views are looked up from recent_card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView comicTitle, comicChapter;
        public ImageView thumbnail, overflow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            comicTitle = (TextView) itemView.findViewById(R.id.recentTitle);
            comicChapter = (TextView) itemView.findViewById(R.id.recentChapter);
        }
    }

    private Context mContext;
    /**
     * Held by reference. getItemCount reads its size, so outside changes appear after the adapter
     * is notified.
     */
    private List<Recent> recentList;

    public RecentAdapter(Context context, List<Recent> recentList) {
        this.mContext = context;
        this.recentList = recentList;
    }

    @NonNull
    @Override
    public RecentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_card, parent, false);
        return new RecentAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecentAdapter.ViewHolder holder, final int position) {
        // Binding sets only the two text fields and the row's click listener.
        final Recent recent = recentList.get(position);
        holder.comicTitle.setText(recent.getComicName());
        holder.comicChapter.setText(recent.getChapterName());

        // A new listener per bind captures this position's Recent, so a recycled holder opens the
        // comic it now shows. The comic name is passed as the "title" extra.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent intent = new Intent(v.getContext(), ComicDetailActivity.class);
                        intent.putExtra("id", recent.getComicId());
                        intent.putExtra("title",recent.getComicName());
                        v.getContext().startActivity(intent);
                    }
                });
    }

    /**
     * Queries the favourites table for the comic id. One or more matching rows leave only "remove"
     * visible, and none leaves only "add". The application context must be an Ixlalio for the cast
     * to succeed, and the listener receives the anchor view's context.
     */
    private void populateRecentMenu(View view, Recent recent) {
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comic, popup.getMenu());
        Ixlalio mkomikcast = ((Ixlalio) mContext.getApplicationContext());
        DaoSession mDaoSession = mkomikcast.getDaoSession();
        QueryBuilder<Favorite> qb = mDaoSession.getFavoriteDao()
                .queryBuilder();
        qb.where(FavoriteDao.Properties.ComicId.eq(recent.getComicId()));
        List<Favorite> data = qb.list();
        if(data.size() > 0)
            popup.getMenu().findItem(R.id.action_add_favourite).setVisible(false);
        else
            popup.getMenu().findItem(R.id.action_remove_favourite).setVisible(false);
        popup.setOnMenuItemClickListener(new ComicMenuClickListener(recent, view.getContext()));
        popup.show();
    }

    @Override
    public int getItemCount() {
        return recentList.size();
    }

    /**
     * Performs the popup choice for one Recent, reading its thumbnail URL, id and name.
     */
    class ComicMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        private Recent comic;
        private Context context;
        public ComicMenuClickListener(Recent comic, Context context){
            this.comic = comic;
            this.context = context;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Intent i;
            switch (menuItem.getItemId()) {
                // Inserts a Favorite with the comic's thumbnail URL, id and name and blank chapter
                // fields. The menu offers this item only when no row for the id existed.
                case R.id.action_add_favourite:
                    Favorite product = new Favorite();
                    product.setThumbnail(comic.getThumbnailUrl());
                    product.setComicId(comic.getComicId());
                    product.setComicTitle(comic.getComicName());
                    product.setChapterId("");
                    product.setChapterTitle("");
                    Ixlalio mIxlalio = ((Ixlalio) context.getApplicationContext());
                    mIxlalio.getDaoSession().getFavoriteDao().insert(product);
                    Notifications.showFavouriteAddedRemoved(context, comic.getComicName(), true);
                    break;
                // Deletes all rows with the comic id. The delete does not detach cached entities,
                // so clear() empties the session's identity cache to keep removed favourites from
                // being served from it.
                case R.id.action_remove_favourite:
                    DaoSession mDaoSession = ((Ixlalio) context.getApplicationContext()).getDaoSession();
                    QueryBuilder<Favorite> qb = mDaoSession.getFavoriteDao()
                            .queryBuilder();
                    qb.where(FavoriteDao.Properties.ComicId.eq(comic.getComicId()));
                    DeleteQuery<Favorite> bd = qb.buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                    mDaoSession.clear();
                    Notifications.showFavouriteAddedRemoved(context, comic.getComicName(), false);
                    break;
                // Shares, as plain text, a fixed web address ending in the comic id.
                case R.id.share_menu:
                    i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "https://ixlalio.example/komik/"+comic.getComicId());
                    i.setType("text/plain");
                    context.startActivity(i);
                    break;
                default:
                    break;
            }
            // Returns false in every case, so the click counts as not consumed.
            return false;
        }
    }
}
