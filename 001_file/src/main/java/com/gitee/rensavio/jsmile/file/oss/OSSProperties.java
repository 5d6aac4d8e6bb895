/*
 * Holds the settings bound from the "jsmile.oss" prefix for the Aliyun, Qiniu and Nginx storage
 * backends. It also keeps the most recently constructed instance in a static field, so code
 * outside Spring can reach it through me().
 */
package com.gitee.rensavio.jsmile.file.oss;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "jsmile.oss")
public class OSSProperties {
    /**
     * Every constructor call overwrites this field, so me() returns whichever instance was built
     * last, whether Spring bound it or code created it with new.
     */
    private static OSSProperties instance;

    private String active;

    private String aliyunDomain;
    private String aliyunEndPoint;
    private String aliyunAccessKeyId;
    private String aliyunAccessKeySecret;
    private String aliyunBucketName;

    private String qiniuDomain;
    /**
     * Default region lookup host, passed to Region.autoRegion by QiniuService unless a property
     * overrides it.
     */
    private String qiniuEndPoint = "https://uc.qbox.me";
    private String qiniuAccessKey;
    private String qiniuSecretKey;
    private String qiniuBucketName;

    private String nginxPath;
    private String nginxDomain;

    public OSSProperties() {
        instance = this;
    }

    public static OSSProperties me() {
        return instance;
    }
}
