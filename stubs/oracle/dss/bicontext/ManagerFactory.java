// Stand-in for the BI Beans manager factory: one manager of each type per session.
package oracle.dss.bicontext;

import java.io.File;
import java.util.Hashtable;

import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.persistence.persistencemanager.common.PersistenceManager;

public class ManagerFactory
{
  private File m_catalog;
  private Object[] m_managers = new Object[3];

  public ManagerFactory(File catalog)
  {
    m_catalog = catalog;
  }

  // Type 0: PersistenceManager, 1: MetadataManager, 2: QueryManager
  public Object lookupManager(int type, Hashtable env, boolean create)
  {
    if (m_managers[type] == null && create)
    {
      if (type == 0)
        m_managers[type] = new PersistenceManager();
      else if (type == 1)
        m_managers[type] = new MetadataManager(m_catalog);
      else
        m_managers[type] = new QueryManager();
    }
    return m_managers[type];
  }
}
