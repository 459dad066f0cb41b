# Dependent logic of an OnOff device of a PCO.
from research.ch.cern.unicos.plugins.s7lg import S7LogicGenerator
plugin = S7LogicGenerator.getPluginManager()
pco, device = params
name = device.getDeviceName()
plugin.writeSiemensLogic("FUNCTION %s_DL : VOID\n" % name)
plugin.writeSiemensLogic("%s%s.AuOnR := %s%s.RunOSt;\n" % (plugin.s7db_id(name, "OnOff", False), name, plugin.s7db_id(pco.getDeviceName()), pco.getDeviceName()))
