// Stand-in for BI Beans query access: copies of a query's selections.
package oracle.dss.datautil;

import java.util.Vector;

import oracle.dss.dataSource.common.Query;
import oracle.dss.selection.Selection;

public class QueryAccess
{
  private Query m_query;

  public QueryAccess(Query query)
  {
    m_query = query;
  }

  public String getMeasureDimension(String dimensionType)
  {
    return m_query.getMeasureDimension();
  }

  // A copy: a change takes effect when it is applied to the query
  public Selection getSelection(String dimension)
  {
    return new Selection(dimension, new Vector<String>(m_query.getMembers(dimension)));
  }

  public void release()
  {
    m_query = null;
  }
}
