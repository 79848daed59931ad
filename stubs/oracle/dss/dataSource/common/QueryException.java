// Stand-in for a BI Beans exception.
package oracle.dss.dataSource.common;

import oracle.dss.util.BIException;

public class QueryException extends BIException
{
  public QueryException(String message, Throwable cause)
  {
    super(message, cause);
  }
}

