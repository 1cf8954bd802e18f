/*
 * Checks ArgsParser. Flags are true only when present, and an option consumes the next token as
 * its value. Other tokens become raw positional arguments, and either registered name finds the
 * same entry.
 */
package com.quarelix.exel_orm.launcher;

import org.junit.Test;

import java.util.Arrays;

import static com.quarelix.exel_orm.launcher.ArgsParser.ArgumentType.FlagArgument;
import static com.quarelix.exel_orm.launcher.ArgsParser.ArgumentType.SubArgArgument;
import static org.junit.Assert.*;

public class ArgsParserTest {

    private ArgsParser parser() {
        ArgsParser parser = new ArgsParser();
        parser.argument("-v", "--verbose", FlagArgument);
        parser.argument("-o", "--out", SubArgArgument);
        parser.argument("-q", null, FlagArgument);
        return parser;
    }

    @Test
    public void splitsFlagsOptionsAndRawArguments() {
        ArgsParser parser = parser();
        // The "-q" after "-o" is taken as the value of --out rather than as a flag, so only
        // "in.xlsx" and "rest" stay raw.
        parser.parse("in.xlsx", "--verbose", "-o", "-q", "rest");
        assertTrue(parser.isFlagArgExists("-v"));
        assertTrue(parser.isFlagArgExists("--verbose"));
        assertFalse(parser.isFlagArgExists("-q"));
        assertEquals("-q", parser.getArgument("--out"));
        assertEquals("-q", parser.getArgument("-o"));
        assertEquals(Arrays.asList("in.xlsx", "rest"), parser.getRawArguments());
        assertEquals("rest", parser.getArgument(1));
        assertNull(parser.getArgument(2));

        // A second parse drops the earlier results, and an unregistered "--unknown" is kept as a
        // raw argument.
        parser.parse("--unknown", "-q");
        assertFalse(parser.isFlagArgExists("-v"));
        assertTrue(parser.isFlagArgExists("-q"));
        assertEquals("--unknown", parser.getArgument(0));
    }

    @Test(expected = RuntimeException.class)
    public void optionWithoutValueInLastPositionThrows() {
        parser().parse("in.xlsx", "--out");
    }
}
