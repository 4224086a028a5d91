// Test-only stand-in for Modern UI's TooltipRenderer: its static switch for drawing its own
// tooltips, which ModernUiTooltipCompat turns off around the mod's tooltips.
package icyllis.modernui.mc;

public class TooltipRenderer {
    /** Whether Modern UI draws tooltips itself. */
    public static volatile boolean sTooltip = true;
}
