// Stand-in for Modern UI's FontCollection: the fonts a text layout draws from.
package icyllis.modernui.graphics.text;

/**
 * The body is empty: in this stub a collection holds no fonts, whereas Modern UI's class holds the
 * font families that a layout draws from.
 */
public class FontCollection {
}
