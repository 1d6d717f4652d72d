/*
 * Shows the same blocked-account screen and payment button as DomainDisabledFragment, with the
 * company's pending-payment message.
 */
package account;

import com.v2msoft.jalnonix.beta.R;

/**
 * Shown as root when the company is disabled by a pending payment; the same way to pay on the web portal.
 */
public class PendingPaymentsFragment extends DomainDisabledFragment {

    /**
     * Only the text differs; layout and payment flow are inherited.
     */
    @Override
    protected int getMessage() {
        return R.string.message_pending_payments;
    }
}
