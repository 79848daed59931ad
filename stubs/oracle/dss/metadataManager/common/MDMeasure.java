// Stand-in for a BI Beans measure: a calculated measure known by its unique ID.
package oracle.dss.metadataManager.common;

public class MDMeasure
{
  private String m_uniqueID;

  public MDMeasure(String uniqueID)
  {
    m_uniqueID = uniqueID;
  }

  public String getUniqueID()
  {
    return m_uniqueID;
  }
}
