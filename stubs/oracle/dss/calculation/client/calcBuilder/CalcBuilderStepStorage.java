// Stand-in for the BI Beans calculation builder: asks for the name of the new calculated measure.
package oracle.dss.calculation.client.calcBuilder;

import java.awt.Frame;

import javax.swing.JOptionPane;

import oracle.dss.datautil.QueryContext;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDMeasure;

public class CalcBuilderStepStorage
{
  private Frame m_parent = null;

  public CalcBuilderStepStorage(Object step, Object storage, QueryContext queryContext, MetadataManager mdm)
  {
  }

  public void setParentFrame(Frame parent)
  {
    m_parent = parent;
  }

  // The new measure, null on Cancel or with no name
  public Object invoke()
  {
    String strName = JOptionPane.showInputDialog(m_parent, "Name of the new calculated measure:", "Calculation Builder", JOptionPane.QUESTION_MESSAGE);
    if (strName == null || strName.trim().isEmpty())
      return null;
    return new MDMeasure(strName.trim());
  }
}
