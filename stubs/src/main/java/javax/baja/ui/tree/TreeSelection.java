// Stand-in for the Niagara class TreeSelection: the selected node, or null.
package javax.baja.ui.tree;

public class TreeSelection
{
  public TreeNode getNode() { return node; }
  public void select(TreeNode newNode) { node = newNode; }

  private TreeNode node;
}
