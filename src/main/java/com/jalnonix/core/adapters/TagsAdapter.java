/*
 * Shows a list of Tag objects in a RecyclerView, one inflated item_tag TextView per tag. Each chip
 * gets the tag's name and, when the tag has a colour, that colour as its background tint. The
 * adapter keeps its own copy of the list: the constructor fills it and updateTags replaces it
 * whole. Every chip shares the one click listener given at construction.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.api.models.tags.Tag;
import com.v2msoft.jalnonix.beta.R;

import java.util.ArrayList;
import java.util.List;

/** A document's tags as coloured chips. */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.Holder> {
    public enum Mode { VISUALIZE }

    /**
     * This is an owned copy, so later changes to the caller's list have no effect until updateTags
     * is called.
     */
    private final List<Tag> tags = new ArrayList<>();
    private final Context context;
    private final View.OnClickListener listener;

    public TagsAdapter(List<Tag> tags, Mode mode, Context context, View.OnClickListener listener) {
        this.tags.addAll(tags);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces every tag and redraws all rows; an empty list clears the chips.
     */
    public void updateTags(List<Tag> data) {
        tags.clear();
        tags.addAll(data);
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        Tag tag = tags.get(position);
        TextView v = (TextView) h.itemView;
        v.setText(tag.getName());
        if (tag.getColor() != null) {
            // mutate() gives this chip its own drawable state, so the tint does not spread to
            // other chips inflated from the same background. The colour must be a string
            // Color.parseColor accepts, such as #RRGGBB.
            v.getBackground().mutate().setTint(Color.parseColor(tag.getColor()));
        }
        v.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
