/*
 * Workbench manager view for an API resource list, showing its resource allocations in a folder
 * table with name, path, type, status and fault cause columns. Users can add a resource by typing
 * a history or point path, rename or re-path one, or discover candidates. The Find Histories and
 * Find Points commands submit a discovery job on the list and hand its ord to the learn pane. When
 * that job completes, or when the view loads a value, updateLearnData fills the learn table from
 * the job's entries. doAdd then copies the selected entries into the list. Every command works on
 * the list that getResourceListNode takes from the view's current value.
 */
package solutions.onesight.ossRestApiServer.resources;

import com.tridium.ui.BOptionDialog;

import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BTreePane;
import javax.baja.ui.tree.TreeController;
import javax.baja.ui.tree.TreeNode;
import javax.baja.util.BFolder;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.mgr.folder.FolderController;
import javax.baja.workbench.mgr.folder.FolderModel;
import javax.baja.workbench.nav.tree.BNavTree;
import javax.baja.workbench.nav.tree.NavTreeNode;

@NiagaraType(
    agent = @AgentOn(types = { "ossRestApiServer:ApiResourceList" })
) 
public class BApiResourceManager extends BFolderManager {

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BApiResourceManager.class);

    // Returns null when the loaded value is not a BApiResourceList. The controller methods call
    // this and use the result directly.
    public BApiResourceList getResourceListNode() {
        BObject owner = getCurrentValue();

        if (owner instanceof BApiResourceList) {
            return (BApiResourceList) owner;
        }

        return null;
    }

    @Override
    public void doLoadValue(BObject obj, Context cxt) {
        // The base load runs first so the model and table exist before single selection is forced.
        // The learn pane is then refilled from any job that is already attached.
        super.doLoadValue(obj, cxt);
        getModel().getTable().setMultipleSelection(false);
        updateLearnData();

    }

    // Does nothing until a job is attached to the learn pane. With a job, the learn roots become
    // the BApiResourceEntry children of the job's resource paths, so each entry becomes one row of
    // the learn table.
    public void updateLearnData() {
        BApiResourceDiscoveryJob learnJob = (BApiResourceDiscoveryJob) getLearn().getJob();

        if (learnJob != null) {
            getLearn().updateRoots(learnJob.getResourcePaths().getChildren(BApiResourceEntry.class));
        }
    }

    // The base manager calls these three factories to build its table model, its commands and its
    // learn pane.
    protected MgrModel makeModel() {
        return new Model(this);
    }

    protected MgrController makeController() {
        return new Controller(this);
    }

    protected MgrLearn makeLearn() {
        return new Learn(this);
    }   

    // Table model that uses the manager's shared column array.
    class Model extends FolderModel {

        Model(BFolderManager manager) {
            super(manager);
        }

        protected MgrColumn[] makeColumns() {
            return BApiResourceManager.this.cols;
        }

        /**
         * New folders made from this view are plain BFolder instances.
         */
        public Type getFolderType() {
            return BFolder.TYPE;
        }
    }

    class Controller extends FolderController {

        /**
         * The two find commands are switched on, while the inherited match and tag commands are
         * switched off and have their flags cleared. Neither of those two appears in makeCommands.
         */
        Controller(BFolderManager manager) {
            super(manager);
            this.manager = manager;
            this.findHistories = new FindHistoriesCommand(manager);
            this.findHistories.setFlags(7);
            this.findHistories.setEnabled(true);
            this.findPoints = new FindPointsCommand(manager);
            this.findPoints.setFlags(7);
            this.findPoints.setEnabled(true);
            this.match.setEnabled(false);
            this.match.setFlags(0);
            this.tagIt.setEnabled(false);
            this.tagIt.setFlags(0);
        }

        /**
         * The button order follows this array. Match and tag are not listed, so they are never
         * offered.
         */
        protected MgrController.IMgrCommand[] makeCommands() {
            return new MgrController.IMgrCommand[] { this.newCommand, this.edit, this.findPoints, this.findHistories,
                    this.cancel, this.add };
        }

        /**
         * A history choice prompts for a history path and a point choice for a point path; a null
         * or empty reply shows an error and adds nothing.
         */
        public CommandArtifact doNew(Context cxt) {
            // The first dialog only chooses the kind of resource. The path is asked for afterwards
            // in a prompt whose field is NEW_PATH_FIELD_SIZE wide.
            BApiResourceAddDialog discoverDialog = new BApiResourceAddDialog();
            int dialogResult = BDialog.open(this.getManager(), "Choose discovery type", discoverDialog.getPane(), BDialog.OK | BDialog.CANCEL);

            if (dialogResult == BDialog.OK) {

                // The choice is tested against the HISTORY and POINT constants, but the add call
                // passes History and Point.
                if (discoverDialog.getResourceType() == BApiResourceType.HISTORY) {
                    String historyPath = BDialog.prompt(this.getManager(), "Enter history path", "", NEW_PATH_FIELD_SIZE);

                    if ((historyPath == null) || (historyPath.isEmpty())) {
                        BDialog.error(this.getManager(), "History Path Invalid", "History path is blank");
                    } else {
                        getResourceListNode().add(historyPath, BApiResourceType.History);
                    }
                }

                if (discoverDialog.getResourceType() == BApiResourceType.POINT) {
                    String pointPath = BDialog.prompt(this.getManager(), "Enter point path", "", NEW_PATH_FIELD_SIZE);

                    if ((pointPath == null) || (pointPath.isEmpty())) {
                        BDialog.error(this.getManager(), "Point Path Invalid", "Point path is blank");
                    } else {
                        getResourceListNode().add(pointPath, BApiResourceType.Point);
                    }
                }
            }

            return null;
        }

        /**
         * Edits each selected component that is a BApiResourceAllocation and skips any other. The
         * dialog is seeded with the resource type's display tag and the trimmed current name and
         * path.
         */
        public CommandArtifact doEdit(Context cxt) {

            for (BComponent editItem : getSelectedComponents()) {

                if (editItem instanceof BApiResourceAllocation) {
                    BApiResourceAllocation resourceItem = (BApiResourceAllocation) editItem;
                    String originalName = resourceItem.getName().trim();
                    String originalPath = resourceItem.getResourcePath().trim();
                    BApiResourceEditDialog editDialog = new BApiResourceEditDialog(
                            resourceItem.getResourceType().getDisplayTag(null),
                            originalName, originalPath);
                    boolean inputInProgress = true;

                    // The dialog keeps its entered values between passes, because the same
                    // instance is reopened until the user confirms valid input or Cancel ends the
                    // loop; any other result reopens it.
                    while (inputInProgress) {

                        int dialogResult = BDialog.open(manager, "Edit Resource", editDialog, BDialog.OK | BDialog.CANCEL);

                        if (dialogResult == BDialog.OK) {
                            // Values are trimmed before the checks, so input made only of spaces
                            // counts as blank.
                            String newName = editDialog.getResourceName().trim();
                            String newPath = editDialog.getResourcePath().trim();

                            // A blank name or path shows an error and then the dialog opens again
                            // on the next pass of the loop.
                            if (newName.isEmpty()) {
                                BDialog.error(this.getManager(), "Invalid resource name", "New resource name blank");
                                continue;

                            }

                            if (newPath.isEmpty()) {
                                BDialog.error(this.getManager(), "Invalid resource path", "New resource path blank");
                                continue;
                            }

                            inputInProgress = false;

                            // If the name and path are both unchanged, nothing is written.
                            if (newName.contentEquals(originalName) && newPath.contentEquals(originalPath)) {
                                continue;
                            }

                            BApiResourceList resourceList = getResourceListNode();

                            // The new name is looked up among the list's slots to detect a clash.
                            BValue existingSlot = resourceList.get(newName);

                            // The item's own slot does not count as a clash. For example, changing
                            // only the path of "a" finds "a" itself, which is cleared here, so the
                            // edit proceeds.
                            if ((existingSlot != null) && existingSlot.equals(resourceItem)) {
                                existingSlot = null;
                            }

                            if (existingSlot == null) {

                                // The path is checked for duplicates only when it changed, so a
                                // rename that keeps its path is not rejected because of its own
                                // path.
                                if (!newPath.contentEquals(originalPath) && resourceList.isExisting(newPath)) {
                                    BDialog.error(this.getManager(), "Invalid resource path",
                                            "New resource path already exists");
                                    continue;
                                }

                                // The same component is removed under its old name, given the new
                                // path and added back under the new name. Removing it first frees
                                // the old slot name, so a path-only edit can reuse it.
                                resourceList.remove(originalName);
                                resourceItem.setResourcePath(newPath);
                                resourceList.add(newName, resourceItem);

                            } else {

                                BDialog.error(this.getManager(), "Invalid resource name",
                                        "New resource name already exists");
                            }

                        } else if (dialogResult == BDialog.CANCEL) {
                            inputInProgress = false;
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Does nothing when there is no learn pane. Otherwise each selected learn row is treated
         * as a BApiResourceEntry.
         */
        public CommandArtifact doAdd(Context cxt) throws Exception {

            if (BApiResourceManager.this.getLearn() == null) {
                return null;
            }

            for (Object discoverItem : getLearnTable().getSelectedObjects()) {
                BApiResourceEntry resourceItem = (BApiResourceEntry) discoverItem;

                getResourceListNode().add(resourceItem);
                // The view reloads after every single add. That reload also runs doLoadValue,
                // which refreshes the learn table.
                getManager().loadValue(getResourceListNode());
            }

            return null;
        }

        /**
         * Discovers histories from the root of the component space, with no root picker.
         */
        class FindHistoriesCommand extends MgrController.MgrCommand {

            public FindHistoriesCommand(BWidget mgr) {
                super(mgr, "Find Histories");
            }

            @Override
            public CommandArtifact doInvoke() throws Exception {
                // Learn mode is turned on before the job is submitted so the learn pane is visible
                // when the job's results arrive.
                Controller.this.learnMode.setSelected(true);
                BComponent rootNode = getResourceListNode().getComponentSpace().getRootComponent();
                BOrd ordToDiscoveryJob = getResourceListNode().doSubmitHistoryDiscoveryJob(rootNode.getNavOrd());
                // Attaching the job lets Learn.jobComplete refresh the learn table when the job
                // finishes.
                BApiResourceManager.this.getLearn().setJob(ordToDiscoveryJob);
                return null;
            }

            @Override
            public BImage getIcon() {
                return BImage.make(BIcon.make(BOrd.make("module://icons/x16/find.png")));
            }
        }

        class FindPointsCommand extends MgrController.MgrCommand {

            public FindPointsCommand(BWidget mgr) {
                super(mgr, "Find Points");
            }

            public CommandArtifact doInvoke() throws Exception {
                // The tree starts at the space's root component, which is searched when nothing is
                // selected.
                BComponent rootNode = getResourceListNode().getComponentSpace().getRootComponent();
                // The tree is read-only, and its controller turns the select action into OK.
                BNavTree navTree = new BNavTree(rootNode);
                navTree.setReadonly(true);
                navTree.setController(new SelectionController());
                BBorderPane navBorder = new BBorderPane(new BTreePane(navTree), BBorder.solid);
                navBorder.setMargin(BInsets.make(0.0d, 0.0d, 0.0d, 0.0d));
                navBorder.setPadding(BInsets.make(2.0d, 2.0d, 2.0d, 0.0d));
                BConstrainedPane conPane = new BConstrainedPane(navBorder);
                conPane.setMinWidth(400.0d);
                conPane.setMinHeight(400.0d);
                BLabel noteLabel = new BLabel("If there is no selection then all points will be listed");
                // The note label sits above the tree, which is held at 400 by 400 or more by the
                // constrained pane.
                BBorderPane labelBorder = new BBorderPane(conPane, noteLabel, BBorder.none);
                labelBorder.setMargin(BInsets.make(0.0d, 0.0d, 0.0d, 0.0d));
                labelBorder.setPadding(BInsets.make(12.0d, 2.0d, 0.0d, 2.0d));
                int button = BDialog.open(Controller.this.getManager(), "Choose Root", labelBorder, BDialog.OK | BDialog.CANCEL);

                if (button == BDialog.OK) {
                    BComponent searchNode = null;
                    // The selection is read only after OK, including the OK that
                    // SelectionController triggers.
                    NavTreeNode node = (NavTreeNode) navTree.getSelection().getNode();

                    if (node != null) {
                        Object nodeObj = node.getSubject();

                        // If the selected node's subject is not a BComponent, searchNode stays
                        // null and no job is submitted.
                        if (nodeObj instanceof BComponent) {
                            searchNode = (BComponent) nodeObj;
                        }
                    } else {
                        searchNode = rootNode;
                    }

                    if (searchNode != null) {
                        // Learn mode is entered and the job is attached as for histories, but the
                        // search starts from the chosen component's nav ord.
                        Controller.this.learnMode.setSelected(true);
                        BOrd ordToDiscoveryJob = getResourceListNode()
                                .doSubmitPointDiscoveryJob(searchNode.getNavOrd());
                        BApiResourceManager.this.getLearn().setJob(ordToDiscoveryJob);
                    }
                }

                return null;
            }

            // Selecting a node in the tree confirms the enclosing dialog
            class SelectionController extends TreeController {
                SelectionController() {
                }

                @Override
                protected void doSelectAction(TreeNode target, double x, double y) {
                    // The tree's shell is cast to BOptionDialog, so this controller only works
                    // while the tree is inside the dialog opened by doInvoke.
                    BOptionDialog dlg = (BOptionDialog) getTree().getShell();
                    dlg.getOkButton().invokeAction();
                }
            }

            @Override
            public BImage getIcon() {
                return BImage.make(BIcon.make(BOrd.make("module://icons/x16/find.png")));
            }
        }

        /**
         * These commands are created in the constructor and returned by makeCommands.
         */
        private final MgrController.MgrCommand findHistories;
        private final MgrController.MgrCommand findPoints;
        /**
         * doEdit uses this field as the dialog parent. The other dialogs use getManager().
         */
        private final BFolderManager manager;
    }

    // Learn pane that lists discovered entries by resource path and resource type.
    class Learn extends MgrLearn {

        Learn(BFolderManager manager) {
            super(manager);
        }

        protected MgrColumn[] makeColumns() {
            return new MgrColumn[] { new MgrColumn.Prop(BApiResourceEntry.resourcePath),
                    new MgrColumn.Prop(BApiResourceEntry.resourceType) };

        }

        /**
         * Rows are not prefilled and no types are offered, so discovered entries reach the list
         * only through doAdd.
         */
        public void toRow(Object discovery, MgrEditRow row) {
        }

        public MgrTypeInfo[] toTypes(Object discovery) {
            return null;
        }

        @Override
        public void jobComplete(BJob job) {
            // The base completion handling runs first, and the table is refreshed only for
            // resource discovery jobs.
            super.jobComplete(job);

            if (job instanceof BApiResourceDiscoveryJob) {
                updateLearnData();
            }

        }

        /**
         * Discovered entries are never matched against existing components.
         */
        public boolean isMatchable(Object discovery, BComponent database) {
            return false;
        }
    }

    // The main table columns are the name plus the path, type, status and fault cause properties
    // of BApiResourceAllocation. Model.makeColumns returns this array in this order.
    MgrColumn colName = new MgrColumn.Name();
    MgrColumn colPath = new MgrColumn.PropPath(new Property[] { BApiResourceAllocation.resourcePath });
    MgrColumn colResourceType = new MgrColumn.PropPath(new Property[] { BApiResourceAllocation.resourceType });
    MgrColumn colResourceStatus = new MgrColumn.PropPath(new Property[] { BApiResourceAllocation.status });
    MgrColumn colResourceFaultCause = new MgrColumn.PropPath(new Property[] { BApiResourceAllocation.faultCause });
    MgrColumn[] cols = { this.colName, this.colPath, this.colResourceType, this.colResourceStatus,
            this.colResourceFaultCause };
    // Width of the path prompt field in doNew.
    public static final int NEW_PATH_FIELD_SIZE = 50;

}
