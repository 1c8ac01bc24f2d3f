package com.ai.ipu.basic.log;

/**
 * Stand-in for the maker's base library, which no registry serves: hands out ILogger instances.
 */
public final class IpuLoggerFactory {

    private IpuLoggerFactory() {
    }

    public static ILogger createLogger(Class<?> clazz) {
        return new ILogger() {
            @Override
            public String toString() {
                return clazz.getName();
            }
        };
    }
}
