package research.ch.cern.unicos.plugins.s7lg;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Named;

import org.springframework.util.StringUtils;

import research.ch.cern.unicos.cpc.interfaces.IS7SymbolTemplate;
import research.ch.cern.unicos.cpc.plugins.ALogicGenerator;
import research.ch.cern.unicos.cpc.utilities.siemens.GroupAssigner;
import research.ch.cern.unicos.cpc.utilities.siemens.S7Functions;
import research.ch.cern.unicos.cpc.utilities.siemens.SiemensPLCMemoryMapper;
import research.ch.cern.unicos.cpc.utilities.siemens.formatters.SclCodeFormatter;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.GenerationInterruptedException;
import research.ch.cern.unicos.plugins.interfaces.ILogicPlugin;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.plugins.s7lg.model.S7LogicGeneratorConfig;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;
import research.ch.cern.unicos.userreport.GenerationLogWriter;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;
import research.ch.cern.unicos.utilities.WriteOutputFile;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.utilities.dependencytree.DependencyTreeException;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

/**
 * Generates the Siemens logic
 * 
 */
@Named
public final class S7LogicGenerator extends ALogicGenerator implements IPlugin, ILogicPlugin, IS7SymbolTemplate
{
  /** The plugin ID */
  public static final String PLUGIN_ID = "S7LogicGenerator";

  /** The path for the application context */
  private static final String APP_CONTEXT = "spring/s7-logic-generator.xml";

  /** Contains application information and technical parameters of the application */
  private XMLConfigMapper theXMLConfigMapper;

  /** The UNICOS project instances */
  private IInstancesFacade theUnicosProject;

  /** The VectorBuffer contains the Siemens sources */
  private final List<String> theVectorBufferSiemensLogic = new ArrayList<>();

  /** The VectorBuffer contains the sources for the Siemens symbol table */
  private final List<String> theVectorBufferSymbols = new ArrayList<>();

  /** Vector used for storing all the PCO devices in the UNICOS project. */
  private List<Device> deviceVector;

  /** Used for the group assignment */
  private GroupAssigner groupAssigner;

  /** Class used for handling the configuration file related to this plugin. */
  @Inject
  private S7LogicGeneratorConfig config;

  /** The unique instance of this class */
  private static S7LogicGenerator plugin;

  /** The S7-SCL formatter */
  @Inject
  private SclCodeFormatter sclFormatter;

  /** The PLC memory mapper. */
  private SiemensPLCMemoryMapper theMemoryMapper;

  /** Default charset name used to write the SCL file.*/
  private static final String DEFAULT_CHARSET_NAME = "windows-1252";

  private static final Logger LOGGER = Logger.getLogger(S7LogicGenerator.class.getName());

  /**
   * Constructor - Rem: the constructor must be private in order to create this class as a singleton
   */
  private S7LogicGenerator()
  {
    // do nothing.
  }

  /**
   * This creates the singleton instance if it does not already exist.
   *
   * @return the instance.
   */
  public static S7LogicGenerator getPluginManager()
  {
    if (plugin == null)
    {
      // The instance comes from the Spring application context on the first call. Later calls
      // return the same object.
      plugin = (S7LogicGenerator) loadSpringAppContext(S7LogicGenerator.class, APP_CONTEXT);
    }
    return plugin;
  }

  /**
   * Initialization after call to super
   * 
   * @throws GenerationException
   */
  @Override
  protected void afterInitializeCallback() throws GenerationException
  {
    // re reconnects everything
    reconnectConfiguration();

    try
    {
      // Built after reconnectConfiguration so it maps the current project. Any failure here aborts
      // initialization as a GenerationException that keeps only the message text.
      theMemoryMapper = new SiemensPLCMemoryMapper(getUnicosProject(), getId());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      final String message = "Exception in the initialization of the SiemensPLCMemoryMapper: " + e.getMessage();
      LOGGER.log(Level.SEVERE, message, e);
      throw new GenerationException(message);
    }
   
  }

