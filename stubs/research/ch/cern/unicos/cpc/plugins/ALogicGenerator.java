package research.ch.cern.unicos.cpc.plugins;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.GenerationInterruptedException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.InstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.utilities.dependencytree.DependencyTree;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

/**
 * Stand-in for the host's base class of logic generation plugins: the current application, the
 * plugin parameters (technical parameters "id:name"), the walk through the dependency tree and
 * the user report, which goes to java.util.logging.
 */
public abstract class ALogicGenerator implements IPlugin
{
  private static final Logger LOGGER = Logger.getLogger(ALogicGenerator.class.getName());

  protected DependencyTree theDependencyTree;

  protected String resourcesVersion;

  protected static <T> T loadSpringAppContext(final Class<T> pluginClass, final String path)
  {
    return new ClassPathXmlApplicationContext(path).getBean(pluginClass);
  }

  public XMLConfigMapper getXMLConfig()
  {
    return XMLConfigMapper.getInstance();
  }

  public IInstancesFacade getUnicosProject()
  {
    return InstancesFacade.getInstance();
  }

  public String getPluginParameter(final String name)
  {
    return getXMLConfig().getTechnicalParameter(getId() + ":" + name);
  }

  public void initialize(final boolean reload) throws GenerationException
  {
    resourcesVersion = getXMLConfig().getApplicationParameter("ResourcesVersion");
    afterInitializeCallback();
  }

  public void start() throws GenerationException
  {
    theDependencyTree = null;
    generate();
  }

  protected abstract void afterInitializeCallback() throws GenerationException;

  protected abstract void reconnectConfiguration() throws GenerationException;

  protected abstract void generate() throws GenerationException;

  protected abstract void processDependentSection(Device masterPco, Device dependentDevice, Section dependentSection) throws GenerationInterruptedException;

  protected DependencyTree buildDependencyTree()
  {
    return new DependencyTree(getUnicosProject(), this);
  }

  protected void processDependencyTree() throws GenerationException
  {
    for (final Device pco : theDependencyTree.getPCODependencies())
    {
      for (final Section section : pco.getSections())
      {
        checkGenerationInterrupted();
        if (section.getGenerateSection())
        {
          processPcoSection(pco, section);
        }
      }
      for (final Device dependent : pco.getDependentDevices())
      {
        for (final Section section : dependent.getSections())
        {
          checkGenerationInterrupted();
          processDependentSection(pco, dependent, section);
        }
      }
    }
  }

  protected void processPcoSection(final Device pco, final Section section) throws GenerationInterruptedException
  {
    GenerationProcessor.getInstance().processUnicosTemplate(section.getFilePath(), section.getSectionType(),
        section.getUserLogicFilePath() == null ? null : new File(section.getUserLogicFilePath()), new Object[] {pco});
  }

  protected void executePostProcessTemplate(final Object[] params)
  {
    final String template = getPluginParameter("GeneralData:PostProcessTemplate");
    if (template != null && !template.isEmpty())
    {
      GenerationProcessor.getInstance().processUnicosTemplate(template, "PostProcess", params);
    }
  }

  protected void checkGenerationInterrupted() throws GenerationInterruptedException
  {
    if (Thread.currentThread().isInterrupted())
    {
      throw new GenerationInterruptedException("The generation was interrupted");
    }
  }

  protected void processBuffer(final List<String> rows, final StringBuilder out)
  {
    processBuffer(rows, out, true);
  }

  protected void processBuffer(final List<String> rows, final StringBuilder out, final boolean newLines)
  {
    for (final String row : rows)
    {
      out.append(row).append(newLines ? "\n" : "");
    }
  }

  protected void insertComment(final List<String> rows)
  {
    LOGGER.finest(() -> "Row " + (rows.size() + 1) + " of " + getId());
  }

  protected void setGenerationPercentage(final double percentage)
  {
    LOGGER.fine(() -> getId() + ": " + percentage + "%");
  }

  protected void writeGenerationResults(final int errors, final String outputFolder)
  {
    LOGGER.info(() -> getId() + " generated into " + outputFolder + " with " + errors + " errors");
  }

  protected void writeInUABLog(final Level level, final String message, final UserReportGenerator.type type)
  {
    LOGGER.log(level, "[" + type + "] " + message);
  }

  protected void writeInfoInUABLog(final String message)
  {
    LOGGER.info(message);
  }

  protected void writeWarningInUABLog(final String message)
  {
    LOGGER.warning(message);
  }
}
