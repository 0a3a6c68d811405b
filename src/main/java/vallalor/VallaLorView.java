package vallalor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main window: the month calendar with its navigation, the chosen day's tasks with the buttons
 * that add and delete them, the selected task's text, and a reminder each minute for the tasks
 * due then.
 */
public class VallaLorView extends FrameView {

    // The month (0-based) and year that the calendar shows
    int month, year;
    // The day whose tasks are shown; dayMonth is 0-based
    int day, dayMonth, dayYear;

    CTable cTable;
    JTable calendar;
    ShowTasks showTasks;
    JTable taskTable;
    JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    JScrollPane calendarScroll = new JScrollPane();
    JScrollPane taskScroll = new JScrollPane();
    JEditorPane taskPane = new JEditorPane("text/html", "");
    JLabel statusLabel = new JLabel(" ");
    /**
     * 60000 ms is one minute. Ticks are counted from start, not from minute boundaries, and remind
     * uses the minute current at the tick.
     */
    Timer reminder = new Timer(60000, e -> remind());
    JButton previousButton = new JButton("<");
    JButton nextButton = new JButton(">");
    JButton addButton = new JButton("Add task");
    JButton deleteButton = new JButton("Delete task");

    public VallaLorView(SingleFrameApplication app) {
        super(app);
        createTable();
        GregorianCalendar today = new GregorianCalendar();
        showDay(today.get(GregorianCalendar.YEAR), today.get(GregorianCalendar.MONTH),
                today.get(GregorianCalendar.DAY_OF_MONTH));
        // showMonth reads showTasks.months, and showTasks is null until showDay sets it, so
        // showDay must run first.
        showMonth(dayMonth, dayYear);

        previousButton.addActionListener(e -> showMonth(month - 1, year));
        nextButton.addActionListener(e -> showMonth(month + 1, year));
        JPanel navigation = new JPanel(new BorderLayout());
        navigation.add(previousButton, BorderLayout.WEST);
        navigation.add(monthLabel);
        navigation.add(nextButton, BorderLayout.EAST);
        JPanel calendarPanel = new JPanel(new BorderLayout());
        calendarPanel.add(navigation, BorderLayout.NORTH);
        calendarPanel.add(calendarScroll);

        // The dialog is modal, so this returns once it closes.
        addButton.addActionListener(e -> new AddTaskDialog(this).setVisible(true));
        deleteButton.addActionListener(e -> deleteTask());
        JPanel buttons = new JPanel();
        buttons.add(addButton);
        buttons.add(deleteButton);
        taskPane.setEditable(false);
        taskPane.addHyperlinkListener(new SimpleLinkListener(taskPane, null, statusLabel));
        JPanel taskPanel = new JPanel(new BorderLayout());
        taskPanel.add(buttons, BorderLayout.NORTH);
        JScrollPane taskPaneScroll = new JScrollPane(taskPane);
        taskPaneScroll.setPreferredSize(new Dimension(320, 80));
        taskScroll.setPreferredSize(new Dimension(320, 200));
        calendarScroll.setPreferredSize(new Dimension(320, 145));
        taskPanel.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, taskScroll, taskPaneScroll));

        setComponent(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, calendarPanel, taskPanel));
        setStatusBar(statusLabel);
        reminder.start();
    }

    /**
     * Creates Ttable2 when TimeTable6 lacks it, with the columns in the order that the task
     * classes read them. PASSWORD defaults to 'APP' so that every row matches DoAddTask's query.
     */
    static void createTable() {
        try (Connection conn = DoAddTask.getConnection()) {
            // Unquoted SQL names are stored upper case, so the lookup uses "TTABLE2".
            if (!conn.getMetaData().getTables(null, "APP", "TTABLE2", null).next()) {
                conn.createStatement().executeUpdate("CREATE TABLE Ttable2 (ID INT PRIMARY KEY,"
                        + " YR INT, MO INT, DY INT, HR INT, MM INT, TASK VARCHAR(1000),"
                        + " PASSWORD VARCHAR(20) DEFAULT 'APP')");
            }
        } catch (Exception e) {
            // A failure is only printed, and the window still opens.
            e.printStackTrace();
        }
    }

    /**
     * Shows month m (0-based) of year y; a month before January or after December rolls the year.
     */
    void showMonth(int m, int y) {
        // A lenient GregorianCalendar rolls out-of-range months. (12, 2030) gives January 2031,
        // and (-1, 2031) gives December 2030.
        GregorianCalendar first = new GregorianCalendar(y, m, 1);
        month = first.get(GregorianCalendar.MONTH);
        year = first.get(GregorianCalendar.YEAR);
        // Each month gets a new table with its own listener. The old table leaves the viewport and
        // stops taking clicks.
        cTable = new CTable();
        calendar = cTable.monthTable(month, year);
        calendar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // CTable sets TheDay when it repaints the selected cell, so it is read after that.
                // The blank cell (5,6) holds CTable's hidden column index, not a day.
                SwingUtilities.invokeLater(() -> {
                    if (cTable.TheDay != 0 && !calendar.isCellSelected(5, 6)) {
                        showDay(cTable.TheYear, cTable.TheMonth, cTable.TheDay);
                    }
                });
            }
        });
        calendarScroll.setViewportView(calendar);
        // months is indexed by the 0-based month.
        monthLabel.setText(showTasks.months[month] + " " + year);
    }

    /** Shows the tasks of day d of month m (0-based) of year y. */
    void showDay(int y, int m, int d) {
        dayYear = y;
        dayMonth = m;
        day = d;
        // The listener captures this local rather than the field, so it reads the ShowTasks behind
        // its own table after a later showDay replaces the field.
        ShowTasks tasks = new ShowTasks();
        showTasks = tasks;
        taskTable = tasks.Tasks(y, m, d);
        // ShowTasks' own listener, which sets STask, runs after this one.
        taskTable.getSelectionModel().addListSelectionListener(e -> SwingUtilities.invokeLater(
                () -> taskPane.setText(tasks.STask == null ? "" : linked(tasks.STask))));
        taskScroll.setViewportView(taskTable);
        // Clears the previous day's selected task text.
        taskPane.setText("");
    }

    /** The text as HTML, with each http:// and https:// address written as a link. */
    static String linked(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replaceAll("https?://\\S+", "<a href=\"$0\">$0</a>");
    }

    /** Deletes the task of the selected row; does nothing for no row or the blank row. */
    void deleteTask() {
        String time = showTasks.STime;
        // The blank row's time is empty. A real row's time is hh:mm, which the substrings below
        // rely on.
        if (taskTable.getSelectedRow() < 0 || time == null || time.isEmpty()) {
            return;
        }
        new DoDelTask(dayYear, dayMonth, day, Integer.parseInt(time.substring(0, 2)),
                Integer.parseInt(time.substring(3)));
        // Reloads the day so the table shows the deletion and no stale selection.
        showDay(dayYear, dayMonth, day);
    }

    /** Shows a message for each of today's tasks that is due this minute. */
    void remind() {
        GregorianCalendar now = new GregorianCalendar();
        int hour = now.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = now.get(GregorianCalendar.MINUTE);
        TodayTasks today = new TodayTasks(now.get(GregorianCalendar.YEAR),
                now.get(GregorianCalendar.MONTH), now.get(GregorianCalendar.DAY_OF_MONTH));
        // The three lists are read at the same index as one task.
        for (int i = 0; i < today.returnHours().size(); i++) {
            if (today.returnHours().get(i).equals(hour) && today.returnMts().get(i).equals(minute)) {
                // The message dialog is modal, so due tasks are shown one after another.
                JOptionPane.showMessageDialog(getFrame(),
                        String.format("%02d:%02d %s", hour, minute, today.returnTasks().get(i)));
            }
        }
    }
}
