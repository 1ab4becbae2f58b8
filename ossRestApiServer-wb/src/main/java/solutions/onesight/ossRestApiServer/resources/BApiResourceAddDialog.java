/*
 * A widget that offers a choice between discovering points and discovering histories. Each option
 * is a toggle command placed in one toggle group and shown as a radio button. The rows sit in a
 * grid inside a solid-bordered pane. Callers place the pane from getPane and read the choice with
 * getResourceType.
 */
package solutions.onesight.ossRestApiServer.resources;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BPane;

@NiagaraType
public final class BApiResourceAddDialog extends BWidget
{
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BApiResourceAddDialog.class);

//*****************************************
// Local variables
//*****************************************
  private ToggleCommandGroup addressingOptionGroup;
  /**
   * Built in the constructor and handed out by getPane; it is not set as this widget's own
   * content.
   */
  protected BGridPane dialogPane;


  private ToggleCommand discoverPoints;
  private ToggleCommand discoverHistory;

//*****************************************
// Default Constructor
//*****************************************

  public BApiResourceAddDialog()
  {
    // Three columns, so each row is a label, a horizontal separator and a radio button.
    BGridPane opt1Pane = new BGridPane(3);
    BLabel optLabel;

    addressingOptionGroup = new ToggleCommandGroup();

    discoverPoints = new ToggleCommand(this, "point");
    discoverHistory = new ToggleCommand(this, "history");
    // This runs after both commands exist, because it adds them to the group.
    setOptionGroup();

    optLabel = new BLabel("Discover Points");
    optLabel.setHalign(BHalign.left);
    opt1Pane.add(null, optLabel);
    opt1Pane.add(null, new BSeparator(BOrientation.horizontal));
    // Each radio button is bound to its toggle command, so getResourceType reads the selection
    // from the command.
    opt1Pane.add(null, new BRadioButton(discoverPoints));

    optLabel = new BLabel("Discover Histories");
    optLabel.setHalign(BHalign.left);
    opt1Pane.add(null, optLabel);
    opt1Pane.add(null, new BSeparator(BOrientation.horizontal));
    opt1Pane.add(null, new BRadioButton(discoverHistory));

    dialogPane = new BGridPane(1);
    // A single centered column holding the bordered option grid.
    dialogPane.setColumnAlign(BHalign.center);
    dialogPane.add(null, new BBorderPane(opt1Pane, BBorder.solid));
  }

  // The ordinal of BApiResourceType: POINT, HISTORY, or INVALID while nothing is selected
  public int getResourceType()
  {
    // Points win if both are selected.
    if (discoverPoints.isSelected())
      return BApiResourceType.POINT;

    if (discoverHistory.isSelected())
      return BApiResourceType.HISTORY;

    return(BApiResourceType.INVALID);
  }

  /**
   * Returns the same pane instance on every call.
   */
  public BPane getPane()
  {
    return dialogPane;
  }

  public void setOptionGroup()
  {
    addressingOptionGroup.add(discoverPoints);
    addressingOptionGroup.add(discoverHistory);
  }

}
