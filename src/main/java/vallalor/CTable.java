/*
 * Builds a six-row, seven-column Swing table that shows one month as a calendar, with Sunday as
 * the first column. monthTable seeds the grid with placeholder numbers and attaches a renderer and
 * two selection listeners. It then walks a GregorianCalendar from the 1st to the last day of the
 * month, writing each day into its weekday column and blanking the cells it does not use. Cell
 * (5,6) also serves as storage: the column listener writes the selected column index there, and
 * the renderer draws that cell in white. The renderer and the column listener put the picked day
 * into TheDay, and the column listener also sets TheMonth and TheYear for callers to read.
 */
package vallalor;

import java.awt.Color;
import java.awt.Font;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

// Calendar Table
public class CTable {
 
    // do not change
    private boolean ALLOW_COLUMN_SELECTION = false;
    private boolean ALLOW_ROW_SELECTION = true;
    
    /**
     * Day taken from the selected cell's value through hashCode. For an Integer cell that is the
     * day number itself, and a blank "" cell gives 0.
     */
    public int TheDay;
    public int TheMonth;
    public int TheYear;
    
    /**
     * m is zero-based (0 = January), as GregorianCalendar uses, and must lie in 0–11 because
     * monthDays[m] is read near the end.
     */
    public JTable monthTable(int m, int y) {

         // d starts at the current moment; only its month and year are replaced below.
         GregorianCalendar d = new GregorianCalendar();
         // Only February's entry is ever read, in the 28-day check near the end. It becomes 29
         // when y is a multiple of 4.
         int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

         // Leap year
         if (y/4.0 == y/4){monthDays[1] = 29;}


         // First day of the requested month
         d.get(GregorianCalendar.DAY_OF_MONTH);
         // DATE is set to 1 after month and year, so the lenient calendar resolves them with day
         // 1. yr and ms are read back after that resolution.
         d.set(GregorianCalendar.MONTH, m);
         d.set(GregorianCalendar.YEAR, y);
         d.set(GregorianCalendar.DATE, 1);
         // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus one it is the column of the
         // 1st.
         int firstWeekday=d.get(GregorianCalendar.DAY_OF_WEEK);
         int yr=d.get(GregorianCalendar.YEAR);
         int ms=d.get(GregorianCalendar.MONTH);

         // These rows hold placeholder integers only so the JTable gets a six-row model; the
         // filling steps after the table is built write days or blanks over them.
         final Vector<Integer> rowOne = new Vector<Integer>();
         final Vector<Integer> rowTwo = new Vector<Integer>();
         final Vector<Integer> rowThree = new Vector<Integer>();

         final Vector<Integer> rowFour = new Vector<Integer>();
         final Vector<Integer> rowFive = new Vector<Integer>();
         final Vector<Integer> rowSix = new Vector<Integer>();

         for(int i = 1;i <= 7;i++) {
             rowOne.addElement(i);
             }
         for(int i = 0;i <= 7;i++) {
             rowTwo.addElement(i);
             }
         for(int i = 0;i <= 7;i++) {
             rowThree.addElement(i);
             }
         for(int i = 0;i <= 7;i++) {
             rowFour.addElement(i);
             }
         for(int i = 0;i <= 7;i++) {
             rowFive.addElement(i);
             }
         for(int i = 0;i <= 7;i++) {
             rowSix.addElement(i);
             }

         final Vector<Vector> rowData = new Vector<Vector>();
         rowData.addElement(rowOne);
         rowData.addElement(rowTwo);
         rowData.addElement(rowThree);
         rowData.addElement(rowFour);
         rowData.addElement(rowFive);
         rowData.addElement(rowSix);

         final Vector<String> columnNames = new Vector<String>();
         columnNames.addElement("Sun");
         columnNames.addElement("Mon");
         columnNames.addElement("Tue");
         columnNames.addElement("Wed");
         columnNames.addElement("Thu");
         columnNames.addElement("Fri");
         columnNames.addElement("Sat");
         JTable table = new JTable(rowData, columnNames) {

        // Runs each time a cell is painted. A selected cell whose column matches the value stored
        // in (5,6) turns yellow and its day goes into TheDay; other cells get the table's default
        // colours.
        public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int rowIndex, int vColIndex) {
        java.awt.Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

        if (rowIndex == -1){
            c.setFont(new Font("arial",Font.BOLD,12));
            	}

        if (vColIndex == 0  && vColIndex != -1) {
            c.setBackground(getBackground()); }
	   if (isCellSelected(rowIndex,vColIndex) && Integer.valueOf(vColIndex)==getValueAt(5,6)) {
              c.setBackground(Color.YELLOW);
              TheDay=getValueAt(rowIndex,vColIndex).hashCode();
              }
              else{
                   c.setBackground(getBackground());
                   c.setForeground(getForeground());
                   }

          // White text hides the column index that the column listener stores in cell (5,6). No
          // day of any month reaches that cell, because a month that starts on Saturday still ends
          // in column 1 of row 5.
          if (vColIndex == 6 && rowIndex == 5) {
            c.setForeground(Color.WHITE); }
           GregorianCalendar d2 = new GregorianCalendar();
            int today=d2.get(GregorianCalendar.DAY_OF_MONTH);
            int thisweekday=d2.get(GregorianCalendar.DAY_OF_WEEK);
	    // Row of today in the grid: with the first on Tuesday (firstWeekday=3) and today the 10th,
	    // (3+10-2)/7 = 1, the second row.
	    int todayRow=(firstWeekday+today-2)/7;
            int ms2=d2.get(GregorianCalendar.MONTH);
            int yr2=d2.get(GregorianCalendar.YEAR);

	if (ms==ms2 && yr==yr2) {
	    // Today is tinted only when the shown month and year are the current ones; thisweekday-1
	    // turns DAY_OF_WEEK into the grid column.
	    if (rowIndex==todayRow && vColIndex == thisweekday-1) {
               c.setBackground(new Color(255, 200, 200));
                              }
                 }
        return c;
    }
 // Don't allow table editing
	public boolean isCellEditable(int row, int column) {
	    return false; }
            };
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
        // This is the Row Listener All or One
        ListSelectionModel rowSM = table.getSelectionModel();
        // Only reports an empty row selection on the console; the picked day is recorded by the
        // column listener below.
        rowSM.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm =
                (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
		  System.out.println("No rows are selected.");
            } else {
                int selectedRow = lsm.getMinSelectionIndex();
            }
      }
 });
        if (ALLOW_COLUMN_SELECTION) {
            table.setCellSelectionEnabled(true);
        } 
        // With both row and column selection allowed, a click selects a single cell, and the
        // column model fires whenever the selected weekday column changes.
        table.setColumnSelectionAllowed(true);
        ListSelectionModel colSM =
            table.getColumnModel().getSelectionModel();
        colSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm =
                    (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {
		       System.out.println("No columns are selected.");
                }else {
                    // selectedCol goes into cell (5,6) for the renderer. TheDay is read only when
                    // a row is already selected, because getSelectedRow returns -1 otherwise.
                    int selectedCol = lsm.getMinSelectionIndex();
                    int viewRow = table.getSelectedRow();
                    table.setValueAt(selectedCol,5,6);
                    if (viewRow >= 0){
                    TheDay=table.getValueAt(viewRow, selectedCol).hashCode();
                }	
                    // TheMonth and TheYear take the requested m and y as passed in, not the
                    // resolved ms and yr.
                    TheMonth=m;
                    TheYear=y;
                }
            }
        });
      table.setGridColor(Color.red);
      table.setRowHeight(20);
      JTableHeader header = table.getTableHeader();
      header.setFont(new Font("ARIAL",Font.BOLD,12));
      header.setSize(240,20);
      header.setBackground(new Color(255, 200, 200));


         // month is the resolved month of d; the day walk below stops when d leaves it.
         d.get(GregorianCalendar.DAY_OF_MONTH);
         int month = d.get(GregorianCalendar.MONTH);
	      
        //the month started on some day
         d.set(GregorianCalendar.DATE, 1);
         int weekday=d.get(GregorianCalendar.DAY_OF_WEEK);
         // After the blanking loop, startCol equals the number of empty leading cells, weekday-1.
         // For example, with the 1st on a Tuesday (weekday 3), columns 0 and 1 are blanked and
         // startCol ends at 2.
         int startCol = 0;
         int row = 0;

        //empty days of the month
         for(int i = 1;i < weekday;i++) {
            table.setValueAt("", row, startCol++); }

         int day = 1;	    

        // Set dates to calendar days
         while(true) {
            day=d.get(GregorianCalendar.DAY_OF_MONTH);
            // row counts cells from the top-left corner. With startCol 2, day 10 gives (10+2-1)/7
            // = 1, and it falls in column 4 because Thursday's DAY_OF_WEEK is 5.
            row = (day + startCol - 1) / 7;
            table.setValueAt(day, row, weekday-1);
            // The walk moves one day at a time and ends once d is the 1st of the next month. At
            // that point weekday holds that date's weekday and row holds the last day's row.
            d.add(GregorianCalendar.DATE, 1);
            weekday=d.get(GregorianCalendar.DAY_OF_WEEK);
            if(d.get(GregorianCalendar.MONTH) != month)
                break;		
         }
         // when last row ends before saturday to fill empty days in that row
         if(weekday != GregorianCalendar.SUNDAY) {
             // For example, if the next month starts on a Wednesday (weekday 4), columns 3 to 6 of
             // the last row are blanked.
             for(int i = weekday - 1;i < 7;i++) {
                table.setValueAt("", row, i); }
         }
         // a 28-day month ending on a Saturday fills only four rows, clear row 4
         if( weekday == GregorianCalendar.SUNDAY && monthDays[m] == 28) {
                // weekday is SUNDAY here, so weekday-1 is 0 and all of row 4 is blanked.
                for(int i = weekday - 1;i < 7;i++) {
                    table.setValueAt("", 4, i);}}

         // clear row 5 when the month does not reach it
         if(row < 5) {
             for(int i = 0;i < 7;i++) {
                table.setValueAt("", 5, i); }
         }
        return table;
    }
}
