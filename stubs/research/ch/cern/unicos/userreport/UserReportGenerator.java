package research.ch.cern.unicos.userreport;

/** Stand-in for the host's user report: only the kinds of its entries are used. */
public final class UserReportGenerator
{
  public enum type
  {
    DATA
  }

  private UserReportGenerator()
  {
  }
}