  /**
   * Provides the Simatic symbol table for the PLC.
   * 
   * @return object implementing the <code>IPLCMemoryMapper</code> interface for Siemens PLCs
   */
  @Override
  public IPLCMemoryMapper getPLCMemoryMapper()
  {
    // Stays null until afterInitializeCallback has run.
    return theMemoryMapper;
  }

  /**
   * Gets up-to-date parameters after a change in the device instances.
   *
   * @throws GenerationException
   */
  @Override
  protected void reconnectConfiguration() throws GenerationException
  {
    theXMLConfigMapper = super.getXMLConfig();
    theUnicosProject = super.getUnicosProject();

    // The project fields are refreshed before the plugin parameters are loaded from this instance.
    config.loadPluginParameters(this);

    /* check that there is at least one code generation type defined */
    if (config.getGlobalTypeMap().isEmpty())
    {
      // Generation stops when no global type is configured, even before the output folder is
      // checked.
      throw new GenerationException("There are no code generation Global rules provided!");
    }

    /* check if the output folder exist and create it if not */
    final File outputDir = new File(config.getOutputFolder());
    // A folder that cannot be created only raises a warning, and generation carries on.
    if (!outputDir.exists() && !outputDir.mkdirs())
    {
      writeWarningInUABLog("The output folder could not be created: " + outputDir.getAbsolutePath());
    }

    /* Initialize the Siemens functions for logic code generation */
    S7Functions.initialize();

    /* Build the dependency tree for the current generation. */
    if (theDependencyTree == null)
    {
      // The tree is built only once and kept across later reconnects. The PCO list below is still
      // re-read from it each time.
      theDependencyTree = buildDependencyTree();
    }

    try
    {
      // Refreshed on every reconnect, so the global scripts and the statistics see the current PCO
      // list.
      deviceVector = theDependencyTree.getPCODependencies();
    }
    catch (DependencyTreeException e)
    {
      LOGGER.log(Level.SEVERE, "Exception getting the PCO dependencies from the DependencyTree", e);
      // Only the message is passed on; the full exception is kept in the log above.
      throw new GenerationException(e.getMessage());
    }

  }

