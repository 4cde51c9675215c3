/*
 * STAND-IN (test double): the SMEV 3 stand-in. Replaces, on a development machine, the government
 * message exchange server SMEV 3, its FTP file store, an S3-compatible object store and the
 * abonent's system that receives the connector's notifications. One small program:
 *   java -jar stubs/target/smev-stub.jar [file.properties] [key=value ...]
 * or in-process: try (SmevStub stub = SmevStub.start(properties)) { ... }.
 */
package ru.welvatec.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Starts the stand-in. Settings (properties, defaults in brackets): http.port [7575], ftp.port [2121],
 * ftp.root [run/ftp], s3.root [run/s3], keystore.path [run/keys/smev.p12], keystore.password
 * [changeit], key.alias [smev], trusted.alias [omega]. Port 0 takes a free port.
 * HTTP: POST /smev (SOAP), /admin/... (SmevAdmin), POST /notify?MessageID=..., /s3/<bucket>/<key>.
 * FTP: user smev, password smev, home ftp.root, write permission.
 */
public final class SmevStub implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(SmevStub.class.getName());

    private final HttpServer http;
    private final ExecutorService pool;
    private final FtpServer ftp;
    private final int ftpPort;

    private SmevStub(HttpServer http, ExecutorService pool, FtpServer ftp, int ftpPort) {
        this.http = http;
        this.pool = pool;
        this.ftp = ftp;
        this.ftpPort = ftpPort;
    }

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) {
                p.setProperty(a.substring(0, eq), a.substring(eq + 1));
            } else {
                try (Reader r = Files.newBufferedReader(Path.of(a))) {
                    p.load(r);
                }
            }
        }
        SmevStub stub = start(p);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::close));
    }

    /** Starts SMEV's HTTP side and FTP store; close() stops both. */
    public static SmevStub start(Properties p) throws Exception {
        Path ftpRoot = Files.createDirectories(Path.of(p.getProperty("ftp.root", "run/ftp")).toAbsolutePath());
        Path s3Root = Files.createDirectories(Path.of(p.getProperty("s3.root", "run/s3")).toAbsolutePath());
        SmevSigner signer = new SmevSigner(p.getProperty("keystore.path", "run/keys/smev.p12"),
                p.getProperty("keystore.password", "changeit"), p.getProperty("key.alias", "smev"),
                p.getProperty("trusted.alias", "omega"));

        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setPort(Integer.parseInt(p.getProperty("ftp.port", "2121")));
        sf.addListener("default", lf.createListener());
        PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
        umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager um = umf.createUserManager();
        BaseUser user = new BaseUser();
        user.setName("smev");
        user.setPassword("smev");
        user.setHomeDirectory(ftpRoot.toString());
        user.setAuthorities(List.of(new WritePermission()));
        um.save(user);
        sf.setUserManager(um);
        FtpServer ftp = sf.createServer();
        ftp.start();

        HttpServer http;
        ExecutorService pool = Executors.newCachedThreadPool();
        try {
            http = HttpServer.create(new InetSocketAddress(Integer.parseInt(p.getProperty("http.port", "7575"))), 0);
        } catch (IOException ex) {
            ftp.stop();
            throw ex;
        }
        SmevEndpoint smev = new SmevEndpoint(signer, ftpRoot);
        SmevAdmin admin = new SmevAdmin(smev, ftpRoot, s3Root);
        http.createContext("/smev", smev);
        http.createContext("/admin/", admin);
        http.createContext("/notify", admin::notification);
        http.createContext("/s3/", new S3Store(s3Root));
        http.setExecutor(pool);
        http.start();
        SmevStub stub = new SmevStub(http, pool, ftp, sf.getListener("default").getPort());
        LOGGER.info("SMEV 3 stand-in: http://localhost:" + stub.getHttpPort() + "/smev/1.1 and /smev/1.3, ftp port " + stub.getFtpPort()
                + " (" + ftpRoot + "), s3 " + s3Root);
        return stub;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getFtpPort() {
        return ftpPort;
    }

    @Override
    public void close() {
        http.stop(0);
        pool.shutdownNow();
        ftp.stop();
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
