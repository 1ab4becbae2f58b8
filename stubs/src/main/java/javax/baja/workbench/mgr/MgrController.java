// Stand-in for the Niagara class MgrController: the manager's commands.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.Command;
import javax.baja.ui.table.BTable;
import javax.baja.workbench.mgr.folder.BFolderManager;

/**
 * The New, Edit and Add commands call doNew, doEdit and doAdd, which here return null and do
 * nothing, whereas Niagara's controller opens dialogs to create or edit components. Cancel, Match
 * and Tag It here have no action of their own.
 */
public abstract class MgrController
{
  public interface IMgrCommand
  {
  }

  public static class MgrCommand extends Command implements IMgrCommand
  {
    public MgrCommand(BWidget owner, String label) { super(owner, label); }
  }

  public class LearnModeCommand extends ToggleCommand implements IMgrCommand
  {
    LearnModeCommand(BWidget owner) { super(owner, "learnMode"); }
  }

  protected MgrController(final BFolderManager manager)
  {
    this.manager = manager;
    newCommand = new MgrCommand(manager, "New") { public CommandArtifact doInvoke() throws Exception { return doNew(null); } };
    edit = new MgrCommand(manager, "Edit") { public CommandArtifact doInvoke() throws Exception { return doEdit(null); } };
    add = new MgrCommand(manager, "Add") { public CommandArtifact doInvoke() throws Exception { return doAdd(null); } };
    cancel = new MgrCommand(manager, "Cancel");
    match = new MgrCommand(manager, "Match");
    tagIt = new MgrCommand(manager, "Tag It");
    learnMode = new LearnModeCommand(manager);
  }

  public BFolderManager getManager() { return manager; }

  public IMgrCommand[] getCommands() { return makeCommands(); }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { newCommand, edit, cancel, add, match, tagIt, learnMode }; }

  public CommandArtifact doNew(Context cx) throws Exception { return null; }

  public CommandArtifact doEdit(Context cx) throws Exception { return null; }

  public CommandArtifact doAdd(Context cx) throws Exception { return null; }

  public BComponent[] getSelectedComponents()
  {
    List<BComponent> selected = new ArrayList<BComponent>();
    for (Object row : manager.getModel().getTable().getSelectedObjects())
    {
      if (row instanceof BComponent) selected.add((BComponent) row);
    }
    return selected.toArray(new BComponent[0]);
  }

  public BTable getLearnTable() { return manager.getLearn().getTable(); }

  protected final MgrCommand newCommand;
  protected final MgrCommand edit;
  protected final MgrCommand add;
  protected final MgrCommand cancel;
  protected final MgrCommand match;
  protected final MgrCommand tagIt;
  protected final LearnModeCommand learnMode;
  private final BFolderManager manager;
}
