// Stand-in for the BI Beans grid view interface.
package oracle.dss.gridView;

public interface UIGridView
{
  String[][] getRows();
}
