// Stand-in for a BI Beans search result: one catalog object.
package oracle.dss.bicontext;

public class BISearchResult
{
  private String m_name;
  private String m_objectType;

  public BISearchResult(String name, String objectType)
  {
    m_name = name;
    m_objectType = objectType;
  }

  public String getName()
  {
    return m_name;
  }

  public String getObjectType()
  {
    return m_objectType;
  }
}
