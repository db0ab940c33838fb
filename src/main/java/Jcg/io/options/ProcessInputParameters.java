package Jcg.io.options;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads the command line: the given options, each followed by its parameters, and nData data
 * (such as file names). Wrong arguments print the usage and the options, and end the program.
 */
public class ProcessInputParameters {

    private HashSet<String> selected = new HashSet<String>();
    private ArrayList<String> data = new ArrayList<String>();

    public ProcessInputParameters(Option[] options, int nData, String[] args, String usage) {
        for (int i = 0; i < args.length; i++) {
            Option option = null;
            for (Option o : options)
                if (o.name.equals(args[i])) option = o;
            // An option is taken only when all its parameters follow it. Otherwise, like an
            // unknown argument starting with '-', it empties data and stops the scan.
            if (option != null && i + option.nParams < args.length) {
                selected.add(option.name);
                // Skips the parameters: only the option name is kept, not their values.
                i += option.nParams;
            } else if (option == null && !args[i].startsWith("-")) {
                data.add(args[i]);
            } else {
                data.clear();
                break;
            }
        }
        // A wrong count of data ends the program with status 1. A bad argument empties data, so
        // with nData > 0 it ends here too.
        if (data.size() != nData) {
            System.out.println("Usage: " + usage);
            System.out.println("Options:");
            for (Option o : options)
                System.out.println("\t" + o.name + (o.defaultValue == null ? "" : " (default " + o.defaultValue + ")") + ": " + o.description);
            System.exit(1);
        }
    }

    /** the first datum */
    public String getData() {
        return data.get(0);
    }

    /** whether the option of this name was given */
    public boolean isSelected(String name) {
        return selected.contains(name);
    }
}
