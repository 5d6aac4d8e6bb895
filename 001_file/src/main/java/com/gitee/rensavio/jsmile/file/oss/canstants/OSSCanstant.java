/*
 * Backend names that OSSFactory compares with the configured active value.
 */
package com.gitee.rensavio.jsmile.file.oss.canstants;

public class OSSCanstant {
    public static String OSS_ALIYUN = "aliyun";
    public static String OSS_NGINX = "nginx";
    public static String OSS_TENCENT = "tencent";
    public static String OSS_QINIU = "qiniu";
    public static String OSS_OTHER = "other";
}
