// Stand-in for the Niagara class NavTreeNode: a tree node for one component.
package javax.baja.workbench.nav.tree;

import javax.baja.sys.BComponent;
import javax.baja.ui.tree.TreeNode;

public class NavTreeNode extends TreeNode
{
  public NavTreeNode(BComponent subject) { this.subject = subject; }

  public Object getSubject() { return subject; }

  private final BComponent subject;
}
