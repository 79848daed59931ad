// Stand-in for the BI Beans printer of a crosstab.
package oracle.dss.crosstab;

import oracle.dss.dataView.ViewPrinter;

public class CrosstabPrinter extends ViewPrinter
{
  public CrosstabPrinter(Crosstab view)
  {
    super(view);
  }
}
