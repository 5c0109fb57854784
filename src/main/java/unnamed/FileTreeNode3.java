/*
 * Lazily loaded file-tree node whose check state comes from the tree's shared handler rather than
 * from the node itself. A non-recursive node asks the handler about its own path and feeds the
 * answers to computeState. A recursive node gathers descendant paths through getCheckedFiles and
 * merges their states into one value. refresh rebuilds the children from the wrapped File's
 * listing, with directories first, and then gives each enabled child a single placeholder child.
 * isSpecial tests the wrapped File, or each File in a wrapped list, against the handler's filter.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;

class FileTreeNode3 extends FileTreeNode
{
  protected boolean selectable;
  protected boolean recursive;
  /**
   * The same tree that is handed to super, kept with its concrete type so the node can reach
   * handler, shellApiAvailable, the system icons and the display names.
   */
  private final ShellFolderTree shellTree;

  /**
   * Builds the bare child that addPlaceholder inserts; it has no user object, so listFiles2
   * returns null for it and its own loadChildren adds nothing.
   */
  public FileTreeNode3(ShellFolderTree tree)
  {
    super(tree);
    this.shellTree = tree;
    this.selectable = true;
    this.recursive = false;
  }

  public FileTreeNode3(ShellFolderTree tree, Object userObject, Icon icon, String name, boolean selected, boolean enabled, boolean selectable, boolean recursive)
  {
    super(tree, userObject, icon, name, selected, enabled);
    this.shellTree = tree;
    this.selectable = true;
    this.recursive = false;
    this.selectable = selectable;
    this.recursive = recursive;
  }

  /**
   * The flag passed in fills the selected slot of the full constructor; enabled and selectable are
   * fixed to true and recursive to false. addChildNode passes isDir here.
   */
  public FileTreeNode3(ShellFolderTree tree, Object userObject, Icon icon, String name, boolean enabled)
  {
    this(tree, userObject, icon, name, enabled, true, true, false);
  }

  /**
   * For a recursive node, child states [1, 1] give 1, [1, 0] give 2, a first state of 3 gives 2,
   * and no collected paths give 0.
   */
  public int getState() {
    if (!isRecursive()) {
      return computeStateFor(getFilePath());
    }

    ArrayList files = getCheckedFiles();
    if (files.size() <= 0)
      return 0;
    int origState = getStateForObject(files.get(0));
    if (origState == 3) {
      origState = 2;
    }
    // The loop stops at the first mismatch, because once the state is 2 no later child can change
    // it.
    for (int ctr = 1; (ctr < files.size()) && (origState != 2); ctr++) {
      int newState = getStateForObject(files.get(ctr));

      if (origState != newState)
      {
        origState = 2;
      }
    }

    return origState;
  }

  public final int computeStateFor(String filePath)
  {
    // Without a path the handler is not consulted and the state is 0.
    if ((filePath == null) || ("".equals(filePath))) {
      return 0;
    }

    boolean hasChildren = this.shellTree.handler.hasSelectedChild(filePath);
    boolean checked = this.shellTree.handler.isSelected(filePath);
    return computeState(hasChildren, checked);
  }

  public final int getStateForObject(Object child)
  {
    // getCheckedFiles fills its list from getFilePath, so any entry that is not a String counts as
    // state 0.
    if (!(child instanceof String)) {
      return 0;
    }
    return computeStateFor((String)child);
  }

  public boolean isSpecial()
  {
    // Recursive nodes and nodes without a user object use the superclass rule and skip the filter
    // check.
    if ((this.userObject == null) || (this.recursive)) {
      return super.isSpecial();
    }
    if ((this.userObject instanceof File)) {
      return isFileChecked((File)this.userObject);
    }

    // A list counts as special when any File in it matches the filter; entries that are not Files
    // are skipped, and an empty list gives false.
    if ((this.userObject instanceof ArrayList)) {
      ArrayList files = (ArrayList)this.userObject;
      for (int i = 0; i < files.size(); i++) {
        Object cur = files.get(i);
        if (((cur instanceof File)) && 
          (isFileChecked((File)cur))) {
          return true;
        }
      }
      return false;
    }
    return super.isSpecial();
  }

  /**
   * A null file, or an exception thrown by the filter, falls back to the superclass's isSpecial
   * result.
   */
  protected final boolean isFileChecked(File file) {
    if (file != null) {
      try {
        return this.shellTree.handler.matchesFilter(file);
      }
      catch (java.lang.Exception ignore)
      {
      }
    }
    return super.isSpecial();
  }

  public void refresh() {
    // Clearing first also drops the earlier placeholder, so the reload does not keep a stale
    // child. The cast below holds because loadChildren adds only FileTreeNode3 children.
    removeAllChildren();
    loadChildren();
    Enumeration children = children();
    while (children.hasMoreElements()) {
      ((FileTreeNode3)children.nextElement()).addPlaceholder();
    }
  }

  protected void loadChildren()
  {
    Object[] children = listFiles2();

    // A null listing leaves the node with no children. This happens for a disabled node, a node
    // without a user object, or a listing that fails.
    if (children == null) {
      return;
    }
    // Sorting happens before the directory split, so each of the two groups keeps the sorted
    // order.
    if (this.shellTree.shellApiAvailable)
      ListUtil.sortShellFiles(children);
    else {
      ListUtil.sortFiles(children);
    }
    // directories are added first, plain files after them
    ArrayList files = new ArrayList();
    for (int i = 0; i < children.length; i++) {
      if (isDirectory2(children[i])) {
        addChildNode(children[i], true);
      }
      else
        files.add(children[i]);
    }
    for (int j = 0; j < files.size(); j++) {
      addChildNode(files.get(j), false);
    }
  }

  protected void addChildNode(Object child, boolean isDir)
  {
    // Anything that is not a File gets no node.
    if ((child == null) || (!(child instanceof File)))
      return;
    File kid = (File)child;
    Icon icon = null;
    if (this.shellTree.shellApiAvailable) {
      icon = this.shellTree.getSystemIcon(kid);
    }
    // If the shell supplies no icon, or the shell API is unavailable, directories use the
    // closed-folder icon and files use a per-file icon.
    if (icon == null) {
      if (isDir) {
        icon = TreePanel.dirClosedIcon;
      }
      else {
        icon = FileIconProvider.getIconForFile(kid);
      }
    }
    String name = "";
    if (this.shellTree.shellApiAvailable) {
      name = this.shellTree.getDisplayName(kid);
    }
    // If the shell gives no display name, or an empty one, the plain file name is used.
    if ((name == null) || ("".equals(name))) {
      name = kid.getName();
    }

    FileTreeNode3 added = new FileTreeNode3(this.shellTree, kid, icon, name, isDir);

    add(added);
  }

  public final void addPlaceholder()
  {
    // Disabled nodes get no placeholder child.
    if (!this.enabled)
      return;
    FileTreeNode3 ph = new FileTreeNode3(this.shellTree);

    add(ph);
  }

  protected Object[] listFiles2() {
    Object[] children = (Object[])null;
    if ((this.userObject == null) || (!this.enabled)) {
      return null;
    }

    try
    {
      // File.listFiles returns null for a path that is not a listable directory, and any exception
      // here also leaves the result null.
      children = ((File)this.userObject).listFiles(); } catch (java.lang.Exception ignore) {
    }
    return children;
  }

  protected boolean isDirectory2(Object obj)
  {
    if (obj == null) {
      return false;
    }
    boolean valid = false;
    // Any exception while testing, including a failed cast of a non-File, counts as not a
    // directory.
    try {
      valid = ((File)obj).isDirectory();
    } catch (java.lang.Exception ignore) {
    }
    return valid;
  }

  /**
   * Flattens the subtree: a recursive child adds its own descendants' paths and any other child
   * adds its own path. Children that are not FileTreeNode3 are skipped, and a non-recursive node
   * returns an empty list.
   */
  public final ArrayList getCheckedFiles()
  {
    ArrayList result = new ArrayList();
    if (!isRecursive()) {
      return result;
    }
    Enumeration children = children();
    while (children.hasMoreElements()) {
      Object n = children.nextElement();
      if (!(n instanceof FileTreeNode3))
        continue;
      FileTreeNode3 child = (FileTreeNode3)n;
      if (child.isRecursive())
      {
        result.addAll(child.getCheckedFiles());
      }
      else
      {
        result.add(child.getFilePath());
      }
    }
    return result;
  }

  public final boolean isSelectable() {
    return this.selectable;
  }

  public final boolean isRecursive() {
    return this.recursive;
  }
}
