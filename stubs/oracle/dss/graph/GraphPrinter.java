// Stand-in for the BI Beans printer of a graph.
package oracle.dss.graph;

import oracle.dss.dataView.ViewPrinter;

public class GraphPrinter extends ViewPrinter
{
  public GraphPrinter(Graph view)
  {
    super(view);
  }
}
