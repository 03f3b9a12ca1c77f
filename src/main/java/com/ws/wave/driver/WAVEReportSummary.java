/*
 * Immutable record of one report entry, holding its name, link, overall result and total, passed
 * and failed test counts, which WAVEReportSummaryList.write turns into one profile element. The
 * counts are stored as given; nothing checks that pass plus fail equals total.
 */
package com.ws.wave.driver;

import com.ws.wave.testcase.TestResult;

public class WAVEReportSummary {

    private final int mTotal;
    private final int mPass;
    private final int mFail;
    private final String mLink;
    private final String mName;
    private final TestResult mResult;

    public WAVEReportSummary(String name, String link, TestResult result, int total, int pass, int fail){
        mName = name;
        mLink = link;
        mResult = result;
        mTotal = total;
        mPass = pass;
        mFail = fail;
    }

    public int getFailedTests(){
        return mFail;
    }

    public String getLink(){
        return mLink;
    }

    public String getName(){
        return mName;
    }

    public int getPassedTests(){
        return mPass;
    }

    public TestResult getResult(){
        return mResult;
    }

    public int getTotalTests(){
        return mTotal;
    }
}
