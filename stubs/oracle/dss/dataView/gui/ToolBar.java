// Stand-in for a BI Beans view toolbar: it names the view it works on.
package oracle.dss.dataView.gui;

import javax.swing.JLabel;
import javax.swing.JToolBar;

import oracle.dss.dataView.Dataview;

public class ToolBar extends JToolBar
{
  private JLabel m_label = new JLabel();

  public ToolBar(String name)
  {
    super(name);
    setFloatable(false);
    add(m_label);
  }

  public void setDataView(Dataview dv)
  {
    m_label.setText(getName() + " toolbar: " + dv.getClass().getSimpleName());
  }
}
