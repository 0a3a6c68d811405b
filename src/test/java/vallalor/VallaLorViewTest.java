/*
 * Starts the application once, then drives its main window with a Robot and with direct calls on
 * the event thread, checking the calendar, the task table, the add dialog, the reminder and the
 * task text's links. Every test shares the static view and robot, and the window's first state is
 * captured in start before any test changes the shown month or day. Tasks go into the real table
 * through DoAddTask, and withoutTable renames that table to check that the window keeps working
 * when queries fail. Code that touches Swing runs through onEdt, and idle waits until both the
 * input queue and the event thread have settled.
 */
package vallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the main window started as the README starts it, under a display (xvfb-run in CI). */
public class VallaLorViewTest {

    static VallaLorView view;
    static Robot robot;
    /**
     * Captured in start because tests run in no fixed order and later ones change the shown month
     * and day.
     */
    static String startTitle, startMonth, startHeader;
    static Color startTodayColor;
    static Object startTodayCell;

    /**
     * Unlike Runnable, this lets steps throw checked exceptions.
     */
    interface EdtTask { void run() throws Exception; }

    static void onEdt(EdtTask task) throws Exception {
        // invokeAndWait rethrows anything thrown inside, assertion errors included, wrapped in
        // InvocationTargetException, so a failure on the event thread fails the calling test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                task.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    static void idle() throws Exception {
        robot.waitForIdle();
        // The empty step returns only after everything already posted to the event thread has run.
        onEdt(() -> { });
    }

    static void hover(JComponent c, Rectangle r) throws Exception {
        Point p = c.getLocationOnScreen();
        // Aims at the centre of r in the component's coordinates, e.g. r at (40,16) sized 40x16
        // puts the pointer 60 right and 24 down from the component's corner.
        robot.mouseMove(p.x + r.x + r.width / 2, p.y + r.y + r.height / 2);
        idle();
    }

    static void click(JComponent c, Rectangle r) throws Exception {
        hover(c, r);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle();
        // A second wait lets work that the click's handlers post with invokeLater, such as the
        // view reading CTable's chosen day, finish before the test reads the result.
        idle();
    }

