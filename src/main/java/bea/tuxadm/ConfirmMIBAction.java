/*
 * Shows a non-modal Yes/No dialog over the main frame with the given question. On Yes it sends the
 * stored MIB action array through the socket manager with "TREE" and "ConfTool". Either button
 * closes the dialog.
 */
package bea.tuxadm;

import java.awt.Event;

class ConfirmMIBAction extends CenteredDialog {
    String[] MIBMessage;
    
    public ConfirmMIBAction(String question, String mibAction[]) {
        super( AdminContext.getDefaultContext().getMainFrame(), "Confirmation", false);
        String cbuttlab[] = {question, null};
        MIBMessage = mibAction;
        createWindow( cbuttlab, "Yes", "No");
    }
    public boolean action (Event evt, Object arg) {
        if (evt.target.equals(OKbutton)) {
            AdminContext.getDefaultContext().getSocketManager().sendMessage("TREE", "ConfTool", MIBMessage);
        }
        dispose();
        return true;
    }
}
