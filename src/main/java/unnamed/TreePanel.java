/*
 * An abstract Swing panel that shows a tree from the subclass's createRootNode inside a scroll
 * pane, with two popup menus for changing the selection. reloadTree builds a fresh model and
 * checkbox renderer, then expands the first child. The select methods pass a FileTreeNode's path
 * to the held BackupSource and then repaint that node. The handler is set only by the one-argument
 * constructor, and the select methods need it.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class TreePanel extends JPanel {

  JScrollPane scrollPane = new JScrollPane();
  JTree tree = new JTree();
  /**
   * Per-node menu holding the select and deselect actions.
   */
  TreeNodePopupMenu selectPopup = new TreeNodePopupMenu();
  AbstractAction selectAction = null;
  AbstractAction deselectAction = null;
  /**
   * Menu holding the select all, select only and deselect all actions.
   */
  TreeNodePopupMenu selectAllPopup = new TreeNodePopupMenu();
  AbstractAction selectAllAction = null;
  AbstractAction selectOnlyAction = null;
  AbstractAction deselectAllAction = null;
  protected BackupSource handler = null;
  protected boolean debug = AppContext.debug;

  /**
   * Icons load from the classpath root through classRef, which class$ fills on first use.
   */
  protected static final Icon dirClosedIcon = new ImageIcon(
                                                   (TreePanel.classRef == null ?
                                                    TreePanel.classRef = class$("TreePanel") :
                                                    TreePanel.classRef).getResource(
                                                       "/image/fDirClosed.gif"));
  protected static final Icon dirOpenIcon = new ImageIcon(
                                                 (TreePanel.classRef == null ?
                                                  TreePanel.classRef = class$("TreePanel") :
                                                  TreePanel.classRef).getResource(
                                                     "/image/fDirOpen.gif"));
  protected static final Icon rootIcon = new ImageIcon(
                                             (TreePanel.classRef == null ?
                                              TreePanel.classRef = class$("TreePanel") :
                                              TreePanel.classRef).getResource(
                                                 "/image/fRoot.gif"));

  public TreePanel() {

    super();
    // Vertical gap of 5 pixels; the scroll pane fills the center and later receives the tree
    // through setView.
    setLayout(new BorderLayout(0, 5));
    setSize(430, 270);
    add("Center", scrollPane);

    // Initialize a tree object
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setFont(Fonts.defaultFont);
    tree.setRootVisible(true);
    tree.setRowHeight(17);
    tree.setShowsRootHandles(true);
    // Only one node can be selected at a time.
    tree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);

    // Actions and popups exist before the mouse listener is attached.
    buildActions();
    addListeners();
  }

  public TreePanel(BackupSource source ) {
    this();
    handler = source;
  }

  protected abstract FileTreeNode createRootNode();

  protected final void buildActions()
  {
      selectAction = new SelectAction2( this, UIRes.instance.getMessage( "MI_SELECT" ) );
      selectPopup.add( selectAction );
      deselectAction = new ActionDelegate2( this, UIRes.instance.getMessage( "MI_DESELECT" ) );
      selectPopup.add( deselectAction );

      selectAllAction = new SelectAction( this, UIRes.instance.getMessage( "MI_SELECTALL" ) );
      selectAllPopup.add( selectAllAction );
      selectOnlyAction = new ActionHandler3( this, UIRes.instance.getMessage( "MI_SELECTONLY" ) );
      selectAllPopup.add( selectOnlyAction );
      deselectAllAction = new ExecuteAction( this,
                                             UIRes.instance.getMessage( "MI_DESELECTALL" ) );
      selectAllPopup.add( deselectAllAction);
  }

  protected void addListeners()
  {
      tree.addMouseListener( new TreeMouseListener( this ) );
  }

  protected void selectNode(TreeNode iNode) {

    if (iNode == null || !(iNode instanceof FileTreeNode))
      return;
    // Calls toggleSelection on the handler, then nodeChanged so the renderer redraws the node;
    // null and other node types are ignored.
    handler.toggleSelection(((FileTreeNode) iNode).getFilePath());
    refreshNode(iNode);
  }

  protected void deselectNode(TreeNode iNode) {

    if (iNode == null || !(iNode instanceof FileTreeNode))
      return;
    // Uses the handler's reselect for this node's path.
    handler.reselect(((FileTreeNode) iNode).getFilePath());
    refreshNode(iNode);
  }

  protected void selectOnlyNode(TreeNode iNode) {

    if (iNode == null || !(iNode instanceof FileTreeNode))
      return;
    // Uses the handler's deselect for this node's path.
    handler.deselect(((FileTreeNode) iNode).getFilePath());
    refreshNode(iNode);
  }

  protected final void setView(Component iComponent) {

    // The viewport is cleared first, so only the given component is shown.
    scrollPane.getViewport().removeAll();
    scrollPane.getViewport().add(iComponent);
  }

  protected void expandFirstChild(FileTreeNode iNode) {

    if (iNode == null)
      return;
    if (iNode == null || iNode.getChildCount() <= 0)
      return;
    // Expanding the first child's path shows that child's own children; a node with no children is
    // left unchanged.
    FileTreeNode pChNode = (FileTreeNode) iNode.getFirstChild();
    tree.expandPath(new TreePath(pChNode.getPath()));
  }

  protected String getSelectErrorMessage() {

    return UIRes.instance.getMessage("M_ERR_SELECT");
  }

  protected final void refreshNode(TreeNode iNode) {

    if (iNode == null)
      return;
    // The cast relies on the model being a DefaultTreeModel, which reloadTree installs.
    DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
    treeModel.nodeChanged(iNode);
  }

  protected void reloadTree() {

    // A new root and renderer are created on every call, so expansion state from the old model is
    // lost.
    FileTreeNode iRoot = createRootNode();
    tree.setModel(new DefaultTreeModel(iRoot));
    tree.setCellRenderer(new CheckBoxTreeCellRenderer( this ));
    setView(tree);
    expandFirstChild(iRoot);
  }

  public void refresh() {

    reloadTree();
  }

  protected final void lockTree() {

    if (tree == null)
      return;
    // Disabling the tree blocks input while the wait cursor shows; unlockTree restores the default
    // cursor and re-enables the tree.
    tree.setEnabled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  protected final void unlockTree() {

    if (tree == null)
      return;
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    tree.setEnabled(true);
  }

  static Class classRef;
  static Class class$(String className) {

    try {
      // Names are resolved in the unnamed package, e.g. "TreePanel" becomes "unnamed.TreePanel". A
      // missing class becomes NoClassDefFoundError, an unchecked error that static field
      // initializers can throw.
      return Class.forName("unnamed." + className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
