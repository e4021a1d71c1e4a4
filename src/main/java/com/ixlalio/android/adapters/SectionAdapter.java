/*
 * Binds a list of Section objects to cards, each with a nested RecyclerView row of that section's
 * comics. The nested row's horizontal layout manager is set once per holder in ViewHolder.
 * onBindViewHolder gives the row a fresh ComicAdapter and a fresh "More" listener on every bind,
 * so a recycled card never keeps a previous section's comics or Intent.
 */
package com.ixlalio.android.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlalio.android.models.Section;
import com.ixlalio.android.utils.Callback;
import com.ixlalio.app.R;

import java.util.List;

/**
 * One card per Section: title, subtitle, a "More" button starting the section's intent and a
 * horizontal row of its comics.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {

    /**
     * The list is kept by reference and getItemCount reads its size each time, so changes by the
     * caller show only after it notifies the adapter.
     */
    private List<Section> sectionList;

    public SectionAdapter(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    @NonNull
    @Override
    public SectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Section section = sectionList.get(position);

        holder.title.setText(section.getTitle());
        holder.subtitle.setText(section.getSubtitle());

        // The listener is replaced on each bind, so a recycled card starts the Intent of the
        // section it now shows.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(section.getActions());
            }
        });

        // An empty callback is supplied, so this adapter does nothing on presses inside a comic
        // row.
        holder.comics.setAdapter(new ComicAdapter(holder.itemView.getContext(), section.getComics(), new Callback() {
            @Override
            public void onInnerItemPressed() {
            }
        }));
    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title, subtitle;
        public Button more;
        public RecyclerView comics;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.section_title);
            subtitle = (TextView) itemView.findViewById(R.id.section_subtitle);
            more = (Button) itemView.findViewById(R.id.section_more);
            comics = (RecyclerView) itemView.findViewById(R.id.section_comics);
            // The horizontal layout manager is created once per holder, not on each bind; binding
            // only swaps the adapter.
            comics.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
