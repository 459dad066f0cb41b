# Runs once, after all files are written.
from research.ch.cern.unicos.plugins.s7lg import S7LogicGenerator
print "Generated with resources " + S7LogicGenerator.getPluginManager().getApplicationInfo("ResourcesVersion")
