// Stand-in for the BI Beans graph toolbar.
package oracle.dss.graph.gui;

import oracle.dss.dataView.gui.ToolBar;

public class GraphToolBar extends ToolBar
{
  public GraphToolBar()
  {
    super("Graph");
  }
}
