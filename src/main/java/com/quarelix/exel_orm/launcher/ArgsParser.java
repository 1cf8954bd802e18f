/*
 * Parses command-line tokens against options registered with argument: a flag option is recorded
 * as present, a sub-arg option takes the next token as its value, and any unregistered token is
 * kept in order as a raw argument. A long alias resolves to its short name, so results are stored
 * and queried under the short name.
 */
package com.quarelix.exel_orm.launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ArgsParser {

    private Map<String, ArgumentType> argumentTypes = new HashMap<>();
    /**
     * Stores the link in both directions; lookups use it only when it leads to a registered short
     * name.
     */
    private Map<String, String> argumentShortLink = new HashMap<>();
    private Map<String, String> subArgArguments = new HashMap<>();
    private Set<String> flagArguments = new HashSet<>();
    private ArrayList<String> rawArguments = new ArrayList<>();

    public enum ArgumentType {
        FlagArgument,
        SubArgArgument
    }

    /**
     * @param shortType - примари аргумент для ключа
     * @param longType  - неосновной аргумент для ключа (может быть null)
     */
    public void argument(String shortType, String longType, ArgumentType type) {
        if (longType != null) {
            argumentShortLink.put(shortType, longType);
            argumentShortLink.put(longType, shortType);
        }
        argumentTypes.put(shortType, type);
    }

    public void parse(String... args) {
        // Earlier results are cleared, so only the last parse counts.
        subArgArguments.clear();
        flagArguments.clear();
        rawArguments.clear();
        // Example: with -o registered as SubArgArgument with alias --out, the tokens --out a.xlsx
        // b store a.xlsx under -o and leave b as raw argument 0.
        for (int i = 0; i < args.length; i++) {
            String argument = getShortArgument(args[i]);
            if (argument != null) {
                switch (argumentTypes.get(argument)) {
                    case FlagArgument:
                        flagArguments.add(argument);
                        break;
                    case SubArgArgument:
                        // The next token is taken as the value even if it names an option; a
                        // sub-arg option as the last token throws.
                        if (i + 1 < args.length) {
                            subArgArguments.put(argument, args[i + 1]);
                            i++;
                        } else
                            throw new RuntimeException("ArgsParser error, SubArgArgument not contains sub arg");
                        break;
                }
            } else {
                rawArguments.add(args[i]);
            }
        }
    }

    private String getShortArgument(String arg) {
        if (argumentTypes.containsKey(arg)) return arg;
        String linked = argumentShortLink.get(arg);
        return linked != null && argumentTypes.containsKey(linked) ? linked : null;
    }

    public boolean isFlagArgExists(String argument) {
        return flagArguments.contains(getShortArgument(argument));
    }

    public String getArgument(String key) {
        return subArgArguments.get(getShortArgument(key));
    }

    public String getArgument(int i) {
        return (i >= 0 && i < rawArguments.size()) ? rawArguments.get(i) : null;
    }

    public ArrayList<String> getRawArguments() {
        return rawArguments;
    }
}
