/*
 * Resolves the msgframe client name from three configuration beans through a static method. Spring
 * injects the beans, and the @PostConstruct hook stores this instance in a static field so that
 * static callers can reach them. getName checks the Spring Boot bean, then the YAML bean, then the
 * properties bean, and returns the first non-blank name. It throws IpuException when no bean has a
 * name or when initialisation has not run.
 */
package com.ai.ipu.msgframe.util;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.util.IpuException;
import com.ai.ipu.msgframe.config.MsgframeProperty;
import com.ai.ipu.msgframe.config.MsgframeSpringBoot;
import com.ai.ipu.msgframe.config.MsgframeYml;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.jsoup.helper.StringUtil;
import org.springframework.stereotype.Component;

@Component
public class MsgframeUtil {

    private static final transient ILogger LOGGER = IpuLoggerFactory.createLogger(MsgframeUtil.class);
    @Resource
    MsgframeSpringBoot msgframeSpringBoot;
    @Resource
    MsgframeProperty msgframeProperty;
    @Resource
    MsgframeYml msgframeYml;

    public void setMsgframeYml(MsgframeYml msgframeYml) {
        this.msgframeYml = msgframeYml;
    }

    public void setMsgframeProperty(MsgframeProperty msgframeProperty) {
        this.msgframeProperty = msgframeProperty;
    }

    @PostConstruct
    public void init(){
        // Until this assignment runs the static field is null, and getName always throws.
        msgframeUtil = this;
        msgframeUtil.msgframeYml = msgframeYml;
    }
    private static MsgframeUtil msgframeUtil;

    public static String getName() throws Exception {
        if (msgframeUtil != null && msgframeUtil.msgframeYml != null
                && (!StringUtil.isBlank(msgframeUtil.msgframeSpringBoot.getName())
                || !StringUtil.isBlank(msgframeUtil.msgframeYml.getName())
                || !StringUtil.isBlank(msgframeUtil.msgframeProperty.getName()))) {
            // Precedence example: a blank Spring Boot name, a YAML name "svc" and a properties
            // name "app" return "svc". isBlank treats null, empty and whitespace-only names the
            // same way.
            if (!StringUtil.isBlank(msgframeUtil.msgframeSpringBoot.getName())) {
                return msgframeUtil.msgframeSpringBoot.getName();
            }
            if(!StringUtil.isBlank(msgframeUtil.msgframeYml.getName())) {
                return msgframeUtil.msgframeYml.getName();
            }
            return msgframeUtil.msgframeProperty.getName();

        }else {
            throw new IpuException("无法从application.properties或application.yml里读入msgframe配置！");
        }
    }
}
