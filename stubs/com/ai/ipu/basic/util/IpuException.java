package com.ai.ipu.basic.util;

/**
 * Stand-in for the maker's base library, which no registry serves: its checked exception.
 */
public class IpuException extends Exception {

    public IpuException(String message) {
        super(message);
    }
}
