/*
 * Runs the DAO generator program in a separate JVM twice and checks what it writes. In a directory
 * without app/src/main/java it must report that and create nothing. In a directory that has the
 * folder, it must write the package com/garronia/daogenerated. There, DaoMaster must equal the
 * copy under src/main/java. AppDetailsDao must declare APP_ID as a unique text column and repeat
 * every Property line of that copy. AppDetails and DaoSession are spot-checked.
 */
package com.garronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The DAO generator program (com.example.FreeTalktimeSchema) writes the DAO classes the app uses. */
public class DaoGeneratorTest {

    /**
     * TemporaryFolder gives every test fresh directories and deletes them afterwards, so no run
     * sees files left by an earlier one.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Runs the program in this working directory as its own process (it exits 0); what it prints. */
    private static String generate(File dir) throws Exception {
        // Uses the java binary and class path of the test JVM, so the generator class resolves
        // exactly as in the tests. directory() makes the generator's relative paths resolve inside
        // the given folder.
        Process run = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "com.example.FreeTalktimeSchema")
                .directory(dir).redirectErrorStream(true).start();
        // Reads the merged stdout and stderr to end of stream before waitFor, so the child never
        // blocks on a full pipe.
        String out = new String(run.getInputStream().readAllBytes());
        // The printed output is the assertion message, so a non-zero exit shows what the generator
        // said.
        assertEquals(out, 0, run.waitFor());
        return out;
    }

    @Test
    public void writesTheDaoClassesUnderAppSrcMainJava() throws Exception {
        File empty = folder.newFolder("empty");
        // Without the target folder the generator must only report it; the next line checks that
        // it did not create the folder itself.
        assertTrue(generate(empty).contains("app/src/main/java does not exist"));
        assertFalse(new File(empty, "app").exists());

        File project = folder.newFolder("project");
        Path out = project.toPath().resolve("app/src/main/java/com/garronia/daogenerated");
        // Only the source root is created; the generator itself must create the
        // com/garronia/daogenerated package folders.
        Files.createDirectories(project.toPath().resolve("app/src/main/java"));
        generate(project);
        // A relative path, resolved against the test JVM's working directory, so this test expects
        // to run from the module root.
        Path committed = Paths.get("src/main/java/com/garronia/daogenerated");
        assertEquals(new String(Files.readAllBytes(committed.resolve("DaoMaster.java"))),
                new String(Files.readAllBytes(out.resolve("DaoMaster.java"))));
        String dao = new String(Files.readAllBytes(out.resolve("AppDetailsDao.java")));
        // The column is searched as generated Java source text, where the quote around APP_ID is
        // escaped inside a string literal, so the pattern includes the backslash.
        assertTrue(dao.contains("APP_ID\\\" TEXT UNIQUE"));
        // Only the Property declarations must match the committed DAO line for line; other lines
        // of the generated file may differ.
        for (String line : Files.readAllLines(committed.resolve("AppDetailsDao.java"))) {
            if (line.contains("new Property(")) {
                assertTrue(line, dao.contains(line));
            }
        }
        assertTrue(new String(Files.readAllBytes(out.resolve("AppDetails.java"))).contains("package com.garronia.daogenerated;"));
        assertTrue(new String(Files.readAllBytes(out.resolve("DaoSession.java"))).contains("public AppDetailsDao getAppDetailsDao()"));
    }
}
