/*
 * Shared harness for the integration tests. start() runs start.sh from the project root with all
 * output sent to LOG, then blocks until the log shows the readiness marker. restart() kills the
 * whole process tree and launches it again with new arguments. The one static process field is the
 * shared state, and it is guarded by the synchronized start and restart, so every test class that
 * calls start() in @BeforeAll reuses the same running program. The remaining helpers call the REST
 * endpoints under REST, drive the stub under STUB, pull attributes out of XML replies and poll
 * until a condition holds.
 */
package ru.welvatec.it;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the program once per test run the way a user does (start.sh: the SMEV stand-in and Payara
 * Micro with the built WAR and the sample configuration) and drives it over HTTP on localhost.
 */
public final class Connector {

    /**
     * Tests run with the war module as their working directory. An empty path made absolute is
     * that directory, so its parent is the project root, where start.sh and config/ live.
     */
    public static final Path ROOT = Path.of("").toAbsolutePath().getParent();
    /**
     * Each launch rewrites this file, because redirectOutput to a file truncates it. log() and
     * every log-based check read the whole file, so counts taken across a restart begin again from
     * zero.
     */
    public static final Path LOG = ROOT.resolve("war/target/connector.log");
    public static final String REST = "http://localhost:8080/smev/rest/";
    public static final String STUB = "http://localhost:7575/";

    /**
     * One client is shared by all calls, and each request sets its own 60 second timeout.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Null until the first launch. restart() dereferences it, so restart() must only be called
     * after start().
     */
    private static Process process;

    private Connector() {
    }

    /**
     * Idempotent: later calls from other test classes find the process already set and return.
     * Because the method is synchronized, two concurrent callers cannot both launch.
     */
    public static synchronized void start() throws Exception {
        if (process == null) {
            launch();
        }
    }

    /** Runs start.sh with the given arguments and waits until Payara Micro is ready. */
    private static void launch(String... startArgs) throws Exception {
        // The startArgs follow the script name. restart passes a system properties file path here,
        // and start() passes nothing.
        List<String> command = new ArrayList<>(List.of("bash", "start.sh"));
        command.addAll(List.of(startArgs));
        // stderr is merged into stdout and both go to LOG, which the readiness loop below and the
        // tests' log checks search.
        process = new ProcessBuilder(command).directory(ROOT.toFile())
                .redirectErrorStream(true).redirectOutput(LOG.toFile()).start();
        // The process is captured in a local so the hook destroys this launch's process even after
        // a restart replaces the field. The descendants are destroyed first because bash start.sh
        // spawns the stub and Payara Micro as children, and destroying only the shell would leave
        // them running.
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            started.descendants().forEach(ProcessHandle::destroy);
            started.destroy();
        }));
        // The limit is five minutes (300_000 ms). The loop rereads the whole log once a second
        // until " ready in " appears. It fails early if the process has already exited, for
        // example when start.sh aborts.
        long deadline = System.currentTimeMillis() + 300_000;
        while (!log().contains(" ready in ")) {
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("The connector did not start, see " + LOG);
            }
            Thread.sleep(1000);
        }
    }

    /**
     * Stops the program (the stand-in too, so both start afresh) and starts it again: for tests whose
     * effect lasts until a restart, like the polling stop by the error limit, or that need other
     * settings (start.sh takes the system properties file to use).
     */
    public static synchronized void restart(String... startArgs) throws Exception {
        // Descendants are collected before anything is destroyed. Once the shell dies, its
        // children are no longer listed as its descendants and could be missed.
        List<ProcessHandle> all = new ArrayList<>(process.descendants().toList());
        all.add(process.toHandle());
        // Each process gets a graceful destroy first, then up to 60 seconds to exit before a
        // forced kill. Waiting for every exit keeps the old servers from still holding
        // localhost:8080 and :7575 when the relaunched ones start.
        all.forEach(ProcessHandle::destroy);
        for (ProcessHandle p : all) {
            try {
                p.onExit().get(60, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                p.destroyForcibly();
                p.onExit().get();
            }
        }
        // launch replaces process and truncates LOG, so readiness is judged only on the new run's
        // output and not on the old " ready in " line.
        launch(startArgs);
    }

    public static String log() throws IOException {
        // Before the first launch creates the file this returns an empty string, so the readiness
        // loop keeps waiting instead of failing.
        return Files.exists(LOG) ? Files.readString(LOG, StandardCharsets.UTF_8) : "";
    }

    public static HttpResponse<String> get(String url) throws IOException, InterruptedException {
        // Blocking send. A non-2xx status is returned rather than thrown, so callers check
        // statusCode themselves.
        return HTTP.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).GET().build(),
                HttpResponse.BodyHandlers.ofString());
    }

    public static HttpResponse<String> post(String url, String contentType, String body)
            throws IOException, InterruptedException {
        // The body is always encoded as UTF-8, whatever charset contentType names. The Cyrillic
        // attribute names and values in the tests rely on this.
        return HTTP.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60))
                .header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** The value of the first attribute with this name in the XML text. */
    public static String attr(String xml, String name) {
        // The leading space stops a name from matching the tail of a longer one, so attr(x, "ID")
        // skips MessageID=. Empty values and values containing a quote are never matched. For
        // example, attr on <Queued MessageID="a1" ReplyTo="r"/> with ReplyTo gives r. The name
        // goes into the regex as written, so it must not contain regex metacharacters.
        Matcher m = Pattern.compile(" " + name + "=\"([^\"]+)\"").matcher(xml);
        if (!m.find()) {
            // The failure message carries the searched text so the report shows what actually came
            // back.
            throw new AssertionError(name + " in " + xml);
        }
        return m.group(1);
    }

    /** Queues at the stand-in a reply to a message the connector sent; answers the reply's MessageID. */
    public static String reply(String messageId, String body) throws Exception {
        // messageId and body are concatenated unescaped, so body must already be a well-formed XML
        // fragment.
        HttpResponse<String> response = post(STUB + "admin/reply", "application/xml",
                "<Reply MessageID=\"" + messageId + "\">" + body + "</Reply>");
        if (response.statusCode() != 200) {
            throw new AssertionError(response.statusCode() + " " + response.body());
        }
        // The stub's 200 answer carries the MessageID of the queued reply. Tests use it to look
        // for that reply among the stub's acknowledgements.
        return attr(response.body(), "MessageID");
    }

    /** Waits until the condition holds, polling every half second, for at most the given seconds. */
    public static void await(int seconds, Check check) throws Exception {
        // seconds * 1000L forces long arithmetic. The condition is tested before the deadline, so
        // a check that holds on the last poll still passes. A check that throws ends the wait with
        // its exception instead of retrying.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!check.holds()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Condition not met within " + seconds + " s");
            }
            Thread.sleep(500);
        }
    }

    /**
     * Unlike Supplier, holds() may throw checked exceptions, so the lambdas can call get() and
     * log() directly.
     */
    @FunctionalInterface
    public interface Check {
        boolean holds() throws Exception;
    }
}
