/*
 * Swing panel for editing the heading fields of a ChangeRequest: CR number, description, author,
 * alliance organization and data, errata flag, two dates and dependencies. setInput copies a
 * request into the widgets and takes a baseline snapshot. hasChanges compares the widgets against
 * that snapshot, and save writes the widgets back into the request and takes a new snapshot. The
 * version suffix shown beside the CR number comes from the ChangeHistoryView's last revision
 * number and is joined to the number only when saving. The baseline fields stay null until
 * setInput or save runs with a non-null request, so hasChanges depends on that call coming first.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.AlliancePartnerEnum;
import com.ws.dmtf.cr.ChangeRequest;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerDateModel;
import javax.swing.border.EmptyBorder;

public class HeadingView extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Snapshot of the widget values taken by setBaseline, holding what the request looked like
	 * when it was last loaded or saved; hasChanges compares against these.
	 */
	private String mBaselineCRNum;
	private String mBaselineDesc;
	private String mBaselineAuthorName;
	private String mBaselineAuthorEmail;
	private String mBaselineAllianceOrg;
	private String mBaselineAllianceData;
	private boolean mBaselineErrata;
	private String mBaselineDateModified;
	private String mBaselineDateOriginated;
	private String mBaselineDependencies;

	/**
	 * Holds the CR number without its version suffix; setInput strips the suffix and save appends
	 * it again.
	 */
	private final JTextField mCRNumber;
	/**
	 * Read-only field showing either the schema version from preferences or "." plus the padded
	 * last revision number from refreshCRVersion.
	 */
	private final JTextField mCRVersion;
	private final JLabel lblDescription;
	private final JTextArea mCRDesc;
	private final JScrollPane scrollPane;
	private final JLabel lblAuthorEmail;
	private final JTextField mCREmail;
	private final JTextField mCRAuthor;
	private final JLabel lblAllianceOrg;
	/**
	 * Choices are an empty string followed by every AlliancePartnerEnum value as text, so index 0
	 * means no organization.
	 */
	private final JComboBox<Object> mCRAllianceOrg;
	private final JLabel lblAllianceData;
	private final JScrollPane allianceDataScrollPane;
	private final JTextArea mCRAllianceData;
	private final JLabel lblErrata;
	private final JRadioButton mRadioBtnYes;
	private final JRadioButton mRadioBtnNo;
	private final JLabel lblDateOriginated;
	private final JLabel lblDateModified;
	private final JLabel lblDependencies;
	private final JTextArea mDependencies;
	private final JScrollPane dependenciesScrollPane;
	private final JSpinner mDateOriginated;
	private final JSpinner mDateModified;

	/**
	 * Groups the Yes and No buttons so that selecting one deselects the other.
	 */
	private final ButtonGroup mCRRadioErrata = new ButtonGroup();

	/**
	 * Request being edited. While it is null, save does nothing and setInput leaves the widgets
	 * untouched.
	 */
	ChangeRequest mChangeRequest = null;
	/**
	 * Supplies the last revision number used for the version suffix; may be null, in which case
	 * the version field keeps its current text.
	 */
	ChangeHistoryView mChangeHistory;

	/**
	 * Constructor
	 */
	public HeadingView()
	{
		// Empty padding on the top and left only, so the grid starts 30 pixels in from those
		// edges.
		setBorder(new EmptyBorder(30, 30, 0, 0));

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only column 2 has a non-zero weight, so it takes all extra horizontal width; the
		// trailing entries close the arrays as GridBagLayout expects.
		gridBagLayout.columnWidths = new int[]
		{ 80, 43, 221, 38, 0 };
		// Ten rows, one per label and field pair. The 60-pixel rows 1, 5 and 9 hold the three
		// scrolling text areas.
		gridBagLayout.rowHeights = new int[]
		{ 20, 60, 20, 20, 20, 60, 23, 20, 20, 60, 0 };
		gridBagLayout.columnWeights = new double[]
		{ 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[]
		{ 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Create components
		JLabel crNumberLabel = new JLabel("CR Number:");
		GridBagConstraints gbc_crNumberLabel = new GridBagConstraints();
		gbc_crNumberLabel.anchor = GridBagConstraints.WEST;
		gbc_crNumberLabel.insets = new Insets(0, 0, 5, 5);
		gbc_crNumberLabel.gridx = 0;
		gbc_crNumberLabel.gridy = 0;
		add(crNumberLabel, gbc_crNumberLabel);
		mCRNumber = new JTextField();
		// Checks the CR number each time the field loses focus; empty text is allowed and is not
		// checked.
		mCRNumber.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				String crNumber = mCRNumber.getText().trim();

				if (crNumber.length() > 0)
				{					
					// Requires the whole trimmed text to be any run of letters followed by exactly
					// five digits. For example, "CR00123" passes, while "CR0123" (four digits) and
					// "CR00123.001" (suffix present) fail.
					String pattern = "([A-Za-z])*\\d{5}";
					Pattern crPattern = Pattern.compile(pattern);
					Matcher matcher = crPattern.matcher(crNumber);

					if (!matcher.matches())
					{
						MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_CR_NUMBER", new Object[]
								{ crNumber }));
						// On a bad number, focus goes back to the field with its text selected so
						// the user can retype it at once.
						mCRNumber.requestFocus();
						mCRNumber.selectAll();
					}
				}
			}
		});
		GridBagConstraints gbc_CRNumber = new GridBagConstraints();
		gbc_CRNumber.anchor = GridBagConstraints.NORTH;
		gbc_CRNumber.fill = GridBagConstraints.HORIZONTAL;
		gbc_CRNumber.insets = new Insets(0, 0, 5, 5);
		// The number spans columns 1 and 2, leaving column 3 for the version field on the same
		// row.
		gbc_CRNumber.gridwidth = 2;
		gbc_CRNumber.gridx = 1;
		gbc_CRNumber.gridy = 0;
		add(mCRNumber, gbc_CRNumber);
		mCRNumber.setColumns(22);
		mCRVersion = new JTextField();
		// Not editable by the user; its text comes only from applyPreferences and
		// refreshCRVersion.
		mCRVersion.setEditable(false);
		GridBagConstraints gbc_CRVersion = new GridBagConstraints();
		gbc_CRVersion.anchor = GridBagConstraints.NORTHWEST;
		gbc_CRVersion.insets = new Insets(0, 0, 5, 0);
		gbc_CRVersion.gridx = 3;
		gbc_CRVersion.gridy = 0;
		add(mCRVersion, gbc_CRVersion);
		mCRVersion.setColumns(4);
		lblDescription = new JLabel("Description:");
		GridBagConstraints gbc_lblDescription = new GridBagConstraints();
		gbc_lblDescription.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblDescription.insets = new Insets(0, 0, 5, 5);
		gbc_lblDescription.gridx = 0;
		gbc_lblDescription.gridy = 1;
		add(lblDescription, gbc_lblDescription);
		scrollPane = new JScrollPane();
		// The vertical scrollbar is always shown, so the row keeps the same width whether or not
		// the text overflows.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.anchor = GridBagConstraints.NORTH;
		gbc_scrollPane.fill = GridBagConstraints.HORIZONTAL;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 1;
		add(scrollPane, gbc_scrollPane);
		mCRDesc = new JTextArea();
		mCRDesc.setWrapStyleWord(true);
		mCRDesc.setLineWrap(true);
		scrollPane.setViewportView(mCRDesc);
		mCRDesc.setColumns(25);
		mCRDesc.setRows(3);
		JLabel authorNameLabel = new JLabel("Author Name:");
		GridBagConstraints gbc_authorNameLabel = new GridBagConstraints();
		gbc_authorNameLabel.anchor = GridBagConstraints.WEST;
		gbc_authorNameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_authorNameLabel.gridx = 0;
		gbc_authorNameLabel.gridy = 2;
		add(authorNameLabel, gbc_authorNameLabel);
		mCRAuthor = new JTextField();
		GridBagConstraints gbc_CRAuthor = new GridBagConstraints();
		gbc_CRAuthor.anchor = GridBagConstraints.NORTH;
		gbc_CRAuthor.fill = GridBagConstraints.HORIZONTAL;
		gbc_CRAuthor.insets = new Insets(0, 0, 5, 0);
		gbc_CRAuthor.gridwidth = 3;
		gbc_CRAuthor.gridx = 1;
		gbc_CRAuthor.gridy = 2;
		add(mCRAuthor, gbc_CRAuthor);
		mCRAuthor.setColumns(27);
		lblAuthorEmail = new JLabel("Author Email:");
		GridBagConstraints gbc_lblAuthorEmail = new GridBagConstraints();
		gbc_lblAuthorEmail.anchor = GridBagConstraints.WEST;
		gbc_lblAuthorEmail.insets = new Insets(0, 0, 5, 5);
		gbc_lblAuthorEmail.gridx = 0;
		gbc_lblAuthorEmail.gridy = 3;
		add(lblAuthorEmail, gbc_lblAuthorEmail);
		mCREmail = new JTextField();
		GridBagConstraints gbc_CREmail = new GridBagConstraints();
		gbc_CREmail.anchor = GridBagConstraints.NORTH;
		gbc_CREmail.fill = GridBagConstraints.HORIZONTAL;
		gbc_CREmail.insets = new Insets(0, 0, 5, 0);
		gbc_CREmail.gridwidth = 3;
		gbc_CREmail.gridx = 1;
		gbc_CREmail.gridy = 3;
		add(mCREmail, gbc_CREmail);
		mCREmail.setColumns(27);
		lblAllianceOrg = new JLabel("Alliance Org:");
		GridBagConstraints gbc_lblAllianceOrg = new GridBagConstraints();
		gbc_lblAllianceOrg.anchor = GridBagConstraints.WEST;
		gbc_lblAllianceOrg.insets = new Insets(0, 0, 5, 5);
		gbc_lblAllianceOrg.gridx = 0;
		gbc_lblAllianceOrg.gridy = 4;
		add(lblAllianceOrg, gbc_lblAllianceOrg);
		// Builds the combo choices with slot 0 left empty. The pre-increment puts the first enum
		// value at index 1, so with three enum constants the array has length 4.
		int count = 0;
		String[] allianceChoices = new String[AlliancePartnerEnum.values().length + 1];
		allianceChoices[0] = "";
		for (AlliancePartnerEnum partner : AlliancePartnerEnum.values())
		{
			allianceChoices[++count] = partner.toString();
		}
		mCRAllianceOrg = new JComboBox<Object>();
		// The model holds plain strings, so setSelectedItem with a string matches by equals. Since
		// the combo is not editable, a string that is not in the list leaves the current selection
		// as it is.
		mCRAllianceOrg.setModel(new DefaultComboBoxModel<Object>(allianceChoices));
		GridBagConstraints gbc_CRAllianceOrg = new GridBagConstraints();
		gbc_CRAllianceOrg.anchor = GridBagConstraints.NORTH;
		gbc_CRAllianceOrg.fill = GridBagConstraints.HORIZONTAL;
		gbc_CRAllianceOrg.insets = new Insets(0, 0, 5, 0);
		gbc_CRAllianceOrg.gridwidth = 3;
		gbc_CRAllianceOrg.gridx = 1;
		gbc_CRAllianceOrg.gridy = 4;
		add(mCRAllianceOrg, gbc_CRAllianceOrg);
		lblAllianceData = new JLabel("Alliance Data:");
		GridBagConstraints gbc_lblAllianceData = new GridBagConstraints();
		gbc_lblAllianceData.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblAllianceData.insets = new Insets(0, 0, 5, 5);
		gbc_lblAllianceData.gridx = 0;
		gbc_lblAllianceData.gridy = 5;
		add(lblAllianceData, gbc_lblAllianceData);
		allianceDataScrollPane = new JScrollPane();
		allianceDataScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_allianceDataScrollPane = new GridBagConstraints();
		gbc_allianceDataScrollPane.anchor = GridBagConstraints.NORTH;
		gbc_allianceDataScrollPane.fill = GridBagConstraints.HORIZONTAL;
		gbc_allianceDataScrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_allianceDataScrollPane.gridwidth = 3;
		gbc_allianceDataScrollPane.gridx = 1;
		gbc_allianceDataScrollPane.gridy = 5;
		add(allianceDataScrollPane, gbc_allianceDataScrollPane);
		mCRAllianceData = new JTextArea();
		mCRAllianceData.setWrapStyleWord(true);
		mCRAllianceData.setLineWrap(true);
		mCRAllianceData.setRows(3);
		mCRAllianceData.setColumns(27);
		allianceDataScrollPane.setViewportView(mCRAllianceData);
		lblErrata = new JLabel("Errata:");
		GridBagConstraints gbc_lblErrata = new GridBagConstraints();
		gbc_lblErrata.anchor = GridBagConstraints.WEST;
		gbc_lblErrata.insets = new Insets(0, 0, 5, 5);
		gbc_lblErrata.gridx = 0;
		gbc_lblErrata.gridy = 6;
		add(lblErrata, gbc_lblErrata);
		mRadioBtnYes = new JRadioButton("Yes");
		GridBagConstraints gbc_radioBtnYes = new GridBagConstraints();
		gbc_radioBtnYes.anchor = GridBagConstraints.NORTHWEST;
		gbc_radioBtnYes.insets = new Insets(0, 0, 5, 5);
		gbc_radioBtnYes.gridx = 1;
		gbc_radioBtnYes.gridy = 6;
		add(mRadioBtnYes, gbc_radioBtnYes);
		// Only buttons added to the group are mutually exclusive, so each button must be added
		// here as well as to the panel.
		mCRRadioErrata.add(mRadioBtnYes);
		mRadioBtnNo = new JRadioButton("No");
		GridBagConstraints gbc_radioBtnNo = new GridBagConstraints();
		gbc_radioBtnNo.anchor = GridBagConstraints.NORTHWEST;
		gbc_radioBtnNo.insets = new Insets(0, 0, 5, 5);
		gbc_radioBtnNo.gridx = 2;
		gbc_radioBtnNo.gridy = 6;
		add(mRadioBtnNo, gbc_radioBtnNo);
		// Errata defaults to No for a new, unloaded view.
		mRadioBtnNo.setSelected(true);
		mCRRadioErrata.add(mRadioBtnNo);

		// Both date spinners start at the moment the panel is built. The SimpleDateFormat is used
		// only to hand its pattern string to the spinner editors.
		Calendar calendar = Calendar.getInstance();
		Date currentDate = calendar.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		lblDateOriginated = new JLabel("Date Originated:");
		GridBagConstraints gbc_lblDateOriginated = new GridBagConstraints();
		gbc_lblDateOriginated.anchor = GridBagConstraints.WEST;
		gbc_lblDateOriginated.insets = new Insets(0, 0, 5, 5);
		gbc_lblDateOriginated.gridx = 0;
		gbc_lblDateOriginated.gridy = 7;
		add(lblDateOriginated, gbc_lblDateOriginated);
		SpinnerDateModel dateOriginatedModel = new SpinnerDateModel();
		dateOriginatedModel.setValue(currentDate);
		mDateOriginated = new JSpinner(dateOriginatedModel);
		// The editor shows month, day and year only, but the model still holds a full Date
		// including the time of day.
		mDateOriginated.setEditor(new JSpinner.DateEditor(mDateOriginated, dateFormat.toPattern()));
		GridBagConstraints gbc_dateOriginated = new GridBagConstraints();
		gbc_dateOriginated.anchor = GridBagConstraints.NORTH;
		gbc_dateOriginated.fill = GridBagConstraints.HORIZONTAL;
		gbc_dateOriginated.insets = new Insets(0, 0, 5, 0);
		gbc_dateOriginated.gridwidth = 3;
		gbc_dateOriginated.gridx = 1;
		gbc_dateOriginated.gridy = 7;
		add(mDateOriginated, gbc_dateOriginated);
		lblDateModified = new JLabel("Date Modified:");
		GridBagConstraints gbc_lblDateModified = new GridBagConstraints();
		gbc_lblDateModified.anchor = GridBagConstraints.WEST;
		gbc_lblDateModified.insets = new Insets(0, 0, 5, 5);
		gbc_lblDateModified.gridx = 0;
		gbc_lblDateModified.gridy = 8;
		add(lblDateModified, gbc_lblDateModified);
		SpinnerDateModel dateModifiedModel = new SpinnerDateModel();
		dateModifiedModel.setValue(currentDate);
		mDateModified = new JSpinner(dateModifiedModel);
		mDateModified.setEditor(new JSpinner.DateEditor(mDateModified, dateFormat.toPattern()));
		mDateModified.setSize(new Dimension(27, 0));
		GridBagConstraints gbc_dateModified = new GridBagConstraints();
		gbc_dateModified.anchor = GridBagConstraints.NORTH;
		gbc_dateModified.fill = GridBagConstraints.HORIZONTAL;
		gbc_dateModified.insets = new Insets(0, 0, 5, 0);
		gbc_dateModified.gridwidth = 3;
		gbc_dateModified.gridx = 1;
		gbc_dateModified.gridy = 8;
		add(mDateModified, gbc_dateModified);
		lblDependencies = new JLabel("Dependencies:");
		GridBagConstraints gbc_lblDependencies = new GridBagConstraints();
		gbc_lblDependencies.anchor = GridBagConstraints.NORTHWEST;
		// The last row has no bottom inset because nothing sits below it.
		gbc_lblDependencies.insets = new Insets(0, 0, 0, 5);
		gbc_lblDependencies.gridx = 0;
		gbc_lblDependencies.gridy = 9;
		add(lblDependencies, gbc_lblDependencies);
		dependenciesScrollPane = new JScrollPane();
		dependenciesScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_dependenciesScrollPane = new GridBagConstraints();
		gbc_dependenciesScrollPane.anchor = GridBagConstraints.NORTH;
		gbc_dependenciesScrollPane.fill = GridBagConstraints.HORIZONTAL;
		gbc_dependenciesScrollPane.gridwidth = 3;
		gbc_dependenciesScrollPane.gridx = 1;
		gbc_dependenciesScrollPane.gridy = 9;
		add(dependenciesScrollPane, gbc_dependenciesScrollPane);
		mDependencies = new JTextArea();
		mDependencies.setWrapStyleWord(true);
		mDependencies.setLineWrap(true);
		dependenciesScrollPane.setViewportView(mDependencies);
		mDependencies.setRows(3);
		mDependencies.setColumns(27);

		// Apply user preferences if they exist
		applyPreferences();
	}

	/**
	 * Returns true as soon as any widget differs from the baseline; the else-if chain stops at the
	 * first difference. Dates are compared as the strings CRUtils.getDate produces, so only
	 * differences visible in that string form count. Text is compared without trimming, matching
	 * setBaseline, which also stores the raw widget text.
	 */
	public boolean hasChanges()
	{
		boolean hasChanges = false;
		
		if (!mBaselineCRNum.equals(mCRNumber.getText()))
		{
			hasChanges = true;

		}
		else if (!mBaselineDesc.equals(mCRDesc.getText()))
		{
			hasChanges = true;
		}
		else if (!mBaselineAuthorName.equals(mCRAuthor.getText()))
		{
			hasChanges = true;
		}
		else if (!mBaselineAuthorName.equals(mCRAuthor.getText()))
		{
			hasChanges = true;
		}
		else if (!mBaselineAuthorEmail.equals(mCREmail.getText()))
		{
			hasChanges = true;
		}
		else if (!mBaselineAllianceOrg.equals(mCRAllianceOrg.getSelectedItem().toString()))
		{
			hasChanges = true;
		}
		else if (!mBaselineAllianceData.equals(mCRAllianceData.getText()))
		{
			hasChanges = true;
		}
		else if (!mBaselineDateModified.equals(CRUtils.getDate((Date)mDateModified.getValue())))
		{
			hasChanges = true;
		}
		else if (!mBaselineDateOriginated.equals(CRUtils.getDate((Date)mDateOriginated.getValue())))
		{
			hasChanges = true;
		}
		else if (!mBaselineDependencies.equals(mDependencies.getText()))
		{
			hasChanges = true;
		}
		else if (mBaselineErrata != mRadioBtnYes.isSelected())
		{
			hasChanges = true;
		}
		
		return hasChanges;
	}
	
	/**
	 * Sets the suffix to "." followed by the history's last revision number passed through
	 * CRUtils.padLeadingZeros with width 3. If there is no history, the field keeps whatever text
	 * it already shows.
	 */
	private void refreshCRVersion()
	{
		if (null != mChangeHistory && null != mCRVersion)
		{
			mCRVersion.setText("." + CRUtils.padLeadingZeros(mChangeHistory.getLastRevisionNumber(), 3));
		}
		
	}
	/**
	 * Copies every widget into the request and then takes a new baseline, so hasChanges returns
	 * false right after a save.
	 */
	public void save() {
		if (null != mChangeRequest)
		{
			mChangeRequest.setDependencies(mDependencies.getText());
			mChangeRequest.setDateModified(CRUtils.getDate((Date) mDateModified
					.getValue()));
			mChangeRequest.setDateOriginated(CRUtils
					.getDate((Date) mDateOriginated.getValue()));
			mChangeRequest.setErrata(mRadioBtnYes.isSelected());
			mChangeRequest.setAllianceData(mCRAllianceData.getText());
			// The organization is written only when some entry is selected; the empty entry at
			// index 0 still counts and is written as an empty string.
			if (mCRAllianceOrg.getSelectedIndex() > -1)
			{
				mChangeRequest.setAllianceOrganization(mCRAllianceOrg
						.getSelectedItem().toString());
			}
			mChangeRequest.setAuthorEmail(mCREmail.getText());
			mChangeRequest.setAuthorName(mCRAuthor.getText());
			mChangeRequest.setDescription(mCRDesc.getText());
			// The suffix is refreshed before it is appended, so the stored number carries the
			// current last revision. For example, "CR00123" with a version text of ".007" is
			// stored as "CR00123.007".
			refreshCRVersion();
			mChangeRequest.setCRNumber(mCRNumber.getText() + mCRVersion.getText());
			setBaseline();
		}
	}

	/**
	 * Records the current widget values as the unchanged state. It must run after every widget has
	 * been filled, or hasChanges would report differences at once.
	 */
	private void setBaseline()
	{
		mBaselineCRNum = mCRNumber.getText();
		mBaselineDesc = mCRDesc.getText();
		mBaselineAuthorName = mCRAuthor.getText();
		mBaselineAuthorEmail = mCREmail.getText();
		mBaselineAllianceOrg = mCRAllianceOrg.getSelectedItem().toString();
		mBaselineAllianceData = mCRAllianceData.getText();
		mBaselineErrata = mRadioBtnYes.isSelected();
		mBaselineDateModified = CRUtils.getDate((Date)mDateModified.getValue());
		mBaselineDateOriginated = CRUtils.getDate( (Date)mDateOriginated.getValue());
		mBaselineDependencies = mDependencies.getText();
	}
	
	/**
	 * Loads a request into the widgets and remembers the history used for the version suffix. A
	 * null request leaves the widgets and the baseline as they were.
	 */
	public void setInput(ChangeRequest changeRequest, ChangeHistoryView changeHistory)
	{
		mChangeRequest = changeRequest;
		mChangeHistory = changeHistory;
		
		if (null != mChangeRequest)
		{
			if (null != mChangeRequest.getDependencies())
			{
				mDependencies.setText(mChangeRequest.getDependencies().trim());
			}
			else
			{
				mDependencies.setText("");
			}

			if (null != mChangeRequest.getDateModified())
			{
				// If CRUtils.getDate or the spinner rejects the stored value with
				// IllegalArgumentException, the spinner keeps its previous date, and the baseline
				// later records that shown date.
				try
				{
					mDateModified.setValue(CRUtils
							.getDate(mChangeRequest.getDateModified()));
				}
				catch (IllegalArgumentException e)
				{
					// Do not set value.
				}
			}
			else
			{
				mDateModified.setValue(Calendar.getInstance().getTime()); // Displays as now
			}

			if (null != mChangeRequest.getDateOriginated())
			{
				try
				{
					mDateOriginated.setValue(CRUtils.getDate(mChangeRequest.getDateOriginated()));
				}
				catch (IllegalArgumentException e)
				{
					// Do not set value
				}
			}
			else
			{
				mDateOriginated.setValue(Calendar.getInstance().getTime()); // Displays as now
			}

			if (mChangeRequest.isErrata())
			{
				this.mRadioBtnYes.setSelected(true);
				this.mRadioBtnNo.setSelected(false);
			}
			else
			{
				this.mRadioBtnYes.setSelected(false);
				this.mRadioBtnNo.setSelected(true);
			}

			if (null != mChangeRequest.getAllianceData())
			{
				mCRAllianceData.setText(mChangeRequest.getAllianceData().trim());
			}
			else
			{
				mCRAllianceData.setText("");
			}
			
			// Organization, email and author are only overwritten when present, so a request
			// without them keeps the values already shown, such as those filled from preferences.
			if (null != mChangeRequest.getAllianceOrganization())
			{
				mCRAllianceOrg.setSelectedItem(mChangeRequest.getAllianceOrganization().trim());
			}
			
			if (null != mChangeRequest.getAuthorEmail())
			{
				mCREmail.setText(mChangeRequest.getAuthorEmail().trim());
			}
			
			if (null != mChangeRequest.getAuthorName())
			{
				mCRAuthor.setText(mChangeRequest.getAuthorName().trim());
			}
			
			if (null != mChangeRequest.getDescription())
			{
				mCRDesc.setText(mChangeRequest.getDescription().trim());
			}
			else
			{
				mCRDesc.setText("");
			}
			
			if (null != mChangeRequest.getCRNumber())
			{
				// Strip the version suffix; it is shown separately
				String crNumber = mChangeRequest.getCRNumber().trim();
				// Cuts the text at the last dot when the dot is not the first character. For
				// example, "CR00123.007" becomes "CR00123"; text with no dot, or with only a
				// leading dot, is kept whole.
				int index = crNumber.lastIndexOf('.');
				if (index > 0)
				{
					crNumber = crNumber.substring(0, index);
				}
				mCRNumber.setText(crNumber);
			}
			else
			{
				mCRNumber.setText("");
			}

			// The suffix is refreshed and the baseline is taken only after all fields are filled,
			// so the new request starts out with no changes.
			refreshCRVersion();
			setBaseline();
		}
	}

	/**
	 * Retrieve user prefs if applicable.
	 */
	private void applyPreferences() {
		// The bundle supplies a default for each key that the local preferences file lacks. This
		// call sits outside the try, so a failure to load the bundle is not swallowed here.
		ResourceBundle resources = ResourceBundle
				.getBundle("com.ws.wbemworkshop.common.WBEMWorkshopPreferences");

		try {
			Properties props = new Properties();
			// The preferences file is resolved against the working directory and created empty if
			// absent. An empty file loads no properties, so every value falls back to the bundle.
			File input = new File("WWPref.properties");

			input.createNewFile();
			try (FileInputStream in = new FileInputStream(input)) {
				props.load(in);
			}
			// A key missing from the file falls back to the bundle. If the bundle also lacks the
			// key, getString throws and the catch below skips all four assignments.
			String name = props.getProperty("name",
					resources.getString("name"));
			String email = props.getProperty("email",
					resources.getString("email"));
			String schemaversion = props.getProperty("schemaversion",
					resources.getString("schemaversion"));
			String organization = props.getProperty("organization",
					resources.getString("organization"));

			mCRAuthor.setText(name);
			mCREmail.setText(email);
			// An organization that matches no combo entry leaves the empty first entry selected.
			mCRAllianceOrg.setSelectedItem(organization);
			// The version field shows the schema version from preferences until refreshCRVersion
			// replaces it with a revision suffix.
			mCRVersion.setText(schemaversion);

		} catch (Exception e) {

		}
	}
}
