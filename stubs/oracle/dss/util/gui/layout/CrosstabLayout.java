// Stand-in for the BI Beans crosstab layout panel.
package oracle.dss.util.gui.layout;

import oracle.dss.dataView.Dataview;

public class CrosstabLayout extends Layout
{
  public void setPagingControlAttributes(Dataview dv)
  {
    m_view = dv;
  }
}
