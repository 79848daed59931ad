// Stand-in for the BI Beans window helpers.
package oracle.bali.ewt.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowUtils
{
  // Places the window in the middle of the screen
  public static void centerWindow(Window window)
  {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    window.setLocation((d.width - window.getWidth()) / 2, (d.height - window.getHeight()) / 2);
  }
}
