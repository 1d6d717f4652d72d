/*
 * Shows the blocked-account screen for a customer account disabled by a pending payment: the
 * layout's text and a button to the web portal's payments page. The button first asks the server
 * for an autologin token, so the portal can open already signed in and set to the session's
 * company. If the token can't be had, the portal still opens, without a token. Subclasses change
 * only the message through getMessage.
 */
package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiCallback;
import api.AuthService;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.v2msoft.jalnonix.beta.R;

import helpers.BrowserIntents;

/**
 * Shown as root when the customer account (domain) is disabled by a pending payment: a message and a
 * way to the web portal, signed in with an autologin token, to pay.
 */
public class DomainDisabledFragment extends Fragment {

    /**
     * Read once in onCreateView to fill the message view; PendingPaymentsFragment overrides it to
     * reuse this screen with another text.
     */
    protected int getMessage() {
        return R.string.message_domain_disabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_blocked, container, false);
        ((TextView) view.findViewById(R.id.tv_account_message)).setText(getMessage());
        // Each click asks the server for a new token, so a token is never kept between clicks.
        view.findViewById(R.id.btn_go_to_web).setOnClickListener(v -> openPayments());
        return view;
    }

    private void openPayments() {
        AuthService.autologin(new ApiCallback.Callback<AutologinToken>() {
            @Override
            public void onSuccess(AutologinToken result) {
                // The callback comes on the main thread after a network call; by then the fragment
                // may be detached, and getString and startActivity need it attached.
                if (!isAdded()) return;
                // Example: token "abc" and company id 42 give web_portal_url +
                // "/Pagos?token=abc&action_cmpSet=42".
                long companyId = JalnonixApplication.getInstance().getSession().getCompany().getId();
                startActivity(BrowserIntents.createViewIntent(getString(R.string.web_portal_url)
                        + "/Pagos?token=" + result.getToken() + "&action_cmpSet=" + companyId));
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                // On any failure the plain payments page opens, so the user can still sign in
                // there by hand.
                if (isAdded()) startActivity(BrowserIntents.createViewIntent(getString(R.string.web_portal_url) + "/Pagos"));
            }
        });
    }
}
