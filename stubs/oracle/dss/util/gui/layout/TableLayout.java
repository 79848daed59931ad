// Stand-in for the BI Beans table layout panel.
package oracle.dss.util.gui.layout;

import oracle.dss.dataView.Dataview;

public class TableLayout extends Layout
{
  public void setPagingControlAttributes(Dataview dv)
  {
    m_view = dv;
  }
}
