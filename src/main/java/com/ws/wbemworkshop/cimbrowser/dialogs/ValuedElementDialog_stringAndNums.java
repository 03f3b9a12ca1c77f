/*
 * Shows a modal dialog with one text field for editing a string, char16 or numeric CIM value, and
 * hands back the entered text rather than a parsed value. The constructor builds the whole UI and
 * attaches a DocumentListener that judges every change against the element's data type. When a
 * change is rejected, a restore of mLastValidText is scheduled on the event thread. OK stores the
 * trimmed field text, Cancel stores the default value's text, and getValue returns whichever was
 * stored once the modal call returns.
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

import javax.cim.CIMDataType;
import javax.cim.CIMValuedElement;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Modal single-field editor. Each edit is checked against the element's CIM data type, and text
 * that does not parse is put back to the last text that did.
 */
public class ValuedElementDialog_stringAndNums extends WWBaseDialog {

	private static final long serialVersionUID = 1L;
	private static final String LBL_PROP_VALUE = " Property Value";

	private final JPanel contentPanel = new JPanel();
	/**
	 * When false the field is read-only, so the text stays at the default and OK returns that text
	 * trimmed.
	 */
	private final boolean mIsEditable;

	private final CIMValuedElement<?> mValuedElement;
	/**
	 * Used both to seed the field and as the Cancel result; null becomes the empty string in both
	 * places.
	 */
	private final Object mDefaultValue;
	/**
	 * Null until OK or Cancel sets it, so closing the window any other way makes getValue return
	 * null.
	 */
	private String mInputedText;
	/**
	 * Written by the verifier after each accepted change and read by updateValue when a change is
	 * rejected.
	 */
	private String mLastValidText = "";
	private JTextField mTextFld;

