package research.ch.cern.unicos.utilities.dependencytree;

/** Stand-in for the host's section of a device: its type, template, user logic file and selection. */
public final class Section
{
  private final String sectionType;

  private final String userLogicFilePath;

  private final boolean generateSection;

  Section(final String sectionType, final String userLogicFilePath, final boolean generateSection)
  {
    this.sectionType = sectionType;
    this.userLogicFilePath = userLogicFilePath;
    this.generateSection = generateSection;
  }

  public String getSectionType()
  {
    return sectionType;
  }

  public String getFilePath()
  {
    return sectionType + "_Template.py";
  }

  public String getUserLogicFilePath()
  {
    return userLogicFilePath;
  }

  public boolean getGenerateSection()
  {
    return generateSection;
  }
}
