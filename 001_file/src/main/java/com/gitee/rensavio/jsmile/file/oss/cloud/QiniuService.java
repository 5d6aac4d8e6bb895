/*
 * Stores files in a Qiniu bucket through the Qiniu SDK and returns URLs under the configured Qiniu
 * domain. init builds one shared Auth, UploadManager and BucketManager from the settings. Uploads
 * and deletes go through the SDK. Downloads fetch the public URL over plain HTTP rather than going
 * through the bucket API. Each SDK or IO failure is wrapped in a RuntimeException.
 */
package com.gitee.rensavio.jsmile.file.oss.cloud;

import com.gitee.rensavio.jsmile.file.oss.OSSProperties;
import com.gitee.rensavio.jsmile.file.oss.OSSService;
import com.google.common.collect.Lists;
import com.qiniu.common.QiniuException;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.FileInfo;
import com.qiniu.util.Auth;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class QiniuService extends OSSService {
    private Auth auth;
    private UploadManager uploadManager;
    private BucketManager bucketManager;

    public QiniuService() {
        this.config = OSSProperties.me();

        init();
    }

    private void init() {
        Configuration cfg = new Configuration(Region.autoRegion(config.getQiniuEndPoint()));
        auth = Auth.create(config.getQiniuAccessKey(), config.getQiniuSecretKey());
        uploadManager = new UploadManager(cfg);
        bucketManager = new BucketManager(auth, cfg);
    }

    @Override
    public String upload(byte[] data, String path) {
        try {
            // The upload token is scoped to both the bucket and this key, so it authorises writing
            // exactly this one object.
            uploadManager.put(data, path, auth.uploadToken(config.getQiniuBucketName(), path));
        } catch (Exception e) {
            throw new RuntimeException("【七牛云】文件上传发生错误", e);
        }
        return config.getQiniuDomain() + "/" + path;
    }

    @Override
    public String upload(InputStream inputStream, String path) {
        try {
            // Reads the whole stream into memory first, then reuses the byte-array upload.
            return upload(IOUtils.toByteArray(inputStream), path);
        } catch (IOException e) {
            throw new RuntimeException("【七牛云】文件上传发生错误", e);
        }
    }

    @Override
    public String down(String path, String localPath) {
        try {
            // Downloads from domain + "/" + key, so the domain must serve the bucket's objects. A
            // missing key surfaces here as an IOException.
            FileUtils.copyURLToFile(new URL(config.getQiniuDomain() + "/" + path), new File(localPath));
        } catch (IOException e) {
            throw new RuntimeException("【七牛云】文件下载发生错误", e);
        }
        return null;
    }

    @Override
    public void delete(String path) {
        try {
            bucketManager.delete(config.getQiniuBucketName(), path);
        } catch (QiniuException e) {
            throw new RuntimeException("【七牛云】文件删除发生错误", e);
        }
    }

    @Override
    public List<String> listFiles(String path) {
        List<String> urls = Lists.newArrayList();
        try {
            // Arguments are prefix, no marker, a limit of 1000 and no delimiter. Only this first
            // page of at most 1000 keys is read, and keys in nested "folders" are included.
            for (FileInfo item : bucketManager.listFiles(config.getQiniuBucketName(), path, null, 1000, null).items) {
                urls.add(config.getQiniuDomain() + "/" + item.key);
            }
        } catch (QiniuException e) {
            throw new RuntimeException("【七牛云】文件列表发生错误", e);
        }
        return urls;
    }
}
