/*
 * Builds a two-column Swing table of the tasks stored in Ttable2 for one date, in time order,
 * followed by one blank row. Tasks reads all rows through a scrollable result set and keeps the
 * matching IDs in a list sorted by hour*100+minute. It then looks each ID up again to format its
 * time as hh:mm next to its text. A selection listener copies the chosen row's time and text into
 * STime and STask for the caller to read.
 */
package vallalor;

import java.awt.Color;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/******************************************************************************
 * Lists the tasks recorded for a day, sorted by time.
 ******************************************************************************/

 public class ShowTasks {

    // do not change
    private boolean ALLOW_COLUMN_SELECTION = false;
    private boolean ALLOW_ROW_SELECTION = true;

    /**
     * Set by the row selection listener. The task text keeps the leading space added when its row
     * was built, and the blank last row gives empty strings.
     */
    public String STime;
    public String STask;
    String [] months={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

    public boolean isCellEditable(int row, int column) {
        return (false); }

      public static Connection getConnection() throws Exception {
      String driver = "org.apache.derby.jdbc.EmbeddedDriver";
      String url="jdbc:derby:TimeTable6;create=true;user=app;password=app;";
      Class.forName(driver);
      return DriverManager.getConnection(url);
         }


       /**
        * m is zero-based: it is matched against the stored month m+1 and used as an index into
        * months, so it must lie in 0–11.
        */
       public JTable Tasks(int y,int m, int d) {
           int rowCount=0;
           final Vector<Integer> taskIds=new Vector<Integer>();
           final Vector<Integer> taskTimes=new Vector<Integer>();
           Vector rowData=new Vector();

           ResultSet rs = null;
         Connection conn = null;
         PreparedStatement pstmt = null;
         try {
            conn = getConnection();
            String query = "select * from Ttable2";
            pstmt = conn.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE
                       ,ResultSet.CONCUR_UPDATABLE);

            rs = pstmt.executeQuery();

             while(rs.next()) {rowCount++;} // Get table length

           for(int i=1;i<=rowCount;i++){
                 rs.absolute(i);

                if(rs.getInt(2)==y &&
                         (rs.getInt(3)==m+1) &&
                         rs.getInt(4)==d){
                             // Hour and minute are combined into one sortable number; for example,
                             // 14:05 gives 1405.
                             int taskTime=rs.getInt(5)*100+rs.getInt(6);

                             if(taskIds.size()>0){
                                   int laterCount=0;
                                   for(int ib=0;ib<=taskIds.size()-1;ib++){
                                   if(taskTime<taskTimes.elementAt(ib)){laterCount++;}
                                   }
                                   // laterCount counts stored times later than taskTime, so
                                   // taskTime is inserted just before them; equal times keep
                                   // their reading order.
                                   int position=taskTimes.size()-laterCount;
                                   // For example, with stored times 930 and 1415 and a taskTime of
                                   // 1200, laterCount is 1, so the new time lands at position 1,
                                   // between the two.
                                   taskTimes.insertElementAt(taskTime,position);
                                   taskIds.insertElementAt(rs.getInt(1),position);
                             }

                             // Only the first match takes this branch; after that the list is no
                             // longer empty and the insert branch above handles every later match.
                             if(taskIds.size()==0){
                                   taskIds.addElement(rs.getInt(1));
                                   taskTimes.addElement(taskTime);}}}

           if(taskIds.size()>0){    for(int tt=0;tt<=taskTimes.size()-1;tt++){

                    int idRow=1;
                       for(int vr=1;vr<=rowCount;vr++){
                             rs.absolute(vr);
                             // Finds the result-set row with this ID; idRow defaults to row 1 when
                             // no match is found.
                             if(rs.getInt(1)==taskIds.elementAt(tt)){idRow=vr;}
                             }
                      rs.absolute(idRow);
                      Vector v = new Vector();
                      // The four branches cover each combination of a one- or two-digit hour and
                      // minute, zero-padding where needed, so 9 and 5 give "09:05".
                      if(rs.getInt(5)<10 && rs.getInt(6)<10){
                      v.addElement("0"+rs.getInt(5)+":0"+rs.getInt(6));}
                      if(rs.getInt(5)<10 && rs.getInt(6)>=10){
                      v.addElement("0"+rs.getInt(5)+":"+rs.getInt(6));}
                      if(rs.getInt(5)>=10 && rs.getInt(6)<10){
                      v.addElement(""+rs.getInt(5)+":0"+rs.getInt(6));}
                      if(rs.getInt(5)>=10 && rs.getInt(6)>=10){
                      v.addElement(""+rs.getInt(5)+":"+rs.getInt(6));}
                      v.addElement(" "+rs.getString(7));
                      rowData.addElement(v);
                      }
               }
                      // The blank row is appended inside the try block, after the tasks. When no
                      // task matches it is the only row, and an earlier exception skips it.
                      Vector v2 = new Vector();
                      v2.addElement("");
                      v2.addElement("");
                      rowData.addElement(v2);

            } catch (Exception e) {
             e.printStackTrace(); } finally {
             try { if (rs != null) rs.close();
             if (pstmt != null) pstmt.close();
             if (conn != null) conn.close();
          } catch (SQLException e) {e.printStackTrace();}
       }



       Vector<String> columnNames = new Vector<String>();
       columnNames.addElement("Time");

       // Days below 10 get a leading zero in the header, so day 5 shows as 05.
       if(d>9){columnNames.addElement("Tasks on "+months[m]+" "+ d + ", " + y);}
       if(d<=9){columnNames.addElement("Tasks on "+months[m]+" 0"+ d + ", " + y);}

      String Note="There is no task recorded for this day";



        JTable table2 = new JTable(rowData, columnNames){

        public boolean isCellEditable(int row, int column) {
        return false; }

       };


        // Auto-resize is off, so the preferred widths set below are kept instead of being
        // stretched to fit the viewport.
        table2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table2.getColumnModel().getColumn(0).setPreferredWidth(50);
        table2.getColumnModel().getColumn(1).setPreferredWidth(250);


        table2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );

        // This is the Row Listener All or One
        ListSelectionModel rowSM = table2.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm =
                (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
		  System.out.println("No rows are selected.");
            } else {
                int selectedRow = lsm.getMinSelectionIndex();
                  // With single selection, the minimum selected index is the selected row itself.
                  STime=table2.getValueAt(selectedRow,0).toString();
                  STask=table2.getValueAt(selectedRow,1).toString();
            }
      }
 });



        table2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );

        table2.setGridColor(Color.gray);
        table2.setRowHeight(20);
        return table2;
    }

}
