/*
 * A dialog that shows a resource's type as a fixed field, with editable name and path fields. Both
 * edit fields get one width that fits the longer initial string, kept between 40 and 120 columns.
 * The getters return whatever text the fields hold when they are called.
 */
package solutions.onesight.ossRestApiServer.resources;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

@NiagaraType
public final class BApiResourceEditDialog extends BDialog
{
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BApiResourceEditDialog.class);

//*****************************************
// Local variables
//*****************************************

  private BTextField nameValue = null;
  private BTextField pathValue = null;


  private static final int MIN_FIELD_SIZE = 40;
  private static final int MAX_FIELD_SIZE = 120;

//*****************************************
// Local Methods
//*****************************************
  public BApiResourceEditDialog()
  {
    super();
    // An empty type, name and path give the minimum width of 40.
    createContent("", "", "");
  }

  public BApiResourceEditDialog(final String resourceType, final String originalName, final String originalPath)
  {
    super();
    createContent(resourceType, originalName, originalPath);
  }

  /**
   * The width starts at 40, and each string's length plus one raises it if larger, capped at 120.
   * For example, a 30-character name gives 31, so the width stays 40; a 99-character path gives
   * 100; a 200-character path gives 120. A null name or path throws at length().
   */
  private void createContent(final String resourceType, final String originalName, final String originalPath)
  {
    BLabel typeLabel = new BLabel("Resource Type: ");
    // The type value is shown in 10 columns and is not editable.
    BTextField typeValue = new BTextField(resourceType, 10, false);

    BLabel nameLabel = new BLabel("Resource Name: ");
    int fieldSize = MIN_FIELD_SIZE;
    int strSize = originalName.length() + 1;
    if (strSize > fieldSize)
    {
      if (strSize > MAX_FIELD_SIZE)
        fieldSize = MAX_FIELD_SIZE;
      else
        fieldSize = strSize;
    }
    // The path is compared against the width the name may already have raised, so the result is
    // the larger of the two needs.
    strSize = originalPath.length() + 1;
    if (strSize > fieldSize)
    {
      if (strSize > MAX_FIELD_SIZE)
        fieldSize = MAX_FIELD_SIZE;
      else
        fieldSize = strSize;
    }
    nameValue = new BTextField(originalName, fieldSize, true);

    BLabel pathLabel = new BLabel("Resource Path: ");
    pathValue = new BTextField(originalPath, fieldSize, true);

    // Two columns pair each label with its value field.
    BGridPane containerPane = new BGridPane(2);
    containerPane.add(null, typeLabel);
    containerPane.add(null, typeValue);
    containerPane.add(null, nameLabel);
    containerPane.add(null, nameValue);
    containerPane.add(null, pathLabel);
    containerPane.add(null, pathValue);

    setContent(containerPane);
  }

  /**
   * Returns the current text, including any edits the user made.
   */
  public String getResourceName()
  {
    return (nameValue.getText());
  }

  public String getResourcePath()
  {
    return (pathValue.getText());
  }
}
