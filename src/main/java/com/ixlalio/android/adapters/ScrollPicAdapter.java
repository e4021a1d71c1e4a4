/*
 * Shows a list of image URLs as zoomable PhotoView pages, loading each through Glide at full size
 * and forwarding a tap on any image to the Callback given at construction.
 */
package com.ixlalio.android.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixlalio.android.utils.Callback;
import com.ixlalio.app.R;

import java.util.List;

public class ScrollPicAdapter extends RecyclerView.Adapter<ScrollPicAdapter.ViewHolder>{
    public class ViewHolder extends RecyclerView.ViewHolder{
        public PhotoView imageSlide;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageSlide = (PhotoView) itemView.findViewById(R.id.imageSlide);
        }
    }

    private Context mContext;
    private List<String> imageList;
    /**
     * Must be non-null, since every image tap calls onInnerItemPressed on it directly.
     */
    private Callback cb;

    public ScrollPicAdapter(List<String> imageList, Context context, Callback cb) {
        this.mContext = context;
        this.imageList = imageList;
        this.cb = cb;
    }

    @NonNull
    @Override
    public ScrollPicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_pic, parent, false);
        return new ScrollPicAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String imageUrl = imageList.get(position);
        // A new options object is made per bind. SIZE_ORIGINAL keeps the image's own pixel size
        // rather than the view's, and no transformation or animation is applied, so pages appear
        // at full resolution for zooming.
        RequestOptions options = new RequestOptions();
        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        options.dontTransform();
        options.dontAnimate();

        // setDefaultRequestOptions replaces the defaults of the request manager for mContext, so
        // these options also govern later loads made through it.
        Glide.with(mContext).setDefaultRequestOptions(options).load(imageUrl).into(holder.imageSlide);
        holder.imageSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb.onInnerItemPressed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}
