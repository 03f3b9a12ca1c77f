/*
 * Collects the optional filters for a CIM associators or references query in a modal dialog and
 * hands them back as null or trimmed strings. The constructor stores the operation type and then
 * builds the form. createDialog adds the association-class and result-role fields only for the
 * association type and leaves those two fields null otherwise. A caller seeds the fields with the
 * setters and shows the dialog, which blocks while modal. After Proceed or Cancel disposes it, the
 * caller reads getIsProceed and the getters.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.cimbrowser.views.objectPathListView.AssocAndRefOPListView;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class AssocRefFilterDialog extends WWBaseDialog implements
		ActionListener {

	private static final long serialVersionUID = 1L;

	private static final String ASSOCIATION_CLASS = "Association Class";
	private static final String RESULT_CLASS = "Result Class";
	private static final String ROLE = "Role";
	private static final String RESULT_ROLE = "Result Role";
	private static final String PROCEED = "Proceed";
	private static final String CANCEL = "Cancel";

	/**
	 * Operation type, compared against AssocAndRefOPListView.ASSOCIATION. It is fixed at
	 * construction and decides which text fields exist.
	 */
	private final int mType;
	/**
	 * True only after Proceed was pressed. Cancel sets it to false, and closing the window leaves
	 * it unchanged, so a dialog closed that way reports false.
	 */
	private boolean mIsProceed;
	private JTextField mTxtAssocClass;
	private JTextField mTxtResultClass;
	private JTextField mTxtRole;
	private JTextField mTxtResultRole;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            0 for Association operation, otherwise reference operation
	 */
	public AssocRefFilterDialog(final int type) {

		setModal(true);
		setTitle("Filters");

		// Must be set before createDialog runs, because createDialog reads it to choose which
		// panels to build.
		mType = type;

		createDialog();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		final Object source = event.getSource();
		if (source instanceof JButton) {
			// The two buttons are told apart only by their label text. If PROCEED were renamed,
			// the Proceed button would fall into the cancel branch.
			if (((JButton) source).getText().equals(PROCEED)) {
				mIsProceed = true;
				dispose();

			} else {
				mIsProceed = false;
				dispose();
			}
		}

	}

	/**
	 * Create the dialog.
	 */
	public void createDialog() {
		setIconImage(PluginUtils.getWBEMLogo());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		final JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, BorderLayout.NORTH);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		// The association-class field exists only for the association type. For references
		// mTxtAssocClass stays null, which is why getAssocClass and setAssocClass check it.
		if (mType == AssocAndRefOPListView.ASSOCIATION) {
			final JPanel assoClassPanel = new JPanel();
			assoClassPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
			mainPanel.add(assoClassPanel);
			assoClassPanel.setLayout(new BoxLayout(assoClassPanel,
					BoxLayout.Y_AXIS));

			assoClassPanel
					.add(new JLabel(AssocRefFilterDialog.ASSOCIATION_CLASS));

			mTxtAssocClass = new JTextField();
			mTxtAssocClass.setAlignmentX(LEFT_ALIGNMENT);
			assoClassPanel.add(mTxtAssocClass);
		}

		// The result-class and role fields are built for both operation types, so their getters
		// and setters use them without null checks.
		final JPanel resultClassPanel = new JPanel();
		resultClassPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
		mainPanel.add(resultClassPanel);
		resultClassPanel.setLayout(new BoxLayout(resultClassPanel,
				BoxLayout.Y_AXIS));

		resultClassPanel
				.add(new JLabel(AssocRefFilterDialog.RESULT_CLASS));

		mTxtResultClass = new JTextField();
		mTxtResultClass.setAlignmentX(LEFT_ALIGNMENT);
		resultClassPanel.add(mTxtResultClass);

		final JPanel rolePanel = new JPanel();
		rolePanel.setBorder(new EmptyBorder(10, 5, 5, 5));
		mainPanel.add(rolePanel);
		rolePanel.setLayout(new BoxLayout(rolePanel, BoxLayout.Y_AXIS));

		rolePanel.add(new JLabel(AssocRefFilterDialog.ROLE));

		mTxtRole = new JTextField();
		mTxtRole.setAlignmentX(LEFT_ALIGNMENT);
		rolePanel.add(mTxtRole);

		// Like the association-class field, the result-role field is built only for association
		// queries and stays null otherwise.
		if (mType == AssocAndRefOPListView.ASSOCIATION) {

			final JPanel resultRolePanel = new JPanel();
			resultRolePanel.setAlignmentX(LEFT_ALIGNMENT);
			resultRolePanel.setBorder(new EmptyBorder(10, 5, 5, 5));
			mainPanel.add(resultRolePanel);
			resultRolePanel
					.setLayout(new BoxLayout(resultRolePanel, BoxLayout.Y_AXIS));

			resultRolePanel.add(new JLabel(
					AssocRefFilterDialog.RESULT_ROLE));

			mTxtResultRole = new JTextField();
			mTxtResultRole.setAlignmentX(LEFT_ALIGNMENT);
			resultRolePanel.add(mTxtResultRole);
		}

		final JPanel buttonsPanel = new JPanel();
		buttonsPanel.setAlignmentX(LEFT_ALIGNMENT);
		buttonsPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
		mainPanel.add(buttonsPanel);
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

		// A plain JPanel uses FlowLayout, so this inner panel keeps the two buttons side by side
		// at their preferred size inside the horizontal box.
		final JPanel panel = new JPanel();
		buttonsPanel.add(panel);

		final JButton btnProceed = new JButton(
				AssocRefFilterDialog.PROCEED);
		btnProceed.setMnemonic('P');
		btnProceed.addActionListener(this);
		panel.add(btnProceed);
		btnProceed.setAlignmentX(0.5f);

		final JButton btnCancel = new JButton(
				AssocRefFilterDialog.CANCEL);
		btnCancel.setMnemonic('C');
		btnCancel.addActionListener(this);
		panel.add(btnCancel);
		btnCancel.setAlignmentX(0.5f);

	}

	/**
	 * Get user input association class filter
	 * 
	 * @return String
	 */
	public String getAssocClass() {

		// Null means no filter. It is returned when the field was never built (reference type) or
		// holds only whitespace; otherwise text such as "  Abc " comes back trimmed as "Abc".
		String assocClass = null;
		if ((mTxtAssocClass != null)
				&& !mTxtAssocClass.getText().trim().isEmpty()) {
			assocClass = mTxtAssocClass.getText().trim();
		}

		return assocClass;
	}

	/**
	 * Returns true if user click proceed
	 * 
	 * @return boolean
	 */
	public boolean getIsProceed() {
		return mIsProceed;
	}

	/**
	 * Get user input result class filter
	 * 
	 * @return String
	 */
	public String getResultClass() {

		// Null when blank, so no empty class name goes to the server. Otherwise the trimmed text.
		String resultClass = mTxtResultClass.getText().trim();
		return resultClass.isEmpty() ? null : resultClass;
	}

	/**
	 * Get user input result role filter
	 * 
	 * @return String
	 */
	public String getResultRole() {

		// Null when the field is absent or blank. Otherwise the trimmed text.
		String resultRole = null;
		if ((mTxtResultRole != null)
				&& !mTxtResultRole.getText().trim().isEmpty()) {
			resultRole = mTxtResultRole.getText().trim();
		}

		return resultRole;
	}

	/**
	 * Get user input role filter
	 * 
	 * @return String
	 */
	public String getRole() {

		// Blank input gives null rather than an empty role name. The field is always built, so no
		// null check is needed here.
		String role = mTxtRole.getText().trim();
		return role.isEmpty() ? null : role;
	}

	/**
	 * Set association class filter
	 * 
	 * @param assocClass
	 */
	public void setAssocClass(final String assocClass) {
		// A null argument leaves any existing text in place, unlike setResultClass and setRole,
		// which clear the field on null. The whole call is ignored for the reference type.
		if ((assocClass != null) && (mTxtAssocClass != null)) {
			mTxtAssocClass.setText(assocClass);
		}
	}

	/**
	 * Set result class filter
	 * 
	 * @param resultClass
	 */
	public void setResultClass(final String resultClass) {
		// Null is shown as an empty field, which getResultClass then reads back as null.
		mTxtResultClass.setText((resultClass == null) ? "" : resultClass);
	}

	/**
	 * Set result role filter
	 * 
	 * @param resultRole
	 */
	public void setResultRole(final String resultRole) {
		// Ignored when the field was not built (reference type) or when the value is null, in
		// which case the old text stays.
		if ((mTxtResultRole != null) && (resultRole != null)) {
			mTxtResultRole.setText(resultRole);
		}
	}

	/**
	 * Set role filter
	 * 
	 * @param role
	 */
	public void setRole(final String role) {
		mTxtRole.setText((role == null) ? "" : role);
	}

}
