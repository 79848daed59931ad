// Stand-in for the BI Beans graph view: its groups along the axis and its measures in the legend,
// with no bars, as there are no data values.
package oracle.dss.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;

import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.Dataview;

public class Graph extends Dataview implements UIGraph
{
  private static final Color[] COLORS = {Color.BLUE, Color.RED, Color.GREEN, Color.ORANGE, Color.MAGENTA};

  public Graph(Query query)
  {
    super(query);
    // The graph is drawn, not shown as a grid
    removeAll();
    setBackground(Color.WHITE);
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    String[][] rows = getRows();
    int nDims = ((Query)getDataSource()).getDimensions().size() - 1;
    int w = getWidth();
    int h = getHeight();
    g.setColor(Color.BLACK);
    g.drawLine(50, h - 40, w - 20, h - 40);
    g.drawLine(50, 40, 50, h - 40);
    for (int i = 1; i < rows.length; i++)
    {
      int x = 50 + (2 * i - 1) * (w - 70) / (2 * (rows.length - 1));
      g.drawLine(x, h - 40, x, h - 35);
      String label = String.join(" ", Arrays.copyOf(rows[i], nDims));
      g.drawString(label, x - g.getFontMetrics().stringWidth(label) / 2, h - 20);
    }
    for (int i = nDims; i < rows[0].length; i++)
    {
      int x = 60 + (i - nDims) * 120;
      g.setColor(COLORS[(i - nDims) % COLORS.length]);
      g.fillRect(x, 15, 10, 10);
      g.setColor(Color.BLACK);
      g.drawString(rows[0][i], x + 15, 25);
    }
  }
}
