// Stand-in for the Niagara class BTreePane.
package javax.baja.ui.pane;

import javax.baja.ui.tree.BTree;

public class BTreePane extends BPane
{
  public BTreePane(BTree tree) { add("tree", tree); }
}
