package research.ch.cern.unicos.cpc.utilities.siemens;

import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;

/** Stand-in for the host's Siemens PLC memory map: it maps nothing, since no member is called. */
public final class SiemensPLCMemoryMapper implements IPLCMemoryMapper
{
  public SiemensPLCMemoryMapper(final IInstancesFacade project, final String pluginId)
  {
  }
}
