package vallalor;

import java.awt.Color;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Base of the field checks: verify runs validationCriteria, shows the message beside the field in
 * a small window owned by the parent dialog when it fails and hides it when it passes, and tells a
 * parent that implements WantsValidationStatus of each outcome.
 */
public abstract class AbstractValidator extends InputVerifier {

    private JDialog parent;
    private JWindow messageWindow;

    public AbstractValidator(JDialog parent, JComponent c, String message) {
        this.parent = parent;
        JLabel label = new JLabel(message);
        label.setOpaque(true);
        label.setBackground(new Color(255, 255, 200));
        label.setBorder(BorderFactory.createLineBorder(Color.RED));
        // Owned by the dialog, so it is among the dialog's owned windows.
        messageWindow = new JWindow(parent);
        messageWindow.add(label);
        messageWindow.pack();
    }

    protected abstract boolean validationCriteria(JComponent c);

    @Override
    public boolean verify(JComponent c) {
        boolean passed = validationCriteria(c);
        // Only a showing field has a screen location, since getLocationOnScreen throws for one
        // that isn't showing. Otherwise the window keeps its last position.
        if (!passed && c.isShowing()) {
            Point p = c.getLocationOnScreen();
            // The message sits 5 pixels right of the field's right edge, level with its top. A
            // field at x 100 with width 60 puts it at x 165.
            messageWindow.setLocation(p.x + c.getWidth() + 5, p.y);
        }
        messageWindow.setVisible(!passed);
        if (parent instanceof WantsValidationStatus) {
            if (passed) {
                ((WantsValidationStatus) parent).validatePassed();
            } else {
                ((WantsValidationStatus) parent).validateFailed();
            }
        }
        return passed;
    }
}
