// Stand-in for the BI Beans search result filter.
package oracle.dss.bicontext;

public interface BIFilter
{
  boolean evaluate(BISearchResult result);
}
