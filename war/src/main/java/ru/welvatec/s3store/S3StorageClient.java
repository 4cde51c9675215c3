/*
 * Uploads one attachment per call to an S3-compatible store, using the endpoint, region, bucket
 * and static credentials from Config. A client is built for each upload and closed by
 * try-with-resources before logging, so nothing is shared between calls.
 */
package ru.welvatec.s3store;

import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.core.checksums.RequestChecksumCalculation;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.http.urlconnection.UrlConnectionHttpClient;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.S3Configuration;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;

import ru.welvatec.smev.Config;

/**
 * S3-хранилище для больших вложений: объект кладётся в бакет из конфигурации под ключом
 * {@code <guid>/<name>}. Ошибки обмена выбрасываются как исключения SDK (unchecked).
 */
public class S3StorageClient {

    private static final Logger LOG = Logger.getLogger(S3StorageClient.class.getName());

    public static void uploadFile(Config config, String guid, String name, byte[] content) {
        // Example: guid "abc" and name "doc.pdf" give the key "abc/doc.pdf".
        String key = guid + "/" + name;
        // Path-style access puts the bucket in the URL path of the overridden endpoint rather than
        // in its host name. Chunked encoding is off, and checksums are computed only when an
        // operation requires them.
        try (S3Client s3 = S3Client.builder()
                .httpClient(UrlConnectionHttpClient.create())
                .endpointOverride(URI.create(config.getS3Endpoint()))
                .region(Region.of(config.getS3Region()))
                .credentialsProvider(StaticCredentialsProvider.create(
                        AwsBasicCredentials.create(config.getS3AccessKey(), config.getS3SecretKey())))
                .serviceConfiguration(S3Configuration.builder()
                        .pathStyleAccessEnabled(true)
                        .chunkedEncodingEnabled(false)
                        .build())
                .requestChecksumCalculation(RequestChecksumCalculation.WHEN_REQUIRED)
                .build()) {
            // An existing object with the same key is replaced. Failures propagate as unchecked
            // SDK exceptions and skip the log line.
            s3.putObject(PutObjectRequest.builder().bucket(config.getS3Bucket()).key(key).build(),
                    RequestBody.fromBytes(content));
        }
        // Logged only after the upload succeeded and the client closed without error.
        LOG.log(Level.INFO, "Вложение {0} ({1} байт) выгружено в бакет {2}",
                new Object[]{key, content.length, config.getS3Bucket()});
    }
}
