// Stand-in for the Niagara class FolderModel.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;

public abstract class FolderModel extends MgrModel
{
  protected FolderModel(BFolderManager manager) { super(manager); }

  public abstract Type getFolderType();
}
