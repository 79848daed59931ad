// Stand-in for a BI Beans exception that the programs declare; the stand-in never throws it.
package oracle.dss.selection;

import oracle.dss.util.BIException;

public class SelectionException extends BIException
{
  public SelectionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}

