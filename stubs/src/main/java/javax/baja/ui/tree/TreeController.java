// Stand-in for the Niagara class TreeController: reacts to the user's select action on a node.
package javax.baja.ui.tree;

public class TreeController
{
  public BTree getTree() { return tree; }

  /** The user double-clicks a node. */
  public void selectAction(TreeNode node)
  {
    tree.getSelection().select(node);
    doSelectAction(node, 0, 0);
  }

  protected void doSelectAction(TreeNode target, double x, double y) { }

  BTree tree;
}
