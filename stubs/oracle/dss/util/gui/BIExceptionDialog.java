// Stand-in for the BI Beans exception dialog: the message and the stack trace.
package oracle.dss.util.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BIExceptionDialog extends JDialog
{
  public BIExceptionDialog(Frame parent, Throwable t, String title, String message, Object help)
  {
    super(parent, title, true);
    StringWriter trace = new StringWriter();
    t.printStackTrace(new PrintWriter(trace));
    JTextArea text = new JTextArea(message + "\n\n" + trace);
    text.setEditable(false);
    JButton btnClose = new JButton("Close");
    btnClose.addActionListener(e -> setVisible(false));
    JPanel pnlButtons = new JPanel();
    pnlButtons.add(btnClose);
    getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
  }

  public void display()
  {
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }
}