    static Point cellOf(JTable table, Object value) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (value.equals(table.getValueAt(r, c))) {
                    // The point holds column as x and row as y, so callers swap them when they
                    // need row first.
                    return new Point(c, r);
                }
            }
        }
        throw new AssertionError(value + " not in the table");
    }

    static void clickCell(int row, int column) throws Exception {
        click(view.calendar, view.calendar.getCellRect(row, column, true));
    }

    static void clickDay(int day) throws Exception {
        Point cell = cellOf(view.calendar, day);
        // cellOf gives column as x and row as y, hence the swap.
        clickCell(cell.y, cell.x);
    }

    static String header() {
        return view.taskTable.getColumnModel().getColumn(1).getHeaderValue().toString();
    }

    /**
     * Polls for about ten seconds, off the event thread, because the windows awaited here are
     * modal and are opened by posted work.
     */
    static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Runs the step while Ttable2 is renamed away, so that the task classes' queries fail. */
    static void withoutTable(EdtTask step) throws Exception {
        try (Connection conn = ShowTasks.getConnection()) {
            conn.createStatement().executeUpdate("RENAME TABLE Ttable2 TO Ttable2Away");
            try {
                step.run();
            } finally {
                // Renamed back in finally so that later tests find the table even when the step
                // fails.
                conn.createStatement().executeUpdate("RENAME TABLE Ttable2Away TO Ttable2");
            }
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        robot = new Robot();
        VallaLorApp.main(new String[0]);
        onEdt(() -> {
            view = (VallaLorView) VallaLorApp.getApplication().getMainView();
            // The tests fire the reminder themselves.
            view.reminder.stop();
            startTitle = view.getFrame().getTitle();
            startMonth = view.monthLabel.getText();
            startHeader = header();
        });
        idle();
        GregorianCalendar today = new GregorianCalendar();
        Point cell = cellOf(view.calendar, today.get(GregorianCalendar.DAY_OF_MONTH));
        onEdt(() -> {
            startTodayCell = cell;
            // prepareRenderer returns the renderer set up for that cell, so its background is the
            // colour the cell is painted with.
            startTodayColor = view.calendar.prepareRenderer(view.calendar.getCellRenderer(cell.y, cell.x),
                    cell.y, cell.x).getBackground();
        });
    }

    @Test
    public void startShowsTheCurrentMonthWithTodayTintedAndTodaysTasks() {
        GregorianCalendar today = new GregorianCalendar();
        String month = new ShowTasks().months[today.get(GregorianCalendar.MONTH)];
        int day = today.get(GregorianCalendar.DAY_OF_MONTH);
        assertEquals("VallaLor day planner", startTitle);
        assertEquals(month + " " + today.get(GregorianCalendar.YEAR), startMonth);
        // Columns run Sunday to Saturday whatever the locale's first day of the week.
        int index = new GregorianCalendar(today.get(GregorianCalendar.YEAR), today.get(GregorianCalendar.MONTH), 1)
                .get(GregorianCalendar.DAY_OF_WEEK) - 2 + day;
        // The first day falls in column DAY_OF_WEEK minus one, so day d sits at index DAY_OF_WEEK
        // - 2 + d; a month starting on Wednesday (4) puts day 10 at index 12, which is row 1,
        // column 5.
        assertEquals(new Point(index % 7, index / 7), startTodayCell);
        assertEquals(new Color(255, 200, 200), startTodayColor);
        assertEquals(String.format("Tasks on %s %02d, %d", month, day, today.get(GregorianCalendar.YEAR)),
                startHeader);
    }

    @Test
    public void arrowsStepAcrossTheYearEnd() throws Exception {
        // Month 11 is December, so the next step passes month 12, which the lenient calendar rolls
        // to January 2031.
        onEdt(() -> view.showMonth(11, 2030));
        onEdt(view.nextButton::doClick);
        assertEquals("Jan 2031", view.monthLabel.getText());
        // January 1, 2031 is a Wednesday; the Tuesday before it is blank.
        assertEquals(new Point(3, 0), cellOf(view.calendar, 1));
        assertEquals("", view.calendar.getValueAt(0, 2));
        // January 31 is at index 3 + 30 = 33, which is row 4, column 5.
        assertEquals(new Point(5, 4), cellOf(view.calendar, 31));
        onEdt(view.previousButton::doClick);
        // Two steps back go from January 2031 through December 2030 to November 2030, month -1
        // rolling the year back.
        onEdt(view.previousButton::doClick);
        assertEquals("Nov 2030", view.monthLabel.getText());
        // November 1, 2030 is a Friday.
        assertEquals(new Point(5, 0), cellOf(view.calendar, 1));
        // November 30 is at index 5 + 29 = 34, which is row 4, column 6.
        assertEquals(new Point(6, 4), cellOf(view.calendar, 30));
    }

    @Test
    public void clickingADayShowsItsTasks() throws Exception {
        // Month 2 is March; the 10th and 17th are a week apart, so they share a column.
        new DoAddTask(2031, 2, 10, 8, 0, "Dentist");
        new DoAddTask(2031, 2, 17, 8, 0, "Report");
        onEdt(() -> view.showMonth(2, 2031));
        idle();
        clickDay(10);
        assertEquals("Tasks on Mar 10, 2031", header());
        assertEquals(" Dentist", view.taskTable.getValueAt(0, 1));
        // The same column, another row
        clickDay(17);
        assertEquals("Tasks on Mar 17, 2031", header());
        assertEquals(" Report", view.taskTable.getValueAt(0, 1));
        clickDay(12);
        assertEquals("Tasks on Mar 12, 2031", header());
        assertEquals(1, view.taskTable.getRowCount());
        // A day without tasks shows one row with an empty time.
        assertEquals("", view.taskTable.getValueAt(0, 0));
        // Blank cells, the last one holding CTable's hidden column index, change nothing.
        clickCell(5, 3);
        clickCell(5, 6);
        assertEquals("Tasks on Mar 12, 2031", header());
        // A failing query still shows the day.
        withoutTable(() -> clickDay(10));
        assertEquals("Tasks on Mar 10, 2031", header());
    }

    static void addThroughDialog(String time, String task) throws Exception {
        // Posted rather than run through onEdt, because the modal dialog would block the call
        // until it closed.
        SwingUtilities.invokeLater(view.addButton::doClick);
        AddTaskDialog dialog = waitForWindow(AddTaskDialog.class);
        onEdt(() -> {
            dialog.timeField.setText(time);
            dialog.taskField.setText(task);
            dialog.okButton.doClick();
        });
        idle();
        // A valid time closes the dialog even when storing fails, as the last step of the next
        // test expects.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addingThroughTheDialogShowsTheTasksInTimeOrderAndReplacesByTime() throws Exception {
        // Month 4 is May.
        onEdt(() -> view.showDay(2032, 4, 20));
        addThroughDialog("14:00", "Call Anna");
        addThroughDialog("09:30", "Gym");
        addThroughDialog("09:30", "Swim");
        JTable tasks = view.taskTable;
        // Two tasks plus the trailing blank row: the second 09:30 entry replaced the first.
        assertEquals(3, tasks.getRowCount());
        assertEquals("09:30", tasks.getValueAt(0, 0));
        assertEquals(" Swim", tasks.getValueAt(0, 1));
        assertEquals("14:00", tasks.getValueAt(1, 0));
        assertEquals(" Call Anna", tasks.getValueAt(1, 1));
        withoutTable(() -> addThroughDialog("15:00", "Not stored"));
    }

    @Test
    public void deletingRemovesOnlyTheSelectedTask() throws Exception {
        new DoAddTask(2032, 5, 3, 9, 30, "A");
        new DoAddTask(2032, 5, 3, 14, 0, "B");
        // A task on the next day checks that deleting touches only the shown day.
        new DoAddTask(2032, 5, 4, 9, 30, "Other day");
        onEdt(() -> view.showDay(2032, 5, 3));
        // A row selected and then cleared, then the blank row: nothing is deleted.
        onEdt(() -> {
            view.taskTable.setRowSelectionInterval(0, 0);
            // The cleared selection can leave ShowTasks' STime holding the earlier row, which is
            // why deleteTask also checks for a selected row.
            view.taskTable.clearSelection();
        });
        onEdt(view.deleteButton::doClick);
        // Row 2 is the blank row after the two tasks, whose time is empty.
        onEdt(() -> view.taskTable.setRowSelectionInterval(2, 2));
        onEdt(view.deleteButton::doClick);
        assertEquals(3, view.taskTable.getRowCount());
        onEdt(() -> view.taskTable.setRowSelectionInterval(0, 0));
        onEdt(view.deleteButton::doClick);
        assertEquals(2, view.taskTable.getRowCount());
        assertEquals("14:00", view.taskTable.getValueAt(0, 0));
        // A fresh query shows the next day's task untouched.
        assertEquals(" Other day", new ShowTasks().Tasks(2032, 5, 4).getValueAt(0, 1));
        onEdt(() -> view.taskTable.setRowSelectionInterval(0, 0));
        // Deleting while the table is renamed away is expected to throw nothing.
        withoutTable(() -> onEdt(view.deleteButton::doClick));
    }

    @Test
    public void theTimeCheckRefusesAnythingButHhMm() throws Exception {
        onEdt(() -> {
            view.showDay(2033, 0, 5);
            AddTaskDialog dialog = new AddTaskDialog(view);
            // The dialog's only owned window at this point is the validator's message window.
            Window message = dialog.getOwnedWindows()[0];
            dialog.timeField.setText("9:30");
            // Verifying "9:30" fails, so nothing is stored, the day keeps its single blank row,
            // and validateFailed disables OK.
            dialog.okButton.doClick();
            assertEquals(1, view.showTasks.Tasks(2033, 0, 5).getRowCount());
            assertFalse(dialog.okButton.isEnabled());
            assertTrue(message.isVisible());
            // Empty text, hour 24, minute 60 and a negative hour must all fail.
            for (String wrong : new String[] {"", "24:00", "09:60", "-1:30"}) {
                dialog.timeField.setText(wrong);
                assertFalse(wrong, dialog.validator.verify(dialog.timeField));
            }
            dialog.timeField.setText("09:30");
            assertTrue(dialog.validator.verify(dialog.timeField));
            assertTrue(dialog.okButton.isEnabled());
            assertFalse(message.isVisible());
            // The dialog was never shown, but disposing it releases it and its message window.
            dialog.dispose();
        });
    }

    @Test
    public void aTickRemindsOnlyOfTheTaskDueThisMinute() throws Exception {
        GregorianCalendar now = new GregorianCalendar();
        if (now.get(GregorianCalendar.SECOND) > 50) {
            // Waiting eleven seconds moves a time such as 12:03:55 into the next minute, so the
            // reminder reads the same minute as the test.
            Thread.sleep(11000);
            now = new GregorianCalendar();
        }
        int year = now.get(GregorianCalendar.YEAR), month = now.get(GregorianCalendar.MONTH),
                day = now.get(GregorianCalendar.DAY_OF_MONTH), hour = now.get(GregorianCalendar.HOUR_OF_DAY),
                minute = now.get(GregorianCalendar.MINUTE);
        new DoAddTask(year, month, day, hour, minute, "Due now");
        // Twelve hours on, wrapped at 24, gives another hour with the same minute, e.g. 15 becomes
        // 3.
        new DoAddTask(year, month, day, (hour + 12) % 24, minute, "Not due");
        assertEquals(60000, view.reminder.getDelay());
        // The timer was stopped in start, so its listener is fired by hand; it is posted because
        // the message dialog is modal.
        SwingUtilities.invokeLater(() -> view.reminder.getActionListeners()[0].actionPerformed(null));
        JDialog dialog = waitForWindow(JDialog.class);
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals(String.format("%02d:%02d Due now", hour, minute), pane.getMessage());
        // Setting the pane's value closes the dialog it sits in.
        onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        idle();
        for (Window w : Window.getWindows()) {
            // No second dialog appears, so the task due twelve hours away raised no reminder.
            assertFalse(w instanceof JDialog && w.isShowing());
        }
        new DoDelTask(year, month, day, (hour + 12) % 24, minute);
    }

    @Test
    public void aSelectedTasksAddressesBecomeLinksThatReachTheLinkListener() throws Exception {
        // Month 1 is February.
        new DoAddTask(2034, 1, 2, 10, 0, "Read https://example.org/a and http://example.org/b");
        onEdt(() -> {
            view.showDay(2034, 1, 2);
            view.taskTable.setRowSelectionInterval(0, 0);
        });
        // Selecting the row fires the view's listener, which sets the task text in posted work
        // that this wait lets run.
        idle();
        HTMLDocument doc = (HTMLDocument) view.taskPane.getDocument();
        List<Object> links = new ArrayList<>();
        for (HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
            links.add(it.getAttributes().getAttribute(HTML.Attribute.HREF));
        }
        assertEquals(List.of("https://example.org/a", "http://example.org/b"), links);
        int offset = doc.getIterator(HTML.Tag.A).getStartOffset();
        // Two characters into the first link lands inside its text; the zero-width rectangle puts
        // the pointer at that character's left edge, halfway down the line.
        Rectangle link = view.taskPane.modelToView2D(offset + 2).getBounds();
        hover(view.taskPane, new Rectangle(link.x, link.y, 0, link.height));
        assertEquals("https://example.org/a", view.statusLabel.getText());
        assertEquals(Cursor.HAND_CURSOR, view.taskPane.getCursor().getType());
    }
}
