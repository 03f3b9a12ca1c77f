/*
 * Modal dialog that collects text for a CIM element, starting from a given default, with the whole
 * layout built in the constructor. TextVerfier listens to the field's document and, when a change
 * fails the element's type check, calls updateValue to queue a reset to mLastValidText. OK or
 * Enter store the trimmed text, Null stores null and Cancel stores the default's text. getValue
 * returns that string, or null if the dialog closes without one of them.
 */
package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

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
 * Modal dialog that edits a string, char16 or numeric element as text. Each document change is
 * checked by TextVerfier, and text that does not parse is put back to the last text that did.
 */
public class ValuedElementDialog_stringAndNums extends WWBaseDialog {
	private static final String LBL_NULL="Null";
	private static final long serialVersionUID = 1L;
	private static final String LBL_PROP_VALUE = " Property Value";
	private final JPanel contentPanel = new JPanel();
	/**
	 * When false the field cannot be typed in, but OK still returns the default's text, trimmed.
	 */
	private final boolean mIsEditable;
	private final CIMValuedElement<?>mValuedElement;
	/**
	 * Kept as given for Cancel, and its toString is also the starting text.
	 */
	private final Object mDefaultValue;
	/**
	 * Result for getValue, null until OK, Enter, Null or Cancel sets it.
	 */
	private String mInputedText;
	/**
	 * Last text that passed the check, used by updateValue to undo a rejected change.
	 */
	private String mLastValidText="";
	private JTextField mTextFld;
	
