/*
 * Checks the CIM date/time classes by printing PASS-style or "ERROR:" lines to standard output
 * instead of asserting, so a run never fails by itself. The constructor runs each check in a fixed
 * order. Most checks build a value, render it with getDateTimeString, parse that text back and
 * compare with equals. Checks on malformed strings expect IllegalArgumentException. The interval
 * checks share one expected breakdown held in instance fields.
 */
package com.ws.wbem.testsuite.tests.infrastructure;

import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.wbem.WBEMException;

/**
 * Test the constructors and accessors of CIMDateTimeAbsolute and
 * CIMDateTimeInterval.
 */
public class CIMDateTimeTest {
	/**
	 * 25 characters: yyyymmddhhmmss, a dot, six microsecond digits, then a sign and a three-digit
	 * UTC offset in minutes, here -300.
	 */
	private static final String DATE_STRING = "19980525133015.000000-300";
	/**
	 * Only 20 characters, with five fractional digits and no sign or offset, so the absolute
	 * parser is expected to reject it.
	 */
	private static final String INVALID_DATE_STRING = "19980525133015.00000";
	/**
	 * Eight day digits, then hhmmss, six microsecond digits and ":000". It parses to the DAYS
	 * through MICROSECONDS fields below.
	 */
	private static final String INTERVAL_STRING = "00002345235535.239000:000";
	/**
	 * The part before the dot has 11 digits instead of the 14 that the interval format needs, so
	 * parsing is expected to fail.
	 */
	private static final String INVALID_INTERVAL_STRING = "00001132312.000000:000";
	
	/**
	 * DAYS to MICROSECONDS hold INTERVAL_STRING split into its fields. Both interval tests compare
	 * against them, so they must change together with that string.
	 */
	private final int DAYS = 2345;
	private final int HOURS = 23;
	private final int MINUTES = 55;
	private final int SECONDS = 35;
	private final int MICROSECONDS = 239000;
	/**
	 * Sum of the fields in milliseconds: 2345×86,400,000 + 23×3,600,000 + 55×60,000 + 35×1,000 +
	 * 239,000/1,000 gives 202,608,000,000 + 82,800,000 + 3,300,000 + 35,000 + 239 =
	 * 202,694,135,239.
	 */
	private final long TOTAL_MILLISECONDS = 202694135239L;

	/**	 
	 * Runs all date/time tests.
	 * @param args the args for the test app.
	 */
	public CIMDateTimeTest (final String [] args) {
		// The parse tests for valid strings have no try block, so an exception there leaves this
		// constructor and the later tests don't run.
		testEmptyAbsoluteConstructor();
		testStringAbsoluteConstructor(DATE_STRING);
		testIllegalStringAbsoluteConstructor(INVALID_DATE_STRING);
		
		testStringIntervalConstructor(INTERVAL_STRING);
		testIllegalStringIntervalConstructor(INVALID_INTERVAL_STRING);
		
		testMillisecondsIntervalConstructor(TOTAL_MILLISECONDS);
		testGetIntervalInMilliseconds();
	}

	/**
	 * Test that a date created with the empty constructor survives a round trip
	 * through its date/time string.
	 */
	private static void testEmptyAbsoluteConstructor(){
		System.out.println("\n\n**** Test empty CIMDateTimeAbsolute constructor ***");
		// The no-argument constructor supplies its own value, so the printed string differs from
		// run to run.
		final CIMDateTimeAbsolute date1 = new CIMDateTimeAbsolute();
		final String dateString1 = date1.getDateTimeString();
		System.out.println("Date String is " + dateString1);
		
		final CIMDateTimeAbsolute date1a = new CIMDateTimeAbsolute(dateString1);
		// Passes only if parsing the rendered string rebuilds a value that equals() treats as the
		// same, so any field lost in rendering shows up as an error.
		if(date1.equals(date1a)){
			System.out.println("dates are equal");
		}
		else {
			System.out.println("ERROR: dates are NOT equal");
		}
	}

	private static void testStringAbsoluteConstructor(String dateString){
		System.out.println("\n\n*** Test CIMDateTimeAbsolute constructor  passing date String ***");
		final CIMDateTimeAbsolute date1 = new CIMDateTimeAbsolute(dateString);
		final String dateString1 = date1.getDateTimeString();
		System.out.println("Date String is " + dateString1);
		
		final CIMDateTimeAbsolute date1a = new CIMDateTimeAbsolute(dateString1);
		if(date1.equals(date1a)){
			System.out.println("dates are equal");
		}
		else {
			System.out.println("ERROR: dates are NOT equal");
		}	

		
	}
	
	private void testIllegalStringAbsoluteConstructor(String invalidDateString){
		System.out.println("\n\n*** Test CIMDateTimeAbsolute constructor  passing invalid date String ***");
		
		try {
			// Reaching the next line means no exception was thrown. The catch order matters:
			// IllegalArgumentException must come before the general Exception handler.
			new CIMDateTimeAbsolute(invalidDateString);
			System.out.println("Should have gotten an IllegalArgumentException but didn't");
		}catch (IllegalArgumentException e){
			System.out.println("got IllegalArgumentException as expected");
			
		}catch (Exception e){
			// Any other exception type is reported here without being rethrown, so the remaining
			// tests still run.
			System.out.println("Should have gotten an IllegalArgumentException but got another exception " + e);
			
		}
		
	}
	
