package research.ch.cern.unicos.templateshandling;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the host's template folders: the system path, searched in the order it was given. */
public final class TemplatesProcessor
{
  private static final TemplatesProcessor INSTANCE = new TemplatesProcessor();

  private final Set<File> systemPath = new LinkedHashSet<>();

  public static TemplatesProcessor getInstance()
  {
    return INSTANCE;
  }

  public void addSystemPath(final File folder)
  {
    systemPath.add(folder);
  }

  Set<File> getSystemPath()
  {
    return systemPath;
  }

  /** A template that is not a file is looked up in the system path folders. */
  File find(final String template)
  {
    final File file = new File(template);
    if (!file.isFile())
    {
      for (final File folder : systemPath)
      {
        final File found = new File(folder, template);
        if (found.isFile())
        {
          return found;
        }
      }
    }
    return file;
  }
}
