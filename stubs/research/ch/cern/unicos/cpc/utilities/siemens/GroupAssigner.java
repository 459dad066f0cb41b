package research.ch.cern.unicos.cpc.utilities.siemens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IInstancesFacade;

/**
 * Stand-in for the host's group assignment: each PCO, in file order, opens the next group
 * (1, 2, ...) sampled at its SamplingTime, and a device is in its Master's group.
 */
public final class GroupAssigner
{
  private final Map<String, Integer> groups = new HashMap<>();

  private final List<Float> samplingTimes = new ArrayList<>();

  public GroupAssigner(final IInstancesFacade project)
  {
    for (final IDeviceInstance instance : project.getDeviceInstances())
    {
      if ("ProcessControlObject".equals(instance.getAttributeData("DeviceType")))
      {
        samplingTimes.add(Float.parseFloat(instance.getAttributeData("SamplingTime")));
        groups.put(instance.getAttributeData("Name"), samplingTimes.size());
      }
    }
    for (final IDeviceInstance instance : project.getDeviceInstances())
    {
      final Integer group = groups.get(instance.getAttributeData("Master"));
      if (group != null)
      {
        groups.putIfAbsent(instance.getAttributeData("Name"), group);
      }
    }
  }

  public int getGroup(final String name) throws Exception
  {
    final Integer group = groups.get(name);
    if (group == null)
    {
      throw new Exception("The device " + name + " is in no group");
    }
    return group;
  }

  public float getTsamp(final int group)
  {
    return samplingTimes.get(group - 1);
  }
}