	private void testStringIntervalConstructor(String intervalString){
		System.out.println("\n\n*** Test CIMDateTimeInterval constructor  passing interval String ***");
		final CIMDateTimeInterval interval = new CIMDateTimeInterval(intervalString);
		final String intervalString2 = interval.getDateTimeString();
		System.out.println("Interval String is " + intervalString2);
		
		// Same round trip as for absolute dates: render, reparse, compare.
		final CIMDateTimeInterval interval2 = new CIMDateTimeInterval(intervalString2);
		if(interval.equals(interval2)){
			System.out.println("intervals are equal");
		}
		else {
			System.out.println("ERROR: intervals are NOT equal");
		}
		
	}
	
	private void testIllegalStringIntervalConstructor(String invalidIntervalString){
		System.out.println("\n\n*** Test CIMDateTimeInterval constructor  passing invalid interval String ***");
		
		try {
			new CIMDateTimeInterval(invalidIntervalString);
			System.out.println("Should have gotten an IllegalArgumentException but didn't");
		}catch (IllegalArgumentException e){
			System.out.println("got IllegalArgumentException as expected");
			
		}catch (Exception e){
			System.out.println("Should have gotten an IllegalArgumentException but got another exception " + e);
			
		}
	}
	
	private void testMillisecondsIntervalConstructor(long milliseconds){
		System.out.println("\n\n*** Test CIMDateTimeInterval constructor  passing total milliseconds ***");
		
		try {
			System.out.println("Total milliseconds = " + milliseconds);
			final CIMDateTimeInterval interval = new CIMDateTimeInterval(milliseconds);
			
			final String intervalString = interval.getDateTimeString();
			System.out.println("Interval String is " + intervalString);
			
			// Compares against the parsed INTERVAL_STRING rather than the rendered text, so it
			// checks that the millisecond constructor and the string parser agree on the same
			// interval.
			final CIMDateTimeInterval interval2 = new CIMDateTimeInterval(INTERVAL_STRING);
			if(interval.equals(interval2)){
				System.out.println("intervals are equal");
			}
			else {
				System.out.println("ERROR: intervals are NOT equal");
			}
			
			// Each getter is checked on its own. One wrong field prints an error but does not stop
			// the checks that follow.
			final int days = interval.getDays();
			if (days == DAYS) { 
				System.out.println("returned the correct number of days: " + DAYS);	    	
			}
			else {
				System.out.println("ERROR: expecting value of " + DAYS + "f or number of days but returned " + days);	    	
			}
			
			final int hours = interval.getHours();
			if (hours == HOURS) { 
				System.out.println("returned the correct number of hours: " + HOURS);
			}
			else {
				System.out.println("ERROR: expecting value of " + HOURS + " for number of hours but returned " + hours);	    	
			}
			
			final int minutes = interval.getMinutes();
			if (minutes == MINUTES) { 
				System.out.println("returned the correct number of minutes " + MINUTES);		
			}
			else {
				System.out.println("ERROR: expecting value of " +MINUTES + " for number of minutes but returned " + minutes);
			}
			
			final int seconds = interval.getSeconds();
			if (seconds == SECONDS) {  
				System.out.println("returned the correct number of seconds: " + SECONDS);	    	
			}
			else {
				System.out.println("ERROR: expecting value of " + SECONDS + " for number of seconds but returned " + seconds);	 	
			}
			
			// MICROSECONDS is 239000, so the 239 milliseconds left over in TOTAL_MILLISECONDS must
			// come back scaled by 1,000.
			final int microseconds = interval.getMicroseconds();
			if (microseconds == MICROSECONDS) { 
				System.out.println("returned the correct number of   microseconds: " + MICROSECONDS);
			}
			else {
				System.out.println("ERROR: expecting value of " + MICROSECONDS + " for number of microseconds but returned " + microseconds);
			} 
			
		}catch (IllegalArgumentException e){
			System.out.println("ERROR: got IllegalArgumentException but wasn't expected it");
			
		}
		catch (Exception e){
			System.out.println("ERROR: caught unexpected exception: " + e);
			
		}
		
	}
	
	private void testGetIntervalInMilliseconds (){
		System.out.println("\n\n*** Test CIMDateTimeInterval in milliseconds");
		
		try {
			final CIMDateTimeInterval interval2 = new CIMDateTimeInterval(INTERVAL_STRING);
			// This is the reverse of the millisecond constructor test. The interval is parsed from
			// the string and then collapsed back to one long.
			final long intervalInMilliseconds = interval2.getTotalMilliseconds();
			
			System.out.println("\n\n*** return milliseconds = " + intervalInMilliseconds);
			
			// Exact match required. Microseconds below a whole millisecond would need rounding,
			// but INTERVAL_STRING has none.
			if(intervalInMilliseconds == TOTAL_MILLISECONDS){
				System.out.println("returned correct value");
			}
			else {
				System.out.println("ERROR: was expecting a return value of: " + TOTAL_MILLISECONDS);
			}
			
		}catch (IllegalArgumentException e){
			System.out.println("ERROR: got IllegalArgumentException but wasn't expected it");
			
		}
		catch (Exception e){
			System.out.println("ERROR: caught unexpected exception: " + e);
		}
	}
	
	/**
	 * @param args the args for the test app.
	 * @throws WBEMException
	 */
	public static void main(final String [] args) throws WBEMException {
		// Everything happens in the constructor. The args value is only passed along.
		new CIMDateTimeTest(args);
	}
	
}
