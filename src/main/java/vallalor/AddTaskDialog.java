/*
 * Collects a time and a task text in a modal dialog owned by the main view's frame, and on OK
 * stores them through DoAddTask for the day the view shows, then closes and redraws that day. The
 * time field's verifier calls back validatePassed or validateFailed on this dialog, which enables
 * or disables OK, so OK stays disabled after a failed check until the field passes again.
 */
package vallalor;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for a time (hh:mm, checked by MyValidator) and a task, and stores them for the day whose
 * tasks the main window shows.
 */
public class AddTaskDialog extends JDialog implements WantsValidationStatus {

    JTextField timeField = new JTextField(5);
    JTextField taskField = new JTextField(30);
    JButton okButton = new JButton("OK");
    /**
     * Field initializers run in order, so timeField exists when the validator is built, and the
     * validator's message window is owned by this dialog.
     */
    MyValidator validator = new MyValidator(this, timeField, "Enter the time as hh:mm, e.g. 09:30");

    public AddTaskDialog(VallaLorView view) {
        super(view.getFrame(), "Add task", true);
        timeField.setInputVerifier(validator);
        okButton.addActionListener(e -> {
            // Verifying here covers the case where the time field never lost focus; only text that
            // passes reaches the parsing, e.g. "09:30" gives hour 9 and minute 30.
            if (validator.verify(timeField)) {
                String time = timeField.getText();
                new DoAddTask(view.dayYear, view.dayMonth, view.day,
                        Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)),
                        taskField.getText());
                dispose();
                // The dialog is disposed first, then showDay builds a new task table, so the
                // stored task appears.
                view.showDay(view.dayYear, view.dayMonth, view.day);
            }
        });
        JButton cancel = new JButton("Cancel");
        // Without this, leaving an invalid time field for Cancel would run the verifier.
        cancel.setVerifyInputWhenFocusTarget(false);
        cancel.addActionListener(e -> dispose());
        setLayout(new GridLayout(0, 2, 5, 5));
        add(new JLabel("Time (hh:mm)"));
        add(timeField);
        add(new JLabel("Task"));
        add(taskField);
        add(okButton);
        add(cancel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    @Override
    public void validatePassed() {
        okButton.setEnabled(true);
    }

    @Override
    public void validateFailed() {
        okButton.setEnabled(false);
    }
}
