/*
 * Shows a modal dialog where the user types a CIM class name, or a prefix ending in '*' to pick
 * from matching classes. Each key release rereads the text field. When the text holds '*', the
 * part before the first '*' is matched case-insensitively against the start of every class name
 * the WBEM client enumerates in the namespace. Matches fill a list that is revealed, and the
 * dialog grows taller to make room for it. OK takes the list selection while an enabled list is
 * showing, and the typed text otherwise. Cancel sets the result to null, and callers read it
 * through getClassname once the modal dialog has been disposed.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.cim.CIMClass;
import javax.cim.CIMObjectPath;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * A dialog box for searching a Class Name
 */
public class SearchClassDialog extends WWBaseDialog {
	private static final long serialVersionUID = 1L;
	private static final String LBL_CLASSNAME = "Class Name";
	private static final String LBL_SEARCH_CLASSNAME = "Search Class Name";
	private static final String MSG_NO_CLASSES_FOUND = "No Classes found";
	private static final String MSG_NO_CLASS_SELECTED = "Please select a class";
	private static final String TOOLTIP = "Wildcard '*' can be use to filter classes ex. CIM*";
	private static final String EMPTY_STRING = "";
	private static final char CHAR_ASTERISK = '*';

	/**
	 * Namespace whose classes are enumerated when a wildcard search runs.
	 */
	private final String mNamespace;
	/**
	 * Result of the dialog: it starts as the constructor argument, the OK handler replaces it, and
	 * the Cancel handler sets it to null.
	 */
	private String mClassname;

	private final WBEMClient mClient;
	/**
	 * Width and collapsed height; while the match list is showing the dialog is resized to this
	 * width and a height of 200.
	 */
	private final int WIDTH = 430;
	private final int HEIGHT = 150;

	private final JPanel mContentPanel = new JPanel();

	private JScrollPane mListScrollPane;
	private JTextField mTxtClassname;
	private JList<String> mListViewer;

	/**
	 * Create the dialog.
	 */
	public SearchClassDialog(final WBEMClient client, final String namespace, String className) {
		// Modal, so the caller's setVisible(true) blocks until one of the button handlers disposes
		// the dialog, and getClassname is then ready.
		this.setModal(true);
		this.mClient = client;
		this.mNamespace = namespace;
		this.mClassname = className;

		createContent();
	}

