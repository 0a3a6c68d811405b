/*
 * Removes every Ttable2 row whose year, month, day, hour and minute match the arguments, all
 * within the constructor. It counts the rows through a scrollable, updatable result set, then
 * visits each position with absolute and deletes matching rows in place. Failures are printed
 * rather than rethrown, and the resources are closed in the finally block.
 */
package vallalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/******************************************************************************
 * Deletes the tasks stored for the given date and time.
 ******************************************************************************/
public class DoDelTask{
    public static Connection getConnection() throws Exception {
      String driver = "org.apache.derby.jdbc.EmbeddedDriver";
      String url="jdbc:derby:TimeTable6;create=true;user=app;password=app;";
      Class.forName(driver);
      return DriverManager.getConnection(url);
           }


  /**
   * month is zero-based and is compared with the stored month+1; the arguments are echoed to the
   * console first.
   */
  public DoDelTask(int year, int month, int day, int hour, int minute) {

      System.out.println(year+","+month+","+day+","+hour+","+minute);
      int rowCount=0;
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

       for(int tt=1;tt<=rowCount;tt++){ // delete matching tasks
           rs.absolute(tt);
           if( rs.getInt(2)==year &&
           rs.getInt(3)==month+1 &&
           rs.getInt(4)==day &&
           rs.getInt(5)==hour &&
           rs.getInt(6)==minute){

           // rowCount is fixed before the loop, so deleted rows are still visited by absolute(tt).
           rs.deleteRow();
            }
        }

      }catch (Exception e) { e.printStackTrace();
      } finally { try { if (rs != null) rs.close(); if (pstmt != null) pstmt.close();
      if (conn != null) conn.close();
      } catch (SQLException e) {e.printStackTrace();}
      }

      }
}
