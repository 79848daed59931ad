// Stand-in for the BI Beans crosstab view.
package oracle.dss.crosstab;

import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.Dataview;

public class Crosstab extends Dataview implements UICrosstab
{
  public Crosstab(Query query)
  {
    super(query);
  }
}
