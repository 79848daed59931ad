// Stand-in for a BI Beans exception that the programs declare; the stand-in never throws it.
package oracle.dss.selection.step;

import oracle.dss.util.BIException;

public class InvalidStepArgException extends BIException
{
  public InvalidStepArgException(String message, Throwable cause)
  {
    super(message, cause);
  }
}

