package research.ch.cern.unicos.cpc.plugins;

import java.io.File;

import research.ch.cern.unicos.utilities.InstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * Stand-in for the host program: loads application.xml and instances.csv of the application
 * folder, takes the plugin from its class's getPluginManager() and starts a generation.
 */
public final class PluginRunner
{
  /** Arguments: the application folder and the plugin's class name. */
  public static void main(final String[] args) throws Exception
  {
    XMLConfigMapper.load(new File(args[0], "application.xml"));
    InstancesFacade.load(new File(args[0], "instances.csv"));
    ((ALogicGenerator) Class.forName(args[1]).getMethod("getPluginManager").invoke(null)).start();
  }
}