	/**
	 * Create the dialog.
	 */
	public ValuedElementDialog_stringAndNums(CIMValuedElement<?> valuedElement, Object defValue, boolean isEditable) {

		mValuedElement = valuedElement;
		mDefaultValue = defValue;
		mIsEditable = isEditable;
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 343, 129);
		setTitle(mValuedElement.getName() + LBL_PROP_VALUE);
		setModal(true);
		{
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			{
				GridBagLayout gbl_contentPanel = new GridBagLayout();
				gbl_contentPanel.columnWidths = new int[] { 0, 0 };
				gbl_contentPanel.rowHeights = new int[] { 0, 0, 0 };
				gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
				gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
				contentPanel.setLayout(gbl_contentPanel);
			}

			JLabel lblPropValue = new JLabel("Property Value :");
			GridBagConstraints gbc_lblPropValue = new GridBagConstraints();
			gbc_lblPropValue.anchor = GridBagConstraints.NORTHWEST;
			gbc_lblPropValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblPropValue.gridx = 0;
			gbc_lblPropValue.gridy = 0;
			contentPanel.add(lblPropValue, gbc_lblPropValue);

			mTextFld = new JTextField();
			mTextFld.setEditable(mIsEditable);
			String txt = (mDefaultValue == null) ? "" : mDefaultValue.toString();
			mTextFld.setText(txt);
			// Set directly because the listener is attached on the next line, after setText; the
			// default text is therefore never checked against the data type.
			mLastValidText = txt;
			mTextFld.getDocument().addDocumentListener(new TextVerfier());
			GridBagConstraints gbc_fld = new GridBagConstraints();
			gbc_fld.fill = GridBagConstraints.HORIZONTAL;
			gbc_fld.gridx = 0;
			gbc_fld.gridy = 1;
			contentPanel.add(mTextFld, gbc_fld);
			mTextFld.setColumns(10);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						okPressed();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancel reports the default value's text, e.g. an Integer default of 5
						// gives "5", whatever was typed.
						if (null != mDefaultValue)
							mInputedText = mDefaultValue.toString();
						else
							mInputedText = "";
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	public String getValue() {
		return mInputedText;
	}

	protected void okPressed() {

		// Trimming happens only here, e.g. a STRING value typed as " abc " is returned as "abc".
		mInputedText = mTextFld.getText().trim();
		dispose();

	}

	// puts back the last text that parsed, later on the event thread
	private void updateValue() {
		Runnable updateAComponent = new Runnable() {
			public void run() {
				try {
					// This replacement fires document events and re-runs verification, e.g.
					// typing "x" into SINT8 "12" gives back "12".
					mTextFld.setText(mLastValidText);
				} catch (Exception e) {
				}
			}
		};
		// The restore is deferred because a Swing document must not be changed from inside its own
		// listener callback; calling setText there directly would throw IllegalStateException.
		SwingUtilities.invokeLater(updateAComponent);
	}

	// rejects text that does not parse as the element's CIM data type
	class TextVerfier implements DocumentListener {

		private final static String NEGATIVE_CHAR = "-";
		private final static String POSITIVE_CHAR = "+";
		private final static String DOT_CHAR = ".";
		private final static String ZERO_CHAR = "0";
		/**
		 * Holds the full document text from the latest check and is overwritten on every call.
		 */
		private String wholeText = "";

		public void changedUpdate(DocumentEvent e) {
			verifyText(e);
		}

		public void insertUpdate(DocumentEvent e) {
			verifyText(e);
		}

		public void removeUpdate(DocumentEvent e) {
			verifyText(e);
		}

		private void verifyText(DocumentEvent e) {
			Document doc = e.getDocument();
			// Read on each change, so the check always follows the element's current data type.
			int cimType = mValuedElement.getDataType().getType();
			try {
				// The whole text is checked rather than the inserted piece, so an edit anywhere is
				// judged by the value it produces.
				wholeText = doc.getText(0, doc.getLength());
				// On an empty document this offset is -1 and throws BadLocationException.
				String lastChar = doc.getText(doc.getLength() - 1, 1);

				// A type that matches none of the branches below passes unchecked, as strings do.
				if (cimType == CIMDataType.STRING) {
					// any text is accepted for strings
				}
				else if (cimType == CIMDataType.CHAR16) {
					// CHAR16 allows at most one character; longer text raises a plain Exception,
					// which the last catch turns into a restore, e.g. "ab" goes back to "a".
					if (wholeText.length() > 1)
						throw new Exception("Invalid CHAR16 value...");
				}
				// a trailing sign or dot gets a zero appended so partial input still parses
				else if (cimType == CIMDataType.REAL32) {
					// E.g. "-" is parsed as "-0" and "3." as "3.0", so both are kept while typing;
					// "3.x" ends in "x", fails to parse, and is restored to "3.".
					if (lastChar.equals(DOT_CHAR) || lastChar.equals(POSITIVE_CHAR)
							|| lastChar.equals(NEGATIVE_CHAR)) {
						@SuppressWarnings("unused")
						float fData = Float.parseFloat(wholeText + ZERO_CHAR);
					} else {
						@SuppressWarnings("unused")
						float fData = Float.parseFloat(wholeText);
					}
				}
				else if (cimType == CIMDataType.REAL64) {
					if (lastChar.equals(DOT_CHAR) || lastChar.equals(POSITIVE_CHAR)
							|| lastChar.equals(NEGATIVE_CHAR)) {
						@SuppressWarnings("unused")
						double dData = Double.parseDouble(wholeText + ZERO_CHAR);
					} else {
						@SuppressWarnings("unused")
						double dData = Double.parseDouble(wholeText);
					}
				}
				else if (cimType == CIMDataType.SINT8) {
					// Integer types allow only a trailing sign, not a dot, so "1." fails and is
					// restored. Range is checked as well: for SINT8, "127" is kept, but "128"
					// overflows a byte and goes back to "12".
					if (lastChar.equals(POSITIVE_CHAR) || lastChar.equals(NEGATIVE_CHAR)) {
						@SuppressWarnings("unused")
						byte bData = Byte.parseByte(wholeText + ZERO_CHAR);
					} else {
						@SuppressWarnings("unused")
						byte bData = Byte.parseByte(wholeText);
					}
				}
				else if (cimType == CIMDataType.SINT16) {
					if (lastChar.equals(POSITIVE_CHAR) || lastChar.equals(NEGATIVE_CHAR)) {
						@SuppressWarnings("unused")
						short shData = Short.parseShort(wholeText + ZERO_CHAR);
					} else {
						@SuppressWarnings("unused")
						short shData = Short.parseShort(wholeText);
					}
				}
				else if (cimType == CIMDataType.SINT32) {
					if (lastChar.equals(POSITIVE_CHAR) || lastChar.equals(NEGATIVE_CHAR)) {
						@SuppressWarnings("unused")
						int iData = Integer.parseInt(wholeText + ZERO_CHAR);
					} else {
						@SuppressWarnings("unused")
						int iData = Integer.parseInt(wholeText);
					}
				}
				else if (cimType == CIMDataType.SINT64) {
					if (lastChar.equals(POSITIVE_CHAR) || lastChar.equals(NEGATIVE_CHAR)) {
						@SuppressWarnings("unused")
						long lData = Long.parseLong(wholeText + ZERO_CHAR);
					} else {
						@SuppressWarnings("unused")
						long lData = Long.parseLong(wholeText);
					}
				}
				else if (cimType == CIMDataType.UINT8) {
					// Unsigned types get no allowance for partial input. Whatever the constructor
					// rejects is put back like any other failure.
					@SuppressWarnings("unused")
					UnsignedInteger8 lData = new UnsignedInteger8(wholeText);
				}
				else if (cimType == CIMDataType.UINT16) {
					@SuppressWarnings("unused")
					UnsignedInteger16 lData = new UnsignedInteger16(wholeText);
				}
				else if (cimType == CIMDataType.UINT32) {
					@SuppressWarnings("unused")
					UnsignedInteger32 lData = new UnsignedInteger32(wholeText);
				}
				else if (cimType == CIMDataType.UINT64) {
					@SuppressWarnings("unused")
					UnsignedInteger64 lData = new UnsignedInteger64(wholeText);
				}
				// Reached only when the branch above did not throw, so only accepted text becomes
				// the restore point.
				mLastValidText = wholeText;
			}
			catch (NumberFormatException ex) {
				// The rejected text stays in the field until the queued restore runs.
				updateValue();
			} catch (BadLocationException ex) {
				// an empty field is not an invalid value
				mLastValidText = "";
			} catch (final Exception ex) {
				updateValue();
			}
		}
	}
}
