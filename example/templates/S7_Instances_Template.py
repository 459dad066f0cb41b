# Global file: one line a PCO, then the OnOff instances.
from research.ch.cern.unicos.plugins.s7lg import S7LogicGenerator
plugin = S7LogicGenerator.getPluginManager()
pcos, config, allSections = params
cycle = plugin.getTargetDeviceInformationParam("Cycle", "ProcessControlObject")
for pco in pcos:
    name = pco.getDeviceName()
    group = plugin.getGroup(name)
    plugin.writeSiemensLogic("// %s %s group %d tsamp %g cycle %s all %s  " % (plugin.s7db_ref(name, "ProcessControlObject"), plugin.s7db_id(name, True), group, plugin.getTsamp(group), cycle, allSections))
for onOff in S7LogicGenerator.get_instances_FI("OnOff"):
    plugin.writeSiemensLogic("// OnOff " + onOff.getAttributeData("Name"))
