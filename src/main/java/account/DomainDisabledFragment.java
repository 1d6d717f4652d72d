package account;

import androidx.fragment.app.Fragment;

/**
 * Shown as root when the customer account is disabled by a pending payment. (Placeholder until the
 * account-status job joins.)
 */
public class DomainDisabledFragment extends Fragment {
}
