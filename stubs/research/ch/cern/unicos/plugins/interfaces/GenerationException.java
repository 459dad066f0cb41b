package research.ch.cern.unicos.plugins.interfaces;

/** Stand-in for the host's generation error. */
public class GenerationException extends Exception
{
  public GenerationException(final String message)
  {
    super(message);
  }
}
