// Stand-in for the BI Beans crosstab interface.
package oracle.dss.crosstab;

import oracle.dss.gridView.UIGridView;

public interface UICrosstab extends UIGridView
{
}
