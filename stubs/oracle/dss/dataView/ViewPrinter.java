// Stand-in for the BI Beans view printer: paints the view on one page.
package oracle.dss.dataView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class ViewPrinter implements Printable
{
  private Dataview m_view;

  public ViewPrinter(Dataview view)
  {
    m_view = view;
  }

  // The view, scaled down to fit the printable area
  public int print(Graphics g, PageFormat pf, int page)
  {
    if (page > 0)
      return NO_SUCH_PAGE;
    Graphics2D g2 = (Graphics2D)g;
    g2.translate(pf.getImageableX(), pf.getImageableY());
    double scale = Math.min(1, Math.min(pf.getImageableWidth() / m_view.getWidth(), pf.getImageableHeight() / m_view.getHeight()));
    g2.scale(scale, scale);
    m_view.printAll(g2);
    return PAGE_EXISTS;
  }
}
