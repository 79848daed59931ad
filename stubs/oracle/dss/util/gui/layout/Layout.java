// Stand-in for the BI Beans layout panel: which dimensions lie on which edge of the view.
package oracle.dss.util.gui.layout;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.Dataview;
import oracle.dss.graph.UIGraph;

public class Layout extends JPanel
{
  protected Dataview m_view = null;

  public Layout()
  {
    super(new GridLayout(0, 1));
  }

  public void setLayoutContext(Query query)
  {
    removeAll();
    Vector<String> others = new Vector<String>(query.getDimensions());
    others.remove(query.getMeasureDimension());
    boolean bGraph = m_view instanceof UIGraph;
    add(new JLabel((bGraph ? "Series (legend): " : "Columns: ") + query.getMeasureDimension()));
    add(new JLabel((bGraph ? "Groups (axis): " : "Rows: ") + String.join(", ", others)));
  }
}
