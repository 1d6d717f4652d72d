/*
 * Shows a single-choice list of serializable items, marks the current one, and finishes with the
 * tapped item as the result. Subclasses supply the items through loadItems, which may work
 * asynchronously but must end by calling showItems. They decide which item is current through
 * isCurrent. They may override onItemSelected to do work first, then call the base version that
 * sets the result.
 */
package com.jalnonix.core.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.v2msoft.jalnonix.beta.R;

import java.io.Serializable;
import java.util.List;

/**
 * A list to pick one item from, the current one marked. The picked item is returned as the result
 * and read with {@link #getSelectedItem(Intent)}.
 */
public abstract class BaseSelectItemActivity<T extends Serializable> extends BaseActivity {

    /**
     * Extra key shared by onItemSelected, which writes the result, and getSelectedItem, which
     * reads it back.
     */
    private static final String EXTRA_SELECTED_ITEM = "selected_item";

    protected ListView listView;

    /**
     * Null data, as after a cancel with no result, gives null instead of throwing.
     */
    public static Serializable getSelectedItem(Intent data) {
        return data == null ? null : data.getSerializableExtra(EXTRA_SELECTED_ITEM);
    }

    /** Loads the items, then calls {@link #showItems}. */
    protected abstract void loadItems();

    /** Whether the item is the current choice. */
    protected abstract boolean isCurrent(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        setSupportActionBar(findViewById(R.id.toolbar));
        listView = findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) ->
                onItemSelected((T) parent.getItemAtPosition(position)));
        // Runs after listView is assigned, because showItems sets the adapter on it.
        loadItems();
    }

    protected void showItems(List<T> items) {
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items));
        // Checks every item that isCurrent accepts. In single choice mode a later check replaces
        // an earlier one, so the last match stays marked.
        for (int i = 0; i < items.size(); i++) {
            if (isCurrent(items.get(i))) listView.setItemChecked(i, true);
        }
    }

    /** Returns the picked item to the caller. */
    protected void onItemSelected(T item) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_ITEM, item));
        finish();
    }
}
