package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the host's application configuration: a properties XML file, loaded by load(File)
 * and then the current one.
 */
public final class XMLConfigMapper
{
  private static XMLConfigMapper instance;

  private final Properties entries = new Properties();

  public static void load(final File file) throws IOException
  {
    final XMLConfigMapper loaded = new XMLConfigMapper();
    try (InputStream in = new FileInputStream(file))
    {
      loaded.entries.loadFromXML(in);
    }
    instance = loaded;
  }

  public static XMLConfigMapper getInstance()
  {
    return instance;
  }

  public String getTechnicalParameter(final String name)
  {
    return entries.getProperty(name);
  }

  public String getApplicationParameter(final String name)
  {
    return entries.getProperty("ApplicationData:" + name);
  }

  /** The entries whose names start with the prefix, keyed by the rest of the name, in name order. */
  public Map<String, Object> getTechnicalParametersMap(final String prefix)
  {
    final Map<String, Object> map = new TreeMap<>();
    for (final String name : entries.stringPropertyNames())
    {
      if (name.startsWith(prefix))
      {
        map.put(name.substring(prefix.length()), entries.getProperty(name));
      }
    }
    return map;
  }
}
