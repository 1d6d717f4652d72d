/*
 * Loads the chat history once when the view is created and appends each message the server accepts
 * from the send box. Both calls go through Answer, which reports failures on the input box. Both
 * success paths check the fields first because onDestroyView clears them, so replies that arrive
 * after the view is gone change nothing.
 */
package com.jalnonix.core.ui.fragments.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import api.ApiCallback;
import api.ApiClient;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.chat.ChatMessage;
import com.v2msoft.jalnonix.beta.R;

import java.util.List;

/**
 * The company's chat: the messages from the server and a box that sends one.
 */
public class ChatFragment extends Fragment {

    private ArrayAdapter<ChatMessage> adapter;
    private EditText message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // No backing list is given, so the adapter starts empty and keeps its own list.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.list_messages)).setAdapter(adapter);
        message = view.findViewById(R.id.et_message);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> send());
        ApiClient.get("chat", new TypeToken<List<ChatMessage>>() { }.getType(), new Answer<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> messages) {
                if (adapter != null) adapter.addAll(messages);
            }
        });
        return view;
    }

    private void send() {
        String text = message.getText().toString().trim();
        if (text.isEmpty()) {
            message.setError(getString(R.string.Campo_obligatorio));
            return;
        }
        // The box is cleared only after the server answers, so a failed send keeps the text for
        // another try.
        ApiClient.post("chat", new ChatMessage(text), ChatMessage.class, new Answer<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage sent) {
                if (adapter == null) return;
                adapter.add(sent);
                message.setText("");
            }
        });
    }

    /** Failed calls are told to the user. */
    private abstract class Answer<T> implements ApiCallback.Callback<T> {
        @Override
        public void onError(Throwable error, ApiError apiError) {
            // Prefers the server's own message and falls back to the connection hint when there is
            // none.
            if (message != null) message.setError(apiError != null ? apiError.getMessage() : getString(R.string.Asegurese_internet));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these marks the view as gone for any callbacks still pending.
        adapter = null;
        message = null;
    }
}
