/*
 * Holds JCommander options naming the test setup group and enum constant to run; both default to
 * empty.
 */
package pelsanix;

import com.beust.jcommander.Parameter;

public class EvalArgs {

    @Parameter(names = {"-tsg", "--testsetup-group"}, description = "The group of the TestSetup")
    public String testSetupGroup = "";

    @Parameter(names = {"-tsn", "--testsetup-name"}, description = "The name of the TestSetup")
    public String testSetupName = "";

}
