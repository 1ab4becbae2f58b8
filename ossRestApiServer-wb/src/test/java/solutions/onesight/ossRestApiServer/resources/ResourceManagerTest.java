/*
 * Starts the shared test station once, keeps its resource list for every test, and gives each test
 * a new resource manager loaded from that list. Commands are invoked by index, and the manager is
 * reloaded after each one. The answers passed to BDialog.answer before a command serve the dialogs
 * it opens, in order: a button, a text, or a function that fills in the shown content and returns
 * the button. Learn jobs are waited for before their rows are read.
 */
package solutions.onesight.ossRestApiServer.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.workbench.nav.tree.BNavTree;
import javax.baja.workbench.nav.tree.NavTreeNode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import solutions.onesight.ossRestApiServer.TestStation;
import solutions.onesight.ossRestApiServer.Widgets;

/** The resource manager on a started station, driven through its commands. */
public class ResourceManagerTest
{
  /**
   * Static and never cleared, so allocations made by one test stay in the list for the others.
   */
  private static BApiResourceList list;
  private BApiResourceManager manager;

  @BeforeClass
  public static void startStation()
  {
    TestStation.start();
    list = TestStation.service.getResources();
  }

  @Before
  public void openManager()
  {
    BDialog.clearAnswers();
    manager = new BApiResourceManager();
    manager.loadValue(list);
  }

  // new, edit, findPoints, findHistories, cancel, add
  private void run(int command) throws Exception
  {
    ((Command) manager.getController().getCommands()[command]).invoke();
    // Reloading makes the manager's tables show what the command changed before the next select or
    // command.
    manager.loadValue(list);
  }

  /**
   * Radio 0 chooses a point and radio 1 a history, as the first test relies on.
   */
  private static Function<Object, Integer> tick(final int radio)
  {
    return new Function<Object, Integer>()
    {
      public Integer apply(Object content)
      {
        Widgets.find((BComponent) content, BRadioButton.class).get(radio).setSelected(true);
        return BDialog.OK;
      }
    };
  }

  /**
   * Text field 1 takes the name and field 2 the path; field 0 is left as shown.
   */
  private static Function<Object, Integer> edit(final String name, final String path)
  {
    return new Function<Object, Integer>()
    {
      public Integer apply(Object content)
      {
        List<BTextField> fields = Widgets.find((BComponent) content, BTextField.class);
        fields.get(1).setText(name);
        fields.get(2).setText(path);
        return BDialog.OK;
      }
    };
  }

  private static String lastDialog()
  {
    List<String> shown = BDialog.getShown();
    return shown.get(shown.size() - 1);
  }

  private static List<String> names()
  {
    List<String> names = new ArrayList<String>();
    for (BApiResourceAllocation allocation : list.getChildren(BApiResourceAllocation.class)) names.add(allocation.getName());
    return names;
  }

  /**
   * Fails the test if the learn job has not ended and told its listeners within ten seconds, then
   * reads each learned row's resource path.
   */
  private List<String> learned() throws Exception
  {
    BJob job = manager.getLearn().getJob();
    assertTrue(job.join(10000));
    List<String> paths = new ArrayList<String>();
    for (Object row : manager.getController().getLearnTable().getRows()) paths.add(((BApiResourceEntry) row).getResourcePath());
    return paths;
  }

