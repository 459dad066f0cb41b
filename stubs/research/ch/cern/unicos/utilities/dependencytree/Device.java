package research.ch.cern.unicos.utilities.dependencytree;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's device of the dependency tree: its sections and the devices that depend on it. */
public final class Device
{
  private final String deviceName;

  private final List<Section> sections;

  private final List<Device> dependentDevices = new ArrayList<>();

  Device(final String deviceName, final List<Section> sections)
  {
    this.deviceName = deviceName;
    this.sections = sections;
  }

  public String getDeviceName()
  {
    return deviceName;
  }

  public List<Section> getSections()
  {
    return sections;
  }

  public List<Device> getDependentDevices()
  {
    return dependentDevices;
  }
}
