// Stand-in for the BI Beans query builder: each dimension's selected members, editable, and the
// view's layout panel.
package oracle.dss.queryBuilder;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dss.dataSource.common.Query;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.selection.Selection;
import oracle.dss.util.gui.layout.Layout;

public class QueryBuilder
{
  private Frame m_parent;
  private Query m_query = null;
  private Layout m_layout = null;
  private boolean m_bVisible = false;

  public QueryBuilder(Frame parent)
  {
    m_parent = parent;
  }

  // The stand-in has only the tabbed mode
  public void setMode(String mode)
  {
  }

  // The members come from the query, so the MetadataManager is not needed
  public void setMetadataManager(MetadataManager mdm)
  {
  }

  public void setQuery(Query query)
  {
    m_query = query;
  }

  // Does not block: run() shows the builder
  public void setVisible(boolean bVisible)
  {
    m_bVisible = bVisible;
  }

  public void setViewLayoutPanel(Layout layout)
  {
    m_layout = layout;
  }

  // Shows the builder modally; OK applies each changed selection to the query
  public void run()
  {
    if (!m_bVisible)
      return;
    JPanel pnlDims = new JPanel(new GridLayout(0, 2, 5, 5));
    Map<String, JTextField> fields = new LinkedHashMap<String, JTextField>();
    for (String dim : m_query.getDimensions())
    {
      fields.put(dim, new JTextField(String.join(", ", m_query.getMembers(dim)), 30));
      pnlDims.add(new JLabel(dim));
      pnlDims.add(fields.get(dim));
    }
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Dimensions", pnlDims);
    if (m_layout != null)
      tabs.addTab("Layout", m_layout);
    JEWTDialog dlg = new JEWTDialog(m_parent, "Query Builder", 3);
    dlg.setContent(tabs);
    dlg.setCenterOver(m_parent);
    if (dlg.runDialog())
    {
      for (Map.Entry<String, JTextField> e : fields.entrySet())
      {
        Vector<String> members = Selection.split(e.getValue().getText());
        if (!members.equals(m_query.getMembers(e.getKey())))
          m_query.applySelection(new Selection(e.getKey(), members));
      }
    }
    dlg.dispose();
  }
}
