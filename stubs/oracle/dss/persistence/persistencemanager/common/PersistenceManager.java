// Stand-in for the BI Beans persistence manager: the programs only look it up.
package oracle.dss.persistence.persistencemanager.common;

public class PersistenceManager
{
}
