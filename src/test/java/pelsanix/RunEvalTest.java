/*
 * Calls RunEval.main with a setup group that names a non-enum type. It checks the exact
 * IllegalArgumentException message, and it checks that the build properties were already published
 * as system properties before the rejection.
 */
package pelsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RunEvalTest {

    @Test
    public void groupThatIsNoTestSetupEnumIsRejectedAfterReadingBuildProperties() throws Exception {
        // Clearing the commit id first means the assertNotNull at the end can only pass if main
        // set it again during this call.
        System.clearProperty("build.commitid");
        try {
            // resolved to pelsanix.eval.testsetups.TestSetup, an interface, not an enum
            RunEval.main(new String[] {"-tsg", "TestSetup", "-tsn", "any"});
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
            assertEquals("specified class is not an enum of type TestSetup", e.getMessage());
        }
        assertNotNull(System.getProperty("build.commitid"));
        assertNotNull(System.getProperty("build.time"));
    }
}
