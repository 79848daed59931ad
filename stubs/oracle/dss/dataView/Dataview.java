// Stand-in for a BI Beans view: shows its query's selections as a grid, with no data values.
package oracle.dss.dataView;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.dss.dataSource.common.Query;

public class Dataview extends JPanel
{
  private Query m_query;
  private DefaultTableModel m_model = new DefaultTableModel();

  public Dataview(Query query)
  {
    super(new BorderLayout());
    m_query = query;
    query.addView(this);
    add(new JScrollPane(new JTable(m_model)));
    refresh();
  }

  public Object getDataSource()
  {
    return m_query;
  }

  // The header (the other dimensions, then the measures), then a row for each combination of the
  // other dimensions' members; the measure cells stay empty.
  public String[][] getRows()
  {
    Vector<String> dims = new Vector<String>(m_query.getDimensions());
    dims.remove(m_query.getMeasureDimension());
    Vector<String> header = new Vector<String>(dims);
    header.addAll(m_query.getMembers(m_query.getMeasureDimension()));
    Vector<String[]> rows = new Vector<String[]>();
    rows.add(new String[0]);
    for (String dim : dims)
    {
      Vector<String[]> product = new Vector<String[]>();
      for (String[] row : rows)
      {
        for (String member : m_query.getMembers(dim))
        {
          String[] longer = Arrays.copyOf(row, row.length + 1);
          longer[row.length] = member;
          product.add(longer);
        }
      }
      rows = product;
    }
    String[][] grid = new String[rows.size() + 1][];
    grid[0] = header.toArray(new String[0]);
    for (int i = 0; i < rows.size(); i++)
    {
      grid[i + 1] = Arrays.copyOf(rows.get(i), header.size());
      Arrays.fill(grid[i + 1], dims.size(), header.size(), "");
    }
    return grid;
  }

  // Redraws after the query's selections change
  public void refresh()
  {
    String[][] rows = getRows();
    m_model.setDataVector(Arrays.copyOfRange(rows, 1, rows.length), rows[0]);
    repaint();
  }
}