  @Test
  public void newAddsAPointOrAHistoryAndRefusesABlankPath() throws Exception
  {
    BDialog.answer(tick(0));
    BDialog.answer("/Drivers/AHU1/Temp");
    run(0);
    BDialog.answer(tick(1));
    BDialog.answer("/station/Temp");
    run(0);
    assertEquals(Arrays.asList("point1", "history1"), names());
    assertEquals(BApiResourceType.History, ((BApiResourceAllocation) list.get("history1")).getResourceType());

    BDialog.answer(tick(0));
    BDialog.answer("");
    // A blank path is refused with a message and nothing is added, so the count stays at two.
    run(0);
    assertEquals("Point Path Invalid: Point path is blank", lastDialog());
    assertEquals(2, names().size());

    BApiResourceAllocation point = (BApiResourceAllocation) list.get("point1");
    manager.getModel().getTable().select(point);
    BDialog.answer(edit("supplyTemp", "/Drivers/AHU1/Fan"));
    run(1);
    // Renaming point1 moves it after history1 in the child order.
    assertEquals(Arrays.asList("history1", "supplyTemp"), names());
    assertEquals("/Drivers/AHU1/Fan", point.getResourcePath());

    manager.getModel().getTable().select(point);
    BDialog.answer(edit("", "/Drivers/AHU1/Fan"));
    BDialog.answer(edit("supplyTemp", " "));
    BDialog.answer(BDialog.CANCEL);
    // Each refused edit opens the edit dialog again. The shown list therefore ends with the
    // blank-name error, an edit dialog, the blank-path error and the cancelled edit dialog, which
    // puts the errors fourth and second from the end. A path of one space counts as blank.
    run(1);
    List<String> shown = BDialog.getShown();
    assertEquals("Invalid resource name: New resource name blank", shown.get(shown.size() - 4));
    assertEquals("Invalid resource path: New resource path blank", shown.get(shown.size() - 2));

    manager.getModel().getTable().select(point);
    BDialog.answer(edit("history1", "/Drivers/AHU1/Fan"));
    run(1);
    assertEquals("Invalid resource name: New resource name already exists", lastDialog());

    manager.getModel().getTable().select(point);
    BDialog.answer(edit("supplyTemp", "/station/Temp"));
    run(1);
    // The path belongs to history1, so a path used by another type is refused too, and the checks
    // below show nothing changed.
    assertEquals("Invalid resource path: New resource path already exists", lastDialog());
    assertEquals(Arrays.asList("history1", "supplyTemp"), names());
    assertEquals("/Drivers/AHU1/Fan", point.getResourcePath());

    manager.getModel().getTable().select(point);
    // Keeping its own path is allowed; only the name changes.
    BDialog.answer(edit("fanSpeed", "/Drivers/AHU1/Fan"));
    run(1);
    assertEquals(Arrays.asList("history1", "fanSpeed"), names());
    assertEquals("/Drivers/AHU1/Fan", point.getResourcePath());
  }

  @Test
  public void findPointsSearchesTheChosenFolderOrEverythingAndAddTurnsRowsIntoAllocations() throws Exception
  {
    // The AHU2 folder is resolved so the tree in the find dialog can select it.
    final BComponent ahu2 = (BComponent) javax.baja.naming.BOrd.make("station:|slot:/Drivers/AHU2").get();
    BDialog.answer(new Function<Object, Integer>()
    {
      public Integer apply(Object content)
      {
        BNavTree tree = Widgets.find((BComponent) content, BNavTree.class).get(0);
        tree.getController().selectAction(new NavTreeNode(ahu2));
        return null;
      }
    });
    run(2);
    // Only one point lies under AHU2.
    assertEquals(Arrays.asList("/Drivers/AHU2/Plain"), learned());

    // With nothing queued this time, the search covers the whole station and finds five paths.
    run(2);
    assertEquals(5, learned().size());

    manager.getController().getLearnTable().select(manager.getController().getLearnTable().getRows()[0]);
    // Adds the first learned row, selected above, so its path then exists in the list.
    run(5);
    assertTrue(list.isExisting(learned().get(0)));
  }

  @Test
  public void findHistoriesListsEveryHistory() throws Exception
  {
    run(3);
    List<String> ids = learned();
    // The order of the two history ids is not checked, only that both are present.
    assertEquals(2, ids.size());
    assertTrue(ids.containsAll(Arrays.asList("/station/Temp", "/station/Fan")));
  }
}
