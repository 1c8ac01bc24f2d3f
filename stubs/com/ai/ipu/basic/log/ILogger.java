package com.ai.ipu.basic.log;

/**
 * Stand-in for the maker's base library, which no registry serves: its logger type. No member of
 * it is called here.
 */
public interface ILogger {
}
