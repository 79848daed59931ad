// Stand-in for the BI Beans dialog: modal, with OK and Cancel.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JEWTDialog extends JDialog
{
  protected JButton m_btnOK = new JButton("OK");
  private boolean m_bOK = false;
  private Component m_centerOver = null;

  // The stand-in offers one set of buttons: OK and Cancel
  public JEWTDialog(Frame parent, String title, int buttons)
  {
    super(parent, title, true);
    JButton btnCancel = new JButton("Cancel");
    m_btnOK.addActionListener(e -> close(true));
    btnCancel.addActionListener(e -> close(false));
    JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlButtons.add(m_btnOK);
    pnlButtons.add(btnCancel);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(m_btnOK);
  }

  public void setCenterOver(Component c)
  {
    m_centerOver = c;
  }

  public void setContent(Component c)
  {
    getContentPane().add(c, BorderLayout.CENTER);
  }

  // Shows the dialog until it is closed; true on OK
  public boolean runDialog()
  {
    pack();
    setLocationRelativeTo(m_centerOver);
    setVisible(true);
    return m_bOK;
  }

  private void close(boolean bOK)
  {
    m_bOK = bOK;
    setVisible(false);
  }
}
