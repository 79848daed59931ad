// Stand-in for a BI Beans exception.
package oracle.dss.metadataManager.common;

import oracle.dss.util.BIException;

public class MetadataManagerException extends BIException
{
  public MetadataManagerException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
