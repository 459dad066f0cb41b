package research.ch.cern.unicos.utilities;

/** Stand-in for the host's device instance: one row of the instances file. */
public interface IDeviceInstance
{
  String getAttributeData(String attribute);
}