  /**
   * Method called to do the logic generation.
   *
   * @throws GenerationException - thrown when there is a problem related to the generation.
   */
  @Override
  protected void generate() throws GenerationException
  {
    // The group assigner below is built from theUnicosProject, which reconnectConfiguration sets,
    // so this must come first.
    super.initialize(true);

    groupAssigner = new GroupAssigner(theUnicosProject);

    // Drops any logic rows left over before the first global script starts filling the buffer.
    clearBuffers();

    /*
     * Create statistics on the generated devices
     */
    GenerationLogWriter.write(resourcesVersion, deviceVector);

    // add the templates folders to the system path
    TemplatesProcessor.getInstance().addSystemPath(new File(config.getCommonTemplatesFolder()));
    TemplatesProcessor.getInstance().addSystemPath(new File(config.getPcoTemplatesFolder()));
    TemplatesProcessor.getInstance().addSystemPath(new File(config.getDependentLogicTemplatesFolder()));

    TemplatesProcessor.getInstance().addSystemPath(new File(config.getPcoStandardTemplatesFolder()));
    TemplatesProcessor.getInstance().addSystemPath(new File(config.getDependentLogicStandardTemplatesFolder()));

    /*
     * Process the global scripts.
     */
    String theLogicGlobalTemplateFullPath = "";
    String theFileNameGlobal = "";
    String theFullFileNameGlobal = "";
    final Map<String, Object> theGlobalTypeMap = config.getGlobalTypeMap();
    final String globalFilesScope = super.getPluginParameter("GeneralData:GlobalFilesGenerationScope");
    // An empty scope, or one starting with "all " in any case, selects every section. "All
    // sections" gives true, while "Selected sections" or a bare "all" with no trailing space gives
    // false.
    final boolean generateForAllSections = StringUtils.isEmpty(globalFilesScope)
        || globalFilesScope.toLowerCase().startsWith("all ");

    for (final Map.Entry<String, Object> entry : theGlobalTypeMap.entrySet())
    {
      final String typeName = entry.getKey();
      // Only a value whose text is "true", in any case, enables the type; anything else counts as
      // disabled. A null map value throws here.
      final boolean processType = Boolean.parseBoolean(entry.getValue().toString());

      // check if the generation was interrupted
      checkGenerationInterrupted();

      // check if the type must be generated for this generation
      if (!processType)
      {
        writeInUABLog(Level.INFO, "The UNICOS type \"" + typeName + "\" is not used for this generation (user decision).", UserReportGenerator.type.DATA);
        continue;
      }

      // Folder, prefix and type name are joined with no separator added, so the configured folder
      // must end with one. Type "X" gives "<folder><prefix>X_Template.py".
      theLogicGlobalTemplateFullPath = config.getGlobalTemplatesFolder() + config.getTemplatesPrefix() + typeName + "_Template.py";

      writeInfoInUABLog("Processing the Jython script of the " + typeName + " global file");

      // Global scripts receive the PCO list, the configuration and the section-scope flag, in that
      // order.
      GenerationProcessor.getInstance().processUnicosTemplate(theLogicGlobalTemplateFullPath, typeName, new Object[] {deviceVector, theXMLConfigMapper, generateForAllSections});

      final StringBuilder outputStringGlobal = new StringBuilder();

      processBuffer(theVectorBufferSiemensLogic, outputStringGlobal); // The VectorBuffer for
                                                                      // Siemens sources is written
                                                                      // into the Global file
      theFileNameGlobal = theXMLConfigMapper.getTechnicalParameter(getId() + ":OutputParameters:OutputFileName_" + typeName);

      // The file name comes from the technical parameter
      // "<id>:OutputParameters:OutputFileName_<type>" and is appended directly to the output
      // folder.
      theFullFileNameGlobal = config.getOutputFolder() + theFileNameGlobal;

      // replace the new lines and format the code to be easier to read
      WriteOutputFile.WriteFile(theFullFileNameGlobal, sclFormatter.format(outputStringGlobal), DEFAULT_CHARSET_NAME);

      // Without this, the next global type's file would also contain this type's rows.
      clearBuffers();
    }
    // Progress reaches 45 percent once all global files are written, before the dependency tree is
    // processed.
    setGenerationPercentage(45.0);
    /*
     * Process the dependency tree
     */
    if (!theDependencyTree.areSectionsSelected())
    {
      // With no sections selected, only the global files are produced.
      writeWarningInUABLog("The logic file will not be generated (no sections selected)");
    }
    else
    {
      processDependencyTree();
    }

    // clear the buffer: free memory
    clearBuffers();

    // execute the post process template
    executePostProcessTemplate(new Object[0]);

    writeGenerationResults(0, config.getOutputFolder());
  }

  /**
   * Processes the code for a section of the PCO device
   *
   * @param pco PCO device containing the section to be generated
   * @param section the section configuration
   * 
   * @throws GenerationInterruptedException
   */
  @Override
  protected void processPcoSection(final Device pco, final Section section) throws GenerationInterruptedException
  {
    // The parent's processing runs the section script, which fills the logic buffer through
    // writeSiemensLogic.
    super.processPcoSection(pco, section);

    // write the resulted string in a file
    final StringBuilder outputString = new StringBuilder();
    // The VectorBuffer for Siemens sources is written
    processBuffer(theVectorBufferSiemensLogic, outputString, false);

    // The name is looked up per section type and prefixed with the PCO name. PCO "P1" with name
    // "_X.SCL" writes "P1_X.SCL".
    final String theFileName = theXMLConfigMapper.getTechnicalParameter(getId() + ":OutputParameters:OutputFileName_" + section.getSectionType());

    // get the PCO device name
    final String pcoName = pco.getDeviceName();

    // complete the name of the file
    final String theOutputFileName = pcoName + theFileName;

    final String theFullFileName = config.getOutputFolder() + theOutputFileName;
    // replace the new lines and format the code to be easier to read
    WriteOutputFile.WriteFile(theFullFileName, sclFormatter.format(outputString), DEFAULT_CHARSET_NAME);

    // Emptied so the next section's file starts from an empty buffer.
    clearBuffers();
  }

