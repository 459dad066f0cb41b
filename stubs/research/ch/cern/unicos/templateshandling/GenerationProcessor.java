package research.ch.cern.unicos.templateshandling;

import java.io.File;

import org.python.core.PyString;
import org.python.util.PythonInterpreter;

/**
 * Stand-in for the host's template runner: a Jython interpreter with the system path folders on
 * sys.path and the parameters bound to "params" runs the template, then the user logic file.
 */
public final class GenerationProcessor
{
  private static final GenerationProcessor INSTANCE = new GenerationProcessor();

  public static GenerationProcessor getInstance()
  {
    return INSTANCE;
  }

  public void processUnicosTemplate(final String template, final String typeName, final Object[] params)
  {
    processUnicosTemplate(template, typeName, null, params);
  }

  public void processUnicosTemplate(final String template, final String typeName, final File userLogicFile, final Object[] params)
  {
    final TemplatesProcessor templates = TemplatesProcessor.getInstance();
    try (PythonInterpreter interpreter = new PythonInterpreter())
    {
      for (final File folder : templates.getSystemPath())
      {
        interpreter.getSystemState().path.append(new PyString(folder.getPath()));
      }
      interpreter.set("params", params);
      interpreter.execfile(templates.find(template).getPath());
      if (userLogicFile != null)
      {
        interpreter.execfile(userLogicFile.getPath());
      }
    }
  }
}
