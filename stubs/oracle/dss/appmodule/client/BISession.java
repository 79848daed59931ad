// Stand-in for the BI Beans session: its config file on the classpath names the catalog folder.
package oracle.dss.appmodule.client;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dss.bicontext.ManagerFactory;

import org.w3c.dom.Document;

public class BISession
{
  private ManagerFactory m_managerFactory;

  public BISession(String configFile)
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(BISession.class.getResourceAsStream(configFile));
      String strCatalog = doc.getElementsByTagName("Catalog").item(0).getTextContent().trim();
      // The catalog folder is looked up on the classpath too
      m_managerFactory = new ManagerFactory(new File(BISession.class.getResource("/" + strCatalog).toURI()));
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Unable to read the session configuration " + configFile, e);
    }
  }

  public ManagerFactory getManagerFactory()
  {
    return m_managerFactory;
  }
}
