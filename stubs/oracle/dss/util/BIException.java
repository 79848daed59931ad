// Stand-in for the BI Beans base exception.
package oracle.dss.util;

public class BIException extends Exception
{
  public BIException(String message, Throwable cause)
  {
    super(message, cause);
  }

  // The deepest cause, this exception itself when it has none
  public Throwable getBIRootCause()
  {
    Throwable t = this;
    while (t.getCause() != null)
      t = t.getCause();
    return t;
  }
}
