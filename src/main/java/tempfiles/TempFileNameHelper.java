/*
 * Builds throwaway file names from "tmp_", a random UUID and the extension exactly as given, so
 * the extension must carry its own dot.
 */
package tempfiles;

import java.util.UUID;

public class TempFileNameHelper {

    /** A unique temporary file name with the given extension (".pdf", ".jpg"...). */
    public static String generateName(String extension) {
        return "tmp_" + UUID.randomUUID() + extension;
    }
}
