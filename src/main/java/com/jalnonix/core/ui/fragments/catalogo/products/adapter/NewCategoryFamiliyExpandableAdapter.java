/*
 * Shows one level's items as rows, then adds one extra row that creates a new entry. Every tap,
 * long press and check box click goes to the CategoryFamilyView, which decides what happens. The
 * adapter never sets checked flags itself. Callers change the list or the flags, then call
 * setItems or setParentId, which rebind every row.
 */
package com.jalnonix.core.ui.fragments.catalogo.products.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.v2msoft.jalnonix.beta.R;

import java.util.List;

import views.CategoryFamilyView;

/**
 * One level of the category tree: a row per category (check box, name, options) and a last row
 * that creates a new one. Tapping a family (top level) opens it; tapping a category checks it.
 */
public class NewCategoryFamiliyExpandableAdapter<T extends CategoryFamilyItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_NEW = 1;

    private final RecyclerView recyclerView;
    private final CategoryFamilyView view;
    private List<T> items;
    /**
     * Zero marks the top level, where the creation row reads as a new family; any other value
     * makes it read as a new category.
     */
    private long parentId;

    public NewCategoryFamiliyExpandableAdapter(RecyclerView recyclerView, CategoryFamilyView view, List<T> items) {
        this.recyclerView = recyclerView;
        this.view = view;
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The level about to be shown: its last row names what it creates; it is shown from the top. */
    public void setParentId(long parentId) {
        this.parentId = parentId;
        notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public int getItemCount() {
        // One row more than the items, for the creation row, so an empty list still shows that
        // row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_NEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_category_family : R.layout.item_category_family_new;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        // The position just past the items is the creation row; the cast below holds only if its
        // layout's root is a TextView.
        if (position == items.size()) {
            ((TextView) row).setText(parentId == 0 ? R.string.Nueva_familia : R.string.Nueva_categoria);
            row.setOnClickListener(v -> view.showNewFamilyDialog());
            return;
        }
        final T item = items.get(position);
        final CheckBox checkBox = row.findViewById(R.id.checkBoxCategory);
        checkBox.setChecked(item.isChecked());
        // Reads the position when the click happens rather than capturing the bound position,
        // since rows can move after binding.
        checkBox.setOnClickListener(v -> view.onCategoryChecked(item, holder.getAdapterPosition()));
        ((TextView) row.findViewById(R.id.textViewCategoryName)).setText(item.getCategory().getNombre());
        row.findViewById(R.id.imageViewCategoryOptions).setOnClickListener(v -> view.onCategoryOptionsClicked(item));
        row.setOnLongClickListener(v -> {
            view.onCategoryLongClicked(item);
            return true;
        });
        row.setOnClickListener(v -> {
            // A category with parent id zero is a family and opens; a deeper one is toggled
            // through its check box, so tapping the row and tapping the box both reach
            // onCategoryChecked the same way.
            if (item.getCategory().getParentId() == 0) {
                view.onCategoryClicked(item);
            } else {
                checkBox.performClick();
            }
        });
    }
}
