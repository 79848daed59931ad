// Stand-in for a BI Beans query: each dimension's selection, with no OLAP data behind it.
package oracle.dss.dataSource.common;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import oracle.dss.dataView.Dataview;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.datautil.QueryContext;
import oracle.dss.selection.Selection;

public class Query implements QueryContext
{
  private String m_measureDimension;
  private LinkedHashMap<String, Selection> m_selections = new LinkedHashMap<String, Selection>();
  // The views over this query, redrawn when a selection changes
  private Vector<Dataview> m_views = new Vector<Dataview>();

  public Query(String measureDimension)
  {
    m_measureDimension = measureDimension;
  }

  public QueryAccess createQueryAccess()
  {
    return new QueryAccess(this);
  }

  // Replaces the selection of its dimension
  public void applySelection(Selection selection)
  {
    m_selections.put(selection.getDimension(), selection);
    for (Dataview dv : m_views)
      dv.refresh();
  }

  public String getMeasureDimension()
  {
    return m_measureDimension;
  }

  public Set<String> getDimensions()
  {
    return m_selections.keySet();
  }

  public Vector<String> getMembers(String dimension)
  {
    return m_selections.get(dimension).getMembers();
  }

  public void addView(Dataview dv)
  {
    m_views.add(dv);
  }
}
