/*
 * Builds a read-only-by-default Swing form for one message: name, experimental flag, prefix,
 * sequence number, description, and a fixed set of alert or error instance values. The constructor
 * lays out the general fields, builds both detail panels up front, and then shows only the one
 * that matches the type combo. setMessage stores a Message and pushes its values into the controls
 * through populateUI, which always leaves the form non-editable. getMessage works the other way:
 * it reads the controls and builds a new Message carrying either alert or error values, never
 * both. showAlert and showError swap the detail panel inside a shared placeholder, and
 * actionPerformed calls them whenever the combo selection changes.
 */
package com.ws.wbemworkshop.messageregistryeditor.components;

import com.ws.dmtf.mr.AlertMessageInstanceValues;
import com.ws.dmtf.mr.ErrorMessageInstanceValues;
import com.ws.dmtf.mr.InstancePropertyValue;
import com.ws.dmtf.mr.Message;
import com.ws.dmtf.mr.StandardElementAttribute;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class GeneralMessageInfoPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Label texts for the form; several start with a space so the bold header labels do not sit
	 * flush against their left edge.
	 */
	private final String NAME = "Name";
	private final String MESSAGE_ID = " Message ID";
	private final String PREFIX = "Prefix";
	private final String SEQUENCE_NUMBER = " Sequence Number";
	private final String MESSAGE_DESCRIPTION = "Message Description";
	private final String FIXED_MESSAGE_INSTANCE_VALUES = " Fixed Message Instance Values";
	private final String TYPE = "Type";
	private final String ALERT = "Alert";
	private final String ERROR = "Error";
	private final String ALERTING_MANAGED_ELEMENT = "Alerting Managed Element";
	private final String ALERTING_ELEMENT_FORMAT = "Alerting Element Format";
	private final String OTHER_ALERTING_ELEMENT_FORMAT = "Other Alerting Element Format";
	private final String ALERT_TYPE = "Alert Type";
	private final String OTHER_ALERT_TYPE = "Other Alert Type";
	private final String RECOMMENDED_ACTION = "Recommended Action";
	private final String PERCEIVED_SEVERITY = "Perceived Severity";
	private final String EXPERIMENTAL = "Experimental";
	private final String CIM_STATUS_CODE = "CIM Status Code";
	private final String ERROR_TYPE = "Error Type";
	private final String OTHER_ERROR_TYPE = "Other Error Type";
	private final String ERROR_SOURCE = "Error Source";
	private final String ERROR_SOURCE_FORMAT = "Error Source Format";
	private final String OTHER_ERROR_SOURCE_FORMAT = "Other Error Source Format";
	/**
	 * The order here fixes the combo indexes: populateUI selects index 0 for alert values and
	 * index 1 for error values, so swapping these entries would show the wrong detail panel.
	 */
	private final String[] mMessageTypes =
	{ALERT, ERROR};
	/**
	 * Filled with the string forms of four StandardElementAttribute constants; the constructor
	 * maps each one to its position in AttributeIndexMap.
	 */
	private final String[] mExistenceIsOptions =
	{StandardElementAttribute.required.toString(), StandardElementAttribute.optional.toString(),
			StandardElementAttribute.discouraged.toString(), StandardElementAttribute.prohibited.toString()};
	/**
	 * Keyed by the strings in mExistenceIsOptions, valued by array position, so the string form of
	 * required maps to 0 and that of prohibited maps to 3.
	 */
	private final Map<String, Integer> AttributeIndexMap = new HashMap<String, Integer>();
	/**
	 * Holds the message most recently passed to setMessage, or the one most recently built by
	 * getMessage, which replaces it on every call.
	 */
	private Message mMessage;
	private final JTextField mTxtMessageName;
	private final JCheckBox mChkMessageExperimental;
	private final JTextField mTxtPrefix;
	private final JTextField mTxtSequenceNumber;
	private final JTextArea mTxtMesageDescription;
	private final JComboBox<String> mCboMessageType;
	private final JLabel mLblFMIVHeader;
	private JPanel mPnlAlertDetails;
	private JPanel mPnlErrorDetails;
	/**
	 * Container whose NORTH slot holds either mPnlAlertDetails or mPnlErrorDetails; showAlert and
	 * showError each take one out and put the other in.
	 */
	private JPanel mPnlFMIVPlaceHolder;
	/**
	 * Alert rows are the first seven of these elements, error rows the last eight; recommended
	 * action and perceived severity have a separate element for each type, so values entered under
	 * one type do not carry over to the other.
	 */
	MessageInstanceElement mMieAlertingManagedElement;
	MessageInstanceElement mMieAlertingElementFormat;
	MessageInstanceElement mMieOtherAlertingElementFormat;
	MessageInstanceElement mMieAlertType;
	MessageInstanceElement mMieOtherAlertType;
	MessageInstanceElement mMieAlertRecommendedAction;
	MessageInstanceElement mMieAlertPerceivedSeverity;
	MessageInstanceElement mMieCIMStatusCode;
	MessageInstanceElement mMieErrorType;
	MessageInstanceElement mMieOtherErrorType;
	MessageInstanceElement mMieErrorSource;
	MessageInstanceElement mMieErrorSourceFormat;
	MessageInstanceElement mMieOtherErrorSourceFormat;
	MessageInstanceElement mMieErrorRecommendedAction;
	MessageInstanceElement mMieErrorPerceivedSeverity;

	/**
	 * Create the panel.
	 */
	public GeneralMessageInfoPanel()
	{

		// Fill the lookup map before any UI work; keys come from the option strings, so two
		// constants with the same string form would leave only the later index.
		for (int i = 0; i < mExistenceIsOptions.length; i++)
		{
			AttributeIndexMap.put(mExistenceIsOptions[i], i);
		}

		// The whole form sits in NORTH, so it keeps its preferred height and does not stretch when
		// the panel grows taller.
		setLayout(new BorderLayout());
		JPanel formPanel = new JPanel();
		add(formPanel, BorderLayout.NORTH);
		GridBagLayout gbl_formPanel = new GridBagLayout();
		// The form has five rows; only the last one takes extra vertical space, and the
		// fixed-values section reaches it by spanning rows 3 and 4.
		gbl_formPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0};
		gbl_formPanel.columnWeights = new double[] {0.0};

		formPanel.setLayout(gbl_formPanel);

		JPanel pnlName = new JPanel();
		GridBagConstraints gbc_pnlName = new GridBagConstraints();
		gbc_pnlName.anchor = GridBagConstraints.NORTHWEST;
		gbc_pnlName.fill = GridBagConstraints.BOTH;
		gbc_pnlName.insets = new Insets(0, 0, 5, 0);
		gbc_pnlName.gridx = 0;
		gbc_pnlName.gridy = 0;
		formPanel.add(pnlName, gbc_pnlName);

		// Name field and experimental checkbox sit side by side on one left-aligned row, each
		// stacked under its own label.
		pnlName.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		JPanel nameSubPnl = new JPanel();
		pnlName.add(nameSubPnl);
		nameSubPnl.setLayout(new BoxLayout(nameSubPnl, BoxLayout.Y_AXIS));

		JLabel lblName = new JLabel(NAME);
		lblName.setAlignmentX(Component.LEFT_ALIGNMENT);
		nameSubPnl.add(lblName);

		mTxtMessageName = new JTextField();
		mTxtMessageName.setAlignmentX(Component.LEFT_ALIGNMENT);
		nameSubPnl.add(mTxtMessageName);
		mTxtMessageName.setHorizontalAlignment(SwingConstants.LEFT);
		// Fifty columns sets the preferred width of the name field, which FlowLayout then
		// respects.
		mTxtMessageName.setColumns(50);

		JPanel expPanel = new JPanel();
		pnlName.add(expPanel);

		expPanel.setLayout(new BoxLayout(expPanel, BoxLayout.Y_AXIS));

		JLabel lblExperimental = new JLabel(EXPERIMENTAL);
		lblExperimental.setAlignmentX(Component.LEFT_ALIGNMENT);
		expPanel.add(lblExperimental);

		mChkMessageExperimental = new JCheckBox();
		mChkMessageExperimental.setAlignmentX(Component.LEFT_ALIGNMENT);
		expPanel.add(mChkMessageExperimental);
		mChkMessageExperimental.setHorizontalAlignment(SwingConstants.LEFT);

		JPanel pnlMessageDescription = new JPanel();
		// JPanel's default layout is a FlowLayout, so the cast is valid and only changes its
		// alignment to left.
		FlowLayout fl_pnlMessageDescription = (FlowLayout) pnlMessageDescription.getLayout();
		fl_pnlMessageDescription.setAlignment(FlowLayout.LEFT);
		GridBagConstraints gbc_pnlMessageDescription = new GridBagConstraints();
		gbc_pnlMessageDescription.weightx = 1.0;
		gbc_pnlMessageDescription.anchor = GridBagConstraints.NORTHWEST;
		gbc_pnlMessageDescription.fill = GridBagConstraints.HORIZONTAL;
		gbc_pnlMessageDescription.gridx = 0;
		gbc_pnlMessageDescription.gridy = 1;
		formPanel.add(pnlMessageDescription, gbc_pnlMessageDescription);

		JPanel descriptionPnl = new JPanel();
		pnlMessageDescription.add(descriptionPnl);
		descriptionPnl.setLayout(new BoxLayout(descriptionPnl, BoxLayout.Y_AXIS));

		JLabel lblMessageDescription = new JLabel(MESSAGE_DESCRIPTION);
		lblMessageDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		descriptionPnl.add(lblMessageDescription);

		JScrollPane scrDescription = new JScrollPane();
		scrDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		descriptionPnl.add(scrDescription);

		mTxtMesageDescription = new JTextArea();
		// Give the text area the same font as the text fields so the description matches the other
		// inputs.
		mTxtMesageDescription.setFont(UIManager.getFont("TextField.font"));
		mTxtMesageDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		scrDescription.setViewportView(mTxtMesageDescription);
		// The preferred size is set on the scroll pane, not on the text area, so long descriptions
		// scroll inside a fixed 800 by 80 viewport instead of growing the form.
		scrDescription.setPreferredSize(new Dimension(800, 80));

		// Message ID section: a bold header label on top and the prefix and sequence number fields
		// beneath it.
		JPanel messageIdPanel = new JPanel();
		GridBagConstraints gbc_messageIdPanel = new GridBagConstraints();
		gbc_messageIdPanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_messageIdPanel.fill = GridBagConstraints.BOTH;
		gbc_messageIdPanel.insets = new Insets(0, 0, 5, 0);
		gbc_messageIdPanel.gridx = 0;
		gbc_messageIdPanel.gridy = 2;
		formPanel.add(messageIdPanel, gbc_messageIdPanel);
		messageIdPanel.setBorder(null);
		messageIdPanel.setLayout(new BorderLayout());

		JLabel lblMessageId = new JLabel(MESSAGE_ID);
		// Header labels must be opaque for the background colour taken from the look and feel to
		// be painted.
		lblMessageId.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		lblMessageId.setOpaque(true);
		lblMessageId.setFont(new Font("Tahoma", Font.BOLD, 14));
		messageIdPanel.add(lblMessageId, BorderLayout.NORTH);

		JPanel idPnl = new JPanel();
		messageIdPanel.add(idPnl, BorderLayout.CENTER);
		idPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		JPanel prefixSubPnl = new JPanel();
		idPnl.add(prefixSubPnl);
		prefixSubPnl.setLayout(new BoxLayout(prefixSubPnl, BoxLayout.Y_AXIS));

		JLabel lblPrefix = new JLabel(PREFIX);
		lblPrefix.setAlignmentX(Component.LEFT_ALIGNMENT);
		prefixSubPnl.add(lblPrefix);

		mTxtPrefix = new JTextField();
		mTxtPrefix.setAlignmentX(Component.LEFT_ALIGNMENT);
		prefixSubPnl.add(mTxtPrefix);
		mTxtPrefix.setHorizontalAlignment(SwingConstants.LEFT);
		mTxtPrefix.setColumns(10);

		JPanel numberSubPnl = new JPanel();
		idPnl.add(numberSubPnl);
		numberSubPnl.setLayout(new BoxLayout(numberSubPnl, BoxLayout.Y_AXIS));

		JLabel lblSequenceNumber = new JLabel(SEQUENCE_NUMBER);
		lblSequenceNumber.setAlignmentX(Component.LEFT_ALIGNMENT);
		numberSubPnl.add(lblSequenceNumber);

		mTxtSequenceNumber = new JTextField();
		mTxtSequenceNumber.setAlignmentX(Component.LEFT_ALIGNMENT);
		numberSubPnl.add(mTxtSequenceNumber);
		mTxtSequenceNumber.setHorizontalAlignment(SwingConstants.LEFT);
		mTxtSequenceNumber.setColumns(15);

		// This section spans rows 3 and 4 with weight 1 in both directions, so it soaks up any
		// extra space the form receives.
		JPanel fixedMessageInstanceValues = new JPanel();
		GridBagConstraints gbc_fixedMessageInstanceValues = new GridBagConstraints();
		gbc_fixedMessageInstanceValues.insets = new Insets(0, 0, 5, 0);
		gbc_fixedMessageInstanceValues.weighty = 1.0;
		gbc_fixedMessageInstanceValues.weightx = 1.0;
		gbc_fixedMessageInstanceValues.anchor = GridBagConstraints.NORTHWEST;
		gbc_fixedMessageInstanceValues.gridheight = 2;
		gbc_fixedMessageInstanceValues.fill = GridBagConstraints.BOTH;
		gbc_fixedMessageInstanceValues.gridx = 0;
		gbc_fixedMessageInstanceValues.gridy = 3;
		formPanel.add(fixedMessageInstanceValues, gbc_fixedMessageInstanceValues);
		fixedMessageInstanceValues.setBorder(null);
		fixedMessageInstanceValues.setLayout(new BorderLayout());

		JLabel lblFixedMessageInstanceValues = new JLabel(FIXED_MESSAGE_INSTANCE_VALUES);
		lblFixedMessageInstanceValues.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		lblFixedMessageInstanceValues.setOpaque(true);
		lblFixedMessageInstanceValues.setFont(new Font("Tahoma", Font.BOLD, 14));
		fixedMessageInstanceValues.add(lblFixedMessageInstanceValues, BorderLayout.NORTH);

		// Type selector goes in NORTH and the detail area in CENTER of this panel.
		JPanel typePnl = new JPanel();
		fixedMessageInstanceValues.add(typePnl, BorderLayout.CENTER);
		typePnl.setLayout(new BorderLayout(0, 0));

		JPanel pnlMessageType = new JPanel();
		// The default FlowLayout of a new JPanel is reused here; the cast relies on that default.
		FlowLayout fl_pnlMessageType = (FlowLayout) pnlMessageType.getLayout();
		fl_pnlMessageType.setAlignment(FlowLayout.LEFT);
		typePnl.add(pnlMessageType, BorderLayout.NORTH);

		JLabel lblType = new JLabel(TYPE);
		pnlMessageType.add(lblType);
		lblType.setAlignmentX(Component.LEFT_ALIGNMENT);

		mCboMessageType = new JComboBox<String>();
		pnlMessageType.add(mCboMessageType);
		mCboMessageType.setAlignmentX(Component.LEFT_ALIGNMENT);
		mCboMessageType.setModel(new DefaultComboBoxModel<String>(mMessageTypes));
		// Register before the detail panels exist, but no selection event fires until
		// setSelectedIndex is called after both panels are built.
		mCboMessageType.addActionListener(this);

		JPanel typeDetailsPnl = new JPanel();
		typeDetailsPnl.setBorder(new EmptyBorder(5, 5, 5, 5));
		typePnl.add(typeDetailsPnl, BorderLayout.CENTER);
		typeDetailsPnl.setLayout(new BorderLayout(0, 0));

		// Built from the combo's current selection, which is the first entry because a
		// DefaultComboBoxModel made from an array selects its first element; showAlert and
		// showError later replace the text.
		mLblFMIVHeader = new JLabel(" " + mCboMessageType.getSelectedItem().toString());
		mLblFMIVHeader.setOpaque(true);
		mLblFMIVHeader.setFont(new Font("Tahoma", Font.BOLD, 14));
		mLblFMIVHeader.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		typeDetailsPnl.add(mLblFMIVHeader, BorderLayout.NORTH);

		// Starts empty; nothing is added here until the type selection triggers showAlert or
		// showError.
		mPnlFMIVPlaceHolder = new JPanel();
		typeDetailsPnl.add(mPnlFMIVPlaceHolder, BorderLayout.CENTER);
		mPnlFMIVPlaceHolder.setLayout(new BorderLayout());

		// Both detail panels and all fifteen instance elements must exist before the next two
		// calls, since the selection event adds a detail panel and setControlsEditable touches
		// every element; calling either earlier would hit null fields.
		createAlertMessageDetails();
		createErrorMessageDetails();

		// show Alert message details by default
		mCboMessageType.setSelectedIndex(0);

		// default to non-editable
		setControlsEditable(false);
	}

	/**
	 * Resets the four general text fields and every instance element of both types; the combo
	 * selection and the experimental checkbox are left as they are.
	 */
	private void clear()
	{
		mTxtMesageDescription.setText("");
		mTxtMessageName.setText("");
		mTxtPrefix.setText("");
		mTxtSequenceNumber.setText("");

		// Alert
		mMieAlertingElementFormat.clear();
		mMieAlertingManagedElement.clear();
		mMieAlertPerceivedSeverity.clear();
		mMieAlertRecommendedAction.clear();
		mMieAlertType.clear();
		mMieOtherAlertingElementFormat.clear();
		mMieOtherAlertType.clear();

		// Error
		mMieCIMStatusCode.clear();
		mMieErrorPerceivedSeverity.clear();
		mMieErrorRecommendedAction.clear();
		mMieErrorSource.clear();
		mMieErrorSourceFormat.clear();
		mMieErrorType.clear();
		mMieOtherErrorSourceFormat.clear();
		mMieOtherErrorType.clear();
	}

	/**
	 * Creates the alert detail panel and its seven elements, one per row in column 0 from row 0 to
	 * row 6; rows stretch horizontally only.
	 */
	private void createAlertMessageDetails()
	{
		mPnlAlertDetails = new JPanel();
		mPnlAlertDetails.setLayout(new GridBagLayout());

		mMieAlertingManagedElement = new MessageInstanceElement(ALERTING_MANAGED_ELEMENT);
		GridBagConstraints gbc_mMieAlertingManagedElement = new GridBagConstraints();
		gbc_mMieAlertingManagedElement.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieAlertingManagedElement.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieAlertingManagedElement.weightx = 1.0;
		gbc_mMieAlertingManagedElement.gridx = 0;
		gbc_mMieAlertingManagedElement.gridy = 0;
		mPnlAlertDetails.add(mMieAlertingManagedElement, gbc_mMieAlertingManagedElement);

		mMieAlertingElementFormat = new MessageInstanceElement(ALERTING_ELEMENT_FORMAT);
		GridBagConstraints gbc_mMieAlertingElementFormat = new GridBagConstraints();
		gbc_mMieAlertingElementFormat.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieAlertingElementFormat.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieAlertingElementFormat.weightx = 1.0;
		gbc_mMieAlertingElementFormat.gridx = 0;
		gbc_mMieAlertingElementFormat.gridy = 1;
		mPnlAlertDetails.add(mMieAlertingElementFormat, gbc_mMieAlertingElementFormat);

		mMieOtherAlertingElementFormat = new MessageInstanceElement(OTHER_ALERTING_ELEMENT_FORMAT);
		GridBagConstraints gbc_mMieOtherAlertingElementFormat = new GridBagConstraints();
		gbc_mMieOtherAlertingElementFormat.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieOtherAlertingElementFormat.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieOtherAlertingElementFormat.weightx = 1.0;
		gbc_mMieOtherAlertingElementFormat.gridx = 0;
		gbc_mMieOtherAlertingElementFormat.gridy = 2;
		mPnlAlertDetails.add(mMieOtherAlertingElementFormat, gbc_mMieOtherAlertingElementFormat);

		mMieAlertType = new MessageInstanceElement(ALERT_TYPE);
		GridBagConstraints gbc_mMieAlertType = new GridBagConstraints();
		gbc_mMieAlertType.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieAlertType.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieAlertType.weightx = 1.0;
		gbc_mMieAlertType.gridx = 0;
		gbc_mMieAlertType.gridy = 3;
		mPnlAlertDetails.add(mMieAlertType, gbc_mMieAlertType);

		mMieOtherAlertType = new MessageInstanceElement(OTHER_ALERT_TYPE);
		GridBagConstraints gbc_mMieOtherAlertType = new GridBagConstraints();
		gbc_mMieOtherAlertType.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieOtherAlertType.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieOtherAlertType.weightx = 1.0;
		gbc_mMieOtherAlertType.gridx = 0;
		gbc_mMieOtherAlertType.gridy = 4;
		mPnlAlertDetails.add(mMieOtherAlertType, gbc_mMieOtherAlertType);

		mMieAlertRecommendedAction = new MessageInstanceElement(RECOMMENDED_ACTION);
		GridBagConstraints gbc_mMieAlertRecommendedAction = new GridBagConstraints();
		gbc_mMieAlertRecommendedAction.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieAlertRecommendedAction.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieAlertRecommendedAction.weightx = 1.0;
		gbc_mMieAlertRecommendedAction.gridx = 0;
		gbc_mMieAlertRecommendedAction.gridy = 5;
		mPnlAlertDetails.add(mMieAlertRecommendedAction, gbc_mMieAlertRecommendedAction);

		mMieAlertPerceivedSeverity = new MessageInstanceElement(PERCEIVED_SEVERITY);
		GridBagConstraints gbc_mMieAlertPerceivedSeverity = new GridBagConstraints();
		gbc_mMieAlertPerceivedSeverity.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieAlertPerceivedSeverity.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieAlertPerceivedSeverity.weightx = 1.0;
		gbc_mMieAlertPerceivedSeverity.gridx = 0;
		gbc_mMieAlertPerceivedSeverity.gridy = 6;
		mPnlAlertDetails.add(mMieAlertPerceivedSeverity, gbc_mMieAlertPerceivedSeverity);
	}

	/**
	 * Creates the error detail panel and its eight elements in rows 0 to 7; unlike the alert rows,
	 * each has weighty 1, so any extra height is shared evenly between them.
	 */
	private void createErrorMessageDetails()
	{
		mPnlErrorDetails = new JPanel();
		mPnlErrorDetails.setLayout(new GridBagLayout());

		mMieCIMStatusCode = new MessageInstanceElement(CIM_STATUS_CODE);
		GridBagConstraints gbc_mMieCIMStatusCode = new GridBagConstraints();
		gbc_mMieCIMStatusCode.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieCIMStatusCode.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieCIMStatusCode.weightx = 1.0;
		gbc_mMieCIMStatusCode.weighty = 1.0;
		gbc_mMieCIMStatusCode.gridx = 0;
		gbc_mMieCIMStatusCode.gridy = 0;
		mPnlErrorDetails.add(mMieCIMStatusCode, gbc_mMieCIMStatusCode);

		mMieErrorType = new MessageInstanceElement(ERROR_TYPE);
		GridBagConstraints gbc_mMieErrorType = new GridBagConstraints();
		gbc_mMieErrorType.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieErrorType.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieErrorType.weightx = 1.0;
		gbc_mMieErrorType.weighty = 1.0;
		gbc_mMieErrorType.gridx = 0;
		gbc_mMieErrorType.gridy = 1;
		mPnlErrorDetails.add(mMieErrorType, gbc_mMieErrorType);

		mMieOtherErrorType = new MessageInstanceElement(OTHER_ERROR_TYPE);
		GridBagConstraints gbc_mMieOtherErrorType = new GridBagConstraints();
		gbc_mMieOtherErrorType.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieOtherErrorType.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieOtherErrorType.weightx = 1.0;
		gbc_mMieOtherErrorType.weighty = 1.0;
		gbc_mMieOtherErrorType.gridx = 0;
		gbc_mMieOtherErrorType.gridy = 2;
		mPnlErrorDetails.add(mMieOtherErrorType, gbc_mMieOtherErrorType);

		mMieErrorSource = new MessageInstanceElement(ERROR_SOURCE);
		GridBagConstraints gbc_mMieErrorSource = new GridBagConstraints();
		gbc_mMieErrorSource.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieErrorSource.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieErrorSource.weightx = 1.0;
		gbc_mMieErrorSource.weighty = 1.0;
		gbc_mMieErrorSource.gridx = 0;
		gbc_mMieErrorSource.gridy = 3;
		mPnlErrorDetails.add(mMieErrorSource, gbc_mMieErrorSource);

		mMieErrorSourceFormat = new MessageInstanceElement(ERROR_SOURCE_FORMAT);
		GridBagConstraints gbc_mMieErrorSourceFormat = new GridBagConstraints();
		gbc_mMieErrorSourceFormat.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieErrorSourceFormat.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieErrorSourceFormat.weightx = 1.0;
		gbc_mMieErrorSourceFormat.weighty = 1.0;
		gbc_mMieErrorSourceFormat.gridx = 0;
		gbc_mMieErrorSourceFormat.gridy = 4;
		mPnlErrorDetails.add(mMieErrorSourceFormat, gbc_mMieErrorSourceFormat);

		mMieOtherErrorSourceFormat = new MessageInstanceElement(OTHER_ERROR_SOURCE_FORMAT);
		GridBagConstraints gbc_mMieOtherErrorSourceFormat = new GridBagConstraints();
		gbc_mMieOtherErrorSourceFormat.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieOtherErrorSourceFormat.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieOtherErrorSourceFormat.weightx = 1.0;
		gbc_mMieOtherErrorSourceFormat.weighty = 1.0;
		gbc_mMieOtherErrorSourceFormat.gridx = 0;
		gbc_mMieOtherErrorSourceFormat.gridy = 5;
		mPnlErrorDetails.add(mMieOtherErrorSourceFormat, gbc_mMieOtherErrorSourceFormat);

		mMieErrorRecommendedAction = new MessageInstanceElement(RECOMMENDED_ACTION);
		GridBagConstraints gbc_mMieErrorRecommendedAction = new GridBagConstraints();
		gbc_mMieErrorRecommendedAction.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieErrorRecommendedAction.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieErrorRecommendedAction.weightx = 1.0;
		gbc_mMieErrorRecommendedAction.weighty = 1.0;
		gbc_mMieErrorRecommendedAction.gridx = 0;
		gbc_mMieErrorRecommendedAction.gridy = 6;
		mPnlErrorDetails.add(mMieErrorRecommendedAction, gbc_mMieErrorRecommendedAction);

		mMieErrorPerceivedSeverity = new MessageInstanceElement(PERCEIVED_SEVERITY);
		GridBagConstraints gbc_mMieErrorPerceivedSeverity = new GridBagConstraints();
		gbc_mMieErrorPerceivedSeverity.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMieErrorPerceivedSeverity.anchor = GridBagConstraints.NORTHWEST;
		gbc_mMieErrorPerceivedSeverity.weightx = 1.0;
		gbc_mMieErrorPerceivedSeverity.weighty = 1.0;
		gbc_mMieErrorPerceivedSeverity.gridx = 0;
		gbc_mMieErrorPerceivedSeverity.gridy = 7;
		mPnlErrorDetails.add(mMieErrorPerceivedSeverity, gbc_mMieErrorPerceivedSeverity);
	}

	/**
	 * Returns null when the trimmed name is blank, so callers must handle null; otherwise it
	 * returns a new Message built from the current control values, not the instance given to
	 * setMessage.
	 */
	public Message getMessage()
	{
		// Reset first so a blank name yields null rather than the previously stored message.
		mMessage = null;

		// Only the name is checked; blank prefix, sequence number or description still produce a
		// Message with empty strings.
		if (mTxtMessageName.getText().trim().isEmpty() == false)
		{
			// Every text value is trimmed, so for example a prefix typed as "  ABC " is stored as
			// "ABC".
			mMessage = new Message(mTxtMessageName.getText().trim(), mChkMessageExperimental.isSelected(), mTxtPrefix
					.getText().trim(), mTxtSequenceNumber.getText().trim(), mTxtMesageDescription.getText().trim());
				// Exactly one of the two branches runs, chosen by the combo text, so the built
				// message carries either alert or error values; values typed under the hidden type
				// are dropped.
				if (mCboMessageType.getSelectedItem().toString().equals(ALERT))
				{
					// Arguments follow a different order from the rows on screen, for example
					// alert type comes second here but fourth in the layout, so reorder them only
					// against the constructor's parameter list.
					mMessage.setAlertMessageInstanceValues(new AlertMessageInstanceValues(mMieAlertingManagedElement
							.getInstancePropertyValue(), mMieAlertType.getInstancePropertyValue(), mMieAlertingElementFormat
							.getInstancePropertyValue(), mMieOtherAlertingElementFormat.getInstancePropertyValue(),
							mMieOtherAlertType.getInstancePropertyValue(), mMieAlertRecommendedAction
							.getInstancePropertyValue(), mMieAlertPerceivedSeverity.getInstancePropertyValue()));

			}
			else if (mCboMessageType.getSelectedItem().toString().equals(ERROR))
			{
				// As with alerts, argument order differs from the layout: error source is passed
				// third although it is the fourth row.
				mMessage.setErrorMessageInstanceValues(new ErrorMessageInstanceValues(mMieCIMStatusCode
						.getInstancePropertyValue(), mMieErrorType.getInstancePropertyValue(), mMieErrorSource
						.getInstancePropertyValue(), mMieOtherErrorType.getInstancePropertyValue(), mMieErrorSourceFormat
						.getInstancePropertyValue(), mMieOtherErrorSourceFormat.getInstancePropertyValue(),
						mMieErrorRecommendedAction.getInstancePropertyValue(), mMieErrorPerceivedSeverity
								.getInstancePropertyValue()));
			}
		}

		// The same object is also kept in mMessage until the next setMessage or getMessage call.
		return mMessage;
	}

	/**
	 * Pushes mMessage into the controls and finishes by making them read-only, whatever their
	 * editable state was before.
	 */
	private void populateUI()
	{
		// Clearing first ensures fields left unset by the new message do not keep values from the
		// previous one.
		clear();

		// With a null message the form stays cleared and the type selection is left unchanged.
		if (mMessage != null)
		{
			// General Message Details
			mTxtMessageName.setText(mMessage.getName() == null ? "" : mMessage.getName());
			// Null strings from the message are shown as empty text; the experimental flag is a
			// plain boolean and needs no such guard.
			mChkMessageExperimental.setSelected(mMessage.isExperimental());
			mTxtPrefix.setText(mMessage.getPrefix() == null ? "" : mMessage.getPrefix());
			mTxtSequenceNumber.setText(mMessage.getSequenceNumber() == null ? "" : mMessage.getSequenceNumber());
			mTxtMesageDescription.setText(mMessage.getDescription() == null ? "" : mMessage.getDescription());

			// Alert
			AlertMessageInstanceValues alertMessageInstanceValues = mMessage.getAlertMessageInstanceValues();
			// Alert values take priority: if a message had both kinds, only the alert values would
			// be shown and the error values ignored.
			if (alertMessageInstanceValues != null)
			{
				// Selecting the index fires the combo's action event, which already routes through
				// actionPerformed to showAlert; the explicit call below makes the switch
				// regardless of that event.
				mCboMessageType.setSelectedIndex(0);
				showAlert();

				// Each alert element receives the matching property from the message, passed
				// through as returned, including null.
				InstancePropertyValue value;
				value = alertMessageInstanceValues.getAlertingManagedElement();
				mMieAlertingManagedElement.setInstancePropertyValue(value);

				InstancePropertyValue alertingElementFormat = alertMessageInstanceValues.getAlertingElementFormat();
				mMieAlertingElementFormat.setInstancePropertyValue(alertingElementFormat);

				InstancePropertyValue otherAlertingElementFormat = alertMessageInstanceValues
						.getOtherAlertingElementFormat();
				mMieOtherAlertingElementFormat.setInstancePropertyValue(otherAlertingElementFormat);

				InstancePropertyValue alertType = alertMessageInstanceValues.getAlertType();
				mMieAlertType.setInstancePropertyValue(alertType);

				InstancePropertyValue otherAlertType = alertMessageInstanceValues.getOtherAlertType();
				mMieOtherAlertType.setInstancePropertyValue(otherAlertType);

				InstancePropertyValue recommendedAction = alertMessageInstanceValues.getRecommendedAction();
				mMieAlertRecommendedAction.setInstancePropertyValue(recommendedAction);

				InstancePropertyValue perceivedSeverity = alertMessageInstanceValues.getPerceivedSeverity();
				mMieAlertPerceivedSeverity.setInstancePropertyValue(perceivedSeverity);
			}
			else
				// Error
				{
				// Error values are read only when the message has no alert values.
				ErrorMessageInstanceValues errorMessageInstanceValues = mMessage.getErrorMessageInstanceValues();
				// A message with neither kind keeps whatever type selection and detail panel were
				// showing before.
				if (errorMessageInstanceValues != null)
				{
					// Index 1 matches ERROR in mMessageTypes; as with alerts, the selection event
					// and the explicit showError both swap in the error panel.
					mCboMessageType.setSelectedIndex(1);
					showError();

					InstancePropertyValue cimStatusCode = errorMessageInstanceValues.getCIMStatusCode();
					mMieCIMStatusCode.setInstancePropertyValue(cimStatusCode);

					InstancePropertyValue errorType = errorMessageInstanceValues.getErrorType();
					mMieErrorType.setInstancePropertyValue(errorType);

					InstancePropertyValue otherErrorType = errorMessageInstanceValues.getOtherErrorType();
					mMieOtherErrorType.setInstancePropertyValue(otherErrorType);

					InstancePropertyValue errorSource = errorMessageInstanceValues.getErrorSource();
					mMieErrorSource.setInstancePropertyValue(errorSource);

					InstancePropertyValue errorSourceFormat = errorMessageInstanceValues.getErrorSourceFormat();
					mMieErrorSourceFormat.setInstancePropertyValue(errorSourceFormat);

					InstancePropertyValue otherErrorSourceFormat = errorMessageInstanceValues.getOtherErrorSourceFormat();
					mMieOtherErrorSourceFormat.setInstancePropertyValue(otherErrorSourceFormat);

					InstancePropertyValue recommendedAction = errorMessageInstanceValues.getRecommendedAction();
					mMieErrorRecommendedAction.setInstancePropertyValue(recommendedAction);

					InstancePropertyValue perceivedSeverity = errorMessageInstanceValues.getPerceivedSeverity();
					mMieErrorPerceivedSeverity.setInstancePropertyValue(perceivedSeverity);
				}
			}
		}

		// Always ends read-only, so callers must call setControlsEditable(true) after setMessage
		// to allow edits.
		setControlsEditable(false);
	}

	/**
	 * Applies one editable state to every control of both types, including those in the detail
	 * panel that is currently hidden.
	 */
	public void setControlsEditable(boolean editable)
	{
		mTxtMessageName.setEditable(editable);
		mTxtPrefix.setEditable(editable);
		mTxtSequenceNumber.setEditable(editable);
		mTxtMesageDescription.setEditable(editable);
		// Combo boxes and checkboxes have no editable text to lock, so they are disabled instead,
		// which also stops the type from being switched while read-only.
		mCboMessageType.setEnabled(editable);
		mChkMessageExperimental.setEnabled(editable);

		// Each instance element applies the state to its own inner controls.
		mMieAlertingElementFormat.setControlsEditable(editable);
		mMieAlertingManagedElement.setControlsEditable(editable);
		mMieAlertPerceivedSeverity.setControlsEditable(editable);
		mMieAlertRecommendedAction.setControlsEditable(editable);
		mMieAlertType.setControlsEditable(editable);
		mMieOtherAlertingElementFormat.setControlsEditable(editable);
		mMieOtherAlertType.setControlsEditable(editable);

		mMieCIMStatusCode.setControlsEditable(editable);
		mMieErrorPerceivedSeverity.setControlsEditable(editable);
		mMieErrorRecommendedAction.setControlsEditable(editable);
		mMieErrorSource.setControlsEditable(editable);
		mMieErrorSourceFormat.setControlsEditable(editable);
		mMieErrorType.setControlsEditable(editable);
		mMieOtherErrorSourceFormat.setControlsEditable(editable);
		mMieOtherErrorType.setControlsEditable(editable);
	}

	/**
	 * Stores the reference and refreshes the form at once; later edits in the form are not written
	 * back into this object, only into the one getMessage builds.
	 */
	public void setMessage(Message message)
	{
		this.mMessage = message;
		populateUI();
	}

	/**
	 * Swaps the error panel out and the alert panel in, then relayouts so the change shows.
	 */
	private void showAlert()
	{
		// Removing a component that is not currently a child of the placeholder changes nothing,
		// so this is harmless when the alert panel is already showing or nothing is showing yet.
		mPnlFMIVPlaceHolder.remove(mPnlErrorDetails);
		mPnlFMIVPlaceHolder.add(mPnlAlertDetails, BorderLayout.NORTH);
		mLblFMIVHeader.setText(ALERT);
		// Adding and removing children does not redo layout on its own; revalidate schedules that
		// for this panel's hierarchy.
		revalidate();
	}

	/**
	 * Mirror of showAlert: takes the alert panel out, puts the error panel in NORTH, and
	 * relayouts.
	 */
	private void showError()
	{
		mPnlFMIVPlaceHolder.remove(mPnlAlertDetails);
		mPnlFMIVPlaceHolder.add(mPnlErrorDetails, BorderLayout.NORTH);
		mLblFMIVHeader.setText(ERROR);
		revalidate();
	}

	/**
	 * Responds only to events from the type combo and switches the visible detail panel to match
	 * the selected text.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == mCboMessageType)
		{
			// Compared without regard to case against the same constants that fill the combo, so
			// any other text would leave the panel unchanged.
			if (mCboMessageType.getSelectedItem().toString().equalsIgnoreCase(ALERT))
			{
				showAlert();
			}
			else if (mCboMessageType.getSelectedItem().toString().equalsIgnoreCase(ERROR))
			{
				showError();
			}
		}
	}

}
