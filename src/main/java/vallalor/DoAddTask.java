/*
 * Inserts or updates one task row in the embedded Derby table Ttable2, doing all its work in the
 * constructor. It reads the rows into a scrollable, updatable result set and looks for a row whose
 * year, month, day, hour and minute all match. It then either rewrites that row or inserts a new
 * one with the next ID. Errors are printed rather than thrown, and the result set, statement and
 * connection are closed in the finally block.
 */
package vallalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/******************************************************************************
 * Stores a task in the database, or replaces the task already stored
 * for the same date and time.
 ******************************************************************************/
public class DoAddTask{
    /**
     * create=true makes Derby create the TimeTable6 database on the first connection if it does
     * not exist; the other task classes use the same URL.
     */
    public static Connection getConnection() throws Exception {
      String driver = "org.apache.derby.jdbc.EmbeddedDriver";
      String url="jdbc:derby:TimeTable6;create=true;user=app;password=app;";
      Class.forName(driver);
      return DriverManager.getConnection(url);
           }


  /**
   * month is zero-based and is stored as month+1. Column 1 is the ID, columns 2–6 are year, month,
   * day, hour and minute, and column 7 is the task text.
   */
  public DoAddTask(int year, int month, int day, int hour, int minute, String task) {
      int rowCount=0;
      ResultSet rs = null;
      Connection conn = null;
      PreparedStatement pstmt = null;
      try {
           conn = getConnection();
         String query = "select * from Ttable2 WHERE USER='APP' AND PASSWORD='APP'";
         pstmt = conn.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE
                   ,ResultSet.CONCUR_UPDATABLE);

        rs = pstmt.executeQuery();

       // Counts rows by walking the scrollable result set, so rows can later be reached with
       // absolute(1..rowCount).
       while(rs.next()) {rowCount++;} // Get table length

       int existingRow=0;
       for(int tt=1;tt<=rowCount;tt++){ // check if exists
           rs.absolute(tt);
           if( rs.getInt(2)==year &&
           rs.getInt(3)==month+1 &&
           rs.getInt(4)==day &&
           rs.getInt(5)==hour &&
           rs.getInt(6)==minute){

             // If several rows match, the last one wins, because each match overwrites
             // existingRow.
             existingRow=tt;
           }
        }

          if(existingRow>0){
               rs.absolute(existingRow);
               int id = rs.getInt(1);
    
               rs.updateInt("ID", id);
               rs.updateInt("YR", year);
               rs.updateInt("MO", month+1);
               rs.updateInt("DY", day);
               rs.updateInt("HR", hour);
               rs.updateInt("MM", minute);
               rs.updateString("Task", task);
               rs.updateRow();
               rs.moveToCurrentRow(); }


       if(existingRow==0){
          // The new ID is one more than the largest existing ID, with a floor of 1. For example,
          // IDs 1, 4 and 3 give 5, and an empty table gives 2.
          int id=1;
             for(int tt=1;tt<=rowCount;tt++){ // find hightest id
              rs.absolute(tt);
              if(rs.getInt(1)>id){id=rs.getInt(1);}
             }
          id++;


            rs.moveToInsertRow(); //add data
            rs.updateInt("ID", id);
            rs.updateInt("YR", year);
            rs.updateInt("MO", month+1);
            rs.updateInt("DY", day);
            rs.updateInt("HR", hour);
            rs.updateInt("MM", minute);
            rs.updateString("Task", task);
            rs.insertRow();
            rs.moveToCurrentRow(); }

      }catch (Exception e) { e.printStackTrace();
      } finally { try { if (rs != null) rs.close(); if (pstmt != null) pstmt.close();
      if (conn != null) conn.close();
      } catch (SQLException e) {e.printStackTrace();}
      }

      }
}
