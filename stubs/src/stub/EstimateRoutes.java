package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server routes of the estimates area: an estimate rendered as a real (minimal) PDF from the
 * data held, a culture code's language and country names (computed by the JDK's locale data), and the
 * sendings by e-mail of estimates and delivery notes (refused without a recipient).
 */
final class EstimateRoutes {

    private EstimateRoutes() {
    }

    static void register(StubServer s) {
        s.rawRoute("/api/estimates/(\\d+)/pdf", m -> {
            JsonObject e = s.find("estimates", Long.parseLong(m.group(1)));
            if (e == null) throw new StubServer.Failure(404, "No existe el presupuesto");
            List<String> text = new ArrayList<>();
            text.add("Presupuesto " + str(e, "number") + "    Fecha: " + str(e, "presupuestoDate"));
            JsonObject t = e.has("target") && e.get("target").isJsonObject() ? e.getAsJsonObject("target") : null;
            text.add(t == null ? "Sin cliente" : "Cliente: " + str(t, "organization") + " (" + str(t, "nif") + ")");
            if (e.has("lines")) {
                for (JsonElement l : e.getAsJsonArray("lines")) {
                    JsonObject o = l.getAsJsonObject();
                    text.add(str(o, "description") + "   " + str(o, "quantity") + " x " + str(o, "unitPrice") + " = " + str(o, "totalAmount"));
                }
            }
            text.add("Base imponible: " + str(e, "totalTaxableAmount") + "   IVA: " + str(e, "totalVatAmount")
                    + "   Retencion: " + str(e, "retentionAmount"));
            text.add("Total: " + str(e, "totalAmount"));
            return pdf(text);
        });
        s.route("POST", "sendings", r -> {
            if (str(r.body.getAsJsonObject(), "to").trim().isEmpty()) throw new StubServer.Failure(400, "Falta el destinatario");
            return s.insert("sendings", r.body.getAsJsonObject());
        });
        s.route("GET", "cultures", r -> {
            Locale culture = Locale.forLanguageTag(r.parts.length > 0 ? r.parts[0] : "");
            if (!java.util.Arrays.asList(Locale.getISOLanguages()).contains(culture.getLanguage())) throw new StubServer.Failure(404, "Cultura desconocida");
            Locale es = new Locale("es");
            JsonObject names = new JsonObject();
            String language = culture.getDisplayLanguage(es);
            names.addProperty("languageName", language.substring(0, 1).toUpperCase(es) + language.substring(1));
            names.addProperty("countryName", culture.getDisplayCountry(es));
            return names;
        });
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** A one-page PDF (Helvetica, WinAnsi) showing the given lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