	/**
	 * Initialize the contents of the dialog.
	 */
	public void createContent() {
		setTitle(LBL_SEARCH_CLASSNAME);
		setBounds(100, 100, WIDTH, HEIGHT);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
		getContentPane().setLayout(new BorderLayout());
		mContentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mContentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0 };
		// Row 2 holds the match list and is the only row with weight, so it absorbs the extra
		// height when the dialog is enlarged.
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 19, 0 };
		gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		mContentPanel.setLayout(gbl_contentPanel);

		//Tooltip
		JLabel lblTooltip = new JLabel(TOOLTIP);
		GridBagConstraints gbc_lblTooltip = new GridBagConstraints();
		gbc_lblTooltip.gridwidth = 2;
		gbc_lblTooltip.insets = new Insets(0, 0, 5, 0);
		gbc_lblTooltip.gridx = 0;
		gbc_lblTooltip.gridy = 0;
		mContentPanel.add(lblTooltip, gbc_lblTooltip);

		//Class Name
		JLabel lblClassname = new JLabel(LBL_CLASSNAME);
		GridBagConstraints gbc_lblClassname = new GridBagConstraints();
		gbc_lblClassname.insets = new Insets(0, 0, 5, 5);
		gbc_lblClassname.anchor = GridBagConstraints.EAST;
		gbc_lblClassname.gridx = 0;
		gbc_lblClassname.gridy = 1;
		mContentPanel.add(lblClassname, gbc_lblClassname);

		mTxtClassname = new JTextField();
		mTxtClassname.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// Example: "CIM_Comp*" gives index 8 and the prefix "CIM_Comp"; "*Foo" gives an
				// empty prefix and an info message; text with no '*' hides the list again.
				final String className = mTxtClassname.getText().trim();
				int index = className.indexOf(CHAR_ASTERISK);

				//Create search row for selection of class
				if(index >= 0) {
					final String WCClassname = className.substring(0, index);

					if(!WCClassname.equals(EMPTY_STRING)) {
						DefaultListModel<String> model = generatePossibleClasses(WCClassname);

						// A null model means the enumeration failed and an error was already
						// shown, so the list and size are left as they were.
						if(null != model) {
							mListScrollPane.setVisible(true);
							mListViewer.setVisible(true);

							// Enlarging here keeps the newly visible list row from being squeezed
							// to nothing at the collapsed height.
							SearchClassDialog.this.setSize(WIDTH, 200);

							mListViewer.setModel(model);
						}
					} else {
						//char not allowed as first character
						MsgDialog.showInfoMessage("WildCard Character must not be the first character");
					}
				} else {
					// Hiding the list also switches the OK handler to take the typed text.
					mListScrollPane.setVisible(false);
					mListViewer.setVisible(false);

					SearchClassDialog.this.setSize(WIDTH, HEIGHT);
				}

			}
		});

		GridBagConstraints gbc_txtClassname = new GridBagConstraints();
		gbc_txtClassname.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtClassname.insets = new Insets(0, 0, 5, 0);
		gbc_txtClassname.gridx = 1;
		gbc_txtClassname.gridy = 1;
		mContentPanel.add(mTxtClassname, gbc_txtClassname);
		mTxtClassname.setColumns(10);

		//search row
		mListScrollPane = new JScrollPane();
		// The list starts hidden because the OK handler uses its visibility to decide between the
		// selection and the typed text.
		mListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridwidth = 2;
		gbc_scrollPane_1.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 2;
		mContentPanel.add(mListScrollPane, gbc_scrollPane_1);

		mListViewer = new JList<String>();
		mListScrollPane.setViewportView(mListViewer);

		//should be default. must not be visible at start
		mListScrollPane.setVisible(false);
		mListViewer.setVisible(false);


		final JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A disabled list holds only the "No Classes found" placeholder, so OK falls
				// through to the typed text; for example, "Foo*" with no matches returns "Foo*"
				// itself.
				if( mListViewer.isVisible() && mListViewer.isEnabled()) {
					if(mListViewer.getSelectedIndex() == -1) {
						MsgDialog.showWarningMessage(MSG_NO_CLASS_SELECTED);
						return;
					} else {
						mClassname = mListViewer.getSelectedValue();
					}
				} else {
					mClassname = mTxtClassname.getText().trim();
				}

				SearchClassDialog.this.dispose();
			}



		});
		btnOk.setActionCommand("OK");
		buttonPane.add(btnOk);
		// Making OK the default button lets Enter in the text field confirm the dialog.
		getRootPane().setDefaultButton(btnOk);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null result tells the caller the search was abandoned.
				mClassname = null; // Cancel button or close button is selected
				SearchClassDialog.this.dispose();
			}
		});

		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
	}

	/**
	 * Generate a list of possible classes based on the given input
	 *
	 */
	private DefaultListModel<String> generatePossibleClasses(final String filter) {
		// Only the namespace is set on the path, so the enumeration covers the classes of that
		// namespace on the client's connection.
		final CIMObjectPath objectPath = new CIMObjectPath(null, null, null, mNamespace, null, null);
		final DefaultListModel<String> model = new DefaultListModel<String>();

		try {
			// The enumeration blocks the event thread, so a wait cursor is shown; both the normal
			// path and the WBEMException path restore the default cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final CloseableIterator<CIMClass> ci = mClient.enumerateClasses(objectPath, true, false, true);
			while (ci.hasNext()) {
				final String classname =  ci.next().getName();

				// Both sides are lowercased, so the filter "cim_" matches "CIM_ComputerSystem".
				if(classname.toLowerCase().startsWith(filter.toLowerCase())) {
					model.addElement(classname);
				}
			}

			// With no match, a placeholder row is shown and the list is disabled so that the
			// placeholder can never be returned as a class name.
			if(model.isEmpty()) {
				model.addElement(MSG_NO_CLASSES_FOUND);
				mListViewer.setEnabled(false);
			} else {
				mListViewer.setEnabled(true);
			}

			setCursor(Cursor.getDefaultCursor());
		} catch (final WBEMException e1) {
			setCursor(Cursor.getDefaultCursor());
			MsgDialog.showDetailedErrorMessage(e1.getMessage(), e1.getMessage());
			// Null tells keyReleased that there is no model to install.
			return null;
		}

		return model;
	}

	/**
	 * Meaningful only after the modal dialog has closed.
	 */
	public String getClassname() {
		return mClassname;
	}
}
