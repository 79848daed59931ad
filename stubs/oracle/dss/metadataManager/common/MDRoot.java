// Stand-in for the BI Beans catalog root: a folder with one properties file per stored object.
package oracle.dss.metadataManager.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.dss.bicontext.BISearchResult;
import oracle.dss.crosstab.Crosstab;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.Dataview;
import oracle.dss.graph.Graph;
import oracle.dss.selection.Selection;
import oracle.dss.table.Table;
import oracle.dss.util.BIException;

public class MDRoot
{
  private static final String EXT = ".properties";

  private File m_folder;

  public MDRoot(File folder)
  {
    m_folder = folder;
  }

  // The stored view, over a query made by the env's "QueryManager"
  public Object lookup(String name, Hashtable env) throws BIException
  {
    Properties p = load(name);
    Query query = ((QueryManager)env.get("QueryManager")).createQuery(p.getProperty("measureDimension"));
    for (String dim : Selection.split(p.getProperty("dimensions")))
      query.applySelection(new Selection(dim, Selection.split(p.getProperty(dim))));
    String type = p.getProperty("type");
    if (type.equals("Graph"))
      return new Graph(query);
    if (type.equals("Table"))
      return new Table(query);
    if (type.equals("Crosstab"))
      return new Crosstab(query);
    throw new MetadataManagerException(name + " is a " + type + ", not a view", null);
  }

  // Stores the view's type and its query's current selections under the name
  public void rebind(String name, Object view) throws MetadataManagerException
  {
    Query query = (Query)((Dataview)view).getDataSource();
    Properties p = new Properties();
    p.setProperty("type", view.getClass().getSimpleName());
    p.setProperty("measureDimension", query.getMeasureDimension());
    p.setProperty("dimensions", String.join(",", query.getDimensions()));
    for (String dim : query.getDimensions())
      p.setProperty(dim, String.join(",", query.getMembers(dim)));
    try (OutputStream out = new FileOutputStream(new File(m_folder, name + EXT)))
    {
      p.store(out, null);
    }
    catch (IOException e)
    {
      throw new MetadataManagerException("Unable to store " + name, e);
    }
  }

  // Every stored object with its type, by name
  public Vector<BISearchResult> list() throws MetadataManagerException
  {
    Vector<BISearchResult> results = new Vector<BISearchResult>();
    String[] files = m_folder.list();
    Arrays.sort(files);
    for (String file : files)
    {
      if (file.endsWith(EXT))
      {
        String name = file.substring(0, file.length() - EXT.length());
        results.add(new BISearchResult(name, load(name).getProperty("type")));
      }
    }
    return results;
  }

  private Properties load(String name) throws MetadataManagerException
  {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(new File(m_folder, name + EXT)))
    {
      p.load(in);
    }
    catch (IOException e)
    {
      throw new MetadataManagerException("No object named " + name + " in the catalog", e);
    }
    return p;
  }
}
