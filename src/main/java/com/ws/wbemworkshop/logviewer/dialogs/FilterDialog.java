/*
 * Modal dialog for choosing which log levels to show, kept as level names in a list shared by
 * every instance. On opening, setCheckBox copies that list onto the nine check boxes; the ALL box
 * ticks and locks, or clears and unlocks, the eight level boxes through setAllCheckButton. OK
 * rebuilds the list from the boxes with addSelectedLevels, closes the dialog and warns when
 * nothing was chosen. Callers read the result with getFilteredLevels, and setFilteredLevelsToEmpty
 * resets the list and the boxes to the ALL state.
 */
package com.ws.wbemworkshop.logviewer.dialogs;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FilterDialog extends WWBaseDialog {
	
    /**
     * Each level box is labelled with one of these constants, so the text addSelectedLevels copies
     * from a box equals the matching constant.
     */
    public static final String  ALL = "ALL";
    public static final String  PASS = "PASS";
    public static final String  FINE = "FINE";
    public static final String  FAIL = "FAIL";
    public static final String  INFO = "INFO";
    public static final String  FINER = "FINER";
    public static final String  FINEST = "FINEST";
    public static final String  CONFIG = "CONFIG";
    public static final String  SEVERE = "SEVERE";
	
    private static final long   serialVersionUID = 1L;
	private static final String ERR_MSG_NO_FILTERSELECTED = "There are no selected filters";
	
	/**
	 * Static, so the selection outlives one dialog and a new FilterDialog starts from the last
	 * choice; getFilteredLevels returns this same list, so a caller holding it sees every later
	 * change.
	 */
	public static ArrayList<String> mFilteredLevels = new ArrayList<String>();
	
	private final String LBL_FILTER_LEVEL = "Filter By Level";
	private final String LBL_FILTER_TITLE = "Filter";

    private final JPanel contentPanel = new JPanel();
	private JCheckBox mchckbxAll;
	private JCheckBox mchckbxSevere;
	private JCheckBox mchckbxFail;
	private JCheckBox mchckbxInfo;
	private JCheckBox mchckbxPass;
	private JCheckBox mchckbxFine;
	private JCheckBox mchckbxFinest;
	private JCheckBox mchckbxConfig;
	private JCheckBox mchckbxFiner;
	
	/**
	 * Appends without clearing, so callers clear first. With ALL ticked the list gets only ALL;
	 * otherwise it gets the ticked levels in box order, so SEVERE and INFO ticked give [SEVERE,
	 * INFO].
	 */
	private void addSelectedLevels() {
	    if (mchckbxAll.isSelected()) {
	        mFilteredLevels.add(ALL);
	    }
	    else {
	        if (mchckbxSevere.isSelected()) {
	            mFilteredLevels.add(mchckbxSevere.getText());
	        }
	        if (mchckbxFail.isSelected()) {
	            mFilteredLevels.add(mchckbxFail.getText());
	        }
	        if (mchckbxInfo.isSelected()) {
	            mFilteredLevels.add(mchckbxInfo.getText());
	        }
	        if (mchckbxPass.isSelected()) {
	            mFilteredLevels.add(mchckbxPass.getText());
	        }
	        if (mchckbxFine.isSelected()) {
	            mFilteredLevels.add(mchckbxFine.getText());
	        }
	        if (mchckbxFinest.isSelected()) {
	            mFilteredLevels.add(mchckbxFinest.getText());
	        }
	        if (mchckbxConfig.isSelected()) {
	            mFilteredLevels.add(mchckbxConfig.getText());
	        }
	        if (mchckbxFiner.isSelected()) {
	            mFilteredLevels.add(mchckbxFiner.getText());
	        }
	    }
    }

    public ArrayList<String> getFilteredLevels() {
        return mFilteredLevels;
    }

    /**
     * Clearing the list makes setCheckBox show the ALL state, and setAllCheckButton then locks the
     * level boxes to match the ticked ALL box.
     */
    public void setFilteredLevelsToEmpty() {
        mFilteredLevels.clear();
        
        setCheckBox();
        setAllCheckButton();
    }

	/**
	 * Create the dialog.
	 */
	public FilterDialog() {
		init();
	}
	
	/**
	 * Builds the layout, then calls setCheckBox once every box exists, since setCheckBox touches
	 * all nine boxes.
	 */
	private void init() {
		setModal(true);
		setTitle(LBL_FILTER_TITLE);
		setBounds(100, 100, 231, 178);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Three columns by four rows: the label in row 0, then ALL, SEVERE, FAIL; INFO, PASS,
		// FINE; FINER, FINEST, CONFIG.
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{70, 60, 60, 0};
		gbl_contentPanel.rowHeights = new int[]{14, 14, 14, 14, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel lblFilterByLevel = new JLabel(LBL_FILTER_LEVEL);
			GridBagConstraints gbc_lblFilterByLevel = new GridBagConstraints();
			gbc_lblFilterByLevel.anchor = GridBagConstraints.NORTHWEST;
			gbc_lblFilterByLevel.insets = new Insets(0, 0, 5, 5);
			gbc_lblFilterByLevel.gridx = 0;
			gbc_lblFilterByLevel.gridy = 0;
			contentPanel.add(lblFilterByLevel, gbc_lblFilterByLevel);
		}
		{
			mchckbxAll = new JCheckBox(ALL);
			GridBagConstraints gbc_mchckbxAll = new GridBagConstraints();
			gbc_mchckbxAll.anchor = GridBagConstraints.WEST;
			gbc_mchckbxAll.insets = new Insets(0, 0, 5, 5);
			gbc_mchckbxAll.gridx = 0;
			gbc_mchckbxAll.gridy = 1;
			contentPanel.add(mchckbxAll, gbc_mchckbxAll);
			{
				mchckbxSevere = new JCheckBox(SEVERE);
				GridBagConstraints gbc_mchckbxSevere = new GridBagConstraints();
				gbc_mchckbxSevere.fill = GridBagConstraints.BOTH;
				gbc_mchckbxSevere.insets = new Insets(0, 0, 5, 5);
				gbc_mchckbxSevere.gridx = 1;
				gbc_mchckbxSevere.gridy = 1;
				contentPanel.add(mchckbxSevere, gbc_mchckbxSevere);
			}
			{
				mchckbxFail = new JCheckBox(FAIL);
				GridBagConstraints gbc_mchckbxFail = new GridBagConstraints();
				gbc_mchckbxFail.fill = GridBagConstraints.BOTH;
				gbc_mchckbxFail.insets = new Insets(0, 0, 5, 0);
				gbc_mchckbxFail.gridx = 2;
				gbc_mchckbxFail.gridy = 1;
				contentPanel.add(mchckbxFail, gbc_mchckbxFail);
			}
		}
		{
			mchckbxInfo = new JCheckBox(INFO);
			GridBagConstraints gbc_mchckbxInfo = new GridBagConstraints();
			gbc_mchckbxInfo.anchor = GridBagConstraints.WEST;
			gbc_mchckbxInfo.insets = new Insets(0, 0, 5, 5);
			gbc_mchckbxInfo.gridx = 0;
			gbc_mchckbxInfo.gridy = 2;
			contentPanel.add(mchckbxInfo, gbc_mchckbxInfo);
			{
				mchckbxPass = new JCheckBox(PASS);
				GridBagConstraints gbc_mchckbxPass = new GridBagConstraints();
				gbc_mchckbxPass.fill = GridBagConstraints.BOTH;
				gbc_mchckbxPass.insets = new Insets(0, 0, 5, 5);
				gbc_mchckbxPass.gridx = 1;
				gbc_mchckbxPass.gridy = 2;
				contentPanel.add(mchckbxPass, gbc_mchckbxPass);
			}
			{
				mchckbxFine = new JCheckBox(FINE);
				GridBagConstraints gbc_mchckbxFine = new GridBagConstraints();
				gbc_mchckbxFine.fill = GridBagConstraints.BOTH;
				gbc_mchckbxFine.insets = new Insets(0, 0, 5, 0);
				gbc_mchckbxFine.gridx = 2;
				gbc_mchckbxFine.gridy = 2;
				contentPanel.add(mchckbxFine, gbc_mchckbxFine);
			}
		}
		{
			mchckbxFiner = new JCheckBox(FINER);
			GridBagConstraints gbc_mchckbxFiner = new GridBagConstraints();
			gbc_mchckbxFiner.anchor = GridBagConstraints.WEST;
			gbc_mchckbxFiner.insets = new Insets(0, 0, 0, 5);
			gbc_mchckbxFiner.gridx = 0;
			gbc_mchckbxFiner.gridy = 3;
			contentPanel.add(mchckbxFiner, gbc_mchckbxFiner);
		}
		{
			mchckbxFinest = new JCheckBox(FINEST);
			GridBagConstraints gbc_mchckbxFinest = new GridBagConstraints();
			gbc_mchckbxFinest.fill = GridBagConstraints.BOTH;
			gbc_mchckbxFinest.insets = new Insets(0, 0, 0, 5);
			gbc_mchckbxFinest.gridx = 1;
			gbc_mchckbxFinest.gridy = 3;
			contentPanel.add(mchckbxFinest, gbc_mchckbxFinest);
		}
		{
			mchckbxConfig = new JCheckBox(CONFIG);
			GridBagConstraints gbc_mchckbxConfig = new GridBagConstraints();
			gbc_mchckbxConfig.fill = GridBagConstraints.BOTH;
			gbc_mchckbxConfig.gridx = 2;
			gbc_mchckbxConfig.gridy = 3;
			contentPanel.add(mchckbxConfig, gbc_mchckbxConfig);
		}
		// Restores the boxes from the shared list before the dialog is shown, so reopening
		// displays the previous choice.
		setCheckBox();
		
		// Ticking ALL ticks and disables every level box; unticking clears and enables them, so
		// the user then picks levels one by one.
		mchckbxAll.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
				setAllCheckButton();
                }
        });
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
                    public void actionPerformed(ActionEvent e) {
						// addSelectedLevels() only appends, so the list is cleared first; otherwise
						// levels from earlier runs would repeat.
						mFilteredLevels.clear();
						addSelectedLevels();
						// The dialog closes before the warning, and the empty list is kept, so the
						// next dialog built shows the ALL state through setCheckBox.
						dispose();
						if (mFilteredLevels.isEmpty()) {
						    MsgDialog.showShortErrorMessage(ERR_MSG_NO_FILTERSELECTED);
						}
						}
				});
				okButton.setPreferredSize(new Dimension(90, 23));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
                    public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				cancelButton.setPreferredSize(new Dimension(90, 23));
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

    /**
     * Enabled state and ticks always move together: ALL ticked means all eight level boxes ticked
     * and disabled, ALL unticked means all eight cleared and enabled.
     */
    private void setAllCheckButton() {
        if (mchckbxAll.isSelected()) {
	        mchckbxSevere.setEnabled(false);
	        mchckbxFail.setEnabled(false);
	        mchckbxInfo.setEnabled(false);
	        mchckbxPass.setEnabled(false);
	        mchckbxFine.setEnabled(false);
	        mchckbxFinest.setEnabled(false);
	        mchckbxConfig.setEnabled(false);
	        mchckbxFiner.setEnabled(false);
	        mchckbxSevere.setSelected(true);
	        mchckbxFail.setSelected(true);
	        mchckbxInfo.setSelected(true);
	        mchckbxPass.setSelected(true);
	        mchckbxFine.setSelected(true);
	        mchckbxFinest.setSelected(true);
	        mchckbxConfig.setSelected(true);
	        mchckbxFiner.setSelected(true);
	    }
		else{
		    mchckbxSevere.setSelected(false);
	        mchckbxFail.setSelected(false);
	        mchckbxInfo.setSelected(false);
	        mchckbxPass.setSelected(false);
	        mchckbxFine.setSelected(false);
	        mchckbxFinest.setSelected(false);
	        mchckbxConfig.setSelected(false);
	        mchckbxFiner.setSelected(false);
	        mchckbxSevere.setEnabled(true);
	        mchckbxFail.setEnabled(true);
	        mchckbxInfo.setEnabled(true);
	        mchckbxPass.setEnabled(true);
	        mchckbxFine.setEnabled(true);
	        mchckbxFinest.setEnabled(true);
	        mchckbxConfig.setEnabled(true);
	        mchckbxFiner.setEnabled(true);
		}
    }

    /**
     * Copies mFilteredLevels onto the boxes. An empty list gives the ALL state with the level
     * boxes ticked and locked. A list without ALL ticks only the listed levels. A list with ALL
     * gives the same ALL state.
     */
    private void setCheckBox() {
		if (mFilteredLevels.isEmpty()) {
		    mchckbxAll.setSelected(true);
		    mchckbxSevere.setEnabled(false);
		    mchckbxFail.setEnabled(false);
		    mchckbxInfo.setEnabled(false);
		    mchckbxPass.setEnabled(false);
		    mchckbxFine.setEnabled(false);
		    mchckbxFinest.setEnabled(false);
		    mchckbxConfig.setEnabled(false);
		    mchckbxFiner.setEnabled(false);
		    mchckbxSevere.setSelected(true);
            mchckbxFail.setSelected(true);
            mchckbxInfo.setSelected(true);
            mchckbxPass.setSelected(true);
            mchckbxFine.setSelected(true);
            mchckbxFinest.setSelected(true);
            mchckbxConfig.setSelected(true);
            mchckbxFiner.setSelected(true);
        }
        else if (!mFilteredLevels.contains(ALL)) {
            // Reached only from init when a saved list lacks ALL; the ALL box and the other level
            // boxes keep their new-box state, unticked and enabled. For [INFO, FAIL] only those
            // two boxes are ticked.
            for (String str : mFilteredLevels) {
                if(str == INFO) {
                    mchckbxInfo.setSelected(true);
                }
                if(str == FINE) {
                    mchckbxFine.setSelected(true);
                }
                if(str == FINER) {
                    mchckbxFiner.setSelected(true);
                }
                if(str == FINEST) {
                    mchckbxFinest.setSelected(true);
                }
                if(str == CONFIG) {
                    mchckbxConfig.setSelected(true);
                }
                if(str == PASS) {
                    mchckbxPass.setSelected(true);
                }
                if(str == SEVERE) {
                    mchckbxSevere.setSelected(true);
                }
                if(str == FAIL) {
                    mchckbxFail.setSelected(true);
                }
            }
		} else {
		    // A ticked ALL box makes setAllCheckButton tick and disable the level boxes, giving
		    // the same state as the empty-list branch.
		    mchckbxAll.setSelected(true);
		    setAllCheckButton();
            mchckbxSevere.setSelected(true);
            mchckbxFail.setSelected(true);
            mchckbxInfo.setSelected(true);
            mchckbxPass.setSelected(true);
            mchckbxFine.setSelected(true);
            mchckbxFinest.setSelected(true);
            mchckbxConfig.setSelected(true);
            mchckbxFiner.setSelected(true);           
        }
    }
}
