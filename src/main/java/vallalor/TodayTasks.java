/*
 * Loads one calendar day's tasks from an embedded Derby table into three parallel vectors, so
 * index i in each gives one task's hour, minutes and text. The constructor does all the work;
 * callers then read the vectors through the accessors.
 */
package vallalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class TodayTasks {
	Vector<Integer> hrs = new Vector<Integer>(); //the hours
	Vector<Integer> mts = new Vector<Integer>(); //does not include hours
	Vector<String> tsk = new Vector<String>();
	
	public static Connection getConnection() throws Exception {
	      String driver = "org.apache.derby.jdbc.EmbeddedDriver";
	      String url =
	          "jdbc:derby:TimeTable6;create=true;user=app;password=app";
	      Class.forName(driver);
	      return DriverManager.getConnection(url);
	   }
	
	public TodayTasks(int year, int month, int day) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		int rowCount = 0;
		try {
			conn = getConnection();
			System.out.println("CONNECTED2");
			String query = "select * from Ttable2";
			// Scroll-sensitive so rows can be counted first, then revisited by position.
			pstmt = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				rowCount++;
			}
			// month is zero-based, the stored month is one-based
			for (int i = 1; i <= rowCount; i++) {
				// Absolute positions start at 1, hence the loop bounds.
				rs.absolute(i);
		      // Columns 2, 3 and 4 are matched as year, month and day.
		      if(rs.getInt(2) == year && rs.getInt(3) == month+1 && rs.getInt(4) == day){
		        	
		        	hrs.addElement(rs.getInt(5));
		        	mts.addElement(rs.getInt(6));
		        	tsk.addElement(rs.getString(7));
		        }
			}	
		} catch (Exception e) {
			// On failure the vectors keep only rows matched before it.
			e.printStackTrace();
		}finally{
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();
				if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
		
		
	}
	
	public Vector returnMts(){
		return mts;
	}
	public Vector returnHours(){
		return hrs;
	}
	
	public Vector returnTasks(){
		return tsk;
	}

}
