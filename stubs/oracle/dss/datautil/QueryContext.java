// Stand-in for the BI Beans query context.
package oracle.dss.datautil;

public interface QueryContext
{
}
