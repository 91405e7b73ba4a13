package stubs.lib;

/**
 * Stand-in: unidentified library enum (R8 residue) with five constants, whose switch map
 * unnamed.EnumSwitchMap fills; the constants' names are unknown.
 */
public enum Mode {
    MODE_1, MODE_2, MODE_3, MODE_4, MODE_5
}
