// Stand-in for the BI Beans graph layout panel.
package oracle.dss.graph.gui;

import oracle.dss.dataView.Dataview;
import oracle.dss.graph.UIGraph;
import oracle.dss.util.gui.layout.Layout;

public class GraphLayout extends Layout
{
  public void setGraph(UIGraph graph)
  {
    m_view = (Dataview)graph;
  }
}