	/**
	 * Create the dialog.
	 */
	public ValuedElementDialog_stringAndNums(CIMValuedElement<?> element,Object defaultText,boolean editMode) {
		this.mValuedElement=element;
		this.mDefaultValue=defaultText;
		this.mIsEditable=editMode;
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 343, 129);
		setTitle(mValuedElement.getName()+LBL_PROP_VALUE);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			GridBagLayout gbl_contentPanel = new GridBagLayout();
			gbl_contentPanel.columnWidths = new int[]{0, 0};
			gbl_contentPanel.rowHeights = new int[]{0, 0, 0};
			gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			contentPanel.setLayout(gbl_contentPanel);
		}
		{
			JLabel lblPropertyValue = new JLabel("Property Value :");
			GridBagConstraints gbc_lblPropertyValue = new GridBagConstraints();
			gbc_lblPropertyValue.anchor = GridBagConstraints.NORTHWEST;
			gbc_lblPropertyValue.insets = new Insets(0, 0, 5, 0);
			gbc_lblPropertyValue.gridx = 0;
			gbc_lblPropertyValue.gridy = 0;
			contentPanel.add(lblPropertyValue, gbc_lblPropertyValue);
		}
		{
			mTextFld = new JTextField();
			mTextFld.setEditable(mIsEditable);
			String text = (mDefaultValue==null)?"":mDefaultValue.toString();
			mTextFld.setText(text);
			mLastValidText=text;
			// Added after setText, so the default text is never checked and starts as the valid
			// text even if it would fail.
			mTextFld.getDocument().addDocumentListener(new TextVerfier());
			GridBagConstraints gbc_textField = new GridBagConstraints();
			gbc_textField.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField.gridx = 0;
			gbc_textField.gridy = 1;
			contentPanel.add(mTextFld, gbc_textField);
			mTextFld.setColumns(10);
			// Enter is handled on key release and goes through okPressed like the OK button.
			mTextFld.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {}
				@Override
				public void keyReleased(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER)
					{
						okPressed();
					}
				}
				@Override
				public void keyPressed(KeyEvent e) {}
			});
		}
		{
			JPanel buttonPane = new JPanel();

			buttonPane.setLayout(new BorderLayout());
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JPanel panel_1 = new JPanel();
				panel_1.setLayout(new FlowLayout());
				buttonPane.add(panel_1,BorderLayout.WEST);
				{
					JButton btnNull = new JButton(LBL_NULL);
					btnNull.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Null returns null regardless of the field, unlike OK, which returns
							// an empty string for an empty field.
							mInputedText=null;
							dispose();
						}
					});
					btnNull.setActionCommand(LBL_NULL);
					panel_1.add(btnNull);
				}
			}
			{
				JPanel panel_2 = new JPanel();
				panel_2.setLayout(new FlowLayout());
				buttonPane.add(panel_2,BorderLayout.EAST);
				{
					JButton okButton = new JButton("OK");
					okButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							okPressed();
						}
					});
					okButton.setActionCommand("OK");
					panel_2.add(okButton);
				}
				{
					JButton cancelButton = new JButton("Cancel");
					cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							// Cancel returns the default as text, or null without one, ignoring
							// any edits.
							if(null != mDefaultValue) {
								mInputedText= mDefaultValue.toString();
							} else {
								mInputedText= null;
							}
							dispose();
						}
					});
					cancelButton.setActionCommand("Cancel");
					panel_2.add(cancelButton);
				}
			}
		}
		
	}
	/**
	 * Returns the text as entered, not converted to the element's type.
	 */
	public String getValue(){
		return mInputedText;
	}
	protected void okPressed() {
		// Leading and trailing spaces are dropped, so for a string element "  ab " is returned as
		// "ab".
		mInputedText = mTextFld.getText().trim();
		dispose();
	}
	/**
	 * Puts back the last text that parsed, later on the event thread.
	 */
	private void updateValue()
	{
		// A Swing document cannot be changed from inside its own listener notification, so the
		// change is queued on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run(){
				try {
					// The change fires the document events, which check the text again, e.g.
					// typing "x" into sint8 "12" gives back "12".
					mTextFld.setText(mLastValidText);
				}catch(Exception e){}
			}
		});
	  }
	/**
	 * Rejects text that does not parse as the element's data type.
	 */
	class TextVerfier implements DocumentListener
	{
		private static final String NEGATIVE_CHAR="-";
		private static final String POSITIVE_CHAR="+";
		private static final String DOT_CHAR=".";
		private static final String ZERO_CHAR="0";
		private String wholeText="";

		/**
		 * All three events run the same check on the whole text, whatever part changed.
		 */
		@Override
		public void changedUpdate(DocumentEvent arg0) {
			verifyText(arg0);
		}

		@Override
		public void insertUpdate(DocumentEvent arg0) {
			verifyText(arg0);
		}

		@Override
		public void removeUpdate(DocumentEvent arg0) {
			verifyText(arg0);
		}
		private void verifyText(DocumentEvent arg0) {
			Document doc = arg0.getDocument();
			// getType gives the CIM type code that selects the check below.
			int dtype = mValuedElement.getDataType().getType();
			try
			{
				wholeText = doc.getText(0,doc.getLength());
				// Last character of the whole text, which need not be the one just typed. On empty
				// text the offset is -1 and getText throws BadLocationException.
				String text = doc.getText(doc.getLength()-1,1);

				switch(dtype)
				{
					case CIMDataType.UINT8 :
								// The unsigned constructors throw on text outside their range. For
								// uint8, "256" is rejected and put back to "25".
								new UnsignedInteger8(wholeText);
								break;
					case CIMDataType.UINT16 :
								new UnsignedInteger16(wholeText);
								break;
					case CIMDataType.UINT32 :
								new UnsignedInteger32(wholeText);
								break;
					case CIMDataType.UINT64 :
								new UnsignedInteger64(wholeText);
								break;
					case CIMDataType.SINT8 :
								// Appending "0" lets a sign pass while it is being typed: "-" is
								// checked as "-0". A value out of range, e.g. "128" for sint8, is
								// put back to "12".
								if(text.equals(POSITIVE_CHAR) || text.equals(NEGATIVE_CHAR))
								{
									Byte.parseByte(wholeText + ZERO_CHAR);
								}
								else
									Byte.parseByte(wholeText);
								break;
					case CIMDataType.SINT16 :
								if(text.equals(POSITIVE_CHAR) || text.equals(NEGATIVE_CHAR))
								{
									Short.parseShort(wholeText + ZERO_CHAR);
								}
								else
									Short.parseShort(wholeText);
								break;
					case CIMDataType.SINT32 :
								if(text.equals(POSITIVE_CHAR) || text.equals(NEGATIVE_CHAR))
								{
									Integer.parseInt(wholeText + ZERO_CHAR);
								}
								else
									Integer.parseInt(wholeText);
								break;
					case CIMDataType.SINT64 :
								if(text.equals(POSITIVE_CHAR) || text.equals(NEGATIVE_CHAR))
								{
									Long.parseLong(wholeText + ZERO_CHAR);
								}
								else
									Long.parseLong(wholeText);
								break;
					// For reals a trailing dot is also completed, so "-." is checked as "-.0".
					case CIMDataType.REAL32 :
								if(text.equals(DOT_CHAR) || text.equals(POSITIVE_CHAR) || text.equals(NEGATIVE_CHAR))
								{
									Float.parseFloat(wholeText + ZERO_CHAR);
								}
								else
									Float.parseFloat(wholeText);
								break;
					case CIMDataType.REAL64 :
								if(text.equals(DOT_CHAR) || text.equals(POSITIVE_CHAR) || text.equals(NEGATIVE_CHAR))
								{
									Double.parseDouble(wholeText + ZERO_CHAR);
								}
								else
									Double.parseDouble(wholeText);
								break;
					case CIMDataType.CHAR16 :
								// At most one character. Any exception reaches the general catch
								// and puts back the text.
								if(wholeText.length() > 1)
									throw new Exception("Invalid CHAR16 value...");
								break;
					// Other types, such as strings, are not checked, so any text is accepted.
					default:
				}
				// Reached only when the check passed, so a rejected change leaves the previous
				// valid text in place.
				mLastValidText=wholeText;
			}
			catch(NumberFormatException e)
			{
				// Parse failures queue the reset. Its setText replaces the whole text, so this
				// listener first sees empty text, which sets mLastValidText to "", and then the
				// restored text, which passes and is recorded again.
				updateValue();
			} 
			catch (BadLocationException e) {
				// Empty text: an empty field is not an invalid value.
				mLastValidText="";
			}
			catch(Exception e)
			{
				updateValue();
			}
		}

	}
}
