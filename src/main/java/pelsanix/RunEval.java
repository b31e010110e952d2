/*
 * Command-line entry point that runs one evaluation test setup and logs its results. main parses
 * the group and name, copies build metadata from the classpath build.properties into system
 * properties, and resolves the group to an enum class implementing TestSetup. It then runs the
 * constant with the matching name and logs each result at debug level. A static initializer puts
 * the process id into the logging thread context, and a default handler logs uncaught exceptions
 * from any thread.
 */
package pelsanix;

import com.beust.jcommander.JCommander;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.ThreadContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.eval.EvalResult;
import pelsanix.eval.testsetups.TestSetup;

/**
 * The main Entry point for the Java App
 */
public class RunEval {

    private static final Logger logger =
            LoggerFactory.getLogger(RunEval.class);
    private static final String eol =
            System.getProperty("line.separator");

    static {
        // expose the process id to the logging context
        String pid = ManagementFactory.getRuntimeMXBean().getName().replaceAll("@.*", "");
        // The JVM runtime name usually has the form pid@host, so removing everything from the @
        // onward leaves the process id.
        ThreadContext.put("pid", pid);
    }

    /**
     * @param args Arguments which are passed in to the program.
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        logger.info("Starting RunEval");

        Thread.setDefaultUncaughtExceptionHandler(new RunEval.UncaughtExceptionLogger());

        List<EvalResult> results = null;

        EvalArgs evalArgs = new EvalArgs();
        JCommander.newBuilder().addObject(evalArgs).build().parse(args);

        Properties buildProps = new Properties();
        // The file must be on the classpath; try-with-resources closes the stream once the
        // properties are loaded.
        try (InputStream in = RunEval.class.getResourceAsStream("/build.properties")) {
            buildProps.load(in);
        }

        // System.setProperty rejects null values, so all three keys must be present in
        // build.properties.
        System.setProperty("build.commitid", buildProps.getProperty("git.commit.id"));
        System.setProperty("build.dirty", buildProps.getProperty("git.dirty"));
        System.setProperty("build.time", buildProps.getProperty("git.build.time"));

        // Bare names are qualified with the testsetups package, so Foo becomes
        // pelsanix.eval.testsetups.Foo, while an already qualified name is kept.
        if (!evalArgs.testSetupGroup.startsWith("pelsanix.eval.testsetups.")) {
            evalArgs.testSetupGroup = "pelsanix.eval.testsetups." + evalArgs.testSetupGroup;
        }

        boolean enumConstFound = false;
        // An unknown class name raises ClassNotFoundException, which main propagates.
        Class<?> clzz = Class.forName(evalArgs.testSetupGroup);
        if (clzz.isEnum() && TestSetup.class.isAssignableFrom(clzz)) {
            Enum[] enumConstants = (Enum[]) clzz.getEnumConstants();

            for (Enum<? extends TestSetup> en : enumConstants) {
                String name = en.name();
                // Matching is by exact, case-sensitive constant name; the first match runs and
                // ends the loop.
                if (name.equals(evalArgs.testSetupName)) {
                    TestSetup ts = (TestSetup) en;
                    results = ts.run();
                    enumConstFound = true;
                    break;
                }
            }
            if (!enumConstFound) {
                throw new IllegalArgumentException("enum constant not found");
            }
        } else {
            throw new IllegalArgumentException("specified class is not an enum of type TestSetup");
        }

        // results is non-null here, because every path that finds no constant throws first.
        for (EvalResult result : results) {
            logger.debug(
                    "{}"
                            + "{}",
                    eol, result);
        }

        logger.info("Finished RunEval");
    }

    private static class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Logs the thread's name and description together with the throwable.
            logger.error(
                    new StringBuilder("Uncaught Expeption in RunEval in thread ").append(t.getName())
                            .append(" (").append(t.toString()).append(")").toString(), e);
        }
    }
}
