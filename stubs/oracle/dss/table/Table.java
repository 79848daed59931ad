// Stand-in for the BI Beans table view.
package oracle.dss.table;

import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.Dataview;

public class Table extends Dataview implements UITable
{
  public Table(Query query)
  {
    super(query);
  }
}
