package research.ch.cern.unicos.utilities.dependencytree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import research.ch.cern.unicos.cpc.plugins.ALogicGenerator;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IInstancesFacade;

/**
 * Stand-in for the host's dependency tree: each ProcessControlObject is a PCO, and a device whose
 * Master names a PCO depends on it. Sections come from the plugin parameter Sections:DeviceType,
 * selection from GeneralData:SelectedDevices and user logic files from UserLogic:device:section.
 */
public final class DependencyTree
{
  private final Map<String, Device> pcos = new LinkedHashMap<>();

  private String error;

  public DependencyTree(final IInstancesFacade project, final ALogicGenerator plugin)
  {
    final List<String> selection = list(plugin.getPluginParameter("GeneralData:SelectedDevices"));
    // The PCOs come first, so that a device may name a PCO found later in the file.
    for (final boolean pcoPass : new boolean[] {true, false})
    {
      for (final IDeviceInstance instance : project.getDeviceInstances())
      {
        final String name = instance.getAttributeData("Name");
        final String master = instance.getAttributeData("Master");
        if (pcoPass != "ProcessControlObject".equals(instance.getAttributeData("DeviceType")) || !pcoPass && (master == null || master.isEmpty()))
        {
          continue;
        }
        final List<Section> sections = new ArrayList<>();
        for (final String type : list(plugin.getPluginParameter("Sections:" + instance.getAttributeData("DeviceType"))))
        {
          sections.add(new Section(type, plugin.getPluginParameter("UserLogic:" + name + ":" + type), selection.contains(name)));
        }
        if (pcoPass)
        {
          pcos.put(name, new Device(name, sections));
        }
        else if (pcos.containsKey(master))
        {
          pcos.get(master).getDependentDevices().add(new Device(name, sections));
        }
        else if (error == null)
        {
          error = "The master " + master + " of the device " + name + " is not a PCO";
        }
      }
    }
  }

  private static List<String> list(final String value)
  {
    return value == null || value.isBlank() ? List.of() : Arrays.asList(value.trim().split("\\s*,\\s*"));
  }

  public List<Device> getPCODependencies() throws DependencyTreeException
  {
    if (error != null)
    {
      throw new DependencyTreeException(error);
    }
    return new ArrayList<>(pcos.values());
  }

  public boolean areSectionsSelected()
  {
    return pcos.values().stream().flatMap(pco -> Stream.concat(Stream.of(pco), pco.getDependentDevices().stream()))
        .flatMap(device -> device.getSections().stream()).anyMatch(Section::getGenerateSection);
  }
}
