/*
 * Lets the user view and rebuild a CIM dateTime value held by a valued element, choosing between
 * an absolute timestamp, an interval or no value. The constructor stores the element and the
 * editable flag, then createContent() builds the radio buttons, spinners and OK/Cancel bar and
 * ends by parsing the element's current value through getSpecificDataType() into populateFields().
 * Every mode change, from populateFields() or a radio listener, goes through enableCompnents(),
 * which clears all fields before the caller fills them. On OK the spinner values are padded and
 * assembled into mValue, which the caller reads through getValue() once the modal dialog is
 * disposed.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.cim.CIMDateTime;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMValuedElement;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog for viewing or editing a CIM dateTime value as either an absolute timestamp or an
 * interval. After it closes, getValue() returns the result, or null on Cancel or when "No Value"
 * is chosen.
 */
public class ValuedElementDialog_dateTime extends WWBaseDialog
{
    private static final long serialVersionUID = 1L;
    /**
     * Starts with a space because it is appended straight after the element name in the title; it
     * is also reused as the header label's text.
     */
    private static final String LBL_PROP_VALUE = " Property Value";
    private static final String LBL_NOVALUE = "No Value";
    private static final String STR_ABSOLUTE = "Absolute";
    private static final String STR_INTERVAL = "Interval";
    private static final String STR_YEAR = "Year";
    private static final String STR_MONTH = "Month";
    private static final String STR_DAY = "Day\t";
    private static final String STR_DAYSINTERVAL = "Days";
    private static final String STR_HOUR = "Hour";
    private static final String STR_MINUTE = "Minute";
    private static final String STR_SECOND = "Second";
    private static final String STR_MICROSECOND = "Microsecond";
    private static final String STR_UTC = "Universal Coordinated Time";

    /**
     * Compared against the sign character in an absolute value's string form in populateFields();
     * the sign combo holds the same two signs as strings.
     */
    private static final char CHAR_POSITIVE = '+';
    private static final char CHAR_NEGATIVE = '-';

    private final JPanel contentPanel = new JPanel();
    private JRadioButton mAbsoluteRdBt;
    private JRadioButton mIntervalRdBt;
    private JRadioButton mNoValueRdBt;
    private JSpinner mYearSpin;
    private JSpinner mMonthSpin;
    private JSpinner mDaySpin;
    private JSpinner mDaysIntervalSpin;
    private JSpinner mHourSpin;
    private JSpinner mMinuteSpin;
    private JSpinner mSecondSpin;
    private JSpinner mMicroSecSpin;
    private JComboBox<Object> mUTICSignCmbBx;
    private JSpinner mUTCSpin;
    private JLabel lblYear;
    private JLabel lblMonth;
    private JLabel lblDay;
    private JLabel lblDays;
    private JLabel lblHour;
    private JLabel lblMinute;
    private JLabel lblSecond;
    private JLabel lblMicrosecond;
    private JLabel lblUTC;
    /**
     * In the shown code this gates only the three mode radio buttons.
     */
    private final boolean mIsEditable;
    /**
     * Read for its name, which goes into the title, and for its value, which seeds the fields; it
     * is never written here.
     */
    private final CIMValuedElement<?> mValuedElement;
    /**
     * Stays null until OK builds a value in absolute or interval mode; Cancel sets it back to
     * null.
     */
    private CIMDateTime mValue;

    /**
     * Both fields must be set before createContent() runs, because it reads the element's name and
     * value and the editable flag.
     */
    public ValuedElementDialog_dateTime(final CIMValuedElement<?> valuedElement, final boolean isEditable)
    {
        setResizable(false);
        // Because the dialog is modal, making it visible blocks the caller until OK or Cancel
        // disposes it, so the caller reads getValue() only after a choice is made.
        setModal(true);
        mValuedElement = valuedElement;
        mIsEditable = isEditable;
        createContent();
    }

    /**
     * Left-pads with '0' up to the given length and never truncates. For example, "7" with length
     * 2 gives "07", "42" with length 6 gives "000042", and "123" with length 2 stays "123".
     */
    private String appendZeros(String input, final int length)
    {
        // A count of zero or less, as when the input is already as long as or longer than the
        // target, skips the loop. Each pass prepends one '0', so "5" with length 3 takes two
        // passes, "05" and then "005".
        int count = length - input.length();
        while (count > 0)
        {
            input = "0" + input;
            count--;
        }
        return input;
    }

