package research.ch.cern.unicos.cpc.utilities.siemens;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.InstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * Stand-in for the host's Siemens template functions. The DB of an instance is "DB_DeviceType."
 * (or "DB_simple_DeviceType." when the simple address is asked), and "" for an unknown instance.
 */
public final class S7Functions
{
  private static IInstancesFacade project;

  private static XMLConfigMapper config;

  public static void initialize()
  {
    project = InstancesFacade.getInstance();
    config = XMLConfigMapper.getInstance();
  }

  public static LinkedHashSet<IDeviceInstance> get_instances_FI(final String deviceType)
  {
    final LinkedHashSet<IDeviceInstance> found = new LinkedHashSet<>();
    for (final IDeviceInstance instance : project.getDeviceInstances())
    {
      if (deviceType.equals(instance.getAttributeData("DeviceType")))
      {
        found.add(instance);
      }
    }
    return found;
  }

  public static String s7db_id(final IInstancesFacade devices, final String name)
  {
    return s7db_id(devices, name, null, false);
  }

  public static String s7db_id(final IInstancesFacade devices, final String name, final boolean isDBSimpleRequested)
  {
    return s7db_id(devices, name, null, isDBSimpleRequested);
  }

  public static String s7db_id(final IInstancesFacade devices, final String name, final String deviceTypes)
  {
    return s7db_id(devices, name, deviceTypes, false);
  }

  /** The first instance of that name, and of one of the ','-separated device types when given. */
  public static String s7db_id(final IInstancesFacade devices, final String name, final String deviceTypes, final boolean isDBSimpleRequested)
  {
    final List<String> types = deviceTypes == null ? null : Arrays.asList(deviceTypes.split("\\s*,\\s*"));
    for (final IDeviceInstance instance : devices.getDeviceInstances())
    {
      if (name.equals(instance.getAttributeData("Name")) && (types == null || types.contains(instance.getAttributeData("DeviceType"))))
      {
        return s7db_id(instance, isDBSimpleRequested);
      }
    }
    return "";
  }

  public static String s7db_id(final IDeviceInstance instance, final boolean isDBSimpleRequested)
  {
    return (isDBSimpleRequested ? "DB_simple_" : "DB_") + instance.getAttributeData("DeviceType") + ".";
  }

  public static String getTargetDeviceInformationParam(final String parameterName, final String typeName)
  {
    return config.getTechnicalParameter("TargetDeviceInformation:" + typeName + ":" + parameterName);
  }
}
