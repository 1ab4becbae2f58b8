// Stand-in for the Niagara annotation AgentOn.
package javax.baja.nre.annotations;

public @interface AgentOn
{
  String[] types();
}
