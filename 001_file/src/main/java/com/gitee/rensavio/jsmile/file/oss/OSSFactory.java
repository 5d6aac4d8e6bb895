/*
 * Picks one storage backend for the whole process from the configured active name and hands it out
 * through build(). The choice is made once, in the constructor of a single-constant enum that the
 * JVM runs on first use, so every later build() call returns that same instance.
 */
package com.gitee.rensavio.jsmile.file.oss;

import com.gitee.rensavio.jsmile.file.oss.canstants.OSSCanstant;
import com.gitee.rensavio.jsmile.file.oss.cloud.AliyunService;
import com.gitee.rensavio.jsmile.file.oss.cloud.NginxService;
import com.gitee.rensavio.jsmile.file.oss.cloud.QiniuService;

public final class OSSFactory {
    private OSSFactory() {}

    public static OSSService build() {
        return OSS.instance.me();
    }

    private enum OSS {
        instance;

        private OSSService service;

        OSS() {
            OSSProperties config = OSSProperties.me();
            // Names are tried in the order aliyun, qiniu, nginx; any other value, such as tencent,
            // leaves service null, and build() then returns null.
            if (config.getActive().equals(OSSCanstant.OSS_ALIYUN)) {
                service = new AliyunService();
            } else if (config.getActive().equals(OSSCanstant.OSS_QINIU)) {
                service = new QiniuService();
            } else if (config.getActive().equals(OSSCanstant.OSS_NGINX)) {
                service = new NginxService();
            }
        }

        public OSSService me() {
            return service;
        }
    }
}
