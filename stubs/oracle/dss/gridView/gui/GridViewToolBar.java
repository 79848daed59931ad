// Stand-in for the BI Beans grid view toolbar.
package oracle.dss.gridView.gui;

import oracle.dss.dataView.gui.ToolBar;

public class GridViewToolBar extends ToolBar
{
  public GridViewToolBar()
  {
    super("Grid view");
  }
}
