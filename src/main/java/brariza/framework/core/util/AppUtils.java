package brariza.framework.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import brariza.framework.core.exception.SystemRuntimeException;

/**
 * Application settings: a System property wins over brariza.properties on the classpath.
 */
public class AppUtils {

    private static Properties appProperties;

    /**
     * @return the setting, or null when neither source has it
     */
    public static String getProperty(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        synchronized (AppUtils.class) {
            if (appProperties == null) {
                appProperties = loadProperties("brariza.properties");
            }
        }
        return appProperties.getProperty(key);
    }

    /**
     * Reads a properties file from the thread's class path; a missing file gives empty properties.
     */
    public static Properties loadProperties(String resource) {
        Properties props = new Properties();
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
        if (in == null) {
            return props;
        }
        try {
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new SystemRuntimeException("SKFS1001", new String[] { resource }, e);
        }
        return props;
    }
}
