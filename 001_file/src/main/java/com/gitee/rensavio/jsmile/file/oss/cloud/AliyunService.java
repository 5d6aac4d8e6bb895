/*
 * Aliyun OSS backend that builds one client from OSSProperties at construction and uses it to put,
 * get, delete and list objects in the configured bucket. Uploads and listings map an object key to
 * domain/key, and upload or download failures are rethrown as RuntimeException.
 */
package com.gitee.rensavio.jsmile.file.oss.cloud;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.OSSObjectSummary;
import com.aliyun.oss.model.ObjectListing;
import com.gitee.rensavio.jsmile.file.oss.OSSProperties;
import com.gitee.rensavio.jsmile.file.oss.OSSService;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class AliyunService extends OSSService {
    private OSS client;

    /**
     * config must be assigned before init(), since init reads the endpoint and the key pair from
     * it.
     */
    public AliyunService() {
        this.config = OSSProperties.me();

        init();
    }

    private void init() {
        client = new OSSClientBuilder().build(config.getAliyunEndPoint(), config.getAliyunAccessKeyId(), config.getAliyunAccessKeySecret());
    }

    @Override
    public String upload(byte[] data, String path) {
        // Wraps the bytes in a stream so that both overloads share one put path.
        return upload(new ByteArrayInputStream(data), path);
    }

    @Override
    public String upload(InputStream inputStream, String path) {
        try {
            client.putObject(config.getAliyunBucketName(), path, inputStream);
        } catch (Exception e) {
            throw new RuntimeException("【阿里云】文件上传发生错误", e);
        }
        // The address is built only after putObject returns; for example, domain D and path
        // img/a.png give D/img/a.png.
        return config.getAliyunDomain() + "/" + path;
    }

    @Override
    public String down(String path, String localPath) {
        OSSObject ossObject = client.getObject(config.getAliyunBucketName(), path);
        try {
            // commons-io writes the object content to localPath and creates any missing parent
            // directories; an IOException is wrapped with the download message.
            FileUtils.copyInputStreamToFile(ossObject.getObjectContent(), new File(localPath));
        } catch (IOException e) {
            throw new RuntimeException("【阿里云】文件下载发生错误", e);
        }

        return null;
    }

    @Override
    public void delete(String path) {
        client.deleteObject(config.getAliyunBucketName(), path);
    }

    @Override
    public List<String> listFiles(String path) {
        List<String> urls = Lists.newArrayList();
        // path is sent as the key prefix, so keys such as img/a.png match the prefix img/.
        ObjectListing list = client.listObjects(config.getAliyunBucketName(), path);

        List<OSSObjectSummary> sums = list.getObjectSummaries();
        for ( OSSObjectSummary s : sums) {
            String picUrl = OSSProperties.me().getAliyunDomain() + "/" + s.getKey();
            urls.add(picUrl);
        }

        return urls;
    }
}
