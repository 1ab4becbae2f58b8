// Stand-in for the Niagara class TreeNode.
package javax.baja.ui.tree;

public class TreeNode
{
}
