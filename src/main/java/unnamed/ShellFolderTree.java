/*
 * Builds a file-selection tree with a hidden root. When debug is false, that root holds every
 * file-system root. When debug is true, it holds two shell-folder groups read from the Windows
 * registry, followed by a computer node that lists the drives. The constructor creates the popup
 * actions, registers the mouse and expansion handlers, then calls reloadTree. Selection goes
 * through selectNode, deselectNode and selectOnlyNode, which walk into nodes flagged recursive and
 * may prompt for network login on UNC paths. The shared flag shellApiAvailable is cleared when a
 * reflective FileSystemView call fails or when no folder holding the drives is found; after that,
 * display names and system icons are no longer queried.
 */
package unnamed;

import com.ahsay.afc.util.WindowsUtil;
import com.ahsay.obm.ui.UIRes;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ShellFolderTree extends TreePanel
{
  protected FileSystemView fileSystemView  = null;
  protected FileTreeNode3  myComputerNode  = null;
  protected FileTreeNode3  selectFastNode  = null;
  protected boolean        shellApiAvailable = true;
  protected WindowsUtil    windowsUtil = null;

  TreeNodePopupMenu actionGroup = new TreeNodePopupMenu();

  AbstractAction selectAllAction2   = null;
  AbstractAction deselectAllAction2 = null;

  /**
   * Icons load from classpath resources at class initialization. computerIcon is the fallback for
   * the computer node, and documentIcon marks the personal documents entry.
   */
  static final ImageIcon  computerIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/MyComputer.gif"));
  static final ImageIcon  documentIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/MyDoc.gif"));

  /**
   * Same Class object as File.class; it is used as the parameter type when looking up
   * FileSystemView methods by reflection.
   */
  protected static final Class    fileClass      = new File( "" ).getClass();
  /**
   * Group icons shared by all instances: groupIcon for top-level groups, the other two for the
   * favorites and desktop groups built from registry paths.
   */
  protected static final Icon     groupIcon      = new ImageIcon( ShellFolderTree.class.getResource("/image/fGroup.gif"       ) );
  protected static final Icon     favoritesIcon  = new ImageIcon( ShellFolderTree.class.getResource("/image/fGroupFavorites.gif") );
  protected static final Icon     desktopIcon    = new ImageIcon( ShellFolderTree.class.getResource("/image/fGroupDesktop.gif"  ) );

  public ShellFolderTree(BackupSource handler)
  {
    super(handler);

    // The root node only holds the top-level nodes, so it is hidden and its children appear as the
    // visible roots.
    this.tree.setRootVisible(false);

    this.createActions();
    this.addListeners2();

    // Assigned before reloadTree because createRootNode calls fileSystemView.getRoots() without a
    // null check.
    this.fileSystemView = FileSystemView.getFileSystemView();

    reloadTree();
  }

  /**
   * Builds a new hidden root. With debug false, it holds one expandable node per sorted
   * file-system root, labelled by path. With debug true, it holds the optional standard and
   * advanced shell-folder groups followed by a computer node that lists the drives.
   */
  protected FileTreeNode createRootNode()
  {
    FileTreeNode3 rootNode = new FileTreeNode3(this);
    FileTreeNode3 node     = null;

    File[] roots = fileSystemView.getRoots();

    if(debug)
    {
      // Both groups share one try block. An exception while building the first group skips the
      // second, and any failure leaves the tree without those groups while the drive list is still
      // built.
      try
      {
        // add Shell Folders groups
        windowsUtil  = new WindowsUtil();

        node = buildSelectFast();
        if(node != null)
        {
          rootNode.add(node);
        }

        node = buildAdvanced();
        if(node != null)
        {
          rootNode.add(node);
        }
      }
      catch(Exception e)
      {
      }

      File[] drives = null;
      File   desktop = null;
      // When there are no roots, or a root is itself a drive such as C:\, the drives come straight
      // from File.listRoots. shellApiAvailable is cleared here, so the later getDisplayName and
      // getSystemIcon calls return empty results.
      if(roots == null || roots.length <= 0 || hasDrive(roots))
      {
        drives = File.listRoots();
        shellApiAvailable = false;
      }
      else
      {
        // Otherwise searches at most five levels below the roots for a folder whose children
        // include a drive; that folder's listing becomes the drive list.
        desktop = findDrive(new ArrayList(Arrays.asList(roots)), 5);
        if(desktop == null)
        {
          drives = File.listRoots();
          shellApiAvailable = false;
        }
        else
        {
          drives = desktop.listFiles();
        }
      }

      Icon     icon = null;
      String  label = "";
      // With no such folder, the computer node wraps a File named after the MY_COMPUTER message
      // and gets computerIcon and that message as its label. Otherwise the folder's own shell icon
      // and display name are tried first.
      if(desktop == null)
      {
        desktop = new File(UIRes.instance.getMessage("MY_COMPUTER"));
      }
      else
      {
        icon  = getSystemIcon( desktop );
        label = getDisplayName( desktop );
      }
      if(icon == null)
      {
        icon  = computerIcon;
      }
      if("".equals( label ))
      {
        label = UIRes.instance.getMessage("MY_COMPUTER");
      }

      // Kept in a field so expandFirstChild can expand this node after loading.
      myComputerNode = new FileTreeNode3(this, desktop, icon, label, true, false, false, false);

      ListUtil.sortDrives(drives);
      for(int i = 0; i < drives.length; i++)
      {
        desktop = drives[i];
        String path = desktop.getPath();

        icon  = null;
        label = "";
        // When getDriveType returns 4 and a UNC path is found, the node points at the UNC path and
        // the drive letter is appended to the label. For example, drive Z:\ with UNC path
        // \\srv\data gives the label \\srv\data (Z:). The icon is taken from the drive before the
        // file is replaced.
        if(WindowsDriveUtil.getDriveType( path ) == 4 )
        {
          label = WindowsDriveUtil.getUncPath( path );
          if(label != null)
          {
            icon    = getSystemIcon( desktop );

            desktop = new File( label );
            label   = label + " (" + getDriveLabel( drives[i] ) + ")";
          }
        }
        // The label falls back from display name to drive letter, and can still end up empty for
        // an entry that is neither shell-named nor a path like C: or C:\.
        if(label == null || "".equals( label ))
        {
          label = getDisplayName( desktop );
        }
        if(label == null || "".equals( label ))
        {
          label = getDriveLabel( desktop );
        }
        if(icon == null)
        {
          icon = getSystemIcon( desktop );
        }
        // The inherited rootIcon is the last resort when shell icons are unavailable.
        if(icon == null)
        {
          icon = rootIcon;
        }

        // Each drive node starts with a placeholder child, as do the plain roots in the non-debug
        // branch.
        node = new FileTreeNode3(this, desktop, icon, label, true);
        node.addPlaceholder();
        myComputerNode.add(node);
      }

      rootNode.add(myComputerNode);
    }
    else
    {
      // Non-debug path: roots are sorted, given the inherited root icon and labelled with their
      // raw path.
      ListUtil.sortRoots(roots);
      for(int i = 0; i < roots.length; i++)
      {
        node = new FileTreeNode3(this, roots[i], rootIcon, roots[i].getPath(), true);
        node.addPlaceholder();
        rootNode.add(node);
      }
    }

    return rootNode;
  }

  /**
   * Left empty; the mouse and expansion handlers are registered by addListeners2, which the
   * constructor calls.
   */
  protected final void addListeners()
  {
  }

  /**
   * Builds the select-all and deselect-all actions with localized labels and adds both to the
   * popup menu group in that order.
   */
  protected final void createActions()
  {
    this.selectAllAction2 = new SelectAllAction(this, UIRes.instance.getMessage("MI_SELECTALL"));
    this.actionGroup.add(this.selectAllAction2);
    this.deselectAllAction2 = new DeselectAllAction(this, UIRes.instance.getMessage("MI_DESELECTALL"));
    this.actionGroup.add(this.deselectAllAction2);
  }

  protected final void addListeners2()
  {
    this.tree.addMouseListener(new TreeMouseHandler(this));

    this.tree.addTreeExpansionListener(new TreeExpansionHandler(this));
  }

  /**
   * Ignores anything that is not a FileTreeNode3. A non-recursive node is selected through
   * TreePanel and may trigger a network login prompt. A recursive node whose getState() returns 0
   * is passed to deselectNode, and any other recursive node goes to selectOnlyNode.
   */
  protected void selectNode(TreeNode node)
  {
    if(node == null || !(node instanceof FileTreeNode3))
    {
      return;
    }

    if(!((FileTreeNode3)node).isRecursive())
    {
      super.selectNode(node);

      promptNetworkLogin(node);
    }
    else if(((FileTreeNode3)node).getState() == 0)
    {
      deselectNode(node);
    }
    else
    {
      selectOnlyNode(node);
    }
  }

  /**
   * A non-recursive node is deselected through the superclass and may trigger a login prompt. A
   * recursive node is not deselected itself: each FileTreeNode3 child is handled instead,
   * recursing into nested recursive nodes, so only non-recursive descendants reach the superclass.
   */
  protected final void deselectNode(TreeNode node)
  {
    if(node == null || !(node instanceof FileTreeNode3))
    {
      return;
    }

    if(!((FileTreeNode3)node).isRecursive())
    {
      super.deselectNode(node);

      promptNetworkLogin(node);
      return;
    }

    Enumeration e = node.children();
    while(e.hasMoreElements())
    {
      Object o = e.nextElement();
      if(!(o instanceof FileTreeNode3))
      {
        continue;
      }
      if(((FileTreeNode3)o).isRecursive())
      {
        deselectNode((TreeNode)o);
      }
      else
      {
        super.deselectNode((TreeNode)o);

        promptNetworkLogin((TreeNode)o);
      }
    }
  }

  /**
   * Mirrors deselectNode for selection, but never prompts for network login; children that are not
   * FileTreeNode3 are skipped.
   */
  protected final void selectOnlyNode(TreeNode node)
  {
    if(node == null || !(node instanceof FileTreeNode3))
    {
      return;
    }

    if(!((FileTreeNode3)node).isRecursive())
    {
      super.selectOnlyNode(node);
      return;
    }

    Enumeration e = node.children();
    while(e.hasMoreElements())
    {
      Object o = e.nextElement();
      if(!(o instanceof FileTreeNode3))
      {
        continue;
      }

      if(((FileTreeNode3)o).isRecursive())
      {
        selectOnlyNode((TreeNode)o);
      }
      else
      {
        super.selectOnlyNode((TreeNode)o);
      }
    }
  }

  /**
   * After the superclass expands the first child, this also expands the computer node.
   * myComputerNode is only set in createRootNode's debug branch, so otherwise this step is
   * skipped.
   */
  protected final void expandFirstChild(FileTreeNode file)
  {
    super.expandFirstChild(file);

    if(myComputerNode != null)
    {
      tree.expandPath(new TreePath(myComputerNode.getPath()));
    }
  }

  /**
   * Builds a group node from path strings, skipping entries that are null, not Strings or empty.
   * The group node is created on the first valid entry, and each valid entry becomes a child
   * labelled with its full path. Returns null if no entry was valid.
   */
  protected final FileTreeNode3 buildGroup(ArrayList list, String defaultLabel, Icon groupIcon)
  {
    if(list == null || list.size() <= 0)
    {
      return null;
    }

    FileTreeNode3 root = null;
    Object nodeObj     = null;
    String nodeStr     = null;

    File node = null;
    for(int i = 0; i < list.size(); i++)
    {
      nodeObj = list.get(i);
      if(!(nodeObj instanceof String))
      {
        continue;
      }

      nodeStr = (String)nodeObj;
      if("".equals(nodeStr))
      {
        continue;
      }

      node = new File(nodeStr);
      if(root == null)
      {
        // An empty defaultLabel takes the first valid entry's file name. For example, entries ""
        // and "D:\Data\Favorites" give a group labelled Favorites with one child.
        if("".equals(defaultLabel))
        {
          defaultLabel = node.getName();
        }
        root = new FileTreeNode3(this, new File(defaultLabel), groupIcon, defaultLabel, true, true, false, true);
      }
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, node.getPath(), true, true, false, false));
    }

    if(root == null || root.getChildCount() <= 0)
    {
      return null;
    }

    return root;
  }

  /**
   * Returns null until windowsUtil is set, which happens only in createRootNode's debug branch.
   * Builds the standard group from registry shell-folder paths: machine-wide and per-user pairs
   * become subgroups through buildGroup, and the personal documents folder is added as a single
   * node.
   */
  protected final FileTreeNode3 buildSelectFast()
  {
    if(windowsUtil == null)
    {
      return null;
    }

    // add Shell Folders group
    String defStr = UIRes.instance.getMessage("SELECTFAST_STANDARD");

    // tree structure
    FileTreeNode3    root = new FileTreeNode3(this, new File(defStr), groupIcon, defStr, true, true, false, true);
    ArrayList      list = new ArrayList();

    FileTreeNode3 node  = buildGroup(list, "Outlook Express", this.dirClosedIcon);
    if(node != null)
    {
      root.add(node);
    }

    list.clear();
    // The HKEY_LOCAL_MACHINE entry is listed before the HKEY_CURRENT_USER one. With an empty
    // default label, the group is therefore named after the machine-wide folder whenever that
    // value is non-empty.
    list.add(                    windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Favorites"             ));
    list.add(                    windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Favorites"                    ));
    node = buildGroup( list, "", this.favoritesIcon );
    if(node != null)
    {
      root.add(node);
    }


    list.clear();
    list.add(                    windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop"             ));
    list.add(                    windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop"                    ));
    node = buildGroup( list, "", this.desktopIcon );
    if(node != null)
    {
      root.add(node);
    }


    // Personal Document Folder
    File   file  = null;
    // The personal documents path is read from the per-user key. Its label is looked up in the MUI
    // cache under a name built from the installer location, falling back to the folder's own name.
    String label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal");
    file         = new File(label);
    label          = "";

    // localized folder name from the shell's MUI cache
    String location = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer\\InstallerLocation");
    if(!"".equals(location))
    {
      File installerDir = new File(location);
      label = windowsUtil.getRegistryValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\ShellNoRoam\\MUICache", "@" + installerDir.getPath() + "\\shell32.dll,-9227");
    }

    if("".equals(label))
    {
      label = file.getName();
    }
    // If both lookups give an empty label, the documents entry is left out.
    if(!"".equals(label))
    {
      root.add(new FileTreeNode3(this, file, this.documentIcon, label, true, true, false, false));
    }

    // An empty group is dropped, and selectFastNode then keeps whatever value it had before.
    if(root.getChildCount() <= 0)
    {
      return null;
    }

    // Stored so expandSelectFast can reach the group later.
    this.selectFastNode = root;

    return this.selectFastNode;
  }

  /**
   * Does nothing before the standard group exists; otherwise it hands the group to deselectNode,
   * which walks it as described there.
   */
  public final void expandSelectFast()
  {
    if(selectFastNode == null)
    {
      return;
    }

    deselectNode(selectFastNode);
  }

  /**
   * Builds the advanced group like buildSelectFast: three machine-wide/per-user pairs become
   * subgroups, then each remaining registry path that is non-empty is added as a node labelled
   * with its full path. Unlike the standard group, it is not stored in a field, and null is
   * returned when nothing was added.
   */
  protected final FileTreeNode3 buildAdvanced()
  {
    if(windowsUtil == null)
    {
      return null;
    }

    // add Shell Folders group
    String defStr = UIRes.instance.getMessage("SELECTFAST_ADVANCED");

    // tree structure
    FileTreeNode3    root  = new FileTreeNode3(this, new File(defStr), this.groupIcon, defStr, true, true, false, true);

    ArrayList      list  = new ArrayList();

    File  node  = null;
    FileTreeNode3 node2 = null;

    list.add(                    windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common AppData"             ));
    list.add(                    windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\AppData"                    ));
    node2 = buildGroup( list, "", this.dirClosedIcon );
    if(node2 != null)
    {
      root.add(node2);
    }


    list.clear();
    list.add(                    windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Start Menu"          ));
    list.add(                    windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Start Menu"                 ));
    node2 = buildGroup(list, "", this.dirClosedIcon);
    if(node2 != null)
    {
      root.add(node2);
    }


    list.clear();
    list.add(                    windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Templates"           ));
    list.add(                    windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Templates"                 ));
    node2 = buildGroup(list, "", this.dirClosedIcon);
    if(node2 != null)
    {
      root.add(node2);
    }

    String label = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Documents");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Cache");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Cookies");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Fonts");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\History");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Local AppData");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\NetHood");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\PrintHood");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Recent");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    label = windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\SendTo");
    if(!"".equals(label))
    {
      node = new File(label);
      root.add(new FileTreeNode3(this, node, this.dirClosedIcon, label, true, true, false, false));
    }

    if(root.getChildCount() <= 0)
    {
      return null;
    }

    return root;
  }

  /**
   * Opens a ConnectDialog for a UNC path that the handler treats as a network path. This happens
   * only when debug is true and the handler lacks either a scheme or an auxiliary value.
   */
  protected final void promptNetworkLogin(TreeNode node)
  {
    if(node == null || !(node instanceof FileTreeNode && debug))
    {
      return;
    }

    String label = ((FileTreeNode)node).getFilePath();
    // The path must start with two backslashes and pass handler.isNetworkPath; otherwise nothing
    // is prompted.
    if(!label.startsWith("\\\\") || !handler.isNetworkPath(label))
    {
      return;
    }

    // Skips the prompt when both the scheme and the auxiliary value are already non-empty; one
    // empty value is enough to show the dialog.
    if(!"".equals(handler.getScheme()) && !"".equals(handler.getAuxiliaryValue()))
    {
      return;
    }

    // The dialog is parented to the enclosing Frame or Dialog; with any other top-level ancestor,
    // or none, no dialog is shown.
    Container parent = this.getTopLevelAncestor();
    if(parent instanceof Frame)
    {
      (new ConnectDialog((Frame)parent, handler)).setVisible(true);
    }
    else if(parent instanceof Dialog)
    {
      (new ConnectDialog((Dialog)parent, handler)).setVisible(true);
    }
  }

  /**
   * True as soon as one entry passes isDriveRoot; null or empty arrays give false.
   */
  protected final boolean hasDrive(File[] files)
  {
    if(files == null || files.length <= 0)
    {
      return false;
    }

    for(int i = 0; i < files.length; i++)
    {
      if(isDriveRoot( files[i] ))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the drive letter with its colon for a drive root and an empty string otherwise: C:
   * stays C:, C:\ becomes C:, and D:\Data gives an empty string.
   */
  protected final String getDriveLabel(File file)
  {
    if(file == null)
    {
      return "";
    }

    String path = file.getPath();

    if(path.length() == 2 && ":".equals(path.substring(1)))
    {
      return path;
    }
    else if(path.length() == 3 && ":\\".equals(path.substring(1)))
    {
      return path.substring(0, 2);
    }

    return "";
  }

  /**
   * Breadth-first search for a folder holding drive roots. Each call scans every folder in files,
   * and the first child that is a drive root ends the search with that child's parent. Otherwise
   * all children of this level form the next level and the counter drops by one, so a start value
   * of 5 scans at most five levels.
   */
  protected final File findDrive(ArrayList files, int escapeCounter)
  {
    // A null list, an exhausted counter or an empty level ends the search with null.
    if(files == null || escapeCounter <= 0)
    {
      return null;
    }

    int numFiles = files.size();
    if(numFiles <= 0)
    {
      return null;
    }

    File   desktop = null;
    File[] children = null;

    ArrayList list  = new ArrayList();
    for(int i = 0; i < numFiles; i++)
    {
      try
      {
        desktop = (File)files.get(i);
        if(desktop.isFile())
        {
          // Plain files and empty folders are skipped; the rest of this level is still scanned.
          continue; // not folder
        }

        children = desktop.listFiles();
        if(children == null || children.length <= 0)
        {
          continue;
        }

        for(int j = 0; j < children.length; j++)
        {
          if(isDriveRoot(children[j]))
          {
            return children[j].getParentFile();
          }
        }

        // Children are collected only when none of them is a drive root. An exception on one
        // entry, such as a failed cast or listing, skips just that entry.
        list.addAll(Arrays.asList(children));
      }
      catch(Exception e)
      {
        // DO NOTHING
      }
    }

    --escapeCounter; // limit the search depth

    return findDrive(list, escapeCounter);
  }

  /**
   * Matches only a letter-colon path of length 2 or a letter-colon-backslash path of length 3; the
   * first character itself is not checked.
   */
  protected final boolean isDriveRoot(File file)
  {
    if(file == null)
    {
      return false;
    }

    String path = file.getPath();

    if(path.length() == 2 && ":".equals(path.substring(1)))
    {
      return true;
    }
    else if(path.length() == 3 && ":\\".equals(path.substring(1)))
    {
      return true;
    }

    return false;
  }

  /**
   * Calls FileSystemView.getSystemDisplayName through reflection and returns an empty string when
   * shellApiAvailable is false. Any failure clears the flag, so later calls here and in
   * getSystemIcon return their empty results at once.
   */
  protected final String getDisplayName(File file)
  {
    if(!shellApiAvailable)
    {
      return "";
    }

    String label = "";
    try
    {
      Method method = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("getSystemDisplayName", new Class[]{fileClass});
      Object[] args = new Object[] {file};
      label = (String)method.invoke(fileSystemView, args);
    }
    catch(Exception e)
    {
      shellApiAvailable = false;
    }

    return label;
  }

  /**
   * Same pattern for getSystemIcon: returns null when the flag is off, and a failure clears the
   * flag for all later lookups.
   */
  protected final Icon getSystemIcon(File file)
  {
    if(!shellApiAvailable)
    {
      return null;
    }

    Icon icon = null;
    try
    {
      Method method = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("getSystemIcon", new Class[]{fileClass});
      Object[] args = new Object[] {file};
      icon = (Icon)method.invoke(fileSystemView, args);
    }
    catch(Exception e)
    {
      shellApiAvailable = false;
    }

    return icon;
  }

  /**
   * Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError with the
   * same message.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException x)
    {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
