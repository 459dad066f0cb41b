package research.ch.cern.unicos.cpc.utilities.siemens.formatters;

/** Stand-in for the host's S7-SCL formatter: Windows line ends and no trailing blanks. */
public class SclCodeFormatter
{
  public String format(final CharSequence code)
  {
    return code.toString().replaceAll("[ \\t]*\\r?\\n", "\r\n").replaceAll("[ \\t]+$", "");
  }
}
