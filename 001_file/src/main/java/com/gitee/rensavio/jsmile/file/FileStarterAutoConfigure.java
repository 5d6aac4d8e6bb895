/*
 * Spring Boot auto-configuration that turns on binding for OSSProperties and, when
 * jsmile.oss.enabled is true, also registers an OSSProperties bean. Files are then reached through
 * OSSFactory rather than through any bean declared here.
 */
package com.gitee.rensavio.jsmile.file;

import com.gitee.rensavio.jsmile.file.oss.OSSProperties;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 现支持：阿里云OSS、七牛云OSS、Nginx
 * 调用方式：OSSFactory.build().upload(byte[], filename);
 *
 */
@Configuration
@EnableConfigurationProperties({OSSProperties.class})
public class FileStarterAutoConfigure {
    // All three conditions must hold: if an OSSProperties bean already exists, or enabled is
    // missing or not true, this method is skipped.
    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(prefix = "jsmile.oss", value = "enabled", havingValue = "true")
    OSSProperties ossConfigProperties(){
        return new OSSProperties();
    }
}
