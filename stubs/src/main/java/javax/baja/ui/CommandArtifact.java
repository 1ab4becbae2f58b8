// Stand-in for the Niagara interface CommandArtifact.
package javax.baja.ui;

public interface CommandArtifact
{
}
