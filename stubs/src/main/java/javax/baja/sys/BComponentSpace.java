// Stand-in for the Niagara class BComponentSpace: the tree a component belongs to.
package javax.baja.sys;

public final class BComponentSpace
{
  BComponentSpace(BComponent root) { this.root = root; }

  public BComponent getRootComponent() { return root; }

  private final BComponent root;
}
