// Stand-in for the BI Beans printer of a table.
package oracle.dss.table;

import oracle.dss.dataView.ViewPrinter;

public class TablePrinter extends ViewPrinter
{
  public TablePrinter(Table view)
  {
    super(view);
  }
}
