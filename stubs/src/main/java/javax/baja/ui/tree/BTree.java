// Stand-in for the Niagara class BTree: a tree widget with a selection and a controller.
package javax.baja.ui.tree;

import javax.baja.ui.BWidget;

public class BTree extends BWidget
{
  public TreeSelection getSelection() { return selection; }

  public TreeController getController() { return controller; }

  public void setController(TreeController newController)
  {
    controller = newController;
    controller.tree = this;
  }

  public void setReadonly(boolean readonly) { }

  private final TreeSelection selection = new TreeSelection();
  private TreeController controller;
}
