// Stand-in for the Niagara class BNavTree: a tree over the components under its root.
package javax.baja.workbench.nav.tree;

import javax.baja.sys.BComponent;
import javax.baja.ui.tree.BTree;

public class BNavTree extends BTree
{
  public BNavTree(BComponent root) { }
}
