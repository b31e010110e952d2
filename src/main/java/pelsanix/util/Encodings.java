package pelsanix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;
import java.util.regex.Pattern;

public class Encodings
{

    /**
     * Returns the first newline sequence found within the first detectionRange characters of the file,
     * or null if none is found.
     */
    public static String detectNewLinePattern(File file, int detectionRange) throws FileNotFoundException
    {
        Pattern newlinePattern = Pattern.compile("(\r\n|\r|\n)");
        try (Scanner scanner = new Scanner(file))
        {
            return scanner.findWithinHorizon(newlinePattern, detectionRange);
        }
    }
}
