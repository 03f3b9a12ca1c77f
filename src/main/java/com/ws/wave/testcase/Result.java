/*
 * Records a test case's start and end times, its TestResult and a severe-error flag with a
 * description, and turns the times into report text. Callers run start() and then stop();
 * getElapsedTimeString subtracts the two Date values and passes the span to the private unit
 * splitter. Each time getter returns a fixed message instead when its time is missing. severeError
 * sets the flag, the description and FAIL together, while setResult replaces only the result.
 */
package com.ws.wave.testcase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the timing, the result and the severe-error state shared by test-case results.
 */
public abstract class Result
{
    /**
     * Returned by getStartTimeString until start() has been called; END_TIME_NOT_SET plays the
     * same role for stop().
     */
    private static final String START_TIME_NOT_SET = "Start time not set";
    private static final String END_TIME_NOT_SET = "End time not set";
    
    /**
     * Set only by severeError, and no method here clears it.
     */
    private boolean mIsSevere;
    private String mSevereDescription;
    /**
     * Stays null until setResult or severeError is called.
     */
    private TestResult mResult;
    
    private Date mStartTime;
    private Date mEndTime;
    
    /**
     * SimpleDateFormat is not thread-safe, so one Result should not be formatted from several
     * threads at once.
     */
    private SimpleDateFormat dateformat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );
    
    /**
     * Returns null until severeError has been called.
     */
    public String getSeverDescription()
    {
        return mSevereDescription;
    }
    
    public TestResult getResult()
    {
        return mResult;
    }
    
    public String getStartTimeString()
    {
        String text = START_TIME_NOT_SET;
        
        if ( null != mStartTime )
        {
             text = dateformat.format(mStartTime);
        }
        
        return text;
    }
    
    public String getEndTimeString()
    {
        String text = END_TIME_NOT_SET;
        
        if ( null != mEndTime )
        {
             text = dateformat.format(mEndTime);
        }
        
        return text;
    }
    
    public String getElapsedTimeString()
    {
        String text = "";
        long elapsedTime;
        
        // The start time is checked first, so when both times are missing only the start message
        // is returned.
        if (null == mStartTime)
        {
            text = "Cannot calculate elapsed time because start time was never set";
        }
        else if (null == mEndTime)
        {
            text = "Cannot calculate elapsed time because end time was never set";
        }
        else
        {
            long startTime = mStartTime.getTime();
            long endTime = mEndTime.getTime();
            // The span is in milliseconds, e.g. a start of 10:00:00.000 and an end of 10:00:02.250
            // give 2250, shown as "2 seconds, 250 milliseconds".
            elapsedTime = endTime - startTime;
            
            text = getElapsedTimeString(elapsedTime);
        }
        
        return text;
    }
    
    /**
     * Splits milliseconds into units, skipping zero units except milliseconds. For example,
     * 90061001 gives "1 days, 1 hours, 1 minutes, 1 seconds, 1 milliseconds". A negative span such
     * as -1500 gives only "-500 milliseconds".
     */
    private String getElapsedTimeString(long elapsedTime)
    {
        final long MILLISECOND_MULTIPLIER = 1;
        final long SECOND_MULTIPLIER = 1000 * MILLISECOND_MULTIPLIER;
        final long MINUTE_MULTIPLIER =  60 * SECOND_MULTIPLIER;
        final long HOUR_MULTIPLIER = 60 * MINUTE_MULTIPLIER;
        final long DAY_MULTIPLIER = 24 * HOUR_MULTIPLIER;
        
        int days;
        int hours;
        int minutes;
        int secs;
        int millis;
        
        long remaining = elapsedTime;

        days = (int)(remaining / DAY_MULTIPLIER);
        remaining = remaining % DAY_MULTIPLIER;
        
        hours = (int) (remaining / HOUR_MULTIPLIER);
        remaining = remaining % HOUR_MULTIPLIER;
        
        minutes = (int)(remaining / MINUTE_MULTIPLIER);
        remaining = remaining % MINUTE_MULTIPLIER;
        
        secs = (int)(remaining / SECOND_MULTIPLIER);
        remaining = remaining % SECOND_MULTIPLIER;
        
        // Here remaining is below one second, so for a non-negative span millis is 0 to 999.
        millis = (int)(remaining / MILLISECOND_MULTIPLIER);
        
        StringBuilder builder = new StringBuilder();
                
        // Each unit appears only when it is above zero, so 60000 gives "1 minutes, 0 milliseconds"
        // with no seconds part.
        if (days > 0)
        {
            builder.append(days + " days, ");  
        }
        
        if (hours > 0)
        {
            builder.append(hours + " hours, ");  
        }
        
        if (minutes > 0)
        {
            builder.append(minutes + " minutes, ");  
        }
        
        if (secs > 0)
        {
            builder.append(secs + " seconds, ");  
        }
        
        // Milliseconds are always added, so a zero span gives "0 milliseconds".
        builder.append(millis + " milliseconds");  
        
        return builder.toString();
    }
    
    public boolean isSevereErrorEncountered()
    {
        return mIsSevere;
    }
    
    /**
     * Leaves the severe flag and its description unchanged.
     */
    public void setResult(TestResult result)
    {
        this.mResult = result;
    }
    
    /**
     * This sets the result to FAIL. A later setResult can change the result, but
     * isSevereErrorEncountered stays true.
     */
    public void severeError(String aSevereDescription)
    {
        mIsSevere = true;
        this.mSevereDescription = aSevereDescription;
        this.mResult = TestResult.FAIL;
    }
    
    /**
     * Each call to start or stop overwrites the previous time.
     */
    public void start()
    {
        mStartTime = new Date();
    }
    
    public void stop()
    {
        mEndTime = new Date();
    }
}
