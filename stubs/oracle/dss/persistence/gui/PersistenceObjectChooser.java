// Stand-in for the BI Beans catalog chooser: lists what the default filter lets through.
package oracle.dss.persistence.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.naming.directory.SearchControls;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dss.bicontext.BIFilter;
import oracle.dss.bicontext.BISearchControls;
import oracle.dss.bicontext.BISearchResult;
import oracle.dss.metadataManager.common.MDRoot;
import oracle.dss.metadataManager.common.MetadataManagerException;

public class PersistenceObjectChooser
{
  private MDRoot m_root;
  private LinkedHashMap<String, PersistenceObjectFilter> m_filters = new LinkedHashMap<String, PersistenceObjectFilter>();
  private String m_defaultFilter = "All Types";
  private JTextField m_name = new JTextField(30);

  public PersistenceObjectChooser(MDRoot root)
  {
    m_root = root;
    // The built-in filter lets every object through
    addPersistenceObjectFilter(new PersistenceObjectFilter()
    {
      public SearchControls getSearchControls()
      {
        return new BISearchControls();
      }

      public String getDisplayText()
      {
        return "All Types";
      }
    });
  }

  public void addPersistenceObjectFilter(PersistenceObjectFilter filter)
  {
    m_filters.put(filter.getDisplayText(), filter);
  }

  public void removePersistenceObjectFilter(String displayText)
  {
    m_filters.remove(displayText);
  }

  public void setDefaultPersistenceObjectFilter(String displayText)
  {
    m_defaultFilter = displayText;
  }

  public int showOpenDialog(Component parent) throws MetadataManagerException
  {
    return showDialog(parent, "Open");
  }

  public int showSaveDialog(Component parent) throws MetadataManagerException
  {
    return showDialog(parent, "Save");
  }

  public String getSelectedObjectPathName()
  {
    return m_name.getText().trim();
  }

  // 3 when the user confirms, 2 on Cancel
  private int showDialog(Component parent, String title) throws MetadataManagerException
  {
    BIFilter filter = ((BISearchControls)m_filters.get(m_defaultFilter).getSearchControls()).getResultFilter();
    Vector<String> names = new Vector<String>();
    for (BISearchResult result : m_root.list())
      if (filter == null || filter.evaluate(result))
        names.add(result.getName());
    JList<String> list = new JList<String>(names);
    list.addListSelectionListener(e -> m_name.setText(list.getSelectedValue()));
    JPanel pnl = new JPanel(new BorderLayout(5, 5));
    pnl.add(new JLabel(m_defaultFilter), BorderLayout.NORTH);
    pnl.add(new JScrollPane(list), BorderLayout.CENTER);
    pnl.add(m_name, BorderLayout.SOUTH);
    JEWTDialog dlg = new JEWTDialog(JOptionPane.getFrameForComponent(parent), title, 3);
    dlg.setContent(pnl);
    dlg.setCenterOver(parent);
    dlg.getRootPane().getDefaultButton().setText(title);
    boolean bOK = dlg.runDialog();
    dlg.dispose();
    return bOK ? 3 : 2;
  }
}