    /**
     * Called at the start of every enableCompnents() branch, so any switch of mode wipes the
     * previously shown values.
     */
    private void clearData()
    {
        mYearSpin.setValue(0);
        mMonthSpin.setValue(0);
        mDaySpin.setValue(0);
        mDaysIntervalSpin.setValue(0);
        mHourSpin.setValue(0);
        mMinuteSpin.setValue(0);
        mSecondSpin.setValue(0);
        mMicroSecSpin.setValue(0);
        // Index 1 is "-" because the sign combo's model is built as {"+", "-"}.
        mUTICSignCmbBx.setSelectedIndex(1); // Default is "-"
        mUTCSpin.setValue(0);
    }

    /**
     * Called once from the constructor. The top rows hold a header label and the three mode
     * radios, the date-time grid below them spans all three columns, and the OK/Cancel bar sits in
     * the south region.
     */
    public void createContent()
    {
        setIconImage(PluginUtils.getWBEMLogo());
        // Together with setResizable(false), the dialog keeps this 261 by 249 size.
        setBounds(100, 100, 261, 249);
        setTitle(mValuedElement.getName() + LBL_PROP_VALUE);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0};
        gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0};
        gbl_contentPanel.columnWeights = new double[]{1.0, 1.0, 1.0, Double.MIN_VALUE};
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        contentPanel.setLayout(gbl_contentPanel);
        final JLabel lblPropertyValue = new JLabel(LBL_PROP_VALUE);
        final GridBagConstraints gbc_lblPropertyValue = new GridBagConstraints();
        gbc_lblPropertyValue.insets = new Insets(0, 0, 5, 5);
        gbc_lblPropertyValue.gridx = 0;
        gbc_lblPropertyValue.gridy = 0;
        contentPanel.add(lblPropertyValue, gbc_lblPropertyValue);
        mAbsoluteRdBt = new JRadioButton(STR_ABSOLUTE);
        // When not editable, the mode cannot be changed, so the mode chosen by populateFields() at
        // the end of createContent() stays selected.
        mAbsoluteRdBt.setEnabled(mIsEditable);
        // Switching to absolute mode seeds the fields with the current local time.
        // populateFields() selects the mode and enables the matching spinners.
        mAbsoluteRdBt.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Uses the default time zone and locale. Whatever the fields held before is
                // discarded, because populateFields() clears them before writing the current time.
                final Calendar calendar = Calendar.getInstance();
                final CIMDateTimeAbsolute cimDateTime = new CIMDateTimeAbsolute(calendar);
                populateFields(cimDateTime);
            }
        });
        final GridBagConstraints gbc_mAbsoluteRdBt = new GridBagConstraints();
        gbc_mAbsoluteRdBt.anchor = GridBagConstraints.EAST;
        gbc_mAbsoluteRdBt.insets = new Insets(0, 0, 5, 5);
        gbc_mAbsoluteRdBt.gridx = 0;
        gbc_mAbsoluteRdBt.gridy = 1;
        contentPanel.add(mAbsoluteRdBt, gbc_mAbsoluteRdBt);
        mIntervalRdBt = new JRadioButton(STR_INTERVAL);
        mIntervalRdBt.setEnabled(mIsEditable);
        // Switching to interval mode seeds the fields from an interval built from the current time
        // in milliseconds. populateFields() then selects the mode and enables the matching
        // spinners.
        mIntervalRdBt.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                final Calendar calendar = Calendar.getInstance();
                // The interval spans the milliseconds elapsed since the epoch, so the days spinner
                // is seeded with a count in the tens of thousands rather than zero.
                final CIMDateTimeInterval cimDateTime = new CIMDateTimeInterval(calendar.getTimeInMillis());
                populateFields(cimDateTime);
            }
        });
        final GridBagConstraints gbc_mIntervalRdBt = new GridBagConstraints();
        gbc_mIntervalRdBt.anchor = GridBagConstraints.WEST;
        gbc_mIntervalRdBt.insets = new Insets(0, 0, 5, 5);
        gbc_mIntervalRdBt.gridx = 1;
        gbc_mIntervalRdBt.gridy = 1;
        contentPanel.add(mIntervalRdBt, gbc_mIntervalRdBt);
        mNoValueRdBt = new JRadioButton(LBL_NOVALUE);
        mNoValueRdBt.setEnabled(mIsEditable);
        mNoValueRdBt.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Clears and disables every field but leaves mValue alone; the OK listener then
                // skips building a value.
                enableCompnents(LBL_NOVALUE);
            }
        });
        // This is only the default. The populateFields() call at the end of createContent()
        // reselects whichever mode matches the element's current value.
        mNoValueRdBt.setSelected(true);
        final GridBagConstraints gbc_mNoValueRdBt = new GridBagConstraints();
        gbc_mNoValueRdBt.anchor = GridBagConstraints.WEST;
        gbc_mNoValueRdBt.insets = new Insets(0, 0, 5, 0);
        gbc_mNoValueRdBt.gridx = 2;
        gbc_mNoValueRdBt.gridy = 1;
        contentPanel.add(mNoValueRdBt, gbc_mNoValueRdBt);
        {
            final JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                final JButton okButton = new JButton("OK");
                okButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(final ActionEvent e)
                    {
                        // With "No Value" selected, mValue is left untouched. Since nothing else
                        // assigns it before this point, it stays null, just as after Cancel.
                        if (!mNoValueRdBt.isSelected())
                        {
                            // Hour, minute, second and microsecond are used by both modes, so they
                            // are read and padded before the branch. For an interval the padding
                            // is undone by Integer.parseInt below, so "07" goes back to 7.
                            final String hour = appendZeros(mHourSpin.getValue().toString(), 2);
                            final String minute = appendZeros(mMinuteSpin.getValue().toString(), 2);
                            final String second = appendZeros(mSecondSpin.getValue().toString(), 2);
                            final String microSecond = appendZeros(mMicroSecSpin.getValue().toString(), 6);

                            // In interval mode the year, month, day, sign and offset controls are
                            // ignored, even if they still hold values.
                            if (mAbsoluteRdBt.isSelected())
                            {
                                // The year is not padded. The year spinner's range of 1900 to 9999
                                // keeps it at four digits, which the fixed-width absolute string
                                // depends on.
                                final String year = mYearSpin.getValue().toString();
                                final String month = appendZeros(mMonthSpin.getValue().toString(), 2);
                                final String day = appendZeros(mDaySpin.getValue().toString(), 2);
                                // Yields the item text of the combo, "+" or "-", which sits
                                // between the microsecond digits and the offset.
                                final String sign = mUTICSignCmbBx.getSelectedItem().toString();
                                // An offset of 5 becomes "005", filling the three digits after the
                                // sign.
                                final String utc = appendZeros(mUTCSpin.getValue().toString(), 3);

                                // Builds the fixed-width absolute form: four-digit year, two
                                // digits each for month, day, hour, minute and second, a '.', six
                                // microsecond digits, a sign, and a three-digit offset. For
                                // example, month 3 becomes "03", microsecond 42 becomes "000042"
                                // and an offset of 60 becomes "060".
                                mValue = new CIMDateTimeAbsolute(year + month + day + hour + minute + second + "." + microSecond + sign + utc);
                            }
                            else
                            {
                                // Interval Date
                                mValue = new CIMDateTimeInterval(Integer.parseInt(mDaysIntervalSpin.getValue().toString()), Integer.parseInt(hour),
                                        Integer.parseInt(minute), Integer.parseInt(second), Integer.parseInt(microSecond));
                            }
                        }
                        // Because the dialog is modal, disposing it returns control to the code
                        // that showed it, which then reads getValue().
                        dispose();
                    }
                });
                okButton.setActionCommand("OK");
                buttonPane.add(okButton);
                // Pressing Enter in the dialog triggers OK.
                getRootPane().setDefaultButton(okButton);
            }
            {
                final JButton cancelButton = new JButton("Cancel");
                cancelButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(final ActionEvent e)
                    {
                        // Cancel always reports no value, even if OK-style input was already
                        // entered.
                        mValue = null;
                        dispose();
                    }
                });
                cancelButton.setActionCommand("Cancel");
                buttonPane.add(cancelButton);
            }
        }

        // The group makes the three modes mutually exclusive. Selecting one radio deselects the
        // others without firing their listeners.
        final ButtonGroup groupBtn = new ButtonGroup();
        groupBtn.add(mAbsoluteRdBt);
        groupBtn.add(mIntervalRdBt);
        groupBtn.add(mNoValueRdBt);

        // Holds every label and spinner in a six-row grid: labels on rows 0 and 2, their spinners
        // on rows 1 and 3, the UTC caption on row 4, and the sign and offset on row 5.
        final JPanel dateTimePanel = new JPanel();
        final GridBagConstraints gbc_dateTimePanel = new GridBagConstraints();
        gbc_dateTimePanel.gridwidth = 3;
        gbc_dateTimePanel.fill = GridBagConstraints.BOTH;
        gbc_dateTimePanel.gridx = 0;
        gbc_dateTimePanel.gridy = 2;
        contentPanel.add(dateTimePanel, gbc_dateTimePanel);
        GridBagLayout gbl_dateTimePanel = new GridBagLayout();
        // Minimum widths for the first three columns; the fourth column holds the days and
        // microsecond fields.
        gbl_dateTimePanel.columnWidths = new int[]{49, 45, 45, 0, 0};
        gbl_dateTimePanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        gbl_dateTimePanel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
        gbl_dateTimePanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        dateTimePanel.setLayout(gbl_dateTimePanel);
        lblYear = new JLabel(STR_YEAR);
        // Every label and spinner starts disabled; populateFields() at the end of createContent()
        // enables the set for the chosen mode.
        lblYear.setEnabled(false);
        final GridBagConstraints gbc_lblYear = new GridBagConstraints();
        gbc_lblYear.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblYear.insets = new Insets(0, 0, 5, 5);
        gbc_lblYear.gridx = 0;
        gbc_lblYear.gridy = 0;
        dateTimePanel.add(lblYear, gbc_lblYear);
        lblMonth = new JLabel(STR_MONTH);
        lblMonth.setEnabled(false);
        final GridBagConstraints gbc_lblMonth = new GridBagConstraints();
        gbc_lblMonth.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblMonth.insets = new Insets(0, 0, 5, 5);
        gbc_lblMonth.gridx = 1;
        gbc_lblMonth.gridy = 0;
        dateTimePanel.add(lblMonth, gbc_lblMonth);
        lblDay = new JLabel(STR_DAY);
        lblDay.setEnabled(false);
        final GridBagConstraints gbc_lblDay = new GridBagConstraints();
        gbc_lblDay.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblDay.insets = new Insets(0, 0, 5, 5);
        gbc_lblDay.gridx = 2;
        gbc_lblDay.gridy = 0;
        dateTimePanel.add(lblDay, gbc_lblDay);
        lblDays = new JLabel(STR_DAYSINTERVAL);
        lblDays.setEnabled(false);
        final GridBagConstraints gbc_lblDays = new GridBagConstraints();
        gbc_lblDays.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblDays.insets = new Insets(0, 0, 5, 0);
        gbc_lblDays.gridx = 3;
        gbc_lblDays.gridy = 0;
        dateTimePanel.add(lblDays, gbc_lblDays);
        mYearSpin = new JSpinner();
        mYearSpin.setEnabled(false);
        // 1900 is both the default and the minimum year.
        mYearSpin.setModel(new SpinnerNumberModel(1900, 1900, 9999, 1));
        // The "####" pattern shows the year without a grouping separator, so 2024 is not shown as
        // "2,024" in locales that group thousands.
        mYearSpin.setEditor(new JSpinner.NumberEditor(mYearSpin, "####"));
        final GridBagConstraints gbc_mTxtFldYear = new GridBagConstraints();
        gbc_mTxtFldYear.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTxtFldYear.insets = new Insets(0, 0, 5, 5);
        gbc_mTxtFldYear.gridx = 0;
        gbc_mTxtFldYear.gridy = 1;
        dateTimePanel.add(mYearSpin, gbc_mTxtFldYear);

        mMonthSpin = new JSpinner();
        // Month is limited to 1 through 12, which always fits the two digits OK pads it to.
        mMonthSpin.setModel(new SpinnerNumberModel(1, 1, 12, 1));
        mMonthSpin.setEnabled(false);
        // As with the year, "#" drops grouping separators. Every numeric spinner below uses the
        // same pattern, which matters most for the eight-digit days and the six-digit
        // microseconds.
        mMonthSpin.setEditor(new JSpinner.NumberEditor(mMonthSpin, "#"));
        final GridBagConstraints gbc_mMonthCombo = new GridBagConstraints();
        gbc_mMonthCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_mMonthCombo.insets = new Insets(0, 0, 5, 5);
        gbc_mMonthCombo.gridx = 1;
        gbc_mMonthCombo.gridy = 1;
        dateTimePanel.add(mMonthSpin, gbc_mMonthCombo);
        mDaySpin = new JSpinner();
        // Day is limited to 1 through 31, at most two digits once padded.
        mDaySpin.setModel(new SpinnerNumberModel(1, 1, 31, 1));
        mDaySpin.setEnabled(false);
        mDaySpin.setEditor(new JSpinner.NumberEditor(mDaySpin, "#"));
        final GridBagConstraints gbc_comboDay = new GridBagConstraints();
        gbc_comboDay.insets = new Insets(0, 0, 5, 5);
        gbc_comboDay.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboDay.gridx = 2;
        gbc_comboDay.gridy = 1;
        dateTimePanel.add(mDaySpin, gbc_comboDay);
        mDaysIntervalSpin = new JSpinner();
        // The upper bound of 99999999 keeps the day count within the eight digits the CIM interval
        // format allows for days.
        mDaysIntervalSpin.setModel(new SpinnerNumberModel(0, 0, 99999999, 1));
        mDaysIntervalSpin.setEnabled(false);
        mDaysIntervalSpin.setEditor(new JSpinner.NumberEditor(mDaysIntervalSpin, "#"));
        final GridBagConstraints gbc_mDaysCombo = new GridBagConstraints();

        gbc_mDaysCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_mDaysCombo.insets = new Insets(0, 0, 5, 0);
        gbc_mDaysCombo.gridx = 3;
        gbc_mDaysCombo.gridy = 1;
        dateTimePanel.add(mDaysIntervalSpin, gbc_mDaysCombo);
        lblHour = new JLabel(STR_HOUR);
        lblHour.setEnabled(false);
        final GridBagConstraints gbc_lblHour = new GridBagConstraints();
        gbc_lblHour.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblHour.insets = new Insets(0, 0, 5, 5);
        gbc_lblHour.gridx = 0;
        gbc_lblHour.gridy = 2;
        dateTimePanel.add(lblHour, gbc_lblHour);
        lblMinute = new JLabel(STR_MINUTE);
        lblMinute.setEnabled(false);
        final GridBagConstraints gbc_lblMinute = new GridBagConstraints();
        gbc_lblMinute.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblMinute.insets = new Insets(0, 0, 5, 5);
        gbc_lblMinute.gridx = 1;
        gbc_lblMinute.gridy = 2;
        dateTimePanel.add(lblMinute, gbc_lblMinute);
        lblSecond = new JLabel(STR_SECOND);
        lblSecond.setEnabled(false);
        final GridBagConstraints gbc_lblSecond = new GridBagConstraints();
        gbc_lblSecond.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblSecond.insets = new Insets(0, 0, 5, 5);
        gbc_lblSecond.gridx = 2;
        gbc_lblSecond.gridy = 2;
        dateTimePanel.add(lblSecond, gbc_lblSecond);
        lblMicrosecond = new JLabel(STR_MICROSECOND);
        lblMicrosecond.setEnabled(false);
        final GridBagConstraints gbc_lblMicrosecond = new GridBagConstraints();
        gbc_lblMicrosecond.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblMicrosecond.insets = new Insets(0, 0, 5, 0);
        gbc_lblMicrosecond.gridx = 3;
        gbc_lblMicrosecond.gridy = 2;
        dateTimePanel.add(lblMicrosecond, gbc_lblMicrosecond);
        mHourSpin = new JSpinner();
        // Hour 0 through 23 fits the two digits OK pads it to; minute and second below use 0
        // through 59 for the same reason.
        mHourSpin.setModel(new SpinnerNumberModel(0, 0, 23, 1));
        mHourSpin.setEnabled(false);
        mHourSpin.setEditor(new JSpinner.NumberEditor(mHourSpin, "#"));

        final GridBagConstraints gbc_mTxtFldHour = new GridBagConstraints();
        gbc_mTxtFldHour.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTxtFldHour.insets = new Insets(0, 0, 5, 5);
        gbc_mTxtFldHour.gridx = 0;
        gbc_mTxtFldHour.gridy = 3;
        dateTimePanel.add(mHourSpin, gbc_mTxtFldHour);
        mMinuteSpin = new JSpinner();
        mMinuteSpin.setModel(new SpinnerNumberModel(0, 0, 59, 1));
        mMinuteSpin.setEnabled(false);
        mMinuteSpin.setEditor(new JSpinner.NumberEditor(mMinuteSpin, "#"));

        final GridBagConstraints gbc_mMinCombo = new GridBagConstraints();
        gbc_mMinCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_mMinCombo.insets = new Insets(0, 0, 5, 5);
        gbc_mMinCombo.gridx = 1;
        gbc_mMinCombo.gridy = 3;
        dateTimePanel.add(mMinuteSpin, gbc_mMinCombo);
        mSecondSpin = new JSpinner();
        mSecondSpin.setModel(new SpinnerNumberModel(0, 0, 59, 1));
        mSecondSpin.setEnabled(false);
        mSecondSpin.setEditor(new JSpinner.NumberEditor(mSecondSpin, "#"));

        final GridBagConstraints gbc_mSecCombo = new GridBagConstraints();
        gbc_mSecCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_mSecCombo.insets = new Insets(0, 0, 5, 5);
        gbc_mSecCombo.gridx = 2;
        gbc_mSecCombo.gridy = 3;
        dateTimePanel.add(mSecondSpin, gbc_mSecCombo);
        mMicroSecSpin = new JSpinner();
        // The bound of 999999 fits exactly the six digits OK pads microseconds to, so 1 becomes
        // "000001".
        mMicroSecSpin.setModel(new SpinnerNumberModel(0, 0, 999999, 1));
        mMicroSecSpin.setEnabled(false);
        mMicroSecSpin.setEditor(new JSpinner.NumberEditor(mMicroSecSpin, "#"));

        final GridBagConstraints gbc_mMicroSecCombo = new GridBagConstraints();
        gbc_mMicroSecCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_mMicroSecCombo.insets = new Insets(0, 0, 5, 0);
        gbc_mMicroSecCombo.gridx = 3;
        gbc_mMicroSecCombo.gridy = 3;
        dateTimePanel.add(mMicroSecSpin, gbc_mMicroSecCombo);
        lblUTC = new JLabel(STR_UTC);
        lblUTC.setEnabled(false);
        final GridBagConstraints gbc_lblUTC = new GridBagConstraints();
        gbc_lblUTC.fill = GridBagConstraints.HORIZONTAL;
        // Spans all four columns so the long caption is not squeezed into one.
        gbc_lblUTC.gridwidth = 4;
        gbc_lblUTC.insets = new Insets(0, 0, 5, 0);
        gbc_lblUTC.gridx = 0;
        gbc_lblUTC.gridy = 4;
        dateTimePanel.add(lblUTC, gbc_lblUTC);
        mUTICSignCmbBx = new JComboBox<Object>();
        mUTICSignCmbBx.setEnabled(false);
        // Only the sign is chosen here; its magnitude comes from mUTCSpin beside it.
        mUTICSignCmbBx.setModel(new DefaultComboBoxModel<Object>(new String[]{"+", "-"}));

        final GridBagConstraints gbc_mUTICSignCmbBx = new GridBagConstraints();
        gbc_mUTICSignCmbBx.insets = new Insets(0, 0, 0, 5);
        gbc_mUTICSignCmbBx.fill = GridBagConstraints.HORIZONTAL;
        gbc_mUTICSignCmbBx.gridx = 0;
        gbc_mUTICSignCmbBx.gridy = 5;
        dateTimePanel.add(mUTICSignCmbBx, gbc_mUTICSignCmbBx);
        mUTCSpin = new JSpinner();
        // The upper bound of 999 keeps the offset within the three digits that OK pads it to.
        mUTCSpin.setModel(new SpinnerNumberModel(0, 0, 999, 1));
        mUTCSpin.setEnabled(false);
        mUTCSpin.setEditor(new JSpinner.NumberEditor(mUTCSpin, "#"));

        final GridBagConstraints gbc_mUTCSpin = new GridBagConstraints();
        gbc_mUTCSpin.fill = GridBagConstraints.HORIZONTAL;
        gbc_mUTCSpin.insets = new Insets(0, 0, 0, 5);
        gbc_mUTCSpin.gridx = 1;
        gbc_mUTCSpin.gridy = 5;
        dateTimePanel.add(mUTCSpin, gbc_mUTCSpin);
        // This must run last, because it reads and writes every spinner, the sign combo and the
        // radio buttons built above. A null element value leaves the dialog in "No Value" mode.
        populateFields(getSpecificDataType(mValuedElement.getValue()));
    }

    /**
     * Every branch clears all fields first, so callers must set values only after calling this.
     * Any mode other than STR_ABSOLUTE or STR_INTERVAL, including LBL_NOVALUE, disables
     * everything.
     */
    private void enableCompnents(final String mode)
    {
        // Absolute mode enables the calendar fields, the time fields and the UTC sign and offset,
        // and keeps the Days interval field off.
        if (mode.equals(STR_ABSOLUTE))
        {
            clearData();
            lblYear.setEnabled(true);
            lblMonth.setEnabled(true);
            lblDay.setEnabled(true);
            lblDays.setEnabled(false);
            lblHour.setEnabled(true);
            lblMinute.setEnabled(true);
            lblSecond.setEnabled(true);
            lblMicrosecond.setEnabled(true);
            lblUTC.setEnabled(true);
            mYearSpin.setEnabled(true);
            mMonthSpin.setEnabled(true);
            mDaySpin.setEnabled(true);
            mDaysIntervalSpin.setEnabled(false);
            mHourSpin.setEnabled(true);
            mMinuteSpin.setEnabled(true);
            mSecondSpin.setEnabled(true);
            mMicroSecSpin.setEnabled(true);
            mUTICSignCmbBx.setEnabled(true);
            mUTCSpin.setEnabled(true);
        }
        else
            if (mode.equals(STR_INTERVAL))
            {
                // Interval mode enables Days plus the hour-to-microsecond fields and turns off the
                // year, month, day and UTC controls, since an interval carries no calendar date or
                // offset.
                clearData();
                lblYear.setEnabled(false);
                lblMonth.setEnabled(false);
                lblDay.setEnabled(false);
                lblDays.setEnabled(true);
                lblHour.setEnabled(true);
                lblMinute.setEnabled(true);
                lblSecond.setEnabled(true);
                lblMicrosecond.setEnabled(true);
                lblUTC.setEnabled(false);
                mYearSpin.setEnabled(false);
                mMonthSpin.setEnabled(false);
                mDaySpin.setEnabled(false);
                mDaysIntervalSpin.setEnabled(true);
                mHourSpin.setEnabled(true);
                mMinuteSpin.setEnabled(true);
                mSecondSpin.setEnabled(true);
                mMicroSecSpin.setEnabled(true);
                mUTICSignCmbBx.setEnabled(false);
                mUTCSpin.setEnabled(false);
            }
            else
            {
                // Fallback for "No Value" and any other string: every input is off, so only OK and
                // Cancel stay usable.
                clearData();
                lblYear.setEnabled(false);
                lblMonth.setEnabled(false);
                lblDay.setEnabled(false);
                lblDays.setEnabled(false);
                lblHour.setEnabled(false);
                lblMinute.setEnabled(false);
                lblSecond.setEnabled(false);
                lblMicrosecond.setEnabled(false);
                lblUTC.setEnabled(false);
                mYearSpin.setEnabled(false);
                mMonthSpin.setEnabled(false);
                mDaySpin.setEnabled(false);
                mDaysIntervalSpin.setEnabled(false);
                mHourSpin.setEnabled(false);
                mMinuteSpin.setEnabled(false);
                mSecondSpin.setEnabled(false);
                mMicroSecSpin.setEnabled(false);
                mUTICSignCmbBx.setEnabled(false);
                mUTCSpin.setEnabled(false);
            }
    }

    /**
     * Parses the value's string form, first as an absolute timestamp and, if that is rejected, as
     * an interval. If the interval parse also fails, its IllegalArgumentException propagates to
     * the caller. A null value maps to null, which populateFields() shows as "No Value".
     */
    private CIMDateTime getSpecificDataType(final Object value)
    {
        // Checked first, since value.toString() below would otherwise throw a
        // NullPointerException.
        if (null == value)
            return null;
        CIMDateTime cimDateTime = null;
        try
        {
            // Works on the string form, so the value need not already be a CIMDateTime as long as
            // its toString() yields a dateTime string.
            cimDateTime = new CIMDateTimeAbsolute(value.toString());
        }
        catch (final IllegalArgumentException cimEx)
        {
            // Reached only when the absolute parse throws IllegalArgumentException; other
            // exceptions are not caught.
            cimDateTime = new CIMDateTimeInterval(value.toString());
        }
        return cimDateTime;
    }

    public CIMDateTime getValue()
    {
        // Returns the field as it is, so repeated calls give the same instance until OK or Cancel
        // reassigns it.
        return mValue;
    }

    /**
     * setSelected() on a radio button does not fire its ActionEvent, so this method switches the
     * mode itself through enableCompnents() before filling in values.
     */
    private void populateFields(final CIMDateTime dateTime)
    {
        // Null comes from getSpecificDataType() when the element holds no value.
        if (dateTime != null)
        {
            // Any CIMDateTime that is not absolute goes to the interval branch, where the cast
            // assumes it is an interval.
            if (dateTime instanceof CIMDateTimeAbsolute)
            {
                final CIMDateTimeAbsolute dateTimeAbsolute = ((CIMDateTimeAbsolute)dateTime);
                mAbsoluteRdBt.setSelected(true);
                // This has to come before the setValue calls below, because enableCompnents()
                // clears every field.
                enableCompnents(STR_ABSOLUTE);
                mYearSpin.setValue(dateTimeAbsolute.getYear());
                mMonthSpin.setValue(dateTimeAbsolute.getMonth());
                mDaySpin.setValue(dateTimeAbsolute.getDay());
                mHourSpin.setValue(dateTimeAbsolute.getHour());
                mMinuteSpin.setValue(dateTimeAbsolute.getMinute());
                mSecondSpin.setValue(dateTimeAbsolute.getSecond());
                mMicroSecSpin.setValue(dateTimeAbsolute.getMicrosecond());
                // getUTCOffset() is a signed number of minutes. Only its magnitude goes to the
                // spinner and the sign is set in the combo, so -300 shows as 300 with "-".
                mUTCSpin.setValue(Math.abs(dateTimeAbsolute.getUTCOffset()));
                // Index 21 is the sign in the fixed-width form: fourteen digits for year through
                // second, the '.' at 14 and six microsecond digits at 15 to 20. Reading the
                // character instead of the number keeps the sign of a zero offset, which the
                // number alone cannot show.
                if (dateTimeAbsolute.toString().charAt(21) == CHAR_NEGATIVE)
                {
                    // The combo indices follow its model order: 0 is "+" and 1 is "-". If neither
                    // character matches, the sign left by clearData() ("-") stays selected.
                    mUTICSignCmbBx.setSelectedIndex(1);
                }
                else if (dateTimeAbsolute.toString().charAt(21) == CHAR_POSITIVE)
                {
                    mUTICSignCmbBx.setSelectedIndex(0);
                }
            }
            else
            {
                mIntervalRdBt.setSelected(true);
                // As in the absolute branch, enabling the mode clears the fields, so the interval
                // values are set afterwards.
                enableCompnents(STR_INTERVAL);
                final CIMDateTimeInterval dateTimeInterval = (CIMDateTimeInterval)dateTime;
                mDaysIntervalSpin.setValue(dateTimeInterval.getDays());
                mHourSpin.setValue(dateTimeInterval.getHours());
                mMinuteSpin.setValue(dateTimeInterval.getMinutes());
                mSecondSpin.setValue(dateTimeInterval.getSeconds());
                mMicroSecSpin.setValue(dateTimeInterval.getMicroseconds());
            }
        }
        else
        {
            // Selecting the radio does not fire its listener, so the explicit call below clears
            // and disables the fields.
            mNoValueRdBt.setSelected(true);
            enableCompnents(LBL_NOVALUE);
        }
    }

}
