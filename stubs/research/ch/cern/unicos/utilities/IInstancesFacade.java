package research.ch.cern.unicos.utilities;

import java.util.List;

/** Stand-in for the host's access to the device instances of the application. */
public interface IInstancesFacade
{
  List<IDeviceInstance> getDeviceInstances();
}
