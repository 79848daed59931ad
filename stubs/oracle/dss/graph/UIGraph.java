// Stand-in for the BI Beans graph interface.
package oracle.dss.graph;

public interface UIGraph
{
}
