/*
 * Parallel string tables for the shop's six upgrades, where one index gives an upgrade's name,
 * cost prompt and description, so entries must keep the same order in all three arrays.
 */
package com.selmerex.jungleboyadvantures.shop;

public class UpgradeTexts {

    public static final String[] UPGRADE_NAMES = new String[]{
            "FLash", "Frezze 'em", "Shield", "Magnet", "Oxygen Tank", "Star"
    };

    /**
     * Each prompt ends where the price is meant to follow.
     */
    public static final String[] UPGRADE_COST_PREFIXES = new String[] {
            "Increase Flash duration with cost ",
            "Increase Freeze time with cost ",
            "Increase Shield duration with cost ",
            "Increase Magnet distance with cost ",
            "Increase Oxygen capacity with cost ",
            "Get Star to open new World. Cost "
    };

    public static final String[] UPGRADE_DESCRIPTIONS = new String[] {
            "Increase speed and jump height",
            "Freeze Enemies and move freely",
            "Protect you from Enemies",
            "Pull Goods that near by",
            "You need to breath under water",
            "Can't get enough Star to open new world?"
    };
}
