package research.ch.cern.unicos.utilities.dependencytree;

import research.ch.cern.unicos.plugins.interfaces.GenerationException;

/** Stand-in for the host's error in the dependency tree of the devices. */
public class DependencyTreeException extends GenerationException
{
  public DependencyTreeException(final String message)
  {
    super(message);
  }
}
