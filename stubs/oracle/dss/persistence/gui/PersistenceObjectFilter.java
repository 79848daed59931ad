// Stand-in for a BI Beans chooser filter.
package oracle.dss.persistence.gui;

import javax.naming.directory.SearchControls;

public interface PersistenceObjectFilter
{
  SearchControls getSearchControls();

  String getDisplayText();
}
