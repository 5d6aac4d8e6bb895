/*
 * Stores files on the local disk under the configured nginx path and returns them as URLs under
 * the nginx domain. Each storage key is a path relative to that root directory. Upload, download,
 * delete and list all resolve the key against the same root File.
 */
package com.gitee.rensavio.jsmile.file.oss.cloud;

import com.gitee.rensavio.jsmile.file.oss.OSSProperties;
import com.gitee.rensavio.jsmile.file.oss.OSSService;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class NginxService extends OSSService {
    private File root;

    public NginxService() {
        // Reads the settings through the static accessor, so an OSSProperties must already have
        // been constructed before this constructor runs, or config is null.
        this.config = OSSProperties.me();

        init();
    }

    private void init() {
        root = new File(config.getNginxPath());
    }

    @Override
    public String upload(byte[] data, String path) {
        return upload(new ByteArrayInputStream(data), path);
    }

    @Override
    public String upload(InputStream inputStream, String path) {
        try {
            // Creates any missing parent directories, so a key like "a/1.txt" works on an empty
            // root.
            FileUtils.copyInputStreamToFile(inputStream, new File(root, path));
        } catch (IOException e) {
            throw new RuntimeException("【Nginx】文件上传发生错误", e);
        }
        return config.getNginxDomain() + "/" + path;
    }

    @Override
    public String down(String path, String localPath) {
        try {
            FileUtils.copyFile(new File(root, path), new File(localPath));
        } catch (IOException e) {
            throw new RuntimeException("【Nginx】文件下载发生错误", e);
        }
        return null;
    }

    @Override
    public void delete(String path) {
        // Does not throw if the file is missing or cannot be deleted.
        FileUtils.deleteQuietly(new File(root, path));
    }

    @Override
    public List<String> listFiles(String path) {
        List<String> urls = Lists.newArrayList();
        // Walks every file under root recursively, then filters by a plain string prefix. A prefix
        // of "a" would match both "a/1.txt" and "ab/x".
        for (File f : FileUtils.listFiles(root, null, true)) {
            // Turns the platform separator into '/', so on Windows "a\1.txt" becomes "a/1.txt" and
            // matches the same prefixes as the keys.
            String key = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
            if (key.startsWith(path)) {
                urls.add(config.getNginxDomain() + "/" + key);
            }
        }
        return urls;
    }
}
