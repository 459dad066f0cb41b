# PCO section: the PCO's logic function.
from research.ch.cern.unicos.plugins.s7lg import S7LogicGenerator
plugin = S7LogicGenerator.getPluginManager()
name = params[0].getDeviceName()
plugin.writeSiemensLogic("FUNCTION %s_CL : VOID\n" % name)
plugin.writeSiemensLogic("%sAuOnR := TRUE;\nEND_FUNCTION\n" % plugin.s7db_ref(name, "ProcessControlObject"))
