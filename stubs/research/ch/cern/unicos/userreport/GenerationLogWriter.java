package research.ch.cern.unicos.userreport;

import java.util.List;
import java.util.logging.Logger;

import research.ch.cern.unicos.utilities.dependencytree.Device;

/** Stand-in for the host's generation statistics: logs how many devices the generation has. */
public final class GenerationLogWriter
{
  private static final Logger LOGGER = Logger.getLogger(GenerationLogWriter.class.getName());

  public static void write(final String resourcesVersion, final List<Device> pcos)
  {
    final int dependents = pcos.stream().mapToInt(pco -> pco.getDependentDevices().size()).sum();
    LOGGER.info(() -> "Resources " + resourcesVersion + ": " + pcos.size() + " PCOs, " + dependents + " dependent devices");
  }
}
