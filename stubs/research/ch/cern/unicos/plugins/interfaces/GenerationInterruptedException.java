package research.ch.cern.unicos.plugins.interfaces;

/** Stand-in for the host's error of a generation that the user stopped. */
public class GenerationInterruptedException extends GenerationException
{
  public GenerationInterruptedException(final String message)
  {
    super(message);
  }
}
