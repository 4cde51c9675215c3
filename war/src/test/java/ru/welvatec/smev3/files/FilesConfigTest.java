/*
 * Checks that FilesConfig.loadConfiguration takes the file named by a system property and reads
 * the three income folder paths from it. The getters must return those folders as real paths.
 */
package ru.welvatec.smev3.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesConfigTest {

    @Test
    void incomeFoldersAreRead(@TempDir Path dir) throws Exception {
        StringBuilder settings = new StringBuilder();
        // All six folder keys are written, each pointing to its own subfolder of the temporary
        // directory, but only the three income ones are checked.
        for (String folder : new String[]{"outcome.request", "outcome.processed.request", "outcome.response",
                "income.request", "income.response", "income.processed.request"}) {
            settings.append("exchange.files.path.").append(folder).append('=')
                    .append(dir.resolve(folder).toString().replace('\\', '/')).append('\n');
        }
        Path file = Files.writeString(dir.resolve("files.properties"), settings);
        System.setProperty("ru.welvatec.jsmev.files.config.location", file.toString());
        try {
            FilesConfig config = new FilesConfig();
            config.loadConfiguration();
            // toRealPath fails for a missing path, and nothing in the test creates the folders, so
            // they must exist after loading. The expected side is resolved to a real path as well,
            // so links in the temporary directory do not break the comparison.
            assertEquals(dir.resolve("income.request").toRealPath(), config.getPathToIncomeRequests());
            assertEquals(dir.resolve("income.response").toRealPath(), config.getPathToIncomeResponses());
            assertEquals(dir.resolve("income.processed.request").toRealPath(), config.getPathToIncomeProcessedRequests());
        } finally {
            // Clearing the property in finally keeps any later code in the same JVM from loading
            // this file.
            System.clearProperty("ru.welvatec.jsmev.files.config.location");
        }
    }
}
