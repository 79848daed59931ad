// Stand-in for the BI Beans metadata manager: attaching opens the catalog folder.
package oracle.dss.metadataManager.client;

import java.io.File;

import oracle.dss.metadataManager.common.MDRoot;

public class MetadataManager
{
  private File m_catalog;
  private MDRoot m_root = null;

  public MetadataManager(File catalog)
  {
    m_catalog = catalog;
  }

  // 1 when attached, 0 when not
  public int getAttachStatus()
  {
    return (m_root != null) ? 1 : 0;
  }

  public void attach()
  {
    m_root = new MDRoot(m_catalog);
  }

  public MDRoot getMDRoot()
  {
    return m_root;
  }

  public void detach()
  {
    m_root = null;
  }

  // The stand-in holds no server resources to release
  public void free()
  {
  }
}
