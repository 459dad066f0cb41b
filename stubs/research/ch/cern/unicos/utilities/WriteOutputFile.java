package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Stand-in for the host's file writer. */
public final class WriteOutputFile
{
  public static void WriteFile(final String fileName, final String text, final String charsetName)
  {
    try
    {
      Files.write(Paths.get(fileName), text.getBytes(Charset.forName(charsetName)));
    }
    catch (final IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
