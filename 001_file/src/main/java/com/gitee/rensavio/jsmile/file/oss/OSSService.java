/*
 * Abstract contract that every storage backend implements, each working under a storage path.
 */
package com.gitee.rensavio.jsmile.file.oss;

import java.io.InputStream;
import java.util.List;

public abstract class OSSService {
    /**
     * Set by the subclass constructor, as AliyunService does from OSSProperties.me().
     */
    protected OSSProperties config;

    public abstract String upload(byte[] data, String path);
    public abstract String upload(InputStream inputStream, String path);
    public abstract String down(String path, String localPath);
    public abstract void delete(String path);
    public abstract List<String> listFiles(String path);
}
