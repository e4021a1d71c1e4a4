/*
 * Binds a list of Latest entries to latest_card rows in a RecyclerView. Each row shows a title,
 * chapter, last-update text, a Glide thumbnail and a hot badge, plus an inline ad in some build
 * flavours. Tapping a row opens ComicDetailActivity with the comic id and title. Tapping the
 * overflow icon calls populateLatestMenu, which reads the favourites table through the
 * application's DaoSession to offer either add or remove. ComicMenuClickListener then carries out
 * the chosen action: inserting or deleting Favorite rows, or sending a share intent.
 */
package com.ixlalio.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixlalio.android.ComicDetailActivity;
import com.ixlalio.android.Ixlalio;
import com.ixlalio.android.db.DaoSession;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.FavoriteDao;
import com.ixlalio.android.models.Latest;
import com.ixlalio.android.utils.Logger;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.BuildConfig;
import com.ixlalio.app.R;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.ViewHolder> {
    /**
     * Caches the views of one latest_card row so that rebinding skips findViewById. Every row
     * carries its own ad card, which is shown or hidden per position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView comicTitle, comicChapter;
        public ImageView thumbnail, overflow;
        public TextView hot;
        public TextView lastUpdate;
        public CardView cardview_ad;
        public AdView adView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            comicTitle = (TextView) itemView.findViewById(R.id.latestTitle);
            comicChapter = (TextView) itemView.findViewById(R.id.latestChapter);
            thumbnail = (ImageView) itemView.findViewById(R.id.latestIV);
            overflow = (ImageView) itemView.findViewById(R.id.latestOverview);
            hot = (TextView) itemView.findViewById(R.id.latestHot);
            lastUpdate  = (TextView) itemView.findViewById(R.id.latestLastUpdated);
            cardview_ad = (CardView)itemView.findViewById(R.id.cvAdView);
            adView = (AdView) itemView.findViewById(R.id.adView);
        }
    }

    private Context mContext;
    /**
     * Held by reference as passed in. getItemCount reads its size directly, so edits made
     * elsewhere appear once the adapter is notified.
     */
    private List<Latest> latestList;

    public LatestAdapter(Context context, List<Latest> latestList) {
        this.mContext = context;
        this.latestList = latestList;
    }

    @NonNull
    @Override
    public LatestAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_card, parent, false);
        return new LatestAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final LatestAdapter.ViewHolder holder, final int position) {
        final Latest latest = latestList.get(position);
        holder.comicTitle.setText(latest.getComicTitle());
        holder.comicChapter.setText(latest.getChapterTitle());
        holder.lastUpdate.setText(latest.getLastUpdated());

        Glide.with(mContext).load(latest.getThumbnail()).into(holder.thumbnail);

        // Ads show only in the "nsfw" and "legacy" flavours; all other flavours hide the ad card
        // on every row.
        if(BuildConfig.FLAVOR.equals("nsfw") || BuildConfig.FLAVOR.equals("legacy")) {
            // Every eighth position from zero gets an ad: positions 0, 8 and 16 do, and 1 to 7 do
            // not. Each such bind loads a fresh AdRequest. The GONE branches matter because
            // holders are recycled: a holder that showed an ad at position 0 would otherwise keep
            // it when rebound at position 3.
            if(position % 8 == 0) {
                holder.cardview_ad.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                holder.adView.loadAd(adRequest);
            }else{
                holder.cardview_ad.setVisibility(View.GONE);
            }
        }else{
            holder.cardview_ad.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this position's Latest, so a
        // recycled holder opens the comic it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(v.getContext(), ComicDetailActivity.class);
                intent.putExtra("id", latest.getComicID());
                intent.putExtra("title",latest.getComicTitle());
                v.getContext().startActivity(intent);
            }
        });

        // Both branches set visibility so that a badge from a recycled hot row does not carry
        // over.
        if(latest.getHot()) {
            holder.hot.setVisibility(View.VISIBLE);
        }else{
            holder.hot.setVisibility(View.GONE);
        }

        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateLatestMenu(holder.overflow, latest);
            }
        });
    }

    /**
     * Queries favourites by comic id each time the overflow is tapped. One or more matching rows
     * leave only "remove" visible, and zero rows leave only "add", so both are never offered at
     * once. The cast requires the application context to be an Ixlalio.
     */
    private void populateLatestMenu(View view, Latest latest) {
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comic, popup.getMenu());
        Ixlalio mkomikcast = ((Ixlalio) mContext.getApplicationContext());
        DaoSession mDaoSession = mkomikcast.getDaoSession();
        QueryBuilder<Favorite> qb = mDaoSession.getFavoriteDao()
                .queryBuilder();
        qb.where(FavoriteDao.Properties.ComicId.eq(latest.getComicID()));
        List<Favorite> data = qb.list();
        Logger.d("APP", String.valueOf(data.size()));
        if(data.size() > 0)
            popup.getMenu().findItem(R.id.action_add_favourite).setVisible(false);
        else
            popup.getMenu().findItem(R.id.action_remove_favourite).setVisible(false);
        // The listener gets the anchor view's context, which it uses to start activities and show
        // notifications.
        popup.setOnMenuItemClickListener(new ComicMenuClickListener(latest, view.getContext()));
        popup.show();
    }

    @Override
    public int getItemCount() {
        return latestList.size();
    }

    class ComicMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        private Latest comic;
        private Context context;
        public ComicMenuClickListener(Latest comic, Context context){
            this.comic = comic;
            this.context = context;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Intent i;
            switch (menuItem.getItemId()) {
                // Stores only comic-level fields, with blank chapter id and title, and inserts a
                // new row. The menu shows this item only when no row for the id was found.
                case R.id.action_add_favourite:
                    Favorite product = new Favorite();
                    product.setThumbnail(comic.getThumbnail());
                    product.setComicId(comic.getComicID());
                    product.setComicTitle(comic.getComicTitle());
                    product.setChapterId("");
                    product.setChapterTitle("");
                    Ixlalio mIxlalio = ((Ixlalio) context.getApplicationContext());
                    mIxlalio.getDaoSession().getFavoriteDao().insert(product);
                    Notifications.showFavouriteAddedRemoved(context, comic.getComicTitle(), true);
                    break;
                // Deletes all rows matching the comic id in one query. This delete leaves cached
                // entities attached, so the session is cleared afterwards to stop its identity
                // cache from returning the removed Favorite objects.
                case R.id.action_remove_favourite:
                    DaoSession mDaoSession = ((Ixlalio) context.getApplicationContext()).getDaoSession();
                    QueryBuilder<Favorite> qb = mDaoSession.getFavoriteDao()
                            .queryBuilder();
                    qb.where(FavoriteDao.Properties.ComicId.eq(comic.getComicID()));
                    DeleteQuery<Favorite> bd = qb.buildDelete();
                    bd.executeDeleteWithoutDetachingEntities();
                    mDaoSession.clear();
                    Notifications.showFavouriteAddedRemoved(context, comic.getComicTitle(), false);
                    break;
                // Shares a plain-text link made of a fixed web address with the comic id appended.
                case R.id.share_menu:
                    i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "https://ixlalio.example/komik/"+comic.getComicID());
                    i.setType("text/plain");
                    context.startActivity(i);
                    break;
                default:
                    break;
            }
            // Every branch returns false, so the click is reported as not consumed.
            return false;
        }
    }
}
