/*
 * Shows today's work records and one clock button whose label follows the state of the last
 * record. load fetches workhours/today and refills the list. The button posts to workhours/clock
 * and then calls load again, so the server decides whether a tap clocks in or out and the screen
 * only mirrors its reply. Every call uses Answer, which reports failures in an alert.
 */
package com.jalnonix.core.ui.fragments.workhours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import api.ApiCallback;
import api.ApiClient;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.workhours.WorkRecord;
import com.jalnonix.core.ui.activities.BaseActivity;
import com.v2msoft.jalnonix.beta.R;

import java.util.List;

/**
 * Work-hours register: today's records of the user and a button that clocks in, or out when a
 * record is open.
 */
public class WorkHoursFragment extends Fragment {

    private ArrayAdapter<WorkRecord> adapter;
    private Button clock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_hours, container, false);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.list_records)).setAdapter(adapter);
        clock = view.findViewById(R.id.btn_clock);
        // No body is posted; on success the list and the label are reloaded rather than updated
        // from the returned record.
        clock.setOnClickListener(v -> ApiClient.post("workhours/clock", null, WorkRecord.class, new Answer<WorkRecord>() {
            @Override
            public void onSuccess(WorkRecord record) {
                load();
            }
        }));
        load();
        return view;
    }

    private void load() {
        ApiClient.get("workhours/today", new TypeToken<List<WorkRecord>>() { }.getType(), new Answer<List<WorkRecord>>() {
            @Override
            public void onSuccess(List<WorkRecord> records) {
                // The view may be gone when the reply arrives. onDestroyView nulls adapter and
                // clock together, so this one check covers both.
                if (adapter == null) return;
                adapter.clear();
                adapter.addAll(records);
                // Only the last record decides: an empty day or a closed last record means the
                // next tap clocks in.
                boolean open = !records.isEmpty() && records.get(records.size() - 1).isOpen();
                clock.setText(open ? R.string.Fichar_salida : R.string.Fichar_entrada);
            }
        });
    }

    /** Failed calls are shown in an alert. */
    private abstract class Answer<T> implements ApiCallback.Callback<T> {
        @Override
        public void onError(Throwable error, ApiError apiError) {
            // isAdded guards against a reply that arrives after the fragment has left its
            // activity. The server's message is preferred, otherwise a connectivity hint is shown.
            // The cast requires the host activity to be a BaseActivity.
            if (isAdded()) ((BaseActivity) requireActivity()).showAlert(R.string.Atencion,
                    apiError != null ? apiError.getMessage() : getString(R.string.Asegurese_internet));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        clock = null;
    }
}