  /**
   * Processes the code for a section of a dependent device
   *
   * @param masterPco master PCO
   * @param dependentDevice - the dependent device
   * @param dependentSection - the section configuration
   * @throws GenerationInterruptedException
   */
  @Override
  protected void processDependentSection(final Device masterPco, final Device dependentDevice, final Section dependentSection) throws GenerationInterruptedException
  {
    // check if the section need to be generated
    if (!dependentSection.getGenerateSection())
    {
      // Sections flagged as not generated produce no script run and no output file.
      return;
    }

    // process the Jython file of the section
    final String userLogicFile = dependentSection.getUserLogicFilePath();
    // A null or empty user logic path runs the section template alone, without a user file.
    if (userLogicFile != null && !"".equals(userLogicFile))
    {
      GenerationProcessor.getInstance()
          .processUnicosTemplate(dependentSection.getFilePath(), dependentSection.getSectionType(), new File(userLogicFile), new Object[] {masterPco, dependentDevice});
    }
    else
    {
      GenerationProcessor.getInstance().processUnicosTemplate(dependentSection.getFilePath(), dependentSection.getSectionType(), new Object[] {masterPco, dependentDevice});
    }

    // write the resulted string in a file
    final StringBuilder outputString = new StringBuilder();

    // The VectorBuffer for Siemens sources is written
    processBuffer(theVectorBufferSiemensLogic, outputString, false);

    // the output file for a dependent device will be: folder\name_of_dependent_device_DL.SCL

    // complete the name of the file
    final String theOutputFileName = dependentDevice.getDeviceName() + "_DL.SCL";

    // One file per dependent device, named after it. Device "D1" writes "D1_DL.SCL" in the output
    // folder.
    final String theFullFileName = config.getOutputFolder() + theOutputFileName;

    // replace the new lines and format the code to be easier to read
    WriteOutputFile.WriteFile(theFullFileName, sclFormatter.format(outputString), DEFAULT_CHARSET_NAME);

    // clear the buffer
    clearBuffers();
  }

  /**
   * Retrieves the name of the generator used.
   * 
   * @return the S7LogicGenerator ID
   */
  @Override
  public String getId()
  {
    return PLUGIN_ID;
  }

  /**
   * Adds a row of symbol table information to the symbol table text block.
   * 
   * @param theText symbol table row
   */
  @Override
  public void writeSymbols(final String theText)
  {
    // insertComment runs before every row is added, so each row may be preceded by a comment
    // entry.
    insertComment(theVectorBufferSymbols);
    theVectorBufferSymbols.add(theText);
  }

  /**
   * Gives the vector of FI instances matching the criteria of the parameter
   * 
   * @param deviceType - the type of the device
   * @return a LinkedHashSet containing the instances found
   */
  public static LinkedHashSet<IDeviceInstance> get_instances_FI(final String deviceType)
  {
    return S7Functions.get_instances_FI(deviceType);
  }

  /**
   * Returns the db_id corresponding to the supplied instance based on its device type
   * 
   * @param name - The name of the instance
   * @param deviceTypes - Array of device types names
   * @return a string containing the db_id; empty if not found
   * @throws Exception
   */
  @Override
  public String s7db_id(final String name, final String deviceTypes) throws Exception
  {
    // Looks up the instance in the project set by the last reconnect.
    return S7Functions.s7db_id(theUnicosProject, name, deviceTypes);
  }

  /**
   * Returns the db_id corresponding to the supplied instance based on its device type
   * 
   * @param name - The name of the instance
   * @param deviceTypes - Array of device types names
   * @param isDBSimpleRequested - If true: the DB_simple_adr is returned, otherwise the db_id
   * @return a string containing the db_id/db_simple_adr; empty if not found
   * @throws Exception
   */
  @Override
  public String s7db_id(final String name, final String deviceTypes, final boolean isDBSimpleRequested) throws Exception
  {
    return S7Functions.s7db_id(theUnicosProject, name, deviceTypes, isDBSimpleRequested);
  }

  /**
   * Returns the db_id corresponding to the supplied instance
   * 
   * @param name - The name of the instance
   * @return a string containing the db_id; empty if not found
   * @throws Exception
   */
  @Override
  public String s7db_id(final String name) throws Exception
  {
    return S7Functions.s7db_id(theUnicosProject, name);
  }

