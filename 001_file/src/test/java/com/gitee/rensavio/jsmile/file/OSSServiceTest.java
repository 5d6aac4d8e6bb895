/*
 * Tests the three OSSService backends with one shared round trip. The round trip uploads, lists,
 * downloads and deletes files, and checks the returned URLs. The Nginx case goes through Spring
 * auto-configuration and OSSFactory. The Aliyun and Qiniu cases build OSSProperties by hand before
 * constructing the service. Those services read their settings through OSSProperties.me(), so the
 * config object must be created first.
 */
package com.gitee.rensavio.jsmile.file;

import static org.junit.jupiter.api.Assertions.*;

import com.gitee.rensavio.jsmile.file.oss.OSSFactory;
import com.gitee.rensavio.jsmile.file.oss.OSSProperties;
import com.gitee.rensavio.jsmile.file.oss.OSSService;
import com.gitee.rensavio.jsmile.file.oss.cloud.AliyunService;
import com.gitee.rensavio.jsmile.file.oss.cloud.NginxService;
import com.gitee.rensavio.jsmile.file.oss.cloud.QiniuService;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

// The aliyun and qiniu tests need stubs/oss_server.py on 127.0.0.1:9000.
class OSSServiceTest {
    /**
     * Base URL of the local stub that stands in for both cloud APIs.
     */
    static final String STUB = "http://127.0.0.1:9000";

    @TempDir
    Path tmp;

    @Test
    void starterBuildsNginxService() {
        // Runs only the file starter's auto-configuration, binding the listed properties as if
        // they came from application settings.
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(FileStarterAutoConfigure.class))
                .withPropertyValues("jsmile.oss.enabled=true", "jsmile.oss.active=nginx",
                        "jsmile.oss.nginx-path=" + tmp.resolve("www"), "jsmile.oss.nginx-domain=http://files")
                .run(context -> {
                    // Confirms the Spring-bound properties object became the static instance that
                    // the services read.
                    assertEquals("http://files", OSSProperties.me().getNginxDomain());
                    OSSService service = OSSFactory.build();
                    assertInstanceOf(NginxService.class, service);
                    roundTrip(service, "http://files");
                });
    }

    @Test
    void aliyunRoundTrip() throws Exception {
        // Constructing this replaces the static instance, so the AliyunService created below picks
        // up these values.
        OSSProperties config = new OSSProperties();
        config.setAliyunEndPoint(STUB);
        config.setAliyunAccessKeyId("id");
        config.setAliyunAccessKeySecret("secret");
        config.setAliyunBucketName("jsmile-ali");
        config.setAliyunDomain("https://ali.example");
        roundTrip(new AliyunService(), "https://ali.example");
    }

    @Test
    void qiniuRoundTrip() throws Exception {
        OSSProperties config = new OSSProperties();
        config.setQiniuEndPoint(STUB);
        config.setQiniuAccessKey("ak");
        config.setQiniuSecretKey("sk");
        config.setQiniuBucketName("jsmile-qn");
        // The domain includes the bucket path on the stub, so down(), which fetches domain + "/" +
        // key, reaches the stub's stored object.
        config.setQiniuDomain(STUB + "/jsmile-qn");
        roundTrip(new QiniuService(), STUB + "/jsmile-qn");
    }

    /**
     * Shared scenario. It uploads three files under two prefixes, lists "a/", downloads, deletes
     * one file, lists again, and expects a download of the deleted key to throw. The UTF-8 content
     * and the stream overload cover both upload paths.
     */
    void roundTrip(OSSService service, String domain) throws Exception {
        assertEquals(domain + "/a/1.txt", service.upload("一".getBytes("UTF-8"), "a/1.txt"));
        assertEquals(domain + "/a/2.txt", service.upload(new ByteArrayInputStream("two".getBytes()), "a/2.txt"));
        assertEquals(domain + "/b/3.txt", service.upload("three".getBytes(), "b/3.txt"));
        List<String> urls = service.listFiles("a/");
        // Backends return keys in no guaranteed order, so the list is sorted naturally before
        // comparing.
        urls.sort(null);
        assertEquals(List.of(domain + "/a/1.txt", domain + "/a/2.txt"), urls);
        Path local = tmp.resolve("down.txt");
        service.down("a/2.txt", local.toString());
        assertEquals("two", Files.readString(local));
        service.delete("a/1.txt");
        assertEquals(List.of(domain + "/a/2.txt"), service.listFiles("a/"));
        // Each backend wraps its download failure in a RuntimeException, which is what this
        // expects for the deleted key.
        assertThrows(RuntimeException.class, () -> service.down("a/1.txt", local.toString()));
    }
}
