package research.ch.cern.unicos.plugins.interfaces;

import research.ch.cern.unicos.utilities.IPLCMemoryMapper;

/** Stand-in for the host's interface of a logic generation plugin. */
public interface ILogicPlugin
{
  IPLCMemoryMapper getPLCMemoryMapper();
}
