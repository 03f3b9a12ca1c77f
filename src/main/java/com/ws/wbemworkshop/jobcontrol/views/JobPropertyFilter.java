/*
 * A Swing panel that forms one row of a job filter: an and/or combo, a property combo, a
 * comparator combo, a value editor and a selection checkbox. Its evaluate method tests one CIM job
 * instance against the row. Picking a property sets the value type and calls init, which removes
 * every child and rebuilds the row with the comparator list and editor for that type. The
 * mSelected* fields hold the user's choices across these rebuilds: listeners copy each change into
 * them, and init restores the new widgets from them. The constructor takes the same values, so a
 * row can be recreated from saved indices.
 */
package com.ws.wbemworkshop.jobcontrol.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.cim.CIMDateTime;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMInstance;
import javax.cim.CIMProperty;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JobPropertyFilter extends JPanel implements ActionListener, ChangeListener{

	private static final long serialVersionUID = 1L;
	
    /**
     * Label texts for the interval editor's day and time spinners.
     */
    public static final String DAYS = "Days: ";
    public static final String TIME = "Time: ";
    /**
     * Items of the logical-operator combo; this class only offers the choice, and
     * getLogicalOperator hands it out.
     */
    public static final String AND = "and";
    public static final String OR = "or";
    /**
     * Property names shown in the property combo. evaluate and actionPerformed match on these
     * texts, and each one is tied to one CIM property read in evaluate and to one value type.
     */
    public static final String ELAPSED_TIME = "elapsed time";
    public static final String JOB_RUN_TIMES = "job run times";
    public static final String JOB_STATE = "job state";
    public static final String NAME = "name";
    public static final String OWNER = "owner";
    public static final String PERCENT_COMPLETE = "percent complete";
	public static final String PRIORITY = "priority";
	public static final String START_TIME = "start time";
    public static final String TIME_SUBMITTED = "time submitted";
    public static final String UNTIL_TIME = "until time";
    /**
     * Comparator texts. The compare methods pick their test by equality with the combo's selected
     * text, so changing a text changes what every branch matches.
     */
    public static final String CONTAINS = "contains";
    public static final String ENDS_WITH = "ends with";
    public static final String EQUALS = "=";
    public static final String GREATER_THAN = ">";
    public static final String GREATER_THAN_OR_EQUAL = ">=";
    public static final String LESS_THAN = "<";
    public static final String LESS_THAN_OR_EQUAL = "<=";
    public static final String NOT_CONTAINS = "not contains";
    public static final String NOT_ENDS_WITH = "not ends with";
    public static final String NOT_EQUALS = "!=";
    public static final String NOT_STARTS_WITH = "not starts with";
	public static final String STARTS_WITH = "starts with";

	
    /**
     * JobState codes that evaluate compares the instance's JobState property against, reached
     * through mJobStateMappings from the chosen TXT_ name.
     */
    public static final int VAL_NEW = 2;
    public static final int VAL_STARTING = 3;
    public static final int VAL_RUNNING = 4;
    public static final int VAL_SUSPENDED = 5;
    public static final int VAL_SHUTTING_DOWN = 6;
    public static final int VAL_COMPLETED = 7;
    public static final int VAL_TERMINATED = 8;
    public static final int VAL_KILLED = 9;
    public static final int VAL_EXCEPTION = 10;
    public static final int VAL_SERVICE = 11;
    public static final int VAL_QUERY_PENDING = 12;
	
    /**
     * Display names for the job-state combo; each is a key of mJobStateMappings and an entry of
     * mJobStates.
     */
    public static final String TXT_NEW = "New";
    public static final String TXT_STARTING = "Starting";
    public static final String TXT_RUNNING = "Running";
    public static final String TXT_SUSPENDED = "Suspended";
    public static final String TXT_SHUTTING_DOWN = "Shutting Down";
    public static final String TXT_COMPLETED = "Completed";
    public static final String TXT_TERMINATED = "Terminated";
    public static final String TXT_KILLED = "Killed";
    public static final String TXT_EXCEPTION = "Exception";
    public static final String TXT_SERVICE = "Service";
    public static final String TXT_QUERY_PENDING = "Query Pending";
    
    /**
     * Value types decide which editor and comparator list init builds; actionPerformed derives the
     * type from the property, while the constructor takes it as given.
     */
    public static int STRING_VALUE = 0;
    public static int FIXED_VALUE = 1;
    public static int NUMERIC_VALUE = 2;
    public static int ABSOLUTE_DATE_VALUE = 3;
    public static int INTERVAL_DATE_VALUE = 4;

    /**
     * The constructor does not derive this from the property index, so callers must pass a pair
     * that agrees: evaluate reads the editor of the chosen property, and init builds only the
     * editor of this type.
     */
    private int mValueType = STRING_VALUE;
    
    /**
     * Fixed whole-hour offsets from GMT-12 to GMT+13, 26 entries. The time zone combo lists their
     * display names in the same order, so a combo index is also an index into this list.
     */
    private static ArrayList<TimeZone> mTimeZones = new ArrayList<TimeZone>();
    static{
    	mTimeZones.add(TimeZone.getTimeZone("GMT-12"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-11"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-10"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-9"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-8"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-7"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-6"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-5"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-4"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-3"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-2"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT-1"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+1"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+2"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+3"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+4"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+5"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+6"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+7"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+8"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+9"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+10"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+11"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+12"));
    	mTimeZones.add(TimeZone.getTimeZone("GMT+13"));
    }
    
    /**
     * Each array's order defines what mSelectedComparisonStringIndex means for its value type, and
     * dates use the numeric list. EQUALS and NOT_EQUALS sit at 0 and 1 in all three, so those two
     * keep their meaning across a type change; index 2 is ">" for numbers but "contains" for
     * strings.
     */
    String [] mNumericComparators = new String[]{EQUALS, NOT_EQUALS, GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL};
    String [] mSpecificValueComparators = new String[]{EQUALS, NOT_EQUALS};
    String [] mStringComparators = new String[]{EQUALS, NOT_EQUALS, CONTAINS, NOT_CONTAINS, STARTS_WITH, ENDS_WITH, NOT_STARTS_WITH, NOT_ENDS_WITH};
    
    /**
     * Every init call creates these widgets anew; the fields of editors for other types keep
     * pointing at the last ones built.
     */
    private JCheckBox mChkSelected;
    private JComboBox<String> mCboComparisonString;
    private JComboBox<String> mCboLogicalOperator;
    private JComboBox<String> mCboPossibleValue;
    private JComboBox<String> mCboPropertyName;
    private JComboBox<String> mCboTimeZone;
    
    private JSpinner mSpnAbsoluteDateTime;
    private JSpinner mSpnIntervalDay;
    private JSpinner mSpnIntervalTime;
    private JSpinner mSpnNumericValue;
    
    private JTextField mTxtValue;
    
    /**
     * Choices kept across rebuilds; each index points into the list currently shown by its combo.
     */
    private int mSelectedLogicalOperatorIndex = 0; 
	private int mSelectedPropertyNameIndex = 0;
	private int mSelectedComparisonStringIndex = 0;
	private int mSelectedPossibleValueIndex = 0;
	
	/**
	 * Date and time parts, with -1 meaning not chosen yet. For absolute dates they hold calendar
	 * values, with month 1 to 12; for the interval editor mSelectedDay is a day count, and month
	 * and year do not enter the interval string.
	 */
	private int mSelectedDay = -1;
	private int mSelectedMonth = -1;
	private int mSelectedYear = -1;
	private int mSelectedSecond = -1;
	private int mSelectedMinute = -1;
	private int mSelectedHour = -1;
	private int mSelectedTimeZoneIndex = -1;
	
	/**
	 * Last text of the string or numeric editor, refreshed by getSelectedValue; init seeds the new
	 * text field or numeric spinner from it.
	 */
	private String mSelectedValue = "";
	
	/**
	 * Built per instance by the constructor; their order defines the indices held in
	 * mSelectedLogicalOperatorIndex and mSelectedPropertyNameIndex.
	 */
	private final String [] mLogicalOperators;
	private final String [] mFilteredProperties;
	
	/**
	 * Job-state combo items in alphabetical order. mSelectedPossibleValueIndex indexes this array,
	 * and mJobStateMappings turns the chosen text into the JobState code.
	 */
	private static String[] mJobStates = new String[11];
	private static Map<String, Integer> mJobStateMappings;
	
	
	static{
		// The map and the array are filled from the same eleven names, so every combo item has a
		// code.
		mJobStateMappings = new HashMap<String, Integer>();
		mJobStateMappings.put(TXT_COMPLETED, VAL_COMPLETED);
		mJobStateMappings.put(TXT_EXCEPTION, VAL_EXCEPTION);
		mJobStateMappings.put(TXT_KILLED, VAL_KILLED);
		mJobStateMappings.put(TXT_NEW, VAL_NEW);
		mJobStateMappings.put(TXT_QUERY_PENDING, VAL_QUERY_PENDING);
		mJobStateMappings.put(TXT_RUNNING, VAL_RUNNING);
		mJobStateMappings.put(TXT_SERVICE, VAL_SERVICE);
		mJobStateMappings.put(TXT_SHUTTING_DOWN, VAL_SHUTTING_DOWN);
		mJobStateMappings.put(TXT_STARTING, VAL_STARTING);
		mJobStateMappings.put(TXT_SUSPENDED, VAL_SUSPENDED);
		mJobStateMappings.put(TXT_TERMINATED, VAL_TERMINATED);
		
		mJobStates[0] = TXT_COMPLETED;
		mJobStates[1] = TXT_EXCEPTION;
		mJobStates[2] = TXT_KILLED;
		mJobStates[3] = TXT_NEW;
		mJobStates[4] = TXT_QUERY_PENDING;
		mJobStates[5] = TXT_RUNNING;
		mJobStates[6] = TXT_SERVICE;
		mJobStates[7] = TXT_SHUTTING_DOWN;
		mJobStates[8] = TXT_STARTING;
		mJobStates[9] = TXT_SUSPENDED;
		mJobStates[10] = TXT_TERMINATED;
    }
	
	/**
	 * The instance value is the left operand. For example, ">" is true when the instance time is
	 * after the entered time. Comparators outside this list, or an instance without the value,
	 * give false.
	 */
	private boolean compareDate(CIMDateTime value, CIMDateTime potentialValue){
        boolean fReturn = false;
		if(value == null){
			return fReturn;
		}
		if(getComparison().equals(EQUALS)){
	        int sign = (value).compareTo(potentialValue);
	        if(sign == 0){
	        	fReturn = true;
	        }
		}else if(getComparison().equals(NOT_EQUALS)){
	        int sign = (value).compareTo(potentialValue);
	        if(sign != 0){
	        	fReturn = true;
	        }
		}else if(getComparison().equals(GREATER_THAN)){
	        int sign = (value).compareTo(potentialValue);
	        if(sign > 0){
	        	fReturn = true;
	        }
		}else if(getComparison().equals(GREATER_THAN_OR_EQUAL)){
	        int sign = (value).compareTo(potentialValue);
	        if(sign >= 0){
	        	fReturn = true;
	        }
		}else if(getComparison().equals(LESS_THAN)){
	        int sign = (value).compareTo(potentialValue);
	        if(sign < 0){
	        	fReturn = true;
	        }
		}else if(getComparison().equals(LESS_THAN_OR_EQUAL)){
	        int sign = (value).compareTo(potentialValue);
	        if(sign <= 0){
	        	fReturn = true;
	        }
		}
		
		return fReturn;
	}
	
	/**
	 * The instance value is the left operand, as in compareDate, and the comparison is by int
	 * value. An operator missing from this list gives false.
	 */
	private boolean compareNumber(Integer value, Integer potentialValue){
        boolean fReturn = false;
		if(getComparison().equals(EQUALS)){
			if(value.equals(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(NOT_EQUALS)){
			if(!value.equals(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(GREATER_THAN)){
			if(value.intValue() > potentialValue.intValue()){
				fReturn = true;
			}
		}else if(getComparison().equals(GREATER_THAN_OR_EQUAL)){
			if(value.intValue() >= potentialValue.intValue()){
				fReturn = true;
			}
		}else if(getComparison().equals(LESS_THAN)){
			if(value.intValue() < potentialValue.intValue()){
				fReturn = true;
			}
		}else if(getComparison().equals(LESS_THAN_OR_EQUAL)){
			if(value.intValue() <= potentialValue.intValue()){
				fReturn = true;
			}
		}
		
		return fReturn;
	}
	
	/**
	 * The property text is the left operand and the typed text the right, so "contains" asks
	 * whether the property text contains the entry. Matching is case-sensitive. An empty entry is
	 * contained in every text and starts and ends every text, so those three tests pass and their
	 * negations fail.
	 */
	private boolean compareStrings(String value, String potentialValue){ 
        boolean fReturn = false;

		if(getComparison().equals(EQUALS)){
			if(value.equals(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(NOT_EQUALS)){
			if(!value.equals(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(CONTAINS)){
			if(value.toString().contains(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(NOT_CONTAINS)){
			if(!value.toString().contains(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(STARTS_WITH)){
			if(value.toString().startsWith(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(ENDS_WITH)){
			if(value.toString().endsWith(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(NOT_STARTS_WITH)){
			if(!value.toString().startsWith(potentialValue)){
				fReturn = true;
			}
		}else if(getComparison().equals(NOT_ENDS_WITH)){
			if(!value.toString().endsWith(potentialValue)){
				fReturn = true;
			}
		}
		
		return fReturn;
	}

	/**
	 * Tests one job instance against this row alone; the logical operator is not consulted here.
	 * The property combo picks the branch, and a name with no branch leaves the result false.
	 */
	public boolean evaluate(CIMInstance inst){
		
        boolean fReturn = false;
        CIMProperty prop = null;
        
        String sTimeOffset = "";
        // The offset is built only once an absolute-date layout has created the time zone combo.
        // Until then sTimeOffset stays empty.
        if(mCboTimeZone != null){
            // Falls back to the JVM default zone when the combo has no selection.
            TimeZone tz = TimeZone.getDefault();
            if(mCboTimeZone.getSelectedIndex() >= 0){
            	tz = mTimeZones.get(mCboTimeZone.getSelectedIndex());
            }
            
            // The calendar is set to the chosen moment so that getOffset reports the offset in
            // force at that time; for the fixed GMT zones used here the offset does not vary.
            Calendar gmtCal = Calendar.getInstance(tz);
            gmtCal.set(mSelectedYear, mSelectedMonth - 1, mSelectedDay, mSelectedHour, mSelectedMinute, mSelectedSecond);
            
        	// The zone offset comes back in milliseconds and is turned into whole minutes, signed,
        	// for the end of the CIM datetime string. GMT+5 gives 18000000 ms, which becomes 300
        	// and then "+300"; GMT-3 gives "-180" and GMT gives "+000", always sign and three digits.
        	int timeOffsetMinutes = tz.getOffset(gmtCal.getTimeInMillis())/1000/60;
            sTimeOffset = String.format("%+04d", timeOffsetMinutes);
        }

        // String.valueOf turns a null property value into the text "null", which is then compared
        // like any other text.
        if(getPropertyName().equals(NAME)){
    		fReturn = compareStrings(String.valueOf(inst.getProperty("Name").getValue()), mTxtValue.getText());
		}else if(getPropertyName().equals(JOB_STATE)){
    		prop = inst.getProperty("JobState");
    		// The fixed-value layout offers only these two comparators, so no other operator is
    		// handled for job states.
    		if(getComparison().equals(EQUALS)){
    			// The instance value goes through its text to an Integer, and the selected name
    			// goes through mJobStateMappings to its code. For example, "Running" gives
    			// VAL_RUNNING, so EQUALS passes when JobState is 4.
    			if(mJobStateMappings.get(mCboPossibleValue.getSelectedItem().toString()).equals(Integer.valueOf(String.valueOf(prop.getValue())))){
    				fReturn = true;
    			}
    		}else if(getComparison().equals(NOT_EQUALS)){
    			if(!mJobStateMappings.get(mCboPossibleValue.getSelectedItem().toString()).equals(Integer.valueOf(String.valueOf(prop.getValue())))){
    				fReturn = true;
    			}
    		}
		}else if(getPropertyName().equals(TIME_SUBMITTED)){
    		CIMDateTime instanceDateTime = (CIMDateTime)inst.getProperty("TimeSubmitted").getValue();
    		// The entered moment is written as a CIM absolute datetime string: four-digit year,
    		// then two digits each for month, day, hour, minute and second, six zero microsecond
    		// digits and the signed offset in minutes. Month 3, day 5, 08:07:09 in GMT+1 gives
    		// "0305080709" after the year and ends with ".000000+060".
    		CIMDateTime caluclatedTime = new CIMDateTimeAbsolute(zeroPad(4, mSelectedYear) + zeroPad(2, mSelectedMonth) + zeroPad(2, mSelectedDay) +
    				zeroPad(2, mSelectedHour) + zeroPad(2, mSelectedMinute) + zeroPad(2, mSelectedSecond) + ".000000" + sTimeOffset);
    		fReturn = compareDate(instanceDateTime, caluclatedTime);
		}else if(getPropertyName().equals(START_TIME)){
    		CIMDateTime instanceDateTime = (CIMDateTime)inst.getProperty("StartTime").getValue();
    		CIMDateTime caluclatedTime = new CIMDateTimeAbsolute(zeroPad(4, mSelectedYear) + zeroPad(2, mSelectedMonth) + zeroPad(2, mSelectedDay) +
    				zeroPad(2, mSelectedHour) + zeroPad(2, mSelectedMinute) + zeroPad(2, mSelectedSecond) + ".000000" + sTimeOffset);
    		fReturn = compareDate(instanceDateTime, caluclatedTime);
		}else if(getPropertyName().equals(ELAPSED_TIME)){
    		CIMDateTime instanceDateTime = (CIMDateTime)inst.getProperty("ElapsedTime").getValue();
    		// Interval strings take eight digits of days, then hours, minutes and seconds, six
    		// microsecond digits and ":000". Two days and 03:04:05 gives
    		// "00000002030405.000000:000".
    		CIMDateTime caluclatedTime = new CIMDateTimeInterval(zeroPad(8, mSelectedDay) + zeroPad(2, mSelectedHour) +
    				zeroPad(2, mSelectedMinute) + zeroPad(2, mSelectedSecond) + ".000000:000");
    		fReturn = compareDate(instanceDateTime, caluclatedTime);
		}else if(getPropertyName().equals(JOB_RUN_TIMES)){
    		// Numeric properties go through their text to an Integer, so any wrapper whose text is
    		// a plain integer works; the right operand is the spinner's current value.
    		fReturn = compareNumber(Integer.valueOf(String.valueOf(inst.getProperty("JobRunTimes").getValue())), Integer.valueOf(mSpnNumericValue.getValue().toString()));
		}else if(getPropertyName().equals(OWNER)){
    		fReturn = compareStrings(String.valueOf(inst.getProperty("Owner").getValue()), mTxtValue.getText());
		}else if(getPropertyName().equals(JOB_RUN_TIMES)){
    		fReturn = compareNumber(Integer.valueOf(String.valueOf(inst.getProperty("JobRunTimes").getValue())), Integer.valueOf(mSpnNumericValue.getValue().toString()));
		}else if(getPropertyName().equals(PRIORITY)){
    		fReturn = compareNumber(Integer.valueOf(String.valueOf(inst.getProperty("Priority").getValue())), Integer.valueOf(mSpnNumericValue.getValue().toString()));
		}else if(getPropertyName().equals(PERCENT_COMPLETE)){
    		fReturn = compareNumber(Integer.valueOf(String.valueOf(inst.getProperty("PercentComplete").getValue())), Integer.valueOf(mSpnNumericValue.getValue().toString()));
		}else if(getPropertyName().equals(UNTIL_TIME)){    		
    		// Without a value the result stays false, and no CIMDateTime is built.
    		prop = inst.getProperty("UntilTime");
    		if(prop.getValue() != null){
    			CIMDateTime instanceDateTime = (CIMDateTime)prop.getValue();
        		CIMDateTime caluclatedTime = new CIMDateTimeAbsolute(zeroPad(4, mSelectedYear) + zeroPad(2, mSelectedMonth) + zeroPad(2, mSelectedDay) +
        				zeroPad(2, mSelectedHour) + zeroPad(2, mSelectedMinute) + zeroPad(2, mSelectedSecond) + ".000000" + sTimeOffset);
        		fReturn = compareDate(instanceDateTime, caluclatedTime);
    		}
		}

		return fReturn;
	}

	/**
	 * These read the live combo selections rather than the stored indices, so they reflect the
	 * widgets built by the latest init.
	 */
	public String getComparison() {
		return mCboComparisonString.getSelectedItem().toString();
	}
	
	public String getLogicalOperator() {
		return mCboLogicalOperator.getSelectedItem().toString();
	}
	
	public String getPropertyName() {
		return mCboPropertyName.getSelectedItem().toString();
	}

	/**
	 * Stored indices and date parts, in the form the thirteen-argument constructor accepts, so a
	 * row can be recreated from them.
	 */
	public int getSelectedComparisonStringIndex() {
		return mSelectedComparisonStringIndex;
	}

	public int getSelectedDay() {
		return mSelectedDay;
	}

	public int getSelectedHour() {
		return mSelectedHour;
	}

	public int getSelectedLogicalOperatorIndex() {
		return mSelectedLogicalOperatorIndex;
	}

	public int getSelectedMinute() {
		return mSelectedMinute;
	}

	public int getSelectedMonth() {
		return mSelectedMonth;
	}

	public int getSelectedPossibleValueIndex() {
		return mSelectedPossibleValueIndex;
	}

	public int getSelectedPropertyNameIndex() {
		return mSelectedPropertyNameIndex;
	}

	public int getSelectedSecond() {
		return mSelectedSecond;
	}

	public int getSelectedTimeZoneIndex() {
		return mSelectedTimeZoneIndex;
	}

	/**
	 * Refreshes mSelectedValue only from the editor that matches the current type, because editor
	 * fields of other types may still point at widgets from an earlier layout. For fixed and date
	 * types the stored text is returned unchanged.
	 */
	public String getSelectedValue() {
		if(mValueType == STRING_VALUE && mTxtValue != null){
			mSelectedValue = mTxtValue.getText();
		}else if(mValueType == NUMERIC_VALUE && mSpnNumericValue != null){
			mSelectedValue = mSpnNumericValue.getValue().toString();
		}
		return mSelectedValue;
	}

	public int getSelectedYear() {
		return mSelectedYear;
	}

	public int getValueType() {
		return mValueType;
	}

	/**
	 * A string-type row on the first property, comparator and operator, with every date part and
	 * the zone unset.
	 */
	public JobPropertyFilter(){
		this(STRING_VALUE, 0, 0, 0, 0, "", -1, -1, -1, -1, -1, -1, -1);		
	}
	
	/**
	 * Note the argument order: second, minute, hour. Date parts use -1 for unset and months run 1
	 * to 12. Property, logical-operator and job-state indices go straight to setSelectedIndex,
	 * which rejects indices outside the list; init resets an out-of-range comparator index to 0
	 * and fills unset date parts.
	 */
	public JobPropertyFilter(int valueType, int logOp, int property, int operator, int value, String sValue, int day, int month, int year, int second, int minute, int hour, int timeZone){
		mValueType = valueType;
		
		mSelectedLogicalOperatorIndex = logOp;
		mSelectedPropertyNameIndex = property;
		mSelectedComparisonStringIndex = operator;
		mSelectedPossibleValueIndex = value;
		mSelectedValue = sValue;
		mSelectedDay = day;
		mSelectedMonth = month;
		mSelectedYear = year;
		
		mSelectedSecond = second;
		mSelectedMinute = minute;
		mSelectedHour = hour;
		mSelectedTimeZoneIndex = timeZone;
		
		mLogicalOperators = new String[]{AND, OR};
		mFilteredProperties = new String[]{NAME, JOB_STATE, TIME_SUBMITTED, START_TIME, ELAPSED_TIME, JOB_RUN_TIMES, OWNER, PRIORITY, PERCENT_COMPLETE, UNTIL_TIME};

		// init reads both arrays, so it runs only after they are assigned.
		init();
	}
	
	/**
	 * Builds every child from the stored choices. actionPerformed calls it again whenever the
	 * property changes, so it must also work on a panel that already has children.
	 */
	private void init(){
		// Drops the previous layout, since each call adds a complete fresh set of widgets.
		removeAll();

		this.setLayout(new BorderLayout());
		
		JPanel contentPanelNorth = new JPanel();
		contentPanelNorth.setLayout(new BorderLayout());
		this.add(contentPanelNorth, BorderLayout.NORTH);

        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new FlowLayout());
        contentPanelNorth.add(optionsPanel, BorderLayout.WEST);

  		mCboLogicalOperator = new JComboBox<>();
        mCboLogicalOperator.setModel(new DefaultComboBoxModel<>(mLogicalOperators));
        mCboLogicalOperator.setPreferredSize(new Dimension(120, 24));
        mCboLogicalOperator.setSelectedIndex(mSelectedLogicalOperatorIndex);
        mCboLogicalOperator.addActionListener(this);
        optionsPanel.add(mCboLogicalOperator);
        
        mCboPropertyName = new JComboBox<>(new DefaultComboBoxModel<>(mFilteredProperties));
        mCboPropertyName.setPreferredSize(new Dimension(180, 24));
        // The stored selection is applied before the listener is attached, so it does not fire
        // actionPerformed, which would run init again from inside init.
        mCboPropertyName.setSelectedIndex(mSelectedPropertyNameIndex);
        mCboPropertyName.addActionListener(this);
        optionsPanel.add(mCboPropertyName);
        
        // Its model depends on the value type and is set below; the stored index is applied only
        // at the end of init, once the list is known.
        mCboComparisonString = new JComboBox<>();
        mCboComparisonString.setPreferredSize(new Dimension(160, 24));
        mCboComparisonString.addActionListener(this);
        optionsPanel.add(mCboComparisonString);
        
        JPanel valuePanel = new JPanel(new BorderLayout());
        contentPanelNorth.add(valuePanel, BorderLayout.CENTER);
        
        if(mValueType == FIXED_VALUE){
        	mCboComparisonString.setModel(new DefaultComboBoxModel<>(mSpecificValueComparators));

            JPanel specificValuePanel = new JPanel(new BorderLayout());
        	specificValuePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
           	// Job-state names come from the static mJobStates, so a stored index keeps naming the
           	// same state.
           	mCboPossibleValue = new JComboBox<>(new DefaultComboBoxModel<>(mJobStates));
           	mCboPossibleValue.setSelectedIndex(mSelectedPossibleValueIndex);
           	mCboPossibleValue.addActionListener(this);
           	specificValuePanel.add(mCboPossibleValue, BorderLayout.CENTER);
        	
        	valuePanel.add(specificValuePanel, BorderLayout.CENTER);
        }else if(mValueType == STRING_VALUE){
        	mCboComparisonString.setModel(new DefaultComboBoxModel<>(mStringComparators));
        	
            JPanel stringValuePanel = new JPanel(new BorderLayout());
            stringValuePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
           	// Seeded from mSelectedValue, so text saved by getSelectedValue before a rebuild
           	// reappears, for example when switching between name and owner.
           	mTxtValue = new JTextField(mSelectedValue);
           	stringValuePanel.add(mTxtValue, BorderLayout.CENTER);
        	
        	valuePanel.add(stringValuePanel, BorderLayout.CENTER);
        }else if(mValueType == NUMERIC_VALUE){
        	mCboComparisonString.setModel(new DefaultComboBoxModel<>(mNumericComparators));
        	
            JPanel spinnerPanel = new JPanel(new BorderLayout());
	        spinnerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
	        mSpnNumericValue = new JSpinner(new SpinnerNumberModel(0, -9999999, 99999999, 1));
	        // A stored text that is not an integer leaves the spinner at 0, for example "abc"
	        // carried over from a name filter.
	        try{
	        	mSpnNumericValue.setValue(Integer.valueOf(mSelectedValue));
	        }catch(Exception e){}
	        spinnerPanel.add(mSpnNumericValue, BorderLayout.CENTER);
        	
        	valuePanel.add(spinnerPanel, BorderLayout.CENTER);
        }else if(mValueType == ABSOLUTE_DATE_VALUE){
        	mCboComparisonString.setModel(new DefaultComboBoxModel<>(mNumericComparators));

        	JPanel datePanel = new JPanel();
            datePanel.setLayout(new GridBagLayout());
        	
	        mSpnAbsoluteDateTime = new JSpinner(new SpinnerDateModel());
            ((JSpinner.DateEditor) mSpnAbsoluteDateTime.getEditor()).getFormat().applyPattern("yyyy-MM-dd HH:mm:ss");
            
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.ABOVE_BASELINE_LEADING;
            c.weightx = 1.0d;
            c.fill = GridBagConstraints.BOTH;
	        datePanel.add(mSpnAbsoluteDateTime, c);
            
            // Any part still -1 takes the current local time. Calendar.MONTH counts from 0, so one
            // is added here and taken away again when the calendar is set below.
            Calendar cal = Calendar.getInstance();
            if(mSelectedDay < 0)
            	mSelectedDay =  cal.get(Calendar.DAY_OF_MONTH);
            if(mSelectedMonth < 0)
            	mSelectedMonth =  cal.get(Calendar.MONTH)+1;
            if(mSelectedYear < 0)
            	mSelectedYear =  cal.get(Calendar.YEAR);
            if(mSelectedHour < 0)
            	mSelectedHour =  cal.get(Calendar.HOUR_OF_DAY);
            if(mSelectedMinute < 0)
            	mSelectedMinute =  cal.get(Calendar.MINUTE);
            if(mSelectedSecond < 0)
            	mSelectedSecond =  cal.get(Calendar.SECOND);

        	cal.set(mSelectedYear, mSelectedMonth - 1, mSelectedDay, mSelectedHour, mSelectedMinute, mSelectedSecond);
        	// The listener is attached after the initial value is set; later edits reach
        	// actionPerformed through stateChanged.
        	mSpnAbsoluteDateTime.getModel().setValue(cal.getTime());
        	mSpnAbsoluteDateTime.addChangeListener(this);
            
            // Names are built in mTimeZones order, so combo indices match list indices.
            String[] timeZones = new String[mTimeZones.size()];
            for(int pos = 0; pos < mTimeZones.size(); pos++){
            	timeZones[pos] = mTimeZones.get(pos).getDisplayName();
            }
            mCboTimeZone = new JComboBox<>(new DefaultComboBoxModel<>(timeZones));
            // An unset zone index becomes 0, the first entry, GMT-12.
            if(mSelectedTimeZoneIndex < 0)
            	mSelectedTimeZoneIndex = 0;
            mCboTimeZone.setSelectedIndex(mSelectedTimeZoneIndex);
            mCboTimeZone.addActionListener(this);

            GridBagConstraints c2 = new GridBagConstraints();
            c2.gridx = 4;
            c2.gridy = 0;
            c2.anchor = GridBagConstraints.ABOVE_BASELINE_LEADING;
            c2.fill = GridBagConstraints.BOTH;
            c2.weightx = 1.0d;
	        datePanel.add(mCboTimeZone, c2);

	        valuePanel.add(datePanel, BorderLayout.CENTER);
        }else if(mValueType == INTERVAL_DATE_VALUE){
            JPanel datePanel = new JPanel();
            datePanel.setLayout(new GridBagLayout());

            mCboComparisonString.setModel(new DefaultComboBoxModel<>(mNumericComparators));
            
            JLabel daysLabel =  new JLabel(DAYS);
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.ABOVE_BASELINE_LEADING;
            datePanel.add(daysLabel, c);

            // Day counts run from 0 to 99999999, at most eight digits, the width zeroPad gives
            // them in evaluate.
            mSpnIntervalDay = new JSpinner(new SpinnerNumberModel(0, 0, 99999999, 1));
            GridBagConstraints c2 = new GridBagConstraints();
            c2.gridx = 1;
            c2.gridy = 0;
            c2.anchor = GridBagConstraints.ABOVE_BASELINE_LEADING;
            c2.weightx = 1.0d;
            c2.fill = GridBagConstraints.BOTH;
            datePanel.add(mSpnIntervalDay, c2);
            // An unset day counts as zero, as the model's 0 shows.
            if(mSelectedDay < 0)
            	mSelectedDay = 0;
            mSpnIntervalDay.getModel().setValue(Integer.valueOf(mSelectedDay));
            mSpnIntervalDay.addChangeListener(this);

            JLabel timeLabel =  new JLabel(TIME);
            GridBagConstraints c3 = new GridBagConstraints();
            c3.gridx = 2;
            c3.gridy = 0;
            c3.anchor = GridBagConstraints.ABOVE_BASELINE_LEADING;
            datePanel.add(timeLabel, c3);
            
            mSpnIntervalTime = new JSpinner(new SpinnerDateModel());
            ((JSpinner.DateEditor) mSpnIntervalTime.getEditor()).getFormat().applyPattern("HH:mm:ss");
            GridBagConstraints c4 = new GridBagConstraints();
            c4.gridx = 3;
            c4.gridy = 0;
            c4.anchor = GridBagConstraints.ABOVE_BASELINE_LEADING;
            c4.weightx = 1.0d;
            c4.fill = GridBagConstraints.BOTH;
            datePanel.add(mSpnIntervalTime, c4);
            
            // Unset time parts become 0, so a fresh interval editor shows a zero interval.
            if(mSelectedHour < 0)
            	mSelectedHour = 0;
            if(mSelectedMinute < 0)
            	mSelectedMinute = 0;
            if(mSelectedSecond < 0)
            	mSelectedSecond = 0;
            
            // actionPerformed reads only the time of day back from this spinner, so the date this
            // calendar carries does not reach the filter.
            Calendar cal = Calendar.getInstance();
        	cal.set(mSelectedYear, mSelectedMonth, mSelectedDay, mSelectedHour, mSelectedMinute, mSelectedSecond);
        	mSpnIntervalTime.getModel().setValue(cal.getTime());
        	mSpnIntervalTime.addChangeListener(this);
            mSpnIntervalTime.revalidate();
            
            valuePanel.add(datePanel, BorderLayout.CENTER);
        }
        
        // The stored index may come from a longer list of another type. For example, index 6 ("not
        // starts with") after a switch to a number, whose list has 6 entries, falls back to 0,
        // "=".
        if(mSelectedComparisonStringIndex >= mCboComparisonString.getItemCount()){
        	mSelectedComparisonStringIndex = 0;
        }
        mCboComparisonString.setSelectedIndex(mSelectedComparisonStringIndex);
        
        // A new checkbox is made on every rebuild, so changing the property clears the tick.
        mChkSelected = new JCheckBox();
        mChkSelected.setHorizontalAlignment(SwingConstants.CENTER);
        mChkSelected.setVerticalAlignment(SwingConstants.CENTER);
        contentPanelNorth.add(mChkSelected, BorderLayout.EAST);

        // The children were replaced, so the panel is laid out and drawn again.
        this.repaint();
        this.revalidate();        
	}
	
	public boolean isSelected() {
		return mChkSelected.isSelected();
	}
	
	/**
	 * All children of this panel are visited, including nested ones. Text fields are made
	 * read-only instead of disabled.
	 */
	public void setEnableUI(boolean fEnable){
		setEnableComponents(this, fEnable);
	}

	/**
	 * Walks the component tree depth first. JTextField is itself a Container and is also descended
	 * into. Spinner editors hold text fields, so a disabled spinner's field becomes read-only
	 * rather than disabled.
	 */
	private void setEnableComponents(Container parent, boolean fEnable){
		Component [] comps = parent.getComponents();
		for(Component c : comps){
			if(c instanceof JTextField){
				((JTextField)c).setEditable(fEnable);
			}else{
				c.setEnabled(fEnable);
			}
			if(c instanceof Container){
				setEnableComponents((Container)c, fEnable);
			}
		}
	}
	
	/**
	 * Switches only the and/or choice, independent of setEnableUI.
	 */
	public void setLogicalComboEnabled(boolean fEnable){
		mCboLogicalOperator.setEnabled(fEnable);
	}

	/**
	 * Left-pads the decimal text of value with zeros to amount characters and keeps longer text
	 * whole: (2, 5) gives "05" and (2, 123) gives "123". The parse check returns null when padding
	 * lands before a minus sign, as in (4, -1), which gives "00-1".
	 */
	private String zeroPad(int amount, int value){
		String padded = null;
		try{
			padded = String.valueOf(value);
			String pad = "";
			for(int pos = 0; pos < amount - padded.length(); pos++){
				pad += "0";
			}
			padded = pad + padded;
			Integer.parseInt(padded);
		}catch(NumberFormatException nfe){
			padded = null;
		}
		return padded;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == mCboPropertyName){
			// Saves the current text or number into mSelectedValue before init replaces the
			// editor.
			getSelectedValue();
			int oldType = mValueType;
			mSelectedPropertyNameIndex = mCboPropertyName.getSelectedIndex();
			String propName = mCboPropertyName.getSelectedItem().toString();
			// Maps each property to its value type; the editor init builds must suit the branch
			// evaluate takes for that property.
			if(propName.equals(NAME) || propName.equals(OWNER)){
				mValueType = STRING_VALUE;
			}else if(propName.equals(JOB_STATE)){
				mValueType = FIXED_VALUE;
			}else if(propName.equals(JOB_RUN_TIMES) || propName.equals(PRIORITY) || propName.equals(PERCENT_COMPLETE)){
				mValueType = NUMERIC_VALUE;
			}else if(propName.equals(TIME_SUBMITTED) || propName.equals(START_TIME) || propName.equals(UNTIL_TIME)){
				mValueType = ABSOLUTE_DATE_VALUE;
			}else if(propName.equals(ELAPSED_TIME)){
				mValueType = INTERVAL_DATE_VALUE;
			}
			// mSelectedDay holds a day count for intervals but a day of month for absolute dates,
			// so a 40-day interval would otherwise become day 40 of a month. The date parts are
			// cleared when moving into or out of the interval type, and init then fills in today
			// or 0; hour, minute and second carry over.
			if(oldType != mValueType && (oldType == INTERVAL_DATE_VALUE || mValueType == INTERVAL_DATE_VALUE)){
				mSelectedDay = -1;
				mSelectedMonth = -1;
				mSelectedYear = -1;
			}
			
			init();
		}else if(e.getSource() == mCboComparisonString){
			mSelectedComparisonStringIndex = mCboComparisonString.getSelectedIndex();
		}else if(e.getSource() == mCboLogicalOperator){
			mSelectedLogicalOperatorIndex = mCboLogicalOperator.getSelectedIndex();
		}else if(e.getSource() == mCboPossibleValue){
			mSelectedPossibleValueIndex = mCboPossibleValue.getSelectedIndex();
		}else if(e.getSource() == mSpnAbsoluteDateTime){
			try{
				Calendar cal = Calendar.getInstance();
				cal.setTime((Date)mSpnAbsoluteDateTime.getValue());
				mSelectedDay = cal.get(Calendar.DATE);
				// Months are stored 1 to 12, hence the plus one.
				mSelectedMonth = cal.get(Calendar.MONTH)+1;
				mSelectedYear = cal.get(Calendar.YEAR);
				
				mSelectedHour = cal.get(Calendar.HOUR_OF_DAY);
				mSelectedMinute = cal.get(Calendar.MINUTE);
				mSelectedSecond = cal.get(Calendar.SECOND);
			}catch(Exception e2){
				
			}
		}else if(e.getSource() == mSpnIntervalDay){
			try{
				// The spinner holds a number from its SpinnerNumberModel; parsing its text gives
				// the day count.
				mSelectedDay = Integer.parseInt(mSpnIntervalDay.getValue().toString());
			}catch(Exception e2){}
		}else if(e.getSource() == mSpnIntervalTime){
			try{
				// Only the time of day is kept; the spinner's date part is ignored.
				Calendar cal = Calendar.getInstance();
				cal.setTime((Date)mSpnIntervalTime.getValue());
				mSelectedHour = cal.get(Calendar.HOUR_OF_DAY);
				mSelectedMinute = cal.get(Calendar.MINUTE);
				mSelectedSecond = cal.get(Calendar.SECOND);
			}catch(Exception e2){
				
			}
		}else if(e.getSource() == mCboTimeZone){
			// evaluate reads the zone from the combo itself; this index is what
			// getSelectedTimeZoneIndex returns.
			mSelectedTimeZoneIndex = mCboTimeZone.getSelectedIndex();
		}
	}

	/**
	 * The date and time spinners report their changes here; they are handled as in actionPerformed.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
	}
}
