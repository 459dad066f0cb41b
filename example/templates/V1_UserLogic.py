# User logic of V1, run after its section template.
plugin.writeSiemensLogic("// user logic of %s\nEND_FUNCTION\n" % device.getDeviceName())
