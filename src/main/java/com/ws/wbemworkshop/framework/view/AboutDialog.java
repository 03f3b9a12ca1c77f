package com.ws.wbemworkshop.framework.view;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About dialog.<br>
 * Displays the application title, version and owner.
 */
public class AboutDialog extends WWBaseDialog {
	private static final long serialVersionUID = 1L;
	private final String LBL_TITLE = "About WBEM Workshop";
	private final String OK = "OK";
	private final String RESOURCE_BUNDLE_COPYRIGHT = "com.ws.wbemworkshop.common.Copyright";
	private final String RESOURCE_BUNDLE = "com.ws.wbemworkshop.common.WBEMWorkshopPreferences";
	/**
	 * Both bundles load when the dialog is created; if either one is missing, getBundle throws
	 * MissingResourceException and the dialog cannot be built.
	 */
	private final ResourceBundle mHandle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
	private final ResourceBundle mCopyright = ResourceBundle.getBundle(RESOURCE_BUNDLE_COPYRIGHT);

	// Controls
	private JLabel mLblDisplayText;

	/**
	 * Constructor.
	 */
	public AboutDialog() {
		// init() must run first because it creates mLblDisplayText, which the last step of the
		// constructor fills.
		init();
		String copyText;
		final StringBuilder strBldr = new StringBuilder();

		// The html prefix makes JLabel render the markup, so br tags become line breaks.
		strBldr.append("<html>");
		strBldr.append("<div style='vertical-align: text-top;'>");

		// Add title line
		strBldr.append("WBEM Workshop");

		// Add version line
		String version = mHandle.getString("wwversion");
		// A missing key makes getString throw, so this fallback covers blank values; for example,
		// a value of two spaces shows Version 1.0.0.
		version = (version == null || version.trim().isEmpty() ? "1.0.0" : version);
		strBldr.append("<br/>Version " + version);

		// Add Copyright line
		copyText = "<br/>&copy; " + mCopyright.getString("copyright") + ", Acme Tools Ltd. All Rights Reserved.";
		strBldr.append(copyText);

		strBldr.append("</div>");
		strBldr.append("</html>");
		mLblDisplayText.setText(strBldr.toString());
	}

	/**
	 * Initialize the components on the dialog.
	 */
	public void init() {
		setModal(true);
		setTitle(LBL_TITLE);

		// Get the icons
		setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));

		// The size is set before centering because setLocationRelativeTo uses the current size to
		// place the dialog.
		setSize(new Dimension(460, 205));
		setLocationRelativeTo(null);
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());

		// Center panel to hold components
		final JPanel centerPanel = new JPanel();
		centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		centerPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		// Add icon to center panel
		final JLabel imgLabel = new JLabel();
		centerPanel.add(imgLabel, BorderLayout.WEST);
		imgLabel.setSize(new Dimension(100, 100));
		imgLabel.setIcon(ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));

		// Add display text box
		mLblDisplayText = new JLabel();
		mLblDisplayText.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mLblDisplayText.setVerticalTextPosition(SwingConstants.TOP);
		centerPanel.add(mLblDisplayText);

		// Add south panel to contain button and content pane
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Add OK button to dialog
		final JButton okButton = new JButton(OK);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Disposing the modal dialog returns control to the code that made it visible.
				dispose();
			}
		});
		buttonPanel.add(okButton);
	}
}
