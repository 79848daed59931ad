// Stand-in for the BI Beans table interface.
package oracle.dss.table;

import oracle.dss.gridView.UIGridView;

public interface UITable extends UIGridView
{
}
