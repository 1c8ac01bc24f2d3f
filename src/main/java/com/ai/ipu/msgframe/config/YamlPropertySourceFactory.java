/*
 * Flattens a YAML resource into Properties with YamlPropertiesFactoryBean, so nested keys become
 * dotted names, and wraps them in a named property source.
 */
package com.ai.ipu.msgframe.config;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

/**
 * Lets @PropertySource read a YAML file.
 */
public class YamlPropertySourceFactory implements PropertySourceFactory {

    @Override
    public PropertySource<?> createPropertySource(String name, EncodedResource resource) throws IOException {
        if (!resource.getResource().exists()) {
            // ignoreResourceNotFound skips the file on this exception
            throw new FileNotFoundException(resource.getResource().getDescription());
        }
        YamlPropertiesFactoryBean factory = new YamlPropertiesFactoryBean();
        factory.setResources(resource.getResource());
        // When no name is given, the source takes the file name.
        String sourceName = name != null ? name : resource.getResource().getFilename();
        // Parsing happens in getObject, so malformed YAML fails at the moment the source is
        // created.
        return new PropertiesPropertySource(sourceName, factory.getObject());
    }
}
