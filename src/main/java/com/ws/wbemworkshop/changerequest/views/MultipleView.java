/*
 * Holds one editor for a change request, either document, DSP or schema class, and swaps between
 * them. setInput stores the request and view type, removes whatever was shown, adds the chosen
 * editor and passes the request to it. hasChanges and save then forward to the editor that the
 * stored type selects. All three editors are created once in the constructor and reused on every
 * switch.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.ChangeRequest;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Used for switching the View component in MainFrame.
 *
 */
public class MultipleView extends JPanel {

    private static final long serialVersionUID = 1L;
    DocumentView mDocumentView;
    DSPView mDSPView;
    CIMClassChangeView mCimClassChangeView;
    ChangeRequest mChangeRequest = null;
    /**
     * Stays null until setInput is first called.
     */
    ViewType mViewType = null;

    public enum ViewType {
        DOC, DSP, SCHEMA
    };

    public MultipleView() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0 };
        gridBagLayout.rowHeights = new int[] { 0 };
        gridBagLayout.columnWeights = new double[] { Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { Double.MIN_VALUE };
        setLayout(gridBagLayout);

        mDocumentView = new DocumentView();
        mDSPView = new DSPView();
        mCimClassChangeView = new CIMClassChangeView();
    }

    public boolean hasChanges() {
        boolean hasChanges = false;
        if (null != mChangeRequest) {
            if (mViewType == ViewType.DOC) {
                hasChanges = mDocumentView.hasChanges();
            } else if (mViewType == ViewType.DSP) {
                hasChanges = mDSPView.hasChanges();
            } else {
                hasChanges = mCimClassChangeView.hasChanges();
            }
        }
        return hasChanges;
    }

    public boolean save() {
        boolean success = true;
        // With no request or no type, nothing is saved and true is returned. The DOC and DSP saves
        // give no result, so only a schema save can return false.
        if (null != mChangeRequest && null != mViewType) {
            if (mViewType == ViewType.DOC) {
                mDocumentView.save();
            } else if (mViewType == ViewType.DSP) {
                mDSPView.save();
            } else if (mViewType == ViewType.SCHEMA) {
                success = mCimClassChangeView.save();
            }
        }
        return success;
    }

    public void setInput(ChangeRequest changeRequest, ViewType viewType) {
        this.mChangeRequest = changeRequest;
        this.mViewType = viewType;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // A null change request still updates both fields, but it leaves the panel showing
        // whatever editor was already there.
        if (null != mChangeRequest) {
            if (viewType == ViewType.DOC) {
                this.removeAll();
                this.add(mDocumentView, gbc);
                mDocumentView.setInput(mChangeRequest);
            } else if (viewType == ViewType.DSP) {
                this.removeAll();
                // The DSP editor is shown through its content pane rather than added as a
                // component itself.
                this.add(mDSPView.getContentPane(), gbc);
                mDSPView.setInput(mChangeRequest);
            } else {
                this.removeAll();
                add(mCimClassChangeView, gbc);
                mCimClassChangeView.setInput(mChangeRequest);
            }

        }
    }

}
