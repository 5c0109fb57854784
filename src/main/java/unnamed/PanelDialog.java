package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A dialogue that can be owned by either a <code>Frame</code> or a <code>Dialog</code> and uses a
 * <code>FileRetentionPanel</code> as its editor.
 *
 */
public class PanelDialog extends ScheduleDialog
{
   /**
    * Construct this dialogue where <code>parent</code> is the parent frame owning this dialogue, <code>dispatcher</code> is the
    * event handling object, <code>title</code> is the title of the dialogue.
    */
   public PanelDialog(Frame parent, EventDispatcher dispatcher, String title)
   {
      // All four constructors pass straight to ScheduleDialog and differ only in the owner type
      // and in whether an item to edit is given. The editor itself comes from createEditor.
      super(parent, dispatcher, title);
   }

   /**
    * Construct this dialogue where <code>parent</code> is the parent dialogue owning this dialogue, <code>dispatcher</code> is the
    * event handling object, <code>title</code> is the title of the dialogue.
    */
   public PanelDialog(Dialog parent, EventDispatcher dispatcher, String title)
   {
      super(parent, dispatcher, title);
   }

   /**
    * Construct this dialogue where <code>parent</code> is the parent frame owning this dialogue, <code>dispatcher</code> is the
    * event handling object, <code>title</code> is the title of the dialogue and <code>item</code> is the edited item.
    */
   public PanelDialog(Frame parent, EventDispatcher dispatcher, String title, BackupItem item)
   {
      super(parent, dispatcher, title, item);
   }

   /**
    * Construct this dialogue where <code>parent</code> is the parent dialogue owning this dialogue, <code>dispatcher</code> is the
    * event handling object, <code>title</code> is the title of the dialogue and <code>item</code> is the edited item.
    */
   public PanelDialog(Dialog parent, EventDispatcher dispatcher, String title, BackupItem item)
   {
      super(parent, dispatcher, title, item);
   }

   /**
    * Constructs the editor and returns it.
    */
   protected final LotusBackupTypeBase createEditor(EventBroadcaster2 dispatcher)
   {
      // The panel is returned as a LotusBackupTypeBase, so the base dialog sees only that type.
      // The dispatcher is passed to it unchanged.
      return new FileRetentionPanel(dispatcher);
   }
}
