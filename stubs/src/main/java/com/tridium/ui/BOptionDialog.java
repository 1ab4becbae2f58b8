// Stand-in for the Niagara class BOptionDialog: the shell of content shown by BDialog.open; its OK button closes it with OK.
package com.tridium.ui;

import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

public class BOptionDialog extends BDialog
{
  public BOptionDialog(Object shown)
  {
    if (shown instanceof BWidget && ((BWidget) shown).getParent() == null) setContent((BWidget) shown);
    okButton = new BButton(new Command(this, "OK")
    {
      public CommandArtifact doInvoke()
      {
        result = OK;
        return null;
      }
    }, true, false);
  }

  public BButton getOkButton() { return okButton; }

  /** The button that closed the dialog, 0 while open. */
  public int getResult() { return result; }

  /** Closes the dialog: its content can be shown again. */
  public void release()
  {
    if (getContent() != null) remove("content");
  }

  private final BButton okButton;
  private int result;
}
