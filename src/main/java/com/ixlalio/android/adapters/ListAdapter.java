/*
 * Adapts a list of com.ixlalio.android.models.List entries to list_card rows; the type is spelled
 * in full because java.util.List is also imported. onBindViewHolder fills the title, chapter and
 * thumbnail, toggles the ad card and hot badge, and wires the row tap to ComicDetailActivity and
 * the overflow tap to populateLatestMenu. That method checks the favourites table through the
 * application's DaoSession. ComicMenuClickListener then acts on the chosen item by writing to that
 * table or firing a share intent.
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
import com.ixlalio.android.utils.Logger;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.BuildConfig;
import com.ixlalio.app.R;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Binds com.ixlalio.android.models.List entries to list_card views, with ads, a hot badge and
 * the same favourite and share menu as the latest list.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder>{
    /**
     * Looks up each list_card view once per holder, including the ad card that every row carries.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView comicTitle, comicChapter;
        public ImageView thumbnail, overflow;
        public TextView hot;
        public CardView cardview_ad;
        public AdView adView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            comicTitle = (TextView) itemView.findViewById(R.id.listTitle);
            comicChapter = (TextView) itemView.findViewById(R.id.listChapter);
            thumbnail = (ImageView) itemView.findViewById(R.id.listIV);
            overflow = (ImageView) itemView.findViewById(R.id.listOverview);
            hot = (TextView) itemView.findViewById(R.id.listHot);
            cardview_ad = (CardView)itemView.findViewById(R.id.cvAdView);
            adView = (AdView) itemView.findViewById(R.id.adView);
        }
    }

    private Context mContext;
    /**
     * Kept by reference. getItemCount returns its size, so changes made elsewhere show after the
     * adapter is notified.
     */
    private List<com.ixlalio.android.models.List> comicList;

    public ListAdapter(Context context, List<com.ixlalio.android.models.List> comicList) {
        this.mContext = context;
        this.comicList = comicList;
    }

    @NonNull
    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_card, parent, false);
        return new ListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The entry is final so that the click listeners below can capture it. Each bind swaps in
        // new listeners, which keeps a recycled holder tied to the entry it now shows.
        final com.ixlalio.android.models.List list = comicList.get(position);
        holder.comicTitle.setText(list.getComicTitle());
        holder.comicChapter.setText(list.getChapterTitle());

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Intent intent = new Intent(v.getContext(), ComicDetailActivity.class);
                        intent.putExtra("id", list.getComicID());
                        intent.putExtra("title",list.getComicTitle());
                        v.getContext().startActivity(intent);
                    }
                });

        Glide.with(mContext).load(list.getThumbnail()).into(holder.thumbnail);
        // Only the "nsfw" and "legacy" flavours show ads; any other flavour hides the ad card on
        // every row.
        if(BuildConfig.FLAVOR.equals("nsfw") || BuildConfig.FLAVOR.equals("legacy")) {
            // Positions divisible by eight get an ad: 0, 8 and 16 show one, and 1 through 7 hide
            // it. Hiding explicitly is needed because a recycled holder from position 0 would
            // otherwise still show its ad at, say, position 5. A new AdRequest is loaded on each
            // such bind.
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

        // Any exception thrown while reading the hot flag is treated as not hot. Both normal
        // branches set visibility, so a recycled badge never lingers.
        try {
            if(list.getHot()) {
                holder.hot.setVisibility(View.VISIBLE);
            }else{
                holder.hot.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.hot.setVisibility(View.GONE);
        }
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateLatestMenu(holder.overflow, list);
            }
        });
    }

    /**
     * Runs a synchronous favourites query for this comic id on each overflow tap. With one or more
     * rows only "remove" stays visible, and with none only "add" does, so exactly one of the two
     * is offered. The application context is cast to Ixlalio to reach the DaoSession.
     */
    private void populateLatestMenu(View view, com.ixlalio.android.models.List list) {
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comic, popup.getMenu());
        Ixlalio mkomikcast = ((Ixlalio) mContext.getApplicationContext());
        DaoSession mDaoSession = mkomikcast.getDaoSession();
        QueryBuilder<Favorite> qb = mDaoSession.getFavoriteDao()
                .queryBuilder();
        qb.where(FavoriteDao.Properties.ComicId.eq(list.getComicID()));
        List<Favorite> data = qb.list();
        Logger.d("APP", String.valueOf(data.size()));
        if(data.size() > 0)
            popup.getMenu().findItem(R.id.action_add_favourite).setVisible(false);
        else
            popup.getMenu().findItem(R.id.action_remove_favourite).setVisible(false);
        // Hands the listener the anchor view's context, which it later uses to start the share
        // activity and show notifications.
        popup.setOnMenuItemClickListener(new ComicMenuClickListener(list, view.getContext()));
        popup.show();
    }

    @Override
    public int getItemCount() {
        return comicList.size();
    }

    /**
     * Carries out the popup choice for the entry captured when the menu was built.
     */
    class ComicMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        private com.ixlalio.android.models.List comic;
        private Context context;
        public ComicMenuClickListener(com.ixlalio.android.models.List comic, Context context){
            this.comic = comic;
            this.context = context;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Intent i;
            switch (menuItem.getItemId()) {
                // Copies the thumbnail, id and title into a new Favorite with empty chapter fields
                // and inserts it. Reaching this branch means the query found no row for this id
                // when the menu opened.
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
                // Builds a delete query over every row with this comic id.
                // executeDeleteWithoutDetachingEntities leaves any cached copies in the session,
                // so clear() follows to drop them and keep later reads from returning removed
                // favourites.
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
                // The shared text is a fixed web address with the comic id appended, sent as plain
                // text through ACTION_SEND.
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
            // Returning false from every branch reports the click as unhandled.
            return false;
        }
    }
}
