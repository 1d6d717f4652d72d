package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server route of the delivery notes area: a delivery note rendered as a PDF from the data held. */
final class DeliveryNoteRoutes {

    private DeliveryNoteRoutes() {
    }

    static void register(StubServer s) {
        s.rawRoute("/api/deliverynotes/(\\d+)/pdf", m -> {
            JsonObject d = s.find("deliverynotes", Long.parseLong(m.group(1)));
            if (d == null) throw new StubServer.Failure(404, "No existe el albarán");
            List<String> text = new ArrayList<>();
            text.add("Albaran " + EstimateRoutes.str(d, "number") + "    Fecha: " + EstimateRoutes.str(d, "deliveryNoteDate"));
            JsonObject t = d.has("target") && d.get("target").isJsonObject() ? d.getAsJsonObject("target") : null;
            text.add(t == null ? "Sin cliente" : "Cliente: " + EstimateRoutes.str(t, "organization") + " (" + EstimateRoutes.str(t, "nif") + ")");
            if (d.has("lines")) {
                for (JsonElement l : d.getAsJsonArray("lines")) {
                    JsonObject o = l.getAsJsonObject();
                    text.add(EstimateRoutes.str(o, "description") + "   " + EstimateRoutes.str(o, "quantity") + " x "
                            + EstimateRoutes.str(o, "unitPrice") + " = " + EstimateRoutes.str(o, "totalAmount"));
                }
            }
            text.add("Total: " + EstimateRoutes.str(d, "totalAmount"));
            return EstimateRoutes.pdf(text);
        });
    }
}
