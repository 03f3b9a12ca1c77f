/*
 * A Swing form for viewing and editing a DMTF message registry's identification, specification,
 * schema version, owning entity and description. setMessageRegistry stores a registry and copies
 * its values into the fields through populateUI, which clears the form first. getMessageRegistry
 * goes the other way: it checks the required fields, then builds a new MessageRegistry from the
 * trimmed field text. It carries over the document header list of the registry held before the
 * call. The combo box index is the shared key into LanguageHelper's parallel name and symbol
 * lists, so those lists must keep the same order.
 */
package com.ws.wbemworkshop.messageregistryeditor.components;

import com.ws.dmtf.SpecificationID;
import com.ws.dmtf.mr.MessageRegistry;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.messageregistryeditor.LanguageHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class MessageRegistryPanel extends JPanel
{
	/**
	 * Header captions start with a space so the text sits slightly in from the edge of the opaque,
	 * colored title bar.
	 */
	private final String IDENTIFICATION = " Identification";
	private final String NAME = "Name";
	private final String VERSION = "Version";
	private final String LANGUAGE = "Language";
	private final String ID = "ID";
	private final String SPECIFICATION = " Specification";
	private final String OWNING_ENTITY = "Owning Entity";
	private final String DSP_NUMBER = "DSP Number";
	private final String CIM_SCHEMA = "CIM Schema";
	private final String DESCRIPTION = "Description";
	/**
	 * The combo index selected at construction and by clear(). It must be below
	 * LanguageHelper.LanguageNames.size(), because JComboBox.setSelectedIndex throws
	 * IllegalArgumentException for an out-of-range index.
	 */
	private final int ENGLISH_INDEX = 42;
	private final String MSG_MISSING_REQIRED_FIELDS = "Please input values to the following required fields:\n\n";
	private final String MSG_ERROR_CREATING_MESSAGE_REGISTRY = "Error creating message registry.";

	/**
	 * Holds the registry last passed to setMessageRegistry or last built by getMessageRegistry. It
	 * is null after a failed build, and it is the only source of the document headers reused on
	 * the next build.
	 */
	private MessageRegistry mMessageRegistry;
	/**
	 * Combo entries in the same order as LanguageHelper.LanguageNames, so entry i matches
	 * LanguageSymbols.get(i).
	 */
	private final String[] mLanguages;

	private static final long serialVersionUID = 1L;
	private JTextField txtID;
	private JTextField txtIdentificationName;
	private JTextField txtIdentificationVersion;
	private JComboBox<String> cboLanguage;
	/**
	 * Feeds the specification's organization. It is separate from txtOwningEntity, which feeds the
	 * registry's own owning entity.
	 */
	private JTextField txtSpecOwningEntity;
	private JTextField txtSpecName;
	private JTextField txtDSPNumber;
	private JTextField txtSpecVersion;
	private JTextField txtSchemaVersion;
	private JTextField txtOwningEntity;
	private JTextArea txtDescription;

	/**
	 * Create the panel.
	 */
	public MessageRegistryPanel()
	{
		setBorder(new EmptyBorder(10, 10, 10, 10));
		// Builds each entry as name plus "(" symbol ")", for example name N and symbol S give
		// "N(S)". LanguageSymbols must be at least as long as LanguageNames, or get(i) throws.
		mLanguages = new String[LanguageHelper.LanguageNames.size()];
		for (int i = 0; i < mLanguages.length; i++)
		{
			mLanguages[i] = LanguageHelper.LanguageNames.get(i) +
					"(" + LanguageHelper.LanguageSymbols.get(i) + ")";
		}
		setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);

		JPanel panelFields = new JPanel();
		GridBagLayout gbl_panelFields = new GridBagLayout();
		// One column and three 95-pixel rows hold the Identification, Specification and Others
		// sections. The trailing zero and Double.MIN_VALUE entries follow GridBagLayout's
		// convention for the space beyond the last column and row.
		gbl_panelFields.columnWidths = new int[]{584, 0};
		gbl_panelFields.rowHeights = new int[]{95, 95, 95, 0};
		gbl_panelFields.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panelFields.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelFields.setLayout(gbl_panelFields);
		scrollPane.setViewportView(panelFields);

		// Each field below is a vertical BoxLayout panel with a label over its input. These panels
		// sit side by side in a left-aligned FlowLayout, so they wrap when the window narrows.
		JPanel panelIdentification = new JPanel();
		GridBagConstraints gbc_panelIdentification = new GridBagConstraints();
		gbc_panelIdentification.insets = new Insets(0, 0, 5, 0);
		gbc_panelIdentification.anchor = GridBagConstraints.NORTH;
		gbc_panelIdentification.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelIdentification.gridx = 0;
		gbc_panelIdentification.gridy = 0;
		panelFields.add(panelIdentification, gbc_panelIdentification);
		panelIdentification.setLayout(new BorderLayout());

		JLabel labelIdentification = new JLabel(IDENTIFICATION);
		labelIdentification.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		labelIdentification.setOpaque(true);
		labelIdentification.setFont(new Font("Tahoma", Font.BOLD, 14));
		panelIdentification.add(labelIdentification, BorderLayout.NORTH);

		JPanel panelIdentificationFields = new JPanel();
		panelIdentification.add(panelIdentificationFields, BorderLayout.CENTER);
		panelIdentificationFields.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		JPanel panelId = new JPanel();
		panelIdentificationFields.add(panelId);
		panelId.setLayout(new BoxLayout(panelId, BoxLayout.Y_AXIS));

		JLabel labelId = new JLabel(ID);
		labelId.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelId.add(labelId);

		txtID = new JTextField();
		txtID.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelId.add(txtID);
		txtID.setHorizontalAlignment(SwingConstants.LEFT);
		txtID.setColumns(10);

		JPanel panelName = new JPanel();
		panelIdentificationFields.add(panelName);
		panelName.setLayout(new BoxLayout(panelName, BoxLayout.Y_AXIS));

		JLabel labelName = new JLabel(NAME);
		labelName.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelName.add(labelName);

		txtIdentificationName = new JTextField();
		txtIdentificationName.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelName.add(txtIdentificationName);
		txtIdentificationName.setColumns(30);

		JPanel panelVersion = new JPanel();
		panelIdentificationFields.add(panelVersion);
		panelVersion.setLayout(new BoxLayout(panelVersion, BoxLayout.Y_AXIS));

		JLabel labelVersion = new JLabel(VERSION);
		labelVersion.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelVersion.add(labelVersion);

		txtIdentificationVersion = new JTextField();
		txtIdentificationVersion.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelVersion.add(txtIdentificationVersion);
		txtIdentificationVersion.setColumns(10);

		JPanel panelLanguage = new JPanel();
		panelIdentificationFields.add(panelLanguage);
		panelLanguage.setLayout(new BoxLayout(panelLanguage, BoxLayout.Y_AXIS));

		JLabel labelLanguage = new JLabel(LANGUAGE);
		labelLanguage.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelLanguage.add(labelLanguage);

		cboLanguage = new JComboBox<String>();
		// The model is filled from mLanguages before setSelectedIndex, because selecting an index
		// in an empty model would throw.
		cboLanguage.setModel(new DefaultComboBoxModel<String>(mLanguages));
		cboLanguage.setAlignmentX(Component.LEFT_ALIGNMENT);
		cboLanguage.setSelectedIndex(ENGLISH_INDEX);
		panelLanguage.add(cboLanguage);

		// The Specification section sits in grid row 1. Its fields map to the specification
		// SpecificationID: the DSP number becomes its ID and the owning entity becomes its
		// organization.
		JPanel panelSpecification = new JPanel();
		GridBagConstraints gbc_panelSpecification = new GridBagConstraints();
		gbc_panelSpecification.anchor = GridBagConstraints.NORTH;
		gbc_panelSpecification.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelSpecification.insets = new Insets(0, 0, 5, 0);
		gbc_panelSpecification.gridx = 0;
		gbc_panelSpecification.gridy = 1;
		panelFields.add(panelSpecification, gbc_panelSpecification);
		panelSpecification.setLayout(new BorderLayout(0, 0));

		JLabel labelSpecification = new JLabel(SPECIFICATION);
		labelSpecification.setOpaque(true);
		labelSpecification.setFont(new Font("Tahoma", Font.BOLD, 14));
		labelSpecification.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		panelSpecification.add(labelSpecification, BorderLayout.NORTH);

		// JPanel's default layout is a centered FlowLayout, so the cast is valid and only the
		// alignment is changed to LEFT.
		JPanel panelSpecificationFields = new JPanel();
		((FlowLayout) panelSpecificationFields.getLayout()).setAlignment(FlowLayout.LEFT);
		panelSpecification.add(panelSpecificationFields, BorderLayout.CENTER);

		JPanel panelOwningEntity = new JPanel();
		panelSpecificationFields.add(panelOwningEntity);
		panelOwningEntity.setLayout(new BoxLayout(panelOwningEntity, BoxLayout.Y_AXIS));

		JLabel labelOwningEntity = new JLabel(OWNING_ENTITY);
		labelOwningEntity.setHorizontalTextPosition(SwingConstants.RIGHT);
		labelOwningEntity.setHorizontalAlignment(SwingConstants.RIGHT);
		panelOwningEntity.add(labelOwningEntity);

		txtSpecOwningEntity = new JTextField();
		txtSpecOwningEntity.setHorizontalAlignment(SwingConstants.LEFT);
		txtSpecOwningEntity.setColumns(20);
		txtSpecOwningEntity.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelOwningEntity.add(txtSpecOwningEntity);

		JPanel panelSpecName = new JPanel();
		panelSpecificationFields.add(panelSpecName);
		panelSpecName.setLayout(new BoxLayout(panelSpecName, BoxLayout.Y_AXIS));

		JLabel labelSpecName = new JLabel(NAME);
		labelSpecName.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelSpecName.add(labelSpecName);

		txtSpecName = new JTextField();
		txtSpecName.setColumns(30);
		txtSpecName.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelSpecName.add(txtSpecName);

		JPanel panelDSPNumber = new JPanel();
		panelSpecificationFields.add(panelDSPNumber);
		panelDSPNumber.setLayout(new BoxLayout(panelDSPNumber, BoxLayout.Y_AXIS));

		JLabel labelDSPNumber = new JLabel(DSP_NUMBER);
		labelDSPNumber.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelDSPNumber.add(labelDSPNumber);

		txtDSPNumber = new JTextField();
		txtDSPNumber.setColumns(10);
		txtDSPNumber.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelDSPNumber.add(txtDSPNumber);

		JPanel panelSpecVersion = new JPanel();
		panelSpecificationFields.add(panelSpecVersion);
		panelSpecVersion.setLayout(new BoxLayout(panelSpecVersion, BoxLayout.Y_AXIS));

		JLabel labelSpecVersion = new JLabel(VERSION);
		labelSpecVersion.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelSpecVersion.add(labelSpecVersion);

		txtSpecVersion = new JTextField();
		txtSpecVersion.setColumns(15);
		txtSpecVersion.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelSpecVersion.add(txtSpecVersion);

		// The Others section is the only one with weightx 1.0 and fill BOTH, so it takes any extra
		// horizontal space.
		JPanel panelOthers = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.weightx = 1.0;
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 2;
		panelFields.add(panelOthers, gbc_panel_1);
		panelOthers.setLayout(new BorderLayout(0, 0));

		// The header and the CIM schema and owning entity fields go in the NORTH of panelOthers,
		// and the description area goes in the SOUTH.
		JPanel panelOthersSecond = new JPanel();
		panelOthers.add(panelOthersSecond, BorderLayout.NORTH);
		panelOthersSecond.setLayout(new BorderLayout(0, 0));

		JLabel labelOthers = new JLabel(" Others");
		panelOthersSecond.add(labelOthers, BorderLayout.NORTH);
		labelOthers.setOpaque(true);
		labelOthers.setFont(new Font("Tahoma", Font.BOLD, 14));
		labelOthers.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));

		JPanel panelOthersFields = new JPanel();
		panelOthersSecond.add(panelOthersFields);
		((FlowLayout) panelOthersFields.getLayout()).setAlignment(FlowLayout.LEFT);

		JPanel panelCIMSchema = new JPanel();
		panelOthersFields.add(panelCIMSchema);
		panelCIMSchema.setLayout(new BoxLayout(panelCIMSchema, BoxLayout.Y_AXIS));

		JLabel labelCIMSchema = new JLabel(CIM_SCHEMA + " Version");
		labelCIMSchema.setHorizontalTextPosition(SwingConstants.RIGHT);
		labelCIMSchema.setHorizontalAlignment(SwingConstants.RIGHT);
		panelCIMSchema.add(labelCIMSchema);

		txtSchemaVersion = new JTextField();
		txtSchemaVersion.setHorizontalAlignment(SwingConstants.LEFT);
		txtSchemaVersion.setColumns(10);
		txtSchemaVersion.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelCIMSchema.add(txtSchemaVersion);

		JPanel panelOthersOwningEntity = new JPanel();
		panelOthersFields.add(panelOthersOwningEntity);
		panelOthersOwningEntity.setLayout(new BoxLayout(panelOthersOwningEntity, BoxLayout.Y_AXIS));

		JLabel label = new JLabel(OWNING_ENTITY);
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelOthersOwningEntity.add(label);

		txtOwningEntity = new JTextField();
		txtOwningEntity.setColumns(20);
		txtOwningEntity.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelOthersOwningEntity.add(txtOwningEntity);

		JPanel panelDescription = new JPanel();
		panelOthers.add(panelDescription, BorderLayout.SOUTH);
		panelDescription.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panelDescription.setLayout(new BoxLayout(panelDescription, BoxLayout.Y_AXIS));

		JLabel labelDescription = new JLabel(DESCRIPTION);
		labelDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelDescription.add(labelDescription);

		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelDescription.add(scrollPane_1);
		// A fixed preferred size gives the description a visible height. Without it the scroll
		// pane would shrink to the text area's size when the text is empty.
		scrollPane_1.setPreferredSize(new Dimension(600,80));

		// The text area borrows the text-field font and border so it looks like the other inputs.
		txtDescription = new JTextArea();
		txtDescription.setFont(UIManager.getFont("TextField.font"));
		txtDescription.setAlignmentX(LEFT_ALIGNMENT);
		txtDescription.setBorder(UIManager.getBorder("TextField.border"));
		scrollPane_1.setViewportView(txtDescription);
	}

	/**
	 * Resets every input, including putting the language back to ENGLISH_INDEX. populateUI calls
	 * this first so that values the new registry lacks do not linger from the previous one.
	 */
	private void clear()
	{
		txtID.setText("");
		txtIdentificationName.setText("");
		txtIdentificationVersion.setText("");
		txtOwningEntity.setText("");
		txtSchemaVersion.setText("");
		txtDSPNumber.setText("");
		txtSpecName.setText("");
		txtSpecVersion.setText("");
		txtSpecOwningEntity.setText("");
		cboLanguage.setSelectedIndex(ENGLISH_INDEX);
		txtDescription.setText("");
	}

	/**
	 * Returns a newly built registry, or null when a required field is empty or construction
	 * throws. In either failure case the user has already seen an error dialog. The held registry
	 * is replaced or set to null, so after a failure the next call starts with an empty header
	 * list.
	 */
	public MessageRegistry getMessageRegistry()
	{
		// Headers are the only part taken from the held registry; every other value comes from the
		// current field text.
		ArrayList headers = new ArrayList();
		if(mMessageRegistry != null) {
			headers = mMessageRegistry.getDocumentHeader();
		}

		// Cleared before validation so that a failed call returns null rather than the previous
		// registry.
		mMessageRegistry = null;
		if (verifyRequiredFields())
		{
			try
			{
				String sLanguage = null;
				// The index can be -1 after populateUI met an unknown language. The identification
				// then gets an empty language string.
				int index = cboLanguage.getSelectedIndex();
				if (index >= 0)
				{
					sLanguage = LanguageHelper.LanguageSymbols.get(index);
				}
				// The identification has no organization field in this form, so an empty string is
				// passed in that position.
				SpecificationID identification = new SpecificationID(
						txtID.getText().trim(),
						txtIdentificationName.getText().trim(),
						"",
						txtIdentificationVersion.getText().trim(),
						sLanguage == null ? "" : sLanguage);

				// The specification carries no language, so its last argument is an empty string.
				SpecificationID specification = new SpecificationID(
						txtDSPNumber.getText().trim(),
						txtSpecName.getText().trim(),
						txtSpecOwningEntity.getText().trim(),
						txtSpecVersion.getText().trim(),
						"");

				mMessageRegistry = new MessageRegistry(
						headers,
						identification,
						txtOwningEntity.getText().trim(),
						txtDescription.getText().trim(),
						specification,
						txtSchemaVersion.getText().trim());
			}
			catch (Exception ex)
			{
				MsgDialog.showShortErrorMessage(MSG_ERROR_CREATING_MESSAGE_REGISTRY + "\n" + ex.getMessage());
			}
		}

		return mMessageRegistry;
	}

	/**
	 * Only identification name, identification version and description are required, and
	 * whitespace-only text counts as empty. Each missing field adds one line to a single dialog.
	 * For example, an empty name and description produce the header text followed by
	 * "Identification Name" and "Description" on separate lines.
	 */
	private boolean verifyRequiredFields()
	{
		boolean bFlag = true;
		StringBuilder sbMessage = new StringBuilder();

		if (txtIdentificationName.getText().trim().isEmpty())
			sbMessage.append("Identification Name \n");

		if (txtIdentificationVersion.getText().trim().isEmpty())
			sbMessage.append("Identification Version \n");

		if (txtDescription.getText().trim().isEmpty())
			sbMessage.append(DESCRIPTION + " \n");

		if (!sbMessage.toString().isEmpty())
		{
			bFlag = false;
			MsgDialog.showShortErrorMessage(MSG_MISSING_REQIRED_FIELDS + sbMessage.toString());
		}

		return bFlag;
	}

	/**
	 * Copies the held registry into the fields and maps null values to empty strings. When the
	 * registry is null the form is simply left cleared.
	 */
	private void populateUI()
	{
		clear();

		if(mMessageRegistry != null) {
			SpecificationID identificationID = mMessageRegistry.getIdentification();
			if (identificationID != null) {
				txtID.setText(identificationID.getSpecificationID() == null ? "" :
						identificationID.getSpecificationID());

				txtIdentificationName.setText(identificationID.getName() == null ? "" :
						identificationID.getName());

				txtIdentificationVersion.setText(identificationID.getVersion() == null ? "" :
						identificationID.getVersion());

				// Clears the selection before matching, so an unrecognised language shows no
				// selection instead of keeping the default from clear().
				cboLanguage.setSelectedIndex(-1);
				String lang = identificationID.getLanguage();
				if (lang != null) {
					// The stored language is lower-cased before lookup, so LanguageSymbols entries
					// must be lower case to match. For example, a stored "XY" is looked up as
					// "xy".
					int index = LanguageHelper.LanguageSymbols.indexOf(lang.toLowerCase());
					if (index >= 0) {
						cboLanguage.setSelectedIndex(index);
					}
				}
			}

			// If the identification is null, the ID, name and version stay empty and the language
			// stays at the clear() default.
			SpecificationID specificationID = mMessageRegistry.getSpecificationID();
			if (specificationID != null) {
				txtSpecOwningEntity.setText(specificationID.getOrganization() == null ? "" :
						specificationID.getOrganization());

				txtSpecName.setText(specificationID.getName() == null ? "" :
						specificationID.getName());

				txtDSPNumber.setText(specificationID.getSpecificationID() == null ? "" :
						specificationID.getSpecificationID());

				txtSpecVersion.setText(specificationID.getVersion() == null ? "" :
						specificationID.getVersion());
			}

			txtSchemaVersion.setText(mMessageRegistry.getCIMSchemaVersion() == null ? "" :
					mMessageRegistry.getCIMSchemaVersion());

			txtOwningEntity.setText(mMessageRegistry.getOwningEntity() == null ? "" :
					mMessageRegistry.getOwningEntity());

			txtDescription.setText(mMessageRegistry.getDescription() == null ? "" :
					mMessageRegistry.getDescription());
		}
	}

	/**
	 * Makes the form read-only or editable as a whole. The combo box uses setEnabled, because
	 * JComboBox.setEditable would instead switch its free-text entry on or off.
	 */
	public void setControlsEditable(boolean bAllow)
	{
		txtID.setEditable(bAllow);
		txtIdentificationName.setEditable(bAllow);
		txtIdentificationVersion.setEditable(bAllow);
		cboLanguage.setEnabled(bAllow);
		txtSpecOwningEntity.setEditable(bAllow);
		txtSpecName.setEditable(bAllow);
		txtDSPNumber.setEditable(bAllow);
		txtSpecVersion.setEditable(bAllow);
		txtSchemaVersion.setEditable(bAllow);
		txtOwningEntity.setEditable(bAllow);
		txtDescription.setEditable(bAllow);
	}

	/**
	 * The stored registry also supplies the document headers kept by the next getMessageRegistry
	 * call.
	 */
	public void setMessageRegistry(MessageRegistry messageRegistry) {
		mMessageRegistry = messageRegistry;
		populateUI();
	}
}
