package research.ch.cern.unicos.plugins.s7lg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.cpc.plugins.PluginRunner;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;

/** Runs the plugin as the host does, on the example or on a copy of it with one entry changed. */
public class S7LogicGeneratorTest
{
  /** Copies of the example */
  @ClassRule
  public static final TemporaryFolder TEMP = new TemporaryFolder();

  /** The output folder of the example */
  private static final File OUTPUT = new File("target/example-output");

  /** The files that the example's generation wrote, by name */
  private static Map<String, String> example;

  /** Runs the example once for the tests that read its output. */
  @BeforeClass
  public static void runExample() throws Exception
  {
    example = run(new File("example"));
  }

  /** Runs a generation of an application through the host stand-in. */
  private static Map<String, String> run(final File application) throws Exception
  {
    final File[] previous = OUTPUT.listFiles();
    for (final File file : previous == null ? new File[0] : previous)
    {
      Files.delete(file.toPath());
    }
    PluginRunner.main(new String[] {application.getPath(), S7LogicGenerator.class.getName()});
    final Map<String, String> files = new TreeMap<>();
    for (final File file : OUTPUT.listFiles())
    {
      files.put(file.getName(), Files.readString(file.toPath(), Charset.forName("windows-1252")));
    }
    return files;
  }

  /** Copies the example with one text changed in one of its files. */
  private static File changedExample(final String fileName, final String text, final String replacement) throws Exception
  {
    final File folder = TEMP.newFolder();
    for (final String name : new String[] {"application.xml", "instances.csv"})
    {
      final String content = Files.readString(new File("example", name).toPath());
      Files.writeString(new File(folder, name).toPath(), name.equals(fileName) ? content.replace(text, replacement) : content);
    }
    return folder;
  }

  /** Load and initialize: one plugin, with its memory mapper and its configured output folder. */
  @Test
  public void loadsOneInitializedPlugin()
  {
    assertSame(S7LogicGenerator.getPluginManager(), S7LogicGenerator.getPluginManager());
    assertNotNull(S7LogicGenerator.getPluginManager().getPLCMemoryMapper());
    assertEquals(Set.of("Instances.SCL", "P1_PCO.SCL", "V1_DL.SCL"), example.keySet());
  }

  /** The enabled global type's file holds what its template wrote; the disabled one has none. */
  @Test
  public void writesTheEnabledGlobalFile()
  {
    assertEquals("// DB_ProcessControlObject.P1 DB_simple_ProcessControlObject. group 1 tsamp 0.1 cycle OB35 all True\r\n"
        + "// DB_ProcessControlObject.P2 DB_simple_ProcessControlObject. group 2 tsamp 0.5 cycle OB35 all True\r\n"
        + "// OnOff V1\r\n// OnOff V2\r\n", example.get("Instances.SCL"));
  }

  /** The selected PCO's section file. */
  @Test
  public void writesTheSelectedPcoSection()
  {
    assertEquals("FUNCTION P1_CL : VOID\r\nDB_ProcessControlObject.P1AuOnR := TRUE;\r\nEND_FUNCTION\r\n", example.get("P1_PCO.SCL"));
  }

  /** The selected device's dependent logic, its user logic after the template's lines. */
  @Test
  public void writesTheSelectedDependentLogicWithItsUserLogic()
  {
    assertEquals("FUNCTION V1_DL : VOID\r\nDB_OnOff.V1.AuOnR := DB_ProcessControlObject.P1.RunOSt;\r\n// user logic of V1\r\nEND_FUNCTION\r\n",
        example.get("V1_DL.SCL"));
  }

  /** With no device selected, only the global files are written. */
  @Test
  public void writesOnlyGlobalFilesWithNoSelection() throws Exception
  {
    assertEquals(Set.of("Instances.SCL"), run(changedExample("application.xml", "P1,V1", "")).keySet());
  }

  /** A generation with no global type, or with a master that is no PCO, stops. */
  @Test
  public void stopsOnAConfigurationError()
  {
    assertEquals("There are no code generation Global rules provided!",
        assertThrows(GenerationException.class, () -> run(changedExample("application.xml", ":GlobalTypes:", ":OtherTypes:"))).getMessage());
    assertEquals("The master P9 of the device V2 is not a PCO",
        assertThrows(GenerationException.class, () -> run(changedExample("instances.csv", "V2;P2", "V2;P9"))).getMessage());
  }

  /** Template services on names that are not in the application. */
  @Test
  public void answersForUnknownNames() throws Exception
  {
    final S7LogicGenerator plugin = S7LogicGenerator.getPluginManager();
    assertEquals("", plugin.s7db_id("P9"));
    assertEquals("P1", plugin.s7db_ref("P1", "OnOff"));
    assertThrows(Exception.class, () -> plugin.getGroup("P9"));
  }
}
