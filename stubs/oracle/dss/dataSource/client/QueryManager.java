// Stand-in for the BI Beans query manager: it makes the queries of stored views.
package oracle.dss.dataSource.client;

import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryException;
import oracle.dss.metadataManager.client.MetadataManager;

public class QueryManager
{
  private MetadataManager m_metadataManager = null;

  public void setMetadataManager(MetadataManager mdm)
  {
    m_metadataManager = mdm;
  }

  // A query needs the MetadataManager that the view comes from
  public Query createQuery(String measureDimension) throws QueryException
  {
    if (m_metadataManager == null)
      throw new QueryException("The QueryManager has no MetadataManager", null);
    return new Query(measureDimension);
  }
}
