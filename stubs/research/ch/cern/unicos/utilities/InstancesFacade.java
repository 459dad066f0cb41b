package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host's device instances: a ';'-separated file whose first row names the
 * attributes, loaded by load(File) and then the current one.
 */
public final class InstancesFacade implements IInstancesFacade
{
  private static InstancesFacade instance;

  private final List<IDeviceInstance> devices = new ArrayList<>();

  public static void load(final File file) throws IOException
  {
    final List<String> rows = Files.readAllLines(file.toPath());
    final List<String> attributes = Arrays.asList(rows.get(0).split(";", -1));
    final InstancesFacade loaded = new InstancesFacade();
    for (final String row : rows.subList(1, rows.size()))
    {
      if (!row.isBlank())
      {
        final List<String> values = Arrays.asList(row.split(";", -1));
        loaded.devices.add(attribute ->
        {
          // An unknown attribute, or a missing trailing column, reads as null.
          final int column = attributes.indexOf(attribute);
          return column >= 0 && column < values.size() ? values.get(column) : null;
        });
      }
    }
    instance = loaded;
  }

  public static InstancesFacade getInstance()
  {
    return instance;
  }

  @Override
  public List<IDeviceInstance> getDeviceInstances()
  {
    return devices;
  }
}
