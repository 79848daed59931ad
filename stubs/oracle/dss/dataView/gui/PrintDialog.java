// Stand-in for the BI Beans print dialog: with no printer here, it prints to a PostScript file.
package oracle.dss.dataView.gui;

import java.awt.Frame;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dss.dataView.ViewPrinter;

public class PrintDialog extends JEWTDialog
{
  private JTextField m_file = new JTextField(new File(System.getProperty("user.home"), "view.ps").getPath(), 30);

  public PrintDialog(Frame parent, ViewPrinter printer)
  {
    super(parent, "Print", 3);
    JPanel pnl = new JPanel();
    pnl.add(new JLabel("PostScript file:"));
    pnl.add(m_file);
    setContent(pnl);
    m_btnOK.setText("Print");
    m_btnOK.addActionListener(e -> print(printer));
    pack();
    setLocationRelativeTo(parent);
  }

  private void print(ViewPrinter printer)
  {
    try (FileOutputStream out = new FileOutputStream(m_file.getText()))
    {
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out));
      job.setPrintable(printer);
      job.print();
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(this, "Unable to print: " + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }
}
