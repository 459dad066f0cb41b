package research.ch.cern.unicos.plugins.interfaces;

/** Stand-in for the host's plugin interface. */
public interface IPlugin
{
  String getId();
}
