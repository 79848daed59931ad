// Stand-in for the BI Beans search controls: they carry the filter of the results.
package oracle.dss.bicontext;

import javax.naming.directory.SearchControls;

public class BISearchControls extends SearchControls
{
  private BIFilter m_resultFilter = null;

  public void setResultFilter(BIFilter filter)
  {
    m_resultFilter = filter;
  }

  public BIFilter getResultFilter()
  {
    return m_resultFilter;
  }
}
