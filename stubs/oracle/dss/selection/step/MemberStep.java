// Stand-in for a BI Beans member step: a list of members added to a selection.
package oracle.dss.selection.step;

import java.util.Vector;

public class MemberStep
{
  private Vector<String> m_members = new Vector<String>();

  public Vector<String> getMembers()
  {
    return m_members;
  }

  public void setMembers(Vector<String> members)
  {
    m_members = members;
  }

  // The stand-in's steps only add their members, so the action is not kept
  public void setAction(int action)
  {
  }
}
