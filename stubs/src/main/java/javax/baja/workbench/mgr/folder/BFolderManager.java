// Stand-in for the Niagara class BFolderManager: a manager view of a folder's components.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Loading a value only fills the model's table with the component's child components. The model,
 * controller and learn pane are each built on the first call to their getter.
 */
public abstract class BFolderManager extends BWbComponentView
{
  public void doLoadValue(BObject value, Context cx) { getModel().load((BComponent) value); }

  protected abstract MgrModel makeModel();

  protected abstract MgrController makeController();

  protected abstract MgrLearn makeLearn();

  public synchronized MgrModel getModel()
  {
    if (model == null) model = makeModel();
    return model;
  }

  public synchronized MgrController getController()
  {
    if (controller == null) controller = makeController();
    return controller;
  }

  public synchronized MgrLearn getLearn()
  {
    if (learn == null) learn = makeLearn();
    return learn;
  }

  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;
}
