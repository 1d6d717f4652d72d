/*
 * Static-only access to invoice footers: save posts a footer to the "invoiceFooters" endpoint
 * through ApiClient and passes the server's answer, read as an InvoiceFooter, to the callback. The
 * private constructor keeps the class from being instantiated.
 */
package repository;

import api.ApiCallback;
import api.ApiClient;

import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;

/**
 * The company's invoice footers on the server.
 */
public final class InvoiceFooterRepository {

    private InvoiceFooterRepository() {
    }

    /** Stores a new footer; the callback gets the footer as the server stored it. */
    public static void save(InvoiceFooter footer, ApiCallback.Callback<InvoiceFooter> callback) {
        ApiClient.post("invoiceFooters", footer, InvoiceFooter.class, callback);
    }
}
