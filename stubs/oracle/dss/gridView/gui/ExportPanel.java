// Stand-in for the BI Beans export panel: writes a grid view to a CSV file.
package oracle.dss.gridView.gui;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dss.gridView.UIGridView;

public class ExportPanel extends JPanel
{
  private UIGridView m_gridView;
  private JTextField m_file = new JTextField(new File(System.getProperty("user.home"), "export.csv").getPath(), 30);

  public ExportPanel(Frame parent, UIGridView gridView)
  {
    m_gridView = gridView;
    add(new JLabel("CSV file:"));
    add(m_file);
  }

  // Writes the grid's rows, headers included; false when the file can't be written
  public boolean apply()
  {
    try (PrintWriter out = new PrintWriter(m_file.getText(), "UTF-8"))
    {
      for (String[] row : m_gridView.getRows())
        out.println(String.join(",", row));
      return true;
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, "Unable to export: " + e.getMessage(), "Export", JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }
}
