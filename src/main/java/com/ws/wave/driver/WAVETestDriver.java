/*
 * Contract that every driver built by WAVETestDriverFactory implements, adding setup, run, report
 * generation and close steps to ShutdownInterface.
 */
package com.ws.wave.driver;

import com.ws.project.Project;
import com.ws.project.WBEMAgentConnectionInformation;
import com.ws.wbem.testsuite.common.ShutdownInterface;

import java.util.ArrayList;

import javax.wbem.client.WBEMClient;

/**
 * The interface for all WAVE drivers.
 */
public interface WAVETestDriver extends ShutdownInterface {

    void close();

    ArrayList<WAVEReportSummaryList> generateReports(boolean writePretests);

    void initialize(WBEMClient client, Project project, WBEMAgentConnectionInformation agentInfo, String oid);

    void run();
    
}