  /**
   * Returns the db_id/db_simple_adr corresponding to the supplied instance, based on the supplied
   * parameter.
   * 
   * @param name - The name of the instance
   * @param isDBSimpleRequested - If True: the db_simple_adr is returned, else the db_id
   * @return a string containing the db_id/db_simple_adr; empty if not found
   * @throws Exception
   */
  @Override
  public String s7db_id(final String name, final boolean isDBSimpleRequested) throws Exception
  {
    return S7Functions.s7db_id(theUnicosProject, name, isDBSimpleRequested);
  }

  /**
   * Returns the db_id/db_simple_adr corresponding to the supplied instance, based on the supplied
   * parameter.
   * 
   * @param instance - the instance
   * @param isDBSimpleRequested - If True: the db_simple_adr is returned, else the db_id
   * @return a string containing the db_id/db_simple_adr; empty if not found
   * @throws Exception
   */
  public String s7db_id(final IDeviceInstance instance, final boolean isDBSimpleRequested) throws Exception
  {
    return S7Functions.s7db_id(instance, isDBSimpleRequested);
  }

  /**
   * Returns the db_ref corresponding to the supplied instance
   * 
   * @param name - The name of the instance
   * @param deviceTypes - Array of device type names
   * @return a string containing the db_ref; empty if not found
   * @throws Exception
   */
  @Override
  public String s7db_ref(final String name, final String deviceTypes) throws Exception
  {
    // The reference is the db_id followed by the instance name. When the db_id is empty, only the
    // name is returned.
    return s7db_id(name, deviceTypes) + name;
  }

  /**
   * Get the technical parameter
   * 
   * @param parameterName The name of the parameter
   * @return String The content of the parameter
   * @deprecated
   */
  @Deprecated
  @Override
  public String getParam(final String parameterName)
  {
    return theXMLConfigMapper.getTechnicalParameter(parameterName);
  }

  /**
   * Gets the parameter from the context of the target device described by the parameter typeName.
   * 
   * @param parameterName The name of the parameter.
   * @param typeName The UNICOS type of the device in the context for which the parameter is
   *        searched.
   * @return the parameter or null if the parameter is not found
   */
  @Override
  public String getTargetDeviceInformationParam(final String parameterName, final String typeName)
  {
    return S7Functions.getTargetDeviceInformationParam(parameterName, typeName);
  }

  /**
   * Adds a row of Siemens code to the source code text block
   * 
   * @param theText The Siemens text to be added
   */
  @Override
  public void writeSiemensLogic(final String theText)
  {
    // insertComment runs before every logic row, the same as for symbol rows.
    insertComment(theVectorBufferSiemensLogic);
    theVectorBufferSiemensLogic.add(theText);
  }

  /**
   * Clear the Vector Buffers
   */
  private void clearBuffers()
  {
    // Only the logic buffer is emptied. Symbol rows from writeSymbols keep accumulating across
    // global files and sections.
    theVectorBufferSiemensLogic.clear();
  }

  /**
   * Get the application parameters
   * 
   * @param parameterName The param name
   * @return String The content of the parameter
   * @deprecated
   */
  @Deprecated
  @Override
  public String getApplicationInfo(final String parameterName)
  {
    return theXMLConfigMapper.getApplicationParameter(parameterName);
  }

  /**
   * Matches the group associated to an instance. The "Dependency Tree" object gives the dependency
   * of an instance.
   * 
   * @param name - name of the instance used to find the associated group
   * @return The group number
   * @throws Exception if the device is not found
   */
  @Override
  public int getGroup(final String name) throws Exception
  {
    // The assigner exists only after generate() has started, and an unknown device name throws.
    return groupAssigner.getGroup(name);
  }

  /**
   * Returns the sampling time
   * 
   * @param group - the group
   * @return The sampling time
   */

  @Override
  public float getTsamp(final int group)
  {
    // Uses the same assigner as getGroup, so it is only available during generation.
    return groupAssigner.getTsamp(group);
  }

}
