/*
 * Handles hyperlink events from a JEditorPane. Hovering over a link changes the cursor and shows
 * the link in an optional status bar. Activating a link opens it in the system browser and copies
 * it into an optional URL field.
 */
package vallalor;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class SimpleLinkListener implements HyperlinkListener {

    private JEditorPane pane;
    private JTextField urlField;
    private JLabel statusBar;
    /**
     * Desktop.getDesktop throws UnsupportedOperationException where the platform lacks desktop
     * support, so construction fails there.
     */
    Desktop desktop=Desktop.getDesktop();

    public SimpleLinkListener(JEditorPane pane, JTextField urlField, JLabel statusBar) {
        this.pane = pane;
        this.urlField = urlField;
        this.statusBar = statusBar;
    }

/**
 * Reports whether a mouse event came from the right button; it is a plain helper, not part of a
 * listener interface.
 */
public boolean mouseClicked(MouseEvent e) {
    if (e.getButton() == MouseEvent.BUTTON3) {
        	 return true;}
     return false;
	}//mouse Clicked

    public SimpleLinkListener(JEditorPane pane) {
        // Without a URL field or status bar, the null checks in hyperlinkUpdate skip those
        // updates.
        this(pane, null, null);
    }



    @Override
    public void hyperlinkUpdate(HyperlinkEvent he) {
        HyperlinkEvent.EventType type = he.getEventType();
        if (type == HyperlinkEvent.EventType.ENTERED) {
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            if (statusBar != null) { statusBar.setText(he.getURL().toString()); }
        } else if (type == HyperlinkEvent.EventType.EXITED) {
            pane.setCursor(Cursor.getDefaultCursor());
        } else {
           // Any event other than ENTERED or EXITED, which is ACTIVATED, opens the link. A failure
           // in building the URI or launching the browser is printed and leaves urlField
           // unchanged.
           try{
               URI uri = new URI(he.getURL().toString());
               desktop.browse(uri);
               if (urlField != null) { urlField.setText(he.getURL().toString()); }
        }catch(Exception e) {e.printStackTrace();}
    }
  }
}
