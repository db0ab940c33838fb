package Jcg.io.options;

/**
 * A command line option: its name (such as "-2D"), the number of parameters that follow it, its
 * default value and its description.
 */
public class Option {

    /**
     * The nParams arguments after the name are consumed with the option and are not read as data.
     */
    int nParams;
    String name;
    String defaultValue;
    String description;

    public Option(int nParams, String name, String defaultValue, String description) {
        this.nParams = nParams;
        this.name = name;
        this.defaultValue = defaultValue;
        this.description = description;
    }
}
