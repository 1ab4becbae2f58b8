// Stand-in for the Niagara class FolderController.
package javax.baja.workbench.mgr.folder;

import javax.baja.workbench.mgr.MgrController;

public abstract class FolderController extends MgrController
{
  protected FolderController(BFolderManager manager) { super(manager); }
}
