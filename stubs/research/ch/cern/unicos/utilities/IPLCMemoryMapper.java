package research.ch.cern.unicos.utilities;

/** Stand-in for the host's PLC memory map; the plugin calls none of its members. */
public interface IPLCMemoryMapper
{
}
