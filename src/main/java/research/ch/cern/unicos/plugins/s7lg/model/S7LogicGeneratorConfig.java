package research.ch.cern.unicos.plugins.s7lg.model;

import java.util.Map;

import javax.inject.Named;

import research.ch.cern.unicos.cpc.plugins.ALogicGenerator;

/**
 * The configuration of the S7 logic generator: its folders and template prefix from the plugin
 * parameters, and the global types from the technical parameters.
 */
@Named
public class S7LogicGeneratorConfig
{
  private String outputFolder;

  private String templatesPrefix;

  private String globalTemplatesFolder;

  private String commonTemplatesFolder;

  private String pcoTemplatesFolder;

  private String dependentLogicTemplatesFolder;

  private String pcoStandardTemplatesFolder;

  private String dependentLogicStandardTemplatesFolder;

  private Map<String, Object> globalTypeMap;

  /**
   * Loads the parameters of the plugin from the current application configuration.
   *
   * @param plugin the plugin whose parameters are read
   */
  public void loadPluginParameters(final ALogicGenerator plugin)
  {
    outputFolder = plugin.getPluginParameter("GeneralData:OutputFolder");
    templatesPrefix = plugin.getPluginParameter("GeneralData:TemplatesPrefix");
    globalTemplatesFolder = plugin.getPluginParameter("TemplatesFolders:Global");
    commonTemplatesFolder = plugin.getPluginParameter("TemplatesFolders:Common");
    pcoTemplatesFolder = plugin.getPluginParameter("TemplatesFolders:Pco");
    dependentLogicTemplatesFolder = plugin.getPluginParameter("TemplatesFolders:DependentLogic");
    pcoStandardTemplatesFolder = plugin.getPluginParameter("TemplatesFolders:PcoStandard");
    dependentLogicStandardTemplatesFolder = plugin.getPluginParameter("TemplatesFolders:DependentLogicStandard");
    globalTypeMap = plugin.getXMLConfig().getTechnicalParametersMap(plugin.getId() + ":GlobalTypes:");
  }

  /** @return the output folder */
  public String getOutputFolder()
  {
    return outputFolder;
  }

  /** @return the prefix of the global templates' names */
  public String getTemplatesPrefix()
  {
    return templatesPrefix;
  }

  /** @return the folder of the global templates */
  public String getGlobalTemplatesFolder()
  {
    return globalTemplatesFolder;
  }

  /** @return the folder of the common templates */
  public String getCommonTemplatesFolder()
  {
    return commonTemplatesFolder;
  }

  /** @return the folder of the PCO section templates */
  public String getPcoTemplatesFolder()
  {
    return pcoTemplatesFolder;
  }

  /** @return the folder of the dependent logic templates */
  public String getDependentLogicTemplatesFolder()
  {
    return dependentLogicTemplatesFolder;
  }

  /** @return the folder of the standard PCO section templates */
  public String getPcoStandardTemplatesFolder()
  {
    return pcoStandardTemplatesFolder;
  }

  /** @return the folder of the standard dependent logic templates */
  public String getDependentLogicStandardTemplatesFolder()
  {
    return dependentLogicStandardTemplatesFolder;
  }

  /** @return each global type and whether it is generated */
  public Map<String, Object> getGlobalTypeMap()
  {
    return globalTypeMap;
  }
}
