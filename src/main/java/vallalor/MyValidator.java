/*
 * Accepts a text field only if it holds a time written as hh:mm, through the validationCriteria
 * hook of its superclass.
 */
package vallalor;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

  /**
   * The date times must entered as hh:mm
   */
public class MyValidator extends AbstractValidator {

    /**
     * separator is the colon at index 2 of pattern; it is stripped out before the digits are
     * parsed.
     */
    String pattern ="a2:a5";
    char separator = pattern.charAt(2);
    int hhmm;

    public MyValidator(JDialog parent, JTextField c, String message) {
        super(parent, c, message);
    }

    @Override
    protected boolean validationCriteria(JComponent c) {

        // For "09:30", s becomes "0930" and hhmm becomes 930. Text that does not parse sets hhmm
        // to 0, which the next test rejects.
        String s = removeChar(((JTextField) c).getText(), separator);

        // if not a number no valid
        try{
        hhmm = Integer.parseInt(s);
        }catch(Exception e){hhmm=0;}
        if(hhmm==0){return false;}

        if(((JTextField) c).getText().equals("")){return false;}
        
        // Requiring length 5 with the colon at index 2 rejects forms such as "9:30" or "1:2:3".
        if(((JTextField) c).getText().length()!=5){return false;}

        if(((JTextField) c).getText().indexOf(":")!=2){return false;}

        // Digits only, hours 00-23 and minutes 00-59, so "24:00", "09:60" and "-1:30" fail.
        if(!s.matches("[0-9]{4}") || hhmm/100>23 || hhmm%100>59){return false;}
        
        
        return true;

    }

    /**
     * Builds a copy of s with every occurrence of c left out, for example "0930" from "09:30".
     */
    public static String removeChar(String s, char c) {
       String r = "";

       for (int i = 0; i < s.length(); i ++) {
          if (s.charAt(i) != c){r += s.charAt(i);}
       }

       return r;
    }

}
