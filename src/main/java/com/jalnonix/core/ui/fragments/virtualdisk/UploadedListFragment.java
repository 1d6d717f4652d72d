/*
 * Lists the names of virtual disk files, filtered by an estimate or delivery note id taken from
 * the arguments. onCreateView builds the adapter and the empty-state label, then calls refresh,
 * which asks VirtualDiskApi for the files and fills the adapter in the callback. onDestroyView
 * clears the adapter and label, and the callbacks check for that, so a reply arriving after the
 * view is gone is dropped. FileListView is a ListView that expands to show every row when its
 * parent does not limit its height.
 */
package com.jalnonix.core.ui.fragments.virtualdisk;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiCallback;
import api.VirtualDiskApi;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.v2msoft.jalnonix.beta.R;

import java.util.List;

/**
 * The virtual disk's files: all of them, or those of the document whose id comes as the argument
 * "ID_ESTIMATE" or "ID_DELIVERY_NOTE".
 */
public class UploadedListFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uploaded_list, container, false);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.list_files)).setAdapter(adapter);
        emptyView = view.findViewById(R.id.tv_no_files);
        refresh();
        return view;
    }

    /**
     * Can be called again to reload; the adapter is cleared first, so the list is replaced rather
     * than appended to.
     */
    public void refresh() {
        Bundle args = getArguments();
        String field = null;
        long id = 0;
        // ID_ESTIMATE is checked first, so it wins when both keys are present. With neither key,
        // field stays null and id stays 0, which asks for the unfiltered list.
        if (args != null && args.containsKey("ID_ESTIMATE")) {
            field = "estimateId";
            id = args.getLong("ID_ESTIMATE");
        } else if (args != null && args.containsKey("ID_DELIVERY_NOTE")) {
            field = "deliveryNoteId";
            id = args.getLong("ID_DELIVERY_NOTE");
        }
        VirtualDiskApi.listFiles(new ApiCallback.Callback<List<VirtualDiskFile>>() {
            @Override
            public void onSuccess(List<VirtualDiskFile> files) {
                if (adapter == null) return;
                adapter.clear();
                for (VirtualDiskFile file : files) {
                    adapter.add(file.getName());
                }
                // An empty reply shows the no-files label.
                emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                // On failure the list keeps whatever it already had, and the no-files label is
                // shown.
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            }
        }, field, id);
    }

    /** The files' list; inside a scrolling parent (a viewer's attachments card) it is as tall as all its rows. */
    public static class FileListView extends ListView {
        public FileListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A scrolling parent measures with UNSPECIFIED, under which ListView sizes itself to
            // one row; switching to AT_MOST with a very large limit makes it measure all of its
            // rows. The limit is shifted right by two because a MeasureSpec keeps the mode in its
            // top two bits and the size in the rest.
            super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        emptyView = null;
    }
}
