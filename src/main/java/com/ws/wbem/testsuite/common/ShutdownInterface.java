package com.ws.wbem.testsuite.common;

/**
 *  Lets a running thread check for and request a shutdown.
 */
public interface ShutdownInterface {
    public boolean isShuttingDown();

    /**
     * Requests the shutdown that isShuttingDown reports.
     */
    public void shutdown();

}
