// Stand-in for a BI Beans selection: the members chosen in one dimension, by steps.
package oracle.dss.selection;

import java.util.Vector;

import oracle.dss.selection.step.MemberStep;

public class Selection
{
  private String m_dimension;
  private Vector<MemberStep> m_steps = new Vector<MemberStep>();

  public Selection(String dimension, Vector<String> members)
  {
    m_dimension = dimension;
    MemberStep step = new MemberStep();
    step.setMembers(members);
    addStep(step);
  }

  // The members of a comma-separated list
  public static Vector<String> split(String list)
  {
    Vector<String> members = new Vector<String>();
    for (String member : list.split(","))
      if (!member.trim().isEmpty())
        members.add(member.trim());
    return members;
  }

  public String getDimension()
  {
    return m_dimension;
  }

  public MemberStep getStep(int i)
  {
    return m_steps.get(i);
  }

  public void removeAllSteps()
  {
    m_steps.clear();
  }

  public void addStep(MemberStep step)
  {
    m_steps.add(step);
  }

  // The members of all steps, in order
  public Vector<String> getMembers()
  {
    Vector<String> members = new Vector<String>();
    for (MemberStep step : m_steps)
      members.addAll(step.getMembers());
    return members;
  }
}
