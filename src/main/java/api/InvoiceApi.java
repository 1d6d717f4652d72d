/*
 * Creates an invoice on the server; the callback gets the stored invoice.
 */
package api;

import com.jalnonix.core.api.models.invoices.Invoice;

public class InvoiceApi {

    public static void create(Invoice invoice, ApiCallback.Callback<Invoice> callback) {
        ApiClient.post("invoices", invoice, Invoice.class, callback);
    }
}
